/*
 * Runs one real-engine round against sample.Fire with painting on and security off, so the test
 * can hold the MobyDickBot object itself. At turn 10 it presses g, m and r. At turn 80 it paints
 * the bot into images, once with no layer and once with each layer alone. It then checks that the
 * keys turned every layer flag on and that each layer's label turns from gray to red. It also
 * checks that each layer paints its expected colours outside the label area. BotMaster's paint
 * flags are static, so paint sets them before each onPaint.
 */
package br2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.function.IntPredicate;

import org.junit.Test;

import MGAM.BotMaster;
import net.sf.robocode.battle.IBattleManager;
import net.sf.robocode.core.Container;
import robocode.KeyPressedEvent;
import robocode.control.events.RoundStartedEvent;
import robocode.control.events.TurnEndedEvent;

public class PaintingTest {
	/**
	 * Baseline y of the three layer labels. assertLabelRed scans a band from 15 above to 5 below
	 * each one, over x 0 to 99.
	 */
	static final int[] LABEL_Y = {50, 75, 100};

	MobyDickBot bot;
	boolean keysTurnedLayersOn;
	BufferedImage none;
	BufferedImage[] layers = new BufferedImage[3];

	@Test
	public void keysTurnOnLayersThatPaintEveryTurn() throws Exception {
		// Robocode paints the robot every turn, and hands over the robot object with its security off.
		System.setProperty("PAINTING", "true");
		System.setProperty("NOSECURITY", "true");
		Battle battle = new Battle() {
			public void onRoundStarted(RoundStartedEvent e) {
				// Index 0 is taken as MobyDickBot, the robot listed first in the battle.
				bot = (MobyDickBot) e.getRobotObjects().get(0);
			}

			public void onTurnEnded(TurnEndedEvent e) {
				super.onTurnEnded(e);
				int turn = e.getTurnSnapshot().getTurn();
				if (turn == 10) {
					for (char key : "gmr".toCharArray()) {
						// Delivered through the battle manager as interactive key events, the way
						// key presses reach robots from the engine's window.
						Container.getComponent(IBattleManager.class).sendInteractiveEvent(new KeyPressedEvent(
								new KeyEvent(new Canvas(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, key)));
					}
				}
				if (turn == 80) {
					// The flags are read before paint overwrites them.
					keysTurnedLayersOn = BotMaster.paintGun && BotMaster.paintMovement && BotMaster.paintRadar;
					none = paint(false, false, false);
					layers[0] = paint(true, false, false);
					layers[1] = paint(false, true, false);
					layers[2] = paint(false, false, true);
					// All layers go back on for the rest of the round, so the engine's per-turn
					// painting runs every layer and any exception reaches assertNoException.
					BotMaster.paintGun = BotMaster.paintMovement = BotMaster.paintRadar = true;
				}
			}
		}.run(1, "br2.MobyDickBot*,sample.Fire");

		battle.assertNoException();
		assertTrue(keysTurnedLayersOn);
		assertNotNull(none);
		for (int layer = 0; layer < 3; ++layer) {
			assertLabelRed(layer);
		}
		// Bullet circles are all the gun draws.
		assertTrue(painted(layers[0], pixel -> true));
		// Path cells blue, under the danger's red; danger cells red.
		assertTrue(painted(layers[1], pixel -> (pixel & 0xFF00) == 0 && (pixel & 0xFF) != 0));
		assertTrue(painted(layers[1], pixel -> (pixel & 0xFFFFFF) == 0xFF0000));
		// The selection marker, yellow.
		assertTrue(painted(layers[2], pixel -> (pixel & 0xFFFFFF) == 0xFFFF00));
	}

	BufferedImage paint(boolean gun, boolean movement, boolean radar) {
		BotMaster.paintGun = gun;
		BotMaster.paintMovement = movement;
		BotMaster.paintRadar = radar;
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		// Draws onto an unscaled 800 x 600 image, outside the engine's own painting.
		bot.onPaint(g);
		g.dispose();
		return image;
	}

	/**
	 * Every pixel of the layer's label, gray with all layers off, is red with the layer on.
	 */
	void assertLabelRed(int layer) {
		int pixels = 0;
		for (int x = 0; x < 100; ++x) {
			for (int y = LABEL_Y[layer] - 15; y < LABEL_Y[layer] + 5; ++y) {
				// Only opaque gray pixels of the all-off image count as label pixels.
				if (none.getRGB(x, y) == 0xFF808080) {
					assertEquals(0xFFFF0000, layers[layer].getRGB(x, y));
					++pixels;
				}
			}
		}
		// Guards against an empty match, since a label never drawn in gray would otherwise pass.
		assertTrue(pixels > 0);
	}

	/**
	 * Whether a painted pixel outside the labels has the colour asked for.
	 */
	static boolean painted(BufferedImage image, IntPredicate colour) {
		for (int x = 0; x < image.getWidth(); ++x) {
			for (int y = 0; y < image.getHeight(); ++y) {
				int pixel = image.getRGB(x, y);
				// x below 100 and y below 110 cover all three label bands, the lowest ending at
				// 105, so red labels cannot meet the colour tests. Zero alpha means nothing was
				// painted there.
				if ((x >= 100 || y >= 110) && pixel >>> 24 != 0 && colour.test(pixel)) {
					return true;
				}
			}
		}
		return false;
	}
}
