/*
 * Runs three real-engine rounds of MobyDickBot against four sample robots and checks it raised no
 * exception and dealt bullet damage.
 */
package br2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MeleeTest {
	@Test
	public void fightsSeveralOpponentsOverSeveralRounds() throws Exception {
		Battle battle = new Battle().run(3, "br2.MobyDickBot*,sample.SpinBot,sample.Crazy,sample.Walls,sample.Fire");

		battle.assertNoException();
		assertTrue(battle.result.getBulletDamage() > 0);
	}
}
