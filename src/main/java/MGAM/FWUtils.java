package MGAM;

import java.awt.geom.Point2D;

import robocode.util.Utils;

/**
 * This is a simple utility function collection class that will handle
 * basic functions of Robocode
 */
public class FWUtils {
	/**
	 * Find the angle between two points
	 */
	public static double absoluteBearing(Point2D.Double source, Point2D.Double dest) {
		// Passing the arguments in (dx, dy) order gives a Robocode bearing, 0 north and clockwise;
		// (0,0) to (1,0) gives π/2.
		return Math.atan2(dest.x - source.x, dest.y - source.y);
	}
	
	/**
	 * Find the most efficient way to get to a location by going forward
	 * or backward, whichever makes one turn easier
	 */
	public static void goToLocation(BotMaster bot, double targetAngle) {
		double angle = Utils.normalRelativeAngle(targetAngle - bot.getHeadingRadians());
		
		// Beyond 90° off, the robot drives backward, so the turn never exceeds π/2. For example,
		// -3π/4 off turns right π/4 and backs up.
		if (Math.abs(angle) > (Math.PI/2)) {
			if (angle < 0) {
				bot.setTurnRightRadians(Math.PI + angle);
			} else {
				bot.setTurnLeftRadians(Math.PI - angle);
			}
			// A fixed 100 pixels, so the call is repeated each tick to keep moving.
			bot.setBack(100);
		} else {
			if (angle < 0) {
				bot.setTurnLeftRadians(-1 * angle);
			} else {
				bot.setTurnRightRadians(angle);
			}
			bot.setAhead(100);
		}
	}
}
