/*
 * Runs three real-engine rounds against SittingDuck and checks MobyDickBot raised no exception,
 * won a round and landed bullet damage.
 */
package br2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DuelTest {
	@Test
	public void winsAndHitsSittingDuck() throws Exception {
		Battle battle = new Battle().run(3, "br2.MobyDickBot*,sample.SittingDuck");

		battle.assertNoException();
		assertTrue(battle.result.getFirsts() > 0);
		assertTrue(battle.result.getBulletDamage() > 0);
	}
}
