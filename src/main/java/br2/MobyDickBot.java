/*
 * Sets up a bot by choosing strategy objects: colors are set before handing control to the base
 * class, and selectBehavior plugs fixed enemy selection, radar, gun and movement instances into
 * inherited fields.
 */
package br2;

import MGAM.BotMaster;
import MGAM.EnemySelection;
import MGAM.Gun;
import MGAM.Movement;
import MGAM.Radar;

import java.awt.Color;

public class MobyDickBot extends BotMaster
{
	@Override
	public void run()
	{
	    // Colors are set before super.run() so they are in place when the base class takes over.
	    this.setBodyColor(Color.white);
	    this.setGunColor(Color.pink);
	    this.setRadarColor(Color.pink);
	    this.setScanColor(Color.pink);
	    this.setBulletColor(Color.pink);
		super.run();
	}
	
	EnemySelection nearestSelection = new MD_Selection1(this);
	Radar spinningRadar = new MD_Radar1(this);
	Gun shootSmart = new MD_ShootSmart(this);
	/**
	 * The movement receives the same gun instance, cast to its concrete type, so both work on one
	 * shared object.
	 */
	Movement evadeMovement = new MD_MoveDodgeBullets(this,(MD_ShootSmart)shootSmart);
	@Override
	protected void selectBehavior() 
	{
		selectEnemy = nearestSelection;
		radar = spinningRadar;
		gun = shootSmart;
		int numOpponents = this.getOthers();
		if( numOpponents > 1 )
		{
			movement = evadeMovement;
		}
		else
		{
			movement = evadeMovement;
		}
	}
	
	@Override
	protected void initialize() 
	{
		evadeMovement.initialize();
		System.out.println("Hello, world!");
	}

}
