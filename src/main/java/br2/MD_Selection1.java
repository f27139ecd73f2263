/*
 * Picks the nearest living enemy as the bot's target on each select call, leaving it null when
 * there are no opponents, no known enemies or none alive. onPaint marks that target with a
 * translucent yellow line and square.
 */
package br2;

import MGAM.BotMaster;
import MGAM.Enemy;
import MGAM.EnemySelection;

import java.awt.Color;
import java.awt.Graphics2D;

public class MD_Selection1 extends EnemySelection
{

    public MD_Selection1(BotMaster bot) {
        super(bot);
    }

    public void select()
    {
        int numOpponents = bot.getOthers();

        if ((numOpponents == 0) || (BotMaster.enemies.size() == 0) )
        {
            bot.enemy = null;
            return;
        }

        // Clearing first keeps the target null when every known enemy is dead; the strict
        // comparison keeps the first of equally distant enemies.
        bot.enemy = null;

        for (Enemy target : BotMaster.enemies.values() )
        {
        	if (target.bDead)
        		continue;
            if ((bot.enemy == null))
            {
                bot.enemy = target;
            }
            else
            {
                //check for distance
                if (target.getDistance(bot) < bot.enemy.getDistance(bot))
                {
                    bot.enemy = target;
                }
            }
        }
    }

    public void onPaint(Graphics2D g)
    {
        if (bot.enemy != null)
		{
			double angle = Math.toRadians(bot.getHeading() + bot.enemy.dBearing) % 360;

			// calculate enemy's position
			int x = (int) (bot.getX() + Math.sin(angle) * bot.enemy.dDistance);
			int y = (int) (bot.getY() + Math.cos(angle) * bot.enemy.dDistance);

			g.setColor(new Color(255,255,0,128));
			g.drawLine(x, y, (int) bot.getX(), (int) bot.getY());

			g.fillRect(x-18, y- 18, 36, 36);
		}
    }

}
