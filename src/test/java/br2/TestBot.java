package br2;

import MGAM.BotMaster;

/**
 * A BotMaster off the engine: the test sets its position and heading on an 800 x 600 field with one opponent, and it
 * records the steering it is given.
 */
class TestBot extends BotMaster {
	double x = 400;
	double y = 300;
	double heading;
	double turnRight;
	double turnLeft;
	double ahead;
	double back;

	TestBot() {
		BotMaster.battlefieldWidth = getBattleFieldWidth();
		BotMaster.battlefieldHeight = getBattleFieldHeight();
		BotMaster.enemies.clear();
		self.dX = x;
		self.dY = y;
	}

	protected void selectBehavior() {
	}

	protected void initialize() {
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getHeading() {
		return heading;
	}

	public double getHeadingRadians() {
		return Math.toRadians(heading);
	}

	public double getBattleFieldWidth() {
		return 800;
	}

	public double getBattleFieldHeight() {
		return 600;
	}

	public int getOthers() {
		return 1;
	}

	public double getTurnRemaining() {
		return 0;
	}

	public double getDistanceRemaining() {
		return 0;
	}

	public void setTurnRightRadians(double radians) {
		turnRight = radians;
	}

	public void setTurnLeftRadians(double radians) {
		turnLeft = radians;
	}

	public void setAhead(double distance) {
		ahead = distance;
	}

	public void setBack(double distance) {
		back = distance;
	}
}
