/*
 * Exercises MD_MoveDodgeBullets on a TestBot that starts at the field centre. The tests cover how
 * it picks its final destination, its steps near a wall, and whether it drives forward or backward
 * to match where each step lies.
 */
package br2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import MGAM.FWUtils;

public class GoalTest {
	@Test
	public void everyCornerComesUpInsideTheWalls() {
		TestBot bot = new TestBot();
		MD_MoveDodgeBullets movement = new MD_MoveDodgeBullets(bot, new MD_ShootSmart(bot));
		movement.initialize();
		// The cast truncates, so the wall margin of one and a half grid cells rounds down to whole
		// pixels.
		int pixelOffset = (int) (movement.m_gridPixelSize * 1.5);

		Set<String> corners = new HashSet<String>();
		// Each call's destination must keep the margin from all four walls, and within 200 calls
		// every quadrant must show up.
		for (int i = 0; i < 200; ++i) {
			movement.chooseFinalDestination();
			double x = movement.finalDestination.x;
			double y = movement.finalDestination.y;
			assertTrue(x + "," + y, x >= pixelOffset && x <= 800 - pixelOffset);
			assertTrue(x + "," + y, y >= pixelOffset && y <= 600 - pixelOffset);
			// The split at 400 and 300, the field's centre, sorts each destination into one of
			// four quadrants.
			corners.add((x < 400 ? "left" : "right") + (y < 300 ? " low" : " up"));
		}
		assertEquals(4, corners.size());
	}

	@Test
	public void stepsFromNearTheTopStayOnTheField() {
		TestBot bot = new TestBot();
		// Both the TestBot position and BotMaster's self record are set, so the movement sees a
		// start 50 below the top edge.
		bot.y = bot.self.dY = 550;
		MD_MoveDodgeBullets movement = new MD_MoveDodgeBullets(bot, new MD_ShootSmart(bot));
		movement.initialize();

		for (int i = 0; i < 50; ++i) {
			movement.move();
			double y = movement.nextDestination.y;
			// Only y is checked, and it must lie strictly inside 0 to 600.
			assertTrue(String.valueOf(y), y > 0 && y < 600);
		}
	}

	@Test
	public void drivesForwardToStepsAheadAndBacksToStepsBehind() {
		TestBot bot = new TestBot();
		MD_MoveDodgeBullets movement = new MD_MoveDodgeBullets(bot, new MD_ShootSmart(bot));
		movement.initialize();

		// Quarter-degree headings meet bearings where atan(tan(x)) rounds away from x.
		for (int i = 0; i < 1440; ++i) {
			// i / 4.0 gives 1440 headings from 0 to 359.75 degrees.
			bot.heading = i / 4.0;
			movement.move();
			double angle = FWUtils.absoluteBearing(new Point2D.Double(bot.x, bot.y), movement.nextDestination)
					- bot.getHeadingRadians();
			// A positive cosine puts the step within 90° of the heading, in front, and that is
			// exactly when ahead must be positive.
			assertEquals(bot.heading + " deg", Math.cos(angle) > 0, bot.ahead > 0);
		}
	}
}
