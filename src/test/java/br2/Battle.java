package br2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.BattleErrorEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * Runs a battle in the real Robocode engine, with the home the build lays out in target/robocode,
 * and keeps what MobyDickBot printed, the engine's errors and MobyDickBot's results.
 */
class Battle extends BattleAdaptor {
	final StringBuilder errors = new StringBuilder();
	final StringBuilder output = new StringBuilder();
	BattleResults result;

	Battle run(int rounds, String robots) throws IOException {
		File home = new File("target/robocode");
		// A generous time for each turn, so that a busy machine does not make a robot skip turns.
		new File(home, "config").mkdirs();
		Files.writeString(new File(home, "config/robocode.properties").toPath(), "robocode.cpu.constant=50000000\n");

		RobocodeEngine engine = new RobocodeEngine(home);
		engine.addBattleListener(this);
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600),
				engine.getLocalRepository(robots)), true);
		engine.close();
		return this;
	}

	public void onBattleError(BattleErrorEvent e) {
		errors.append(e.getError()).append('\n');
	}

	public void onTurnEnded(TurnEndedEvent e) {
		for (IRobotSnapshot robot : e.getTurnSnapshot().getRobots()) {
			if (robot.getName().startsWith("br2.MobyDickBot")) {
				output.append(robot.getOutputStreamSnapshot());
			}
		}
	}

	public void onBattleCompleted(BattleCompletedEvent e) {
		for (BattleResults r : e.getIndexedResults()) {
			if (r.getTeamLeaderName().startsWith("br2.MobyDickBot")) {
				result = r;
			}
		}
	}

	/**
	 * TESTING hands the robot's exceptions to the engine's errors; Robocode also prints them to
	 * the robot's console.
	 */
	void assertNoException() {
		assertEquals("", errors.toString());
		assertFalse(output.toString(), output.toString().contains("Exception"));
	}
}
