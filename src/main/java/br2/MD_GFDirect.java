package br2;

import MGAM.BotMaster;
import MGAM.Enemy;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Vector;

import robocode.util.Utils;

/**
 * This is the direct gun function, it aims at the enemy
 * (after everything else has been accounted for).
 */
public class MD_GFDirect extends MD_GunFunction {
	/**
	 * Reused for every enemy; holds the clamped enemy position.
	 */
	Point2D.Double targetLocation; 
	
	/**
	 * This is the constructor
	 * @param name = name of the gun function
	 */
	public MD_GFDirect(String name) {
		super(name);
		targetLocation = new Point2D.Double(0.0,0.0);
		
		// Overwritten by the first aimGun call.
		mGunStrength = 3.0;
	}

	/**
	 * Aims at the live enemy with the highest strength. With no live enemies, strength and angle
	 * both stay 0.
	 */
	public double aimGun(BotMaster master) {
		//reset
		mGunStrength = 0.0;
		mGunAngle = 0.0;
		
		// look through all the enemies
		for(Enemy currEnemy : master.enemies.values()) {
			// check for a dead bot
			if(currEnemy.bDead) {
				continue;
			}
			
			// grab the target position
			targetLocation.setLocation(currEnemy.dX, currEnemy.dY);

			// Error check: make sure the target location doesnt go outside the bounds of the battlefield
			if(targetLocation.getX() < 0.0) {
				// Clamped against the full field, not battlefieldRect.
				targetLocation.setLocation(0.0, targetLocation.getY());
			} else if(targetLocation.getX() > BotMaster.battlefieldWidth) {
				targetLocation.setLocation(BotMaster.battlefieldWidth, targetLocation.getY());
			}
			
			// Error check: make sure the target location doesnt go outside the bounds of the battlefield
			if(targetLocation.getY() < 0.0) {
				targetLocation.setLocation(targetLocation.getX(), 0.0);
			} else if(targetLocation.getY() > BotMaster.battlefieldHeight) {
				targetLocation.setLocation(targetLocation.getX(), BotMaster.battlefieldHeight);
			}
			
			
			// An enemy not seen before starts at confidence 0.5, kept in slot 0 of the shared
			// vector.
			Vector<Double> currData = mGunData.get(currEnemy.szName);
			if(currData == null) {
				currData = new Vector<Double>();
				currData.add(0.5);
				mGunData.put(currEnemy.szName, currData);
			}
			double confidenceMult = currData.get(0);
			// Only the local copy is capped; the stored value is left as is.
			if(confidenceMult > 1.0) {
				confidenceMult = 1.0;
			}
			
			// Confidence Multiplier for distance (high numbers are good)
			double distance = targetLocation.distance(master.self.dX, master.self.dY)/BotMaster.battlefieldHeight;
			// Distance is taken as a fraction of the field height: 300 on a 600-high field gives
			// 0.5. Beyond 0.9 of the height the multiplier floors at 0.1.
			double distMult = 1.0-distance;
			if(distMult < 0.1) {
				distMult = 0.1;
			}
			
			// Ranges up to 5; e.g. 0.5 * 0.5 * 5 = 1.25. On a tie the earlier enemy is kept.
			double currentStrength = (distMult)*(confidenceMult)*5.0;
			
			if(currentStrength > mGunStrength) {
				mGunStrength = currentStrength;
				// Bearing from our position to the clamped target.
				mGunAngle = findAngle(targetLocation, new Point2D.Double(master.self.dX, master.self.dY));
			}
		}
		
		return mGunStrength;
	}
	
	public void processVirtualBullet(Point2D.Double firePosition, Enemy originalEnemyData, Enemy newEnemyData, boolean isRealBullet, boolean isEnemyBullet) {
		Vector<Double> oldData = mGunData.get(newEnemyData.szName);
		if(oldData == null) {
			oldData = new Vector<Double>();
			oldData.add(0.5);
			mGunData.put(newEnemyData.szName, oldData);
		}

		// A smaller factor moves confidence further: real bullets 0.99, enemy bullets 0.999,
		// virtual bullets 0.9999.
		double factor = 0.99;
		
		// the weight of a reading depends on the kind of bullet
		if(isEnemyBullet) {
			factor = 0.999;
		} else {
			if(isRealBullet) {
				// if its a real bullet no modifications
			} else {
				// if the bullet is virtual, smallest penalty
				factor = 0.9999;
			}
		}
		
		// find the difference between original & new theta's to determine how "close" our visual shot could have been
		double originalAngle = findAngle(firePosition, new Point2D.Double(originalEnemyData.dX, originalEnemyData.dY));
		double newAngle = findAngle(firePosition, new Point2D.Double(newEnemyData.dX, newEnemyData.dY));
		// Under 0.15 rad (about 8.6°) counts as a hit and moves confidence toward 1, so 0.5
		// becomes 0.505 for a real bullet. Otherwise it drops to 0.495. A value starting within
		// 0..1 stays there.
		double diff = Math.abs(Utils.normalRelativeAngle(originalAngle - newAngle));
				
		// check for good hits 
		if(diff < 0.15) {
			// inverse the value
			double oldVal = 1.0-oldData.get(0);
			
			// modify the weight:
			oldVal *= factor;
			
			// invert it back
			oldData.set(0, 1.0-oldVal);
		} else {
			// simply de-weight it.
			oldData.set(0, oldData.get(0) * factor);
		}
	}
	
	/**
	 * This function is used to paint the gunfunction
	 */
	public void onPaint(Graphics2D g) {
	}
}
