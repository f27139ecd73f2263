package br2;

import MGAM.BotMaster;
import MGAM.Radar;

import robocode.Event;
import robocode.ScannedRobotEvent;

public class MD_Radar1 extends Radar
{
    int direction = 1;
    int foundBotCount = 0;

    double lastRadarHitAngle = 0;

    public MD_Radar1(BotMaster bot) {
        super(bot);
    }

    public void scan()
    {
        // Asks for 1 rad each tick. Robocode caps the radar at 45 degrees per tick, so it keeps
        // sweeping in the current direction.
        bot.setTurnRadarRightRadians(direction);
    }

    public void handleEvent(Event e)
    {
        if (e instanceof ScannedRobotEvent)
        {
            BotMaster.enemies.get( ((ScannedRobotEvent)e).getName() ).bDead = false; //obviously they are not dead

            // Counts scan events, not distinct bots, so one bot seen twice counts twice.
            foundBotCount++;

            int botTotal = bot.getOthers();

            if (foundBotCount >= botTotal) // found all not necessarily alive
            {
                foundBotCount = 0;

                if (botTotal == 1) // If one bot, sweep back and forth over it
                {
                    // Against a single bot, flipping on every scan keeps the radar on it.
                    direction *= -1; //flip directions to circle enemy
                }
                else
                {
                    //we are turning clockwise and the radar just got done finding bots
                    if (lastRadarHitAngle - bot.getRadarHeadingRadians() <= 0)
                    {
                        direction = -1; //neg means turn left
                    }
                    else//turning left and found all bots
                    {
                        direction = 1; //pos means turn right
                    }
                }

            }

            lastRadarHitAngle = bot.getRadarHeadingRadians(); //remember radar angle of the last hit
        }
    }
}
