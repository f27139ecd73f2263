package br2;

import MGAM.BotMaster;
import MGAM.Enemy;
import MGAM.Gun;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Hashtable;
import java.util.Vector;

import robocode.Rules;
import robocode.util.Utils;

public class MD_ShootSmart extends Gun
{
    double mGunStrength;

    public Vector<MD_Bullet>        mBullets = new Vector<MD_Bullet>();

    public Hashtable<String,MD_GunFunction> mGunFunctions = new Hashtable<String,MD_GunFunction>();
    Enemy mCurrentEnemy;

    public MD_ShootSmart(BotMaster bot){
        super(bot);

        mGunFunctions.put("DirectFire", new MD_GFDirect("DirectFire"));

        // The minimum bullet power, so the first shot can go out once the gun is cool.
        mGunStrength = Rules.MIN_BULLET_POWER;
    }

	public void shoot()
	{
	    // check for enemy bullets
	    for (Enemy currEnemy : BotMaster.enemies.values() )
        {
            if (currEnemy.bDead)
                continue;

            // Robocode bullet power is 0.1 to 3, so an energy drop in that range is treated as a
            // shot. Drops from wall or bullet hits look the same.
            double delta = currEnemy.dPrevEnergy - currEnemy.dEnergy; // calculate
                                            // possible
                                            // bullet power
                                            // from
                                            // energy drop
            if ((delta<=Rules.MAX_BULLET_POWER) && (delta>0))
            {  // an energy drop of 0.1-3 suggests a fired bullet


                Point2D.Double currEnemyPos = new Point2D.Double(currEnemy.dX, currEnemy.dY);
                // Each detected shot makes two guesses. The first assumes the shooter aimed at
                // this bot.
                double angle = MD_Bullet.findAngle( new Point2D.Double(bot.getX(),bot.getY()), currEnemyPos );
                MD_Bullet newBullet= new MD_Bullet(delta, currEnemy.dX, currEnemy.dY, this, angle, true,true);

                //now shoot bullet from nearest other enemy
                Enemy secondaryTarget = bot.self;
                double secondaryDistance = currEnemyPos.distance(bot.getX(),bot.getY());
                for (Enemy closerEnemy : BotMaster.enemies.values() )
                {
                    if (closerEnemy.bDead)
                        continue;

                    if (closerEnemy.szName == currEnemy.szName) //it's the same one
                        continue;
                    double checkDist = currEnemyPos.distance(closerEnemy.dX, closerEnemy.dY);
                    if (checkDist < secondaryDistance)
                    {
                        secondaryDistance = checkDist;
                        secondaryTarget = closerEnemy;
                    }
                }

                double secondaryAngle = MD_Bullet.findAngle( new Point2D.Double(secondaryTarget.dX,secondaryTarget.dY), currEnemyPos );
                MD_Bullet secondaryBullet = new MD_Bullet(delta, currEnemy.dX, currEnemy.dY, this, secondaryAngle, true,true);

                //add targets to the new bullets.  The other bots
                for (Enemy target2 : BotMaster.enemies.values() )
                {
                    if (target2.bDead)
                        continue;
                    if (target2.szName == currEnemy.szName) //it's the same one
                        continue;
                    newBullet.addEnemy(target2);
                    secondaryBullet.addEnemy(target2);
                }
                //self is a possible target for the new bullet.
                newBullet.addEnemy(bot.self);
                secondaryBullet.addEnemy(bot.self);

                mBullets.add(newBullet);
                mBullets.add(secondaryBullet);
            }
            // Stored each tick for live enemies only, so the next drop is measured against this
            // tick.
            currEnemy.dPrevEnergy = currEnemy.dEnergy;
        }

        // Returning here also skips updating and pruning the tracked bullets this tick.
        if (bot.getEnergy()<=0.1)
            return; // if we stopped, then stop trying to fire
                    // bullets

        boolean addedBullet = false;
        //first fire -- if we can
        if ( (bot.getGunHeat() == 0) && (bot.getGunTurnRemaining() == 0) && (mGunStrength >= Rules.MIN_BULLET_POWER) )
        {
            // Capped at Robocode's maximum of 3 and kept 0.1 below current energy, e.g. energy 1.5
            // fires 1.4.
            if (mGunStrength > Rules.MAX_BULLET_POWER) {
                mGunStrength = Rules.MAX_BULLET_POWER;
            }
            if (mGunStrength > (bot.getEnergy() - 0.1) ) {
                mGunStrength = bot.getEnergy() - 0.1;
            }
            bot.setFireBullet(mGunStrength);

            MD_Bullet newBullet = new MD_Bullet(mGunStrength, bot.getX(),bot.getY(), this, 0, true,false);
            for (Enemy target : BotMaster.enemies.values() )
            {
                if (target.bDead)
                    continue;
                newBullet.addEnemy(target);
            }

            mBullets.add(newBullet);
            addedBullet = true;
        }

        if (addedBullet == false)
        {
            // A tick with no real shot still adds one entry flagged false, so every tick adds
            // exactly one entry of this bot's own.
            MD_Bullet newBullet = new MD_Bullet(mGunStrength, bot.getX(),bot.getY(), this, 0, false, false);
            for (Enemy target : BotMaster.enemies.values() )
            {
                if (target.bDead)
                    continue;
                newBullet.addEnemy(target);
            }

            mBullets.add(newBullet);
        }

        // Removals are gathered first so deleting does not shift indices during the update loop.
        Vector<MD_Bullet> toRemove = new Vector<MD_Bullet>();
        boolean bTargetsLeft;

        //update bullets
        for (int i =0; i < mBullets.size(); ++i)
        {
            bTargetsLeft = mBullets.get(i).update();
            if (!bTargetsLeft)
            {
                toRemove.add(mBullets.get(i));
            }
        }

        for (int i =0; i < toRemove.size(); ++i)
        {
            mBullets.remove(toRemove.get(i));
        }

        //now calculate the best gun
        MD_GunFunction bestGun = null;
        double bestStrength = 0;
        double newStrength;

        for (MD_GunFunction currentGun : mGunFunctions.values())
        {
            newStrength = currentGun.aimGun(bot);

            // Strict > from 0: a gun that returns 0 is never picked. If none is picked, the
            // strength and aim from the last tick stay.
            if (newStrength > bestStrength)
            {
                bestStrength = newStrength;
                bestGun = currentGun;
            }
        }

        //save off current gun strength if it is non zero
        if ( (bestStrength > 0) && (bestGun != null) )
        {
            // Used by the fire check on the next tick.
            mGunStrength = bestStrength; //next loop we'll attempt to fire


            double angle = bestGun.getAngle();
            angle = angle - bot.getGunHeadingRadians();
            // Normalizing makes the gun turn the short way.
            bot.setTurnGunRightRadians(Utils.normalRelativeAngle(angle));
        }

        if (!(bot.getEnergy() > 20))
		{
			// At 20 energy or less, power scales with energy, e.g. 10 energy halves it. If no gun
			// is picked, this repeats each tick and compounds.
			double mult = (bot.getEnergy() / 20);
			mGunStrength *= mult;

			if (mGunStrength < Rules.MIN_BULLET_POWER)//if gun strength goes below minimum, set to zero
			{
				// Zero fails the minimum power check before firing, so firing stops.
				mGunStrength = 0;
			}
		}
	}

	public void onPaint(Graphics2D g)
	{
	    for (MD_Bullet bullet : mBullets)
	    {
	        bullet.onPaint(g);
	    }
	}
}
