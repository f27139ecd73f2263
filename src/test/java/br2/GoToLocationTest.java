/*
 * Checks FWUtils.goToLocation's steering on a TestBot. A bearing within 90° is turned toward and
 * driven to ahead by 100. A bearing beyond 90° is turned the other way by its supplement and
 * backed to by 100.
 */
package br2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import MGAM.FWUtils;

public class GoToLocationTest {
	static final double EPS = 1e-9;

	@Test
	public void targetAheadTurnsTowardItAndDrivesForward() {
		TestBot right = new TestBot();
		FWUtils.goToLocation(right, Math.toRadians(30));
		assertEquals(Math.toRadians(30), right.turnRight, EPS);
		assertEquals(100, right.ahead, EPS);

		TestBot left = new TestBot();
		FWUtils.goToLocation(left, Math.toRadians(-30));
		assertEquals(Math.toRadians(30), left.turnLeft, EPS);
		assertEquals(100, left.ahead, EPS);
	}

	@Test
	public void targetBehindTurnsTheShortWayAndBacksUp() {
		TestBot right = new TestBot();
		// 150° right is 30° short of straight behind, so turning 30° left points the bot's back at
		// the target.
		FWUtils.goToLocation(right, Math.toRadians(150));
		assertEquals(Math.toRadians(30), right.turnLeft, EPS);
		assertEquals(100, right.back, EPS);

		TestBot left = new TestBot();
		// The mirror case: 150° left needs 30° right, then backing up.
		FWUtils.goToLocation(left, Math.toRadians(-150));
		assertEquals(Math.toRadians(30), left.turnRight, EPS);
		assertEquals(100, left.back, EPS);
	}
}
