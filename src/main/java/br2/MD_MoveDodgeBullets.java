/*
 * Steers the bot each tick toward one of four corners while routing around danger on a 20 by 20
 * grid. move first rebuilds danger costs from enemy bullets tracked by the shared MD_ShootSmart
 * and from living enemies, then may pick a new corner, then runs an A* search from the bot's cell
 * to that corner's cell and heads for the first cell on the path. Nodes sit row-major in one
 * vector, so every lookup uses row times m_gridCount plus column. Start and goal flags and parent
 * links stay on the nodes between ticks and are reused by onPaint.
 */
package br2;

import MGAM.BotMaster;
import MGAM.Enemy;
import MGAM.FWUtils;
import MGAM.Movement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import robocode.util.Utils;

/**
 * Movement behavior that picks a corner destination and paths towards it with
 * A* over a grid weighted by danger from enemy bullets and enemy bots.
 */
public class MD_MoveDodgeBullets extends Movement
{
    /**
     * The corner being headed for, set by chooseFinalDestination; its cell is the A* goal.
     */
    Point2D.Double      finalDestination;
    /**
     * Centre of the first cell on the current path, which move steers toward.
     */
    Point2D.Double      nextDestination;

    /**
     * Shared gun whose mBullets list supplies the enemy bullets to avoid.
     */
    MD_ShootSmart       m_smartGun;

    /**
     * Enemy bullets seen on the latest tick, rebuilt by addDangerToNodes and drawn by onPaint.
     */
    public Vector<MD_Bullet>    mBulletsToDodge;

    /**
     * All grid cells in row-major order, at index row * m_gridCount + column.
     */
    public Vector<MD_AStarNode> m_ANodes;

    Point2D.Double      testPos;

    boolean             mFirstMove;
    /**
     * Set when a new corner should be chosen; chooseFinalDestination clears it after picking, and
     * doAStar sets it when the bot's cell is the goal.
     */
    boolean             m_pickNewDir;

    public int          m_gridCount = 20;
    /**
     * Cell width in pixels, the field width divided by m_gridCount and truncated; an 800-pixel
     * field gives 40.
     */
    public int          m_gridPixelSize;

    /**
     * Initializes the movement behavior.
     * 
     * @param bot
     *            parent controlling robot
     */
    public MD_MoveDodgeBullets(BotMaster bot, MD_ShootSmart smartGun)
    {
        super(bot);
        m_smartGun = smartGun;
        mFirstMove = true;
        // Starting with this set makes the first chooseFinalDestination call pick a corner
        // wherever the bot is.
        m_pickNewDir = true;
    }

    /**
     * Builds the grid and the points that move and onPaint rely on, so it must run before either.
     */
    public void initialize()
    {
        finalDestination = new Point2D.Double(0,0);
        nextDestination = new Point2D.Double(0,0);
        testPos = new Point2D.Double(0,0);
        mBulletsToDodge = new Vector<MD_Bullet>();
        m_ANodes = new Vector<MD_AStarNode>();

        m_gridPixelSize = (int)(bot.getBattleFieldWidth() / m_gridCount);

        for (int row = 0; row < m_gridCount; ++row)
        {
            for (int column = 0; column < m_gridCount;++column)
            {
                // Rows form the outer loop, so a node's position in m_ANodes equals row *
                // m_gridCount + column, the formula every lookup uses.
                MD_AStarNode n = new MD_AStarNode(row,column,m_gridPixelSize,m_gridCount);
                m_ANodes.add(n);
            }
        }
    }

    public void move()
    {
        // Danger is rebuilt before doAStar because the search reads each node's m_G_dangerCost;
        // choosing the corner next lets a new goal take effect on the same tick.
        addDangerToNodes();

        chooseFinalDestination();

        if (finalDestination.x >= 0)
        {
            Point2D.Double currentLocation = new Point2D.Double(bot.self.dX,bot.self.dY);

            doAStar(currentLocation);

            double angle = Utils.normalRelativeAngle(
                    FWUtils.absoluteBearing(currentLocation, nextDestination) - bot.getHeadingRadians());

            // atan(tan(angle)) folds the turn into (-pi/2, pi/2): for angle 3pi/4, tan is -1, so
            // the bot turns left pi/4 and ends with its back to the target, which the reverse
            // drive below then reaches.
            double turnAngle = Math.atan(Math.tan(angle));
            bot.setTurnRightRadians(turnAngle);

            // A negative distance drives in reverse, when the target lies more than pi/2 to
            // either side.
            bot.setAhead( currentLocation.distance(nextDestination) * (Math.abs(angle) <= Math.PI / 2 ? 1 : -1)  );
        }
    }

    /**
     * Danger is rebuilt from zero on each call, so it reflects only bullets and bots known now,
     * and overlapping sources add up.
     */
    public void addDangerToNodes()
    {
        //reset nodes
        for (int i = 0; i < m_ANodes.size(); ++i )
        {
            m_ANodes.get(i).m_G_dangerCost = 0;
        }

        mBulletsToDodge.clear();
        //find all active bullets
        for (int i = 0; i < m_smartGun.mBullets.size(); ++i)
        {
            MD_Bullet bullet = m_smartGun.mBullets.get(i);
            if (bullet.m_isEnemyBullet == false )
                continue;
            //if it is not an enemy bullet, then we do not worry about it

            //found a bullet. Add it to our lookout list
            Point2D.Double pos = bullet.getBulletLocation();
            // getNode returns null for a negative coordinate, so a bullet past the left or bottom
            // edge adds no heat there.
            MD_AStarNode currNode = getNode(pos);
            if (currNode != null)
            {
                addDangerHeatBullet(currNode,bullet.m_power);
            }
            //project the bullet's path a few cells ahead
            int shotPredict = 0;
            for(;shotPredict < 4; ++shotPredict)
            {
                // Robocode angles run clockwise from straight up, hence sine for x and cosine for
                // y; each step moves one cell width, so with the current cell up to five cells are
                // heated.
                double vecX = pos.x + Math.sin(bullet.m_fireAngle)*m_gridPixelSize;
                double vecY = pos.y + Math.cos(bullet.m_fireAngle)*m_gridPixelSize;

                // pos is moved in place, so each step starts where the previous one ended.
                pos.setLocation(vecX, vecY);
                currNode = getNode(pos);
                if (currNode != null)
                {
                    addDangerHeatBullet(currNode,bullet.m_power);
                }
            }

            mBulletsToDodge.add(bullet);
        }

        //go through all bots, add heat directly beneath them and around
        for (Enemy target : BotMaster.enemies.values())
        {
            if (target.bDead != false)
                continue;

            //find square
            MD_AStarNode currNode = getNode( new Point2D.Double(target.dX, target.dY) );
            if (currNode != null)
            {
                // A power of 4 puts 40 on the bot's own cell; addDangerHeatBot gives the falloff
                // around it.
                addDangerHeatBot(currNode,4);
            }
        }
    }

    /**
     * Adds 10 times the power to the cell and 6 times it to each in-grid neighbour; a power-3
     * bullet adds 30 to its cell and 18 to each of up to eight cells around it.
     */
    public void addDangerHeatBullet(MD_AStarNode currNode, double power)
    {
        currNode.m_G_dangerCost += 10 * power;
        int row = currNode.m_row;
        int column = currNode.m_column;
        for (int rowOff = -1; rowOff <= 1; rowOff++)
        {
            for (int colOff = -1; colOff <= 1; ++colOff)
            {
                if ((rowOff != 0) || (colOff != 0))
                {
                    if (validRC(row+rowOff, column+colOff))
                    {
                        MD_AStarNode neigbor = m_ANodes.get((row+rowOff)*m_gridCount + (column+colOff));
                        neigbor.m_G_dangerCost += 6 * power;
                    }
                }
            }
        }
    }

    /**
     * Spreads heat over the 5 by 5 block around the cell, skipping cells outside the grid.
     */
    public void addDangerHeatBot(MD_AStarNode currNode, double power)
    {
        currNode.m_G_dangerCost += 10 * power;
        int row = currNode.m_row;
        int column = currNode.m_column;
        for (int rowOff = -2; rowOff <= 2; rowOff++)
        {
            for (int colOff = -2; colOff <= 2; ++colOff)
            {
                if ((rowOff != 0) || (colOff != 0))
                {
                    if (validRC(row+rowOff, column+colOff))
                    {
                        double off = Math.abs(rowOff)+Math.abs(colOff); //will be between 1 and 4
                        // Offset 1 gives 1.0, 2 about 0.83, 3 about 0.67 and 4 gives 0.5; with
                        // power 4 an adjacent cell gains 32 and a far corner of the block 16.
                        double  factor = ((4-off)/3) * 0.5 + 0.5; //will be .5 and 1
                        MD_AStarNode neigbor = m_ANodes.get((row+rowOff)*m_gridCount + (column+colOff));
                        neigbor.m_G_dangerCost += 8 * power * factor;
                    }
                }
            }
        }
    }

    /**
     * Maps a field point to its cell, rows from y and columns from x, each scaled by the field's
     * height or width; on an 800 by 600 field, (410, 590) gives column 10, row 19, index 390.
     */
    public MD_AStarNode getNode(Point2D.Double location)
    {
        //bad location
        if (location.x < 0 || location.y <0)
        {
            return null;
        }

        Point2D.Double normalizedLoc = new Point2D.Double(location.x / BotMaster.battlefieldWidth, location.y / BotMaster.battlefieldHeight);
        // find square

        int row = (int)Math.floor( normalizedLoc.y*m_gridCount );
        int column = (int)Math.floor( normalizedLoc.x*m_gridCount );
        // A coordinate at or past the field's width or height would land one past the last cell,
        // so it is clamped to the last row or column.
        if (row >= m_gridCount)
            row = m_gridCount-1;
        if (column >= m_gridCount)
            column = m_gridCount-1;

        return m_ANodes.get(row*m_gridCount + column);
    }

    /**
     * Stores the first step of the found path in nextDestination, leaving it unchanged when the
     * bot is already in the goal cell.
     */
    public void doAStar(Point2D.Double currentLocation)
    {
        MD_AStarNode currNode = getNode(currentLocation);
        MD_AStarNode destNode = getNode(finalDestination);

        //check for quick out
        if (currNode.m_finalDestination == true)
        {
            m_pickNewDir = true;
            for (int i = 0; i < m_ANodes.size(); ++i )
            {
                m_ANodes.get(i).m_finalDestination = false;
            }
            return;
        }

        //fix the start location if it is off
        if (currNode.m_startLocation != true)
        {
            for (int i = 0; i < m_ANodes.size(); ++i )
            {
                m_ANodes.get(i).m_startLocation = false;
            }

            currNode.m_startLocation = true;
        }

        //fix the destination if it is off
        if (destNode.m_finalDestination != true)
        {
            for (int i = 0; i < m_ANodes.size(); ++i )
            {
                m_ANodes.get(i).m_finalDestination = false;
            }

            destNode.m_finalDestination = true;
            calculateHValue(destNode.m_row,destNode.m_column);
        }

        // Both lists are keyed by node index, so membership checks and removals work per cell.
        TreeMap<Integer,MD_AStarNode> openList = new TreeMap<Integer,MD_AStarNode>();
        TreeMap<Integer,MD_AStarNode> closedList = new TreeMap<Integer,MD_AStarNode>();

        boolean keepLooping = true;
        MD_AStarNode nextNode = null;

        currNode.m_G_movementCost = 0;

        MD_AStarNode currProcessingNode = currNode;

        int i =0;
        while (keepLooping)
        {
            // Caps the search at m_gridCount squared plus m_gridCount rounds, 420 for this grid,
            // keeping whatever parents are already set.
            if (i > m_gridCount*m_gridCount + m_gridCount)
            {
                System.out.println("fail sauce");
                break;
            }
            ++i;

            closedList.put(currProcessingNode.m_index,currProcessingNode);

            int row = currProcessingNode.m_row;
            int column = currProcessingNode.m_column;

            boolean foundDestination = false;

            for (int rowOff = -1; rowOff <= 1; rowOff++)
            {
                for (int colOff = -1; colOff <= 1; colOff++)
                {
                    if ((rowOff == 0) && (colOff == 0)){
                        continue;
                    }

                    if (validRC(row+rowOff, column+colOff) == false){
                        continue;
                    }

                    nextNode = m_ANodes.get((row+rowOff)*m_gridCount + (column+colOff));

                    // Seeing the goal as a neighbour ends the search at once; the goal gets a
                    // parent but no cost.
                    if (nextNode.m_index == destNode.m_index)
                    {
                        foundDestination = true;
                        nextNode.m_parent = currProcessingNode;
                        break;
                    }

                    // A cell already reached keeps the cost and parent it got when first reached.
                    if ((closedList.containsKey(nextNode.m_index) == true) || ( openList.containsKey(nextNode.m_index) == true ))
                    {
                        continue;
                    }

                    openList.put(nextNode.m_index, nextNode);

                    nextNode.m_parent = currProcessingNode;

                    // Straight steps cost 10 and diagonal steps cost 14. Both add the danger and
                    // edge cost of the cell being entered.
                    if ((rowOff == 0) || (colOff == 0))
                    {
                        nextNode.m_G_movementCost = 10 + currProcessingNode.m_G_movementCost + nextNode.m_G_dangerCost + nextNode.m_G_edgeCost;
                    }
                    else
                    {
                        nextNode.m_G_movementCost = 14 + currProcessingNode.m_G_movementCost + nextNode.m_G_dangerCost + nextNode.m_G_edgeCost;
                    }
                    nextNode.m_F_sum = nextNode.m_G_movementCost + nextNode.m_H_heuristic;
                }// neighbor column
            } //neigbor row

            if (foundDestination)
            {
                keepLooping = false;
                continue;
            }

            // find cheapest in openList
            MD_AStarNode cheapest = openList.get( openList.firstKey() );
            double cheapestCost = 99999999;

            //iterates through all lements in tree map
            for( Map.Entry<Integer,MD_AStarNode> entry : openList.entrySet() ) {
                if  ( entry.getValue().m_F_sum < cheapestCost )
                {
                    cheapest = entry.getValue();
                    cheapestCost = entry.getValue().m_F_sum;
                }

            }

            currProcessingNode = cheapest;
            closedList.put(cheapest.m_index,cheapest);
            openList.remove(cheapest.m_index);
        } //while keeps looping

        // Extract path.


        MD_AStarNode pathNode = destNode;

        int oopsCounter = 0;
        // Walks back until the node's parent is the start, leaving pathNode on the first step: for
        // start, A, B, goal it stops at A, and for a goal beside the start it stops at the goal;
        // at most 111 steps are taken.
        while ( (pathNode.m_parent.m_startLocation != true) && (oopsCounter <= 110) )
        {
            ++oopsCounter;
            pathNode = pathNode.m_parent;
        }

        // getNode spreads the rows over the field's height, so the cell's centre lies there too.
        nextDestination.setLocation( pathNode.getNodeCenter().x, (pathNode.m_row + 0.5) * BotMaster.battlefieldHeight / m_gridCount );
    }

    /**
     * True only when both row and column lie inside the grid.
     */
    public boolean validRC(int r, int c)
    {
        return ( (r >= 0) && (r < m_gridCount) && (c >= 0) && (c < m_gridCount) );
    }

    /**
     * A node at row 17, column 3 with the goal at row 19, column 0 gets 2 + 3 = 5.
     */
    public void calculateHValue(int destRow, int destColumn)
    {
        for (int row = 0; row < m_gridCount; ++row)
        {
            for (int column = 0; column < m_gridCount; ++column)
            {
                // Manhattan distance in cells, so it is small next to the step costs of 10 and 14.
                double distance = Math.abs(destRow - row) + Math.abs(destColumn-column);
                m_ANodes.get(row*m_gridCount + column).m_H_heuristic = distance;
            }
        }

    }

    public void chooseFinalDestination()
    {
        //if reached our final destination...
        //or it was our first move
        //or randomly...
        if (bot.getTurnRemaining() == 0 && bot.getDistanceRemaining() == 0) //reached final destination
        {
            // Zero turn and distance remaining means the last move has finished, so a new corner
            // is chosen.
            m_pickNewDir = true;
        }
        else if (mFirstMove == true)
        {
            // While mFirstMove holds, a pick is forced once the bot comes within 11 percent of the
            // field's size from any wall, and mFirstMove is then cleared.
            Point2D.Double cLoc = new Point2D.Double(bot.self.dX,bot.self.dY);
            double normalizedX = cLoc.getX() / BotMaster.battlefieldWidth;
            double normalizedY = cLoc.getY() / BotMaster.battlefieldHeight;

            double minRange = .11;
            if ( (normalizedX <minRange)
                    || (normalizedX > 1 - minRange)
                    || (normalizedY <minRange)
                    || (normalizedY > 1 - minRange)
                    )
            {
                m_pickNewDir = true;
                mFirstMove = false;
            }
        }
        else if (Math.random() > 0.95)
        {
            // Otherwise a new corner is picked on about 5 percent of calls.
            m_pickNewDir = true;
        }

        if (m_pickNewDir)
        {
            m_pickNewDir =false;

            //check in the four directions...
            double LL = 1;
            double LR = 1;
            double UL = 1;
            double UR = 1;


            // Lower scores win: each living enemy adds 3 to the corner on its side of the bot and
            // 0.1 to the two corners beside it, so one enemy to the lower left gives LL 4, UL 1.1,
            // LR 1.1 and UR 1.
            double edgeFactor = 0.1;
            double inFactor = 3;


            for (Enemy target : BotMaster.enemies.values() )
            {
                if (target.bDead)
                    continue;
                if(target.dX<bot.getX())
                {
                    if (target.dY<bot.getY())
                    {
                        LL += inFactor;
                        UL += edgeFactor;
                        LR += edgeFactor;
                    }
                    else
                    {
                        UL += inFactor;
                        UR += edgeFactor;
                        LL += edgeFactor;
                    }
                }
                else //right
                {
                    if (target.dY<bot.getY()) //botom
                    {
                        LR += inFactor;
                        UR += edgeFactor;
                        LL += edgeFactor;
                    }
                    else //top
                    {
                        UR += inFactor;
                        LR += edgeFactor;
                        UL += edgeFactor;
                    }

                }

            }

            //randomize
            LL *= Math.random();
            // A random factor in [0, 1) lets any corner win, though heavily scored ones win less
            // often.
            LR *= Math.random();
            UL *= Math.random();
            UR *= Math.random();

            //disallow wall hugging
            Point2D.Double currentLocation = new Point2D.Double(bot.self.dX,bot.self.dY);
            double normalizedX = currentLocation.getX() / BotMaster.battlefieldWidth;
            double normalizedY = currentLocation.getY() / BotMaster.battlefieldHeight;

            // Near a wall, the corners on that side are scaled by 10; y grows upward, so small y
            // means the bottom wall and the lower corners.
            double minRange = .11;
            if (normalizedX < minRange)
            {LL *= 10;UL *=10;}
            else if ( normalizedX > 1 - minRange)
            {LR *= 10;UR *=10;}

            if (normalizedY < minRange)
            {LR *=10;LL*=10;}
            else if (normalizedY > 1 - minRange)
            {UR *=10;UL*=10;}


            // Corner targets sit 1.5 cells in from both walls, 60 pixels for 40-pixel cells.
            int pixelOffset = (int)(m_gridPixelSize*1.5);

            double minCount = UL;
            // The default is upper-left. When scores tie, the earlier corner is kept.
            finalDestination.setLocation( pixelOffset, BotMaster.battlefieldHeight - pixelOffset );

            if (UR < minCount)
            {
                finalDestination.setLocation( BotMaster.battlefieldWidth-pixelOffset,BotMaster.battlefieldHeight - pixelOffset);
                minCount = UR;
            }

            if (LR < minCount)
            {
                minCount = LR;
                finalDestination.setLocation( BotMaster.battlefieldWidth-pixelOffset, pixelOffset );
            }

            if (LL<minCount)
            {
                minCount = LL;
                finalDestination.setLocation( pixelOffset, pixelOffset);
            }
        }
    }

    /**
     * Draws lines to the goal and next step, a 50-pixel circle per dodged bullet, the current path
     * and every cell's danger.
     */
    public void onPaint(Graphics2D g)
    {
        g.setColor(new Color(0,255,0,128));
        g.drawLine((int) bot.self.dX, (int) bot.self.dY, (int)finalDestination.x, (int)finalDestination.y);
        g.drawLine((int) bot.self.dX, (int) bot.self.dY, (int)nextDestination.x, (int)nextDestination.y);

        for (int i = 0; i < mBulletsToDodge.size(); ++i)
        {
            Point2D.Double pos = mBulletsToDodge.get(i).getBulletLocation();
            //draw transparent circle for bullet
            g.fill(new Ellipse2D.Double((int)pos.x-25, (int)pos.y-25, 50, 50));
        }

        // The goal cell is found the same way getNode finds it.
        Point2D.Double normalizedDest = new Point2D.Double(finalDestination.x / BotMaster.battlefieldWidth, finalDestination.y / BotMaster.battlefieldHeight);
        int destRow = (int)Math.floor( normalizedDest.y*m_gridCount );
        int destColum = (int)Math.floor( normalizedDest.x*m_gridCount );

        if (destRow >= m_gridCount)
            destRow = m_gridCount-1;
        if (destColum >= m_gridCount)
            destColum = m_gridCount-1;

        MD_AStarNode destNode = m_ANodes.get(destRow*m_gridCount + destColum);
        // A node paints a square cell, while getNode spreads the rows over the field's height.
        double rowScale = BotMaster.battlefieldHeight / (m_gridPixelSize * m_gridCount);
        // Scaling y by rowScale, 0.75 for an 800 by 600 field with 40-pixel cells, fits node
        // painting to row height; the inverse scale at the end restores it for later painting.
        g.scale(1, rowScale);
        destNode.onPaintPath(g);

        // Follows parents left by the last doAStar, stopping before the start cell or after 111
        // nodes.
        MD_AStarNode currNode = destNode.m_parent;
        int oopsCounter = 0;
        while ( (currNode.m_startLocation != true) && (oopsCounter <= 110) )
        {
            ++oopsCounter;
            currNode.onPaintPath(g);
            currNode = currNode.m_parent;
        }

        for (int i = 0; i < m_ANodes.size(); ++i)
        {
            m_ANodes.get(i).onPaintDanger(g);
        }
        g.scale(1, 1 / rowScale);
    }
}
