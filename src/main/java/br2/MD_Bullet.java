package br2;

import MGAM.BotMaster;
import MGAM.Enemy;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.Hashtable;
import java.util.Vector;

import robocode.util.Utils;

/**
 * This is a virtual bullet class used by the MD_ShootSmart
 * class for implementing virtual guns.
 * Each bullet is a virtual representation of a real_bullet or 
 *  used internally to fine-tune the parameters of each virtual
 *  gun.
 */
public class MD_Bullet {
	/**
	 * Treats a bullet as a circle expanding from the fire point. It reaches a robot once that
	 * robot lies inside the circle, whatever its direction.
	 */
	public double m_power;
	public double m_speed;
	public int m_age;
	public Point2D.Double m_firePosition; 
	double m_currentRadius;
	
	public boolean m_hitNextFrame;
	public Hashtable<String,Enemy> m_enemiesAtLaunch;
	
	// Pointer to our parent gun, used to reference so 
	//  we can correct the gun-predictions when we hit
	public MD_ShootSmart m_parentGun;
	public boolean m_isRealBullet;
	public boolean m_isEnemyBullet;
	public double m_fireAngle;

	public Point2D.Double m_position;
	public boolean m_positionDirty;
	

	/**
	 * Constructor, this is the constructor for all bullets (real, virtual, or enemy)
	 * @param pwr = bullet power, velocity is calculated form this), 0.1 < pwr < 3.0 (velocity 19.7 > pwr > 11)
	 * @param xPos = x position of bullet at fire
	 * @param yPos = y position of bullet at fire
	 * @param isRealBullet = set this variable to TRUE if this is an actual robocode bullet
	 */
	public MD_Bullet(double pwr, double xPos, double yPos, MD_ShootSmart parent, double fireAngle, boolean isRealBullet, boolean isEnemyBullet) {
		m_parentGun = parent;
		m_fireAngle = fireAngle;
		
		// create our hash table for storing the enemies seen at launch
		m_enemiesAtLaunch = new Hashtable<String,Enemy>();
		
		// speed of all bullets
		m_power = pwr;
		// Robocode bullet speed: power 3 gives 11, power 0.1 gives 19.7.
		m_speed = 20.0 - (3.0*m_power);
		m_age = 0;
		
		m_positionDirty = true;
		m_position = new Point2D.Double(xPos, yPos);
		m_firePosition = new Point2D.Double(xPos, yPos);
		m_currentRadius = 0.0;
		
		m_hitNextFrame = false;

		m_isRealBullet = isRealBullet;
		m_isEnemyBullet = isEnemyBullet;
	}
	
	/**
	 * Adds an enemy to the hash table of enemies
	 * @param target = enemy to add to our internal list of visible enemies.
	 */
	public void addEnemy(Enemy target) {
		// store the enemy information
		Enemy copy = new Enemy(target);
		// Stores a copy, so later in-place updates of the live Enemy leave the launch state
		// intact. A second add for the same name replaces the first.
		m_enemiesAtLaunch.put(target.szName, copy);
	}
	
	public Point2D.Double getBulletLocation() {
		// Recomputed only after update moves the bullet; the same Point2D instance is returned and
		// overwritten each time.
		if(m_positionDirty) {
			m_positionDirty = false;
			double vecX = m_firePosition.x + Math.sin(m_fireAngle)*m_currentRadius;
			double vecY = m_firePosition.y + Math.cos(m_fireAngle)*m_currentRadius;
			m_position.setLocation(vecX, vecY);
		}
		return m_position;
	}
	
	/**
	 * Function is used to advance a bullet by one tick
	 * @return true if there are still live enemies in our internal "bullet space"
	 */
	public boolean update() {
		// The radius after n ticks is n * speed, e.g. 33 after three ticks at power 3.
		m_age++;
		// determine the current radius of the bullet wave
		m_currentRadius = m_age * m_speed;

		m_positionDirty = true;
		
		boolean bTargetsLeft = false;
		
		// No targets left means the bullet has nothing more to report.
		if(m_enemiesAtLaunch.isEmpty()) {
			return false;
		}
		
		Enemy currEnemy = null;
		
		// enemies the bullet has reached
		Vector<Enemy> toRemove = new Vector<Enemy>();
	    
		// iterate through the hash table of visible targets
	    for (Enemy savedEnemy : m_enemiesAtLaunch.values()) {
	    	// skip dead references
	    	if( savedEnemy == null || savedEnemy.bDead) {
	    		continue;
	    	}
	    	
	    	// For enemy bullets, the launch entry named theBest is our own robot, whose current
	    	// state is in bot.self rather than in enemies.
	    	if(m_isEnemyBullet && savedEnemy.szName.equals("theBest")) {
	    		currEnemy = m_parentGun.bot.self;
	    	} else {
		    	currEnemy = m_parentGun.bot.enemies.get(savedEnemy.szName);
	    	}
	    	
	    	// mark true, there are still enemies to look at (or at least verify are not dead)
	    	bTargetsLeft = true;
	    	
	    	// get the location of the enemy
	    	Point2D target = new Point2D.Double(currEnemy.dX, currEnemy.dY);
	    	
	    	// see if we collided with the target yet
	    	double distance = m_firePosition.distance(target);
	    	
	    	// check for a collision with target 
	    	if(distance < m_currentRadius) {
	    		// queue the enemy for removal from our hash table
	    		toRemove.add(savedEnemy);
				
	    		// process the hit
	    		// process this collision for each available gun function
	    		for(MD_GunFunction gf : m_parentGun.mGunFunctions.values())	{ 
	    			// Every gun function processes each target exactly once, after which the
	    			// target leaves the launch table.
	    			gf.processVirtualBullet(m_firePosition, savedEnemy, currEnemy, m_isRealBullet, m_isEnemyBullet);
	    		}
	    	}
	    }	
	    
	    /*
	     * Delete removables
	     */
	    for(int i=0;i<toRemove.size();i++) {
	    	// Removal waits until after the loop because changing the table while iterating its
	    	// values would throw.
	    	m_enemiesAtLaunch.remove(toRemove.get(i).szName);
    	}
	    
	    // True if any live target was examined this tick, including one just reached and removed;
	    // the following call then returns false.
	    return bTargetsLeft;
	}

	
	/**
	 * Find the angle between two points
	 */
	public static double findAngle(Point2D.Double source, Point2D.Double dest) {
		// Bearing of source as seen from dest, 0 north and clockwise.
		double deltaX = (source.getX()-dest.getX());
		double deltaY = (source.getY()-dest.getY());

		double angle = 0.0;

		if(deltaY == 0.0) {
			if(deltaX < 0.0) {
				angle = -Math.PI / 2;
			} else if(deltaX > 0.0) {
				angle = Math.PI / 2;
			}
		}  else {
			angle = Math.atan( deltaX / deltaY);

			if(deltaY < 0.0) {
				angle += Math.PI;
			}
		}

		// fix the angle to be normalized
		angle = Utils.normalRelativeAngle(angle);

		// Result lies in -π..π.
		return angle;
	}

	/**
	 * Draws the virtual bullets
	 */
	public void onPaint(Graphics2D g) {		
		
		// enemy bullets are red, real bullets yellow, virtual bullets blue
		if(m_isEnemyBullet) {
			g.setColor(new Color(255, 0, 0, 255));
		} else {
			if(m_isRealBullet) {
				g.setColor(new Color(255, 255, 0, 240));
			} else {
				g.setColor(new Color(0, 0, 255, 96));
			}
		}
		g.draw(new Ellipse2D.Double(m_firePosition.x-m_currentRadius, m_firePosition.y-m_currentRadius, m_currentRadius*2.0, m_currentRadius*2.0));	
				
		if(m_isEnemyBullet) {
			// draw a line along the path
			Point2D.Double pos = getBulletLocation();
			// Only enemy bullets draw their path, a line from the fire point to the position along
			// m_fireAngle.
			g.drawLine((int)m_firePosition.x, (int)m_firePosition.y, (int)pos.x, (int)pos.y);
		}
	}

}
