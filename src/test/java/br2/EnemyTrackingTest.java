/*
 * Feeds scan and death events to a TestBot and checks the static BotMaster.enemies table, the
 * chosen target and the selection's paint. The table is shared between tests, so each TestBot
 * constructor clears it first.
 */
package br2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import MGAM.BotMaster;
import MGAM.Enemy;
import MGAM.EnemySelection;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;

public class EnemyTrackingTest {
	@Test
	public void scanPlacesEnemyAndSelectionMarksIt() {
		TestBot bot = new TestBot();
		// Heading 90 is east, so the relative bearing of -π/2 gives an absolute bearing of 0,
		// pointing north.
		bot.heading = 90;
		// Straight north of us, 200 away, as seen while facing east.
		bot.onScannedRobot(new ScannedRobotEvent("foe", 100, -Math.PI / 2, 200, 0, 0, false));

		Enemy foe = BotMaster.enemies.get("foe");
		// From (400, 300) at bearing 0 and distance 200, the foe sits at 400 + 200·sin 0 and 300 +
		// 200·cos 0. Its dBearing keeps the relative bearing in degrees, -90.
		assertEquals(400, foe.dX, 1e-9);
		assertEquals(500, foe.dY, 1e-9);
		assertEquals(-90, foe.dBearing, 1e-9);

		bot.selectEnemy = new MD_Selection1(bot);
		bot.selectEnemy.select();
		assertSame(foe, bot.enemy);

		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		bot.selectEnemy.onPaint(g);
		g.dispose();
		// The marker is drawn at the foe's field coordinates with no flip, so pixel (400, 500)
		// must be yellow. The mask drops the alpha byte.
		assertEquals(0xFFFF00, image.getRGB(400, 500) & 0xFFFFFF);
	}

	@Test
	public void deathOfTheTargetClearsItWhateverStringHoldsTheName() {
		TestBot bot = new TestBot();
		bot.selectEnemy = new EnemySelection(bot);
		bot.onScannedRobot(new ScannedRobotEvent("foe", 100, 0, 200, 0, 0, false));
		// A component that keeps a frozen copy of its target, while a later scan names it anew.
		bot.enemy = new Enemy(BotMaster.enemies.get("foe"));
		// new String gives a name equal to "foe" but a different object, and so does the death
		// event.
		bot.onScannedRobot(new ScannedRobotEvent(new String("foe"), 100, 0, 200, 0, 0, false));

		bot.onRobotDeath(new RobotDeathEvent(new String("foe")));
		// Both checks need the death to be matched to "foe" by content, because none of the later
		// names is the same String object as the first.
		assertTrue(BotMaster.enemies.get("foe").bDead);
		assertNull(bot.enemy.szName);
	}
}
