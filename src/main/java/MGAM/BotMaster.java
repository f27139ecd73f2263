package MGAM;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Iterator;

import robocode.AdvancedRobot;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.Event;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.StatusEvent;
import robocode.WinEvent;
import robocode.util.Utils;

/**
 * Base robot that runs one tick per loop pass. initialize must assign radar, movement, gun and
 * selectEnemy. executeBehavior, onRobotDeath and onPaint call them without null checks, while
 * event and input dispatch skip any that are null.
 */
public abstract class BotMaster extends AdvancedRobot {
	public Radar radar;
	public Movement movement;
	public Gun gun;
	public EnemySelection selectEnemy;
	/**
	 * Debug paint switches, toggled with the g, r and m keys.
	 */
	public static boolean paintGun = false;
	public static boolean paintMovement = false;
	public static boolean paintRadar = false;
	public Enemy enemy = new Enemy();
	public Enemy self = new Enemy();
	
	/**
	 * Static, so entries survive from round to round within a battle. A dead robot is marked
	 * rather than removed, and finishRound revives it.
	 */
	public static Hashtable<String,Enemy> enemies = new Hashtable<String,Enemy>();
	
	/**
	 * Recomputed at the start of every tick; true while more than one opponent remains.
	 */
	public static boolean melee = true;
	
	// Battlefield size and the area kept clear of the walls.
	public static double battlefieldWidth;
    public static double battlefieldHeight;
    public static Rectangle2D.Double battlefieldRect;
	
    /**
	 * This method is the standard "robocode" entry point
	 * We set various flags, then call pure virtual methods:
	 * selectBehavior and initialize.
	 */
	public void run() {
		//Prepare Robot
		this.setAdjustRadarForRobotTurn(true);
		// Gun and radar turn independently of the body and of each other, so each component can
		// aim on its own.
		this.setAdjustGunForRobotTurn(true);
		this.setAdjustRadarForGunTurn(true);
		
		// Fill the battlefield variables.
		battlefieldWidth = this.getBattleFieldWidth();
		battlefieldHeight = this.getBattleFieldHeight();
		// Inset 17.6 on every side; on an 800 x 600 field this spans 17.6 to 782.4 across and 17.6
		// to 582.4 down.
		battlefieldRect = new Rectangle2D.Double(17.6,17.6, battlefieldWidth-35.2, battlefieldHeight-35.2);
		
		//Call virtual function
		initialize();
		//Start command cycle
		while (true) {
			//detect if melee
			melee = getOthers() > 1;

			//Update self
			updateSelf();
			
			//Highest level behavior selection
			selectBehavior();

			//Execute the behavior
			executeBehavior();
		}
	}
	
	/**
     * selectBehavior is a pure virtual function that should be implemented
     * by each subclass.  It is used to emit instructions to the components
     * about what "type" of behavior to execute.  That is, it's meant to
     * be a FSM for controlling top level actions.
     */
	protected abstract void selectBehavior(); 
	
	/**
	 * initialize is a pure virtual function that should be implemented
	 * by each subclass.  It is called once at the start of run().
	 * It is meant to be used to set up variables (individual components,
	 * not controlling actions, that is up to selectBehavior() ).
	 */
	protected abstract void initialize();
	
	/**
	 * executeBehavior tells each component to do its honors, and then
	 * calls robocode's execute() function.
	 */
	private void executeBehavior() {
		// Enemy selection runs first so radar, movement and gun act on this tick's target.
		selectEnemy.select();
		
		radar.scan();
		movement.move();
		gun.shoot();
		
		// Sends every queued set* command and waits for the next tick; without it nothing queued
		// above is carried out.
		this.execute();
	}

	
	/**
	 * Components receive events in a fixed order: radar, movement, gun, then enemy selection.
	 */
	private void emitEvent(Event e) {
		if(radar != null) {
			radar.handleEvent(e);
		}
		if(movement != null) {
			movement.handleEvent(e);
		}
		if (gun != null) {
			gun.handleEvent(e);
		}
		if (selectEnemy != null){
			selectEnemy.handleEvent(e);
		}
	}
		
	/**
	 * Only radar and movement receive key and mouse input.
	 */
	private void emitInputEvent(InputEvent e) {
		if(radar != null) {
			radar.handleInput(e);
		}
		if(movement != null) {
			movement.handleInput(e);
		}
	}

    /**
     * Copy our own position into our temporary enemy (self)
     * Not a robocode call
     */
	public void updateSelf() {
		// MD_Bullet matches this name to recognize our own robot as the target of enemy bullets.
		self.szName = "theBest";
		self.dX = this.getX();
		self.dY = this.getY();

		// Keeps last tick's energy so a drop between ticks can be detected.
		self.dPrevEnergy = self.dEnergy;
		self.dEnergy = this.getEnergy();
		self.dHeading = this.getHeading();
		self.dBearingRad = this.getHeadingRadians();
		self.dHeadingRad = Utils.normalAbsoluteAngle(this.getHeadingRadians());
		self.dAbsoluteBearingRadians = self.dBearingRad;
		self.dDistance = 0.0;
		self.dVelocity = this.getVelocity();
		self.bDead = false;
	}
	
	public void onStatus(StatusEvent e) {
		emitEvent(e);
	}
	
	public void onScannedRobot(ScannedRobotEvent e) {
		// The first scan of a robot creates its entry.
		Enemy oldData = enemies.get(e.getName());
		if (oldData == null) {
			oldData = new Enemy();
		}
		// update changes and returns the same object, so the stored entry is updated in place.
		Enemy newData = oldData.update(e, this);
		enemies.put(e.getName(), newData);
				
		// The table is updated before components see the event, so they read the fresh position.
		emitEvent(e);
	}
	
	public void onHitByBullet(HitByBulletEvent e) {
		emitEvent(e);
	}
	
	public void onHitRobot(HitRobotEvent e) {
		emitEvent(e);
	}
	
	public void onHitWall(HitWallEvent e) {
		emitEvent(e);
	}
	
	public void onBulletHit(BulletHitEvent e) {
		emitEvent(e);
	}
	
	public void onBulletHitBullet(BulletHitBulletEvent e) {
		emitEvent(e);
	}
	
	public void onBulletMissed(BulletMissedEvent e) {
		emitEvent(e);
	}
	
	public void onRobotDeath(RobotDeathEvent e) {
		Enemy died = enemies.get(e.getName());
		// a robot may die before we ever scanned it
		if(died != null) {
			died.bDead = true;
			if(died.szName.equals(enemy.szName)) {
				enemy = new Enemy();
			}
		}
		// Picks a new target at once instead of waiting for the next tick.
		selectEnemy.select();

		emitEvent(e);
	}
	
	public void onWin(WinEvent e) {
		// Runs on both win and death because the static enemies table outlives the round.
		finishRound();
		emitEvent(e);
	}
	
	public void onDeath(DeathEvent e) {
		finishRound();
		emitEvent(e);
	}
	
	/**
	 * Resets all enemies from death for the next round
	 */
	public void finishRound() {
		Iterator<Enemy> iterator = enemies.values().iterator();
		while(iterator.hasNext()) {
			Enemy dudeGuy = iterator.next();
			dudeGuy.bDead = false;
		}
	}
	
	public void onSkippedTurn(SkippedTurnEvent e) {
		emitEvent(e);
	}
	
	public void onKeyPressed(KeyEvent e) {
		// g, r and m toggle gun, radar and movement painting; the key is still forwarded to the
		// components afterwards.
		char key = e.getKeyChar();
		
		if(key == 'g') {
			paintGun = toggleButton(paintGun);
		}
		if(key == 'r') {
			paintRadar = toggleButton(paintRadar);
		}
		if(key == 'm') {
			paintMovement = toggleButton(paintMovement);
		}
		emitInputEvent(e);
	}
	
	/**
	 * Actually doesn't toggle the button, simply inverts the value
	 * Returns the value it's toggled to
	 */
	public boolean toggleButton(boolean button) {
		// Same result as !button.
		if(button) {
			return false;
		} else {
			return true;
		}
	}
	
	public void onKeyReleased(KeyEvent e) {
		emitInputEvent(e);
	}
	
	public void onMouseMoved(MouseEvent e) {
		emitInputEvent(e);
	}
	
	public void onMousePressed(MouseEvent e) {
		emitInputEvent(e);
	}
	
	public void onMouseReleased(MouseEvent e) {
		emitInputEvent(e);
	}
	
	/**
	 * Each label is drawn red when its painting is on and gray when off, at y = 50, 75 and 100.
	 */
	public void onPaint(Graphics2D g) {
		if(paintGun) {
			gun.onPaint(g);
			g.setColor(Color.red);
		} else {
			g.setColor(Color.gray);
		}
		g.drawString("Gun", 0, 50);
		
		if(paintMovement) {
			movement.onPaint(g);
			g.setColor(Color.red);
		} else {
			g.setColor(Color.gray);
		}
		g.drawString("Movement", 0, 75);
		
		if(paintRadar) {
			radar.onPaint(g);
			// The radar switch also paints the enemy selection.
			selectEnemy.onPaint(g);
			g.setColor(Color.red);
		} else {
			g.setColor(Color.gray);
		}
		g.drawString("Radar", 0, 100);
	}
}
