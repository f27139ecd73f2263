package br2;

import MGAM.BotMaster;
import MGAM.Enemy;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the base data structure used to pass information between
 * the Virtual Guns in MD_ShootSmart and the algorithms implemented
 * in the derived classes.
 */
public class MD_GunFunction {
	// per-enemy gun data, shared by all gun functions
	public static Hashtable<String,Vector<Double>> mGunData = new Hashtable<String,Vector<Double>>();
	/**
	 * mGunData above is static and keyed only by enemy name, so all gun functions share one vector
	 * per enemy, and it lasts across rounds. Strength and angle belong to each instance.
	 */
	public double mGunStrength;
	public double mGunAngle;
	public String mName;

	/**
	 * This is the constructor
	 */
	public MD_GunFunction(String name) {
		mName = name;
		mGunStrength = 0.0;
		mGunAngle = 0.0;
	}
	
	/**
	 * This function searches for the best enemy to shoot with
	 * this gun function, then determines the strength of the gun
	 * and sets the gun angle.
	 *  *MUST BE OVER-RIDDEN TO PERFORM CORRECTLY*
	 *  
	 * @return Strength of the current gunfunction
	 */
	public double aimGun(BotMaster master)  {
		// The base version returns the previous strength unchanged and never sets mGunAngle.
		return mGunStrength;
	}
	
	/**
	 * After aimGun has been called and mGunAngle is set, this function
	 * can be called to retrieve the angle to our target.
	 * @return Angle to the target
	 */
	public double getAngle() {
		// Only meaningful after aimGun.
		return mGunAngle;
	}
	
	/**
	 * This function is used to update a gunFunction taking into account a projected bullet.
	 * At a minimum all gunFunction's use this function to implement their targeting algorithms.
	 * @param firePosition Position the bullet was fired
	 * @param originalEnemyData Enemy data from when the bullet was fired
	 * @param newEnemyData Enemy data from target position modeled on the same time step as when the original target 
	 *   at firetime was hit.
	 * @param isRealBullet This should be TRUE for real bullets so that the influence of this reading is higher
	 */
	public void processVirtualBullet(Point2D.Double firePosition, Enemy originalEnemyData, Enemy newEnemyData, boolean isRealBullet, boolean isEnemyBullet) {
		//SUBCLASSES:Implement this function to update your targeting parameters!
	}
	
	/**
	 * Find the angle between two points
	 */
	public double findAngle(Point2D.Double source, Point2D.Double dest) {
		// Bearing of source as seen from dest, 0 north and clockwise; dest (0,0) with source (1,1)
		// gives π/4.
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

		// Unlike MD_Bullet.findAngle this is not normalized; results lie between -π/2 and 3π/2.
		return angle;
	}
	
	/**
	 * This function is used to paint the gunfunction
	 */
	public void onPaint(Graphics2D g) {
		//SUBCLASSES:Implement this function to paint your gunfunction!
	}
}
