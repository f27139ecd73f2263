/*
 * Holds a snapshot of one robot's state, kept per name by BotMaster and copied when a bullet is
 * fired. A scan is turned into field coordinates by update, which rewrites this object in place
 * and returns it, so the stored entry stays the same object.
 */
package MGAM;

import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Enemy{
	public String szName;
	
	public double dX;
	public double dY;
	public double dDistance;
	
	public double dBearing;
	public double dBearingRad;
	public double dHeading;
	public double dHeadingRad;
		
	public double dEnergy;
	public double dPrevEnergy;
	
	public double dVelocity;
	public double dScannedTime;
	public double dAbsoluteBearingRadians;
	
	public boolean bDead;
	
	Enemy() {
		Reset();
	}
	
	public Enemy(Enemy other) {
		Reset();
		szName = other.szName;
		dX = other.dX;
		dY = other.dY;
		dDistance = other.dDistance;
		dBearing = other.dBearing;
		dBearingRad = other.dBearingRad;
		dHeading = other.dHeading;
		dHeadingRad = other.dHeadingRad;
		dEnergy = other.dEnergy;
		dPrevEnergy = other.dPrevEnergy;
		dVelocity = other.dVelocity;
		dScannedTime = other.dScannedTime;
		dAbsoluteBearingRadians = other.dAbsoluteBearingRadians;
		bDead = other.bDead;
	}
	
	public Enemy update(ScannedRobotEvent e, BotMaster bot) {

		szName = e.getName();
		dDistance = e.getDistance();
		dBearing = e.getBearing();
		dBearingRad = e.getBearingRadians();
		dHeadingRad = Utils.normalAbsoluteAngle(e.getHeadingRadians());
		dVelocity = e.getVelocity();
		// The old energy is shifted first, so the two fields hold the last two scan readings.
		dPrevEnergy = dEnergy;
		dEnergy = e.getEnergy();
		
		// Angles run clockwise from north, so x uses sin and y uses cos: heading 0, bearing π/2,
		// distance 100 from (200,300) gives (300,300).
		dAbsoluteBearingRadians = Utils.normalAbsoluteAngle(bot.getHeadingRadians() + dBearingRad);
		dX = bot.getX() + Math.sin(dAbsoluteBearingRadians) * dDistance;
		dY = bot.getY() + Math.cos(dAbsoluteBearingRadians) * dDistance;
		
		return this;
	}
	
	/**
	 * Measured from the bot's current position, unlike dDistance, which is fixed at scan time.
	 */
	public double getDistance(BotMaster bot) {
		double deltaX = bot.getX() - dX;
		double deltaY = bot.getY() - dY;
		return Math.sqrt(deltaX*deltaX + deltaY*deltaY);
	}
	
	/**
	 * This function is called by the Enemy constructors.
	 * 
	 * The final variable (bDead) should be false on new Enemy().
	 */
	public void Reset() {
		dEnergy = 0.0;
		dBearing = 0.0;
		dBearingRad = 0.0;
		dHeading = 0.0;
		dHeadingRad = 0.0;
		dVelocity = 0.0;
		
		bDead = false;
	}
}
