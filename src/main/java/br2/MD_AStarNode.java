package br2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * This is a simple node structure used by MD_MoveDodgeBullets to store relevant
 * point data for movement.
 * In addition this class has extra functionality to draw the screen.
 */
public class MD_AStarNode {
	// position of attached node in the grid
	public int m_row;
	public int m_column;
	public int m_index;

	public int m_pixelCount;
	public int m_gridCount;
	
	// Standard A* Parameters
	//   H = Heuristic (distance estimate)
	//   G = Movement Cost
	//   F = Total value of node(H+G)
	public double m_H_heuristic;
	public double m_G_movementCost;
	public double m_G_dangerCost;
	public double m_G_edgeCost;
	public double m_F_sum;
	
	// reference to the parent node (for extracting our path)
	public MD_AStarNode m_parent;
	
	// flags marking the start and destination nodes
	public boolean m_startLocation;
	public boolean m_finalDestination;
	
	/**
	 * Constructor
	 * @param row, Index of row (i)
	 * @param column, Index of column
	 * @param pix, number of pixels per grid
	 * @param gridCount, number of grids in each row/column
	 */
	public MD_AStarNode(int row, int column, int pix, int gridCount) {
		m_row = row;
		m_column = column;
		
		// Row-major index; row 2, column 3 in a 10-wide grid gives 23.
		m_index = row * gridCount + column;

		m_pixelCount = pix;
		m_gridCount = gridCount;
		
		m_H_heuristic = 0.0;
		m_G_movementCost = 0.0;
		m_G_dangerCost = 0.0;
		
		// nodes on the outer ring of the grid are penalized
		m_G_edgeCost = 0.0;
		// Outer-ring nodes cost an extra 60, which steers paths away from the walls.
		if(row == 0 || row == gridCount - 1 || column == 0 || column == gridCount - 1) {
			m_G_edgeCost = 60.0;
		} 
		
		m_F_sum  = 0.0;
		
		m_parent = null;
		
		m_startLocation = false;
		m_finalDestination = false;
	}
	
	/**
	 * Finds the middle of the node given
	 * @return A point2d double representing the center of the node
	 */
	public Point2D.Double getNodeCenter() {
		// Integer arithmetic: with 40-pixel cells, column 3 gives x = 140. An odd cell size rounds
		// the half down.
		return new Point2D.Double((m_column*m_pixelCount) + m_pixelCount/2, (m_row*m_pixelCount) + m_pixelCount/2);
	}
	
	
	/**
	 * This draws the path found by MD_MoveDodgeBullets
	 */
	public void onPaintPath(Graphics2D g) {
		int blue = 255;
		// Checkerboard shading keeps adjacent path cells distinguishable.
		if( (m_row + m_column) % 2 == 0 ) {
			blue = 128;
		}
		g.setColor(new Color(0,0,blue,112));
		g.fill(new Rectangle2D.Double(m_column*m_pixelCount, m_row*m_pixelCount, m_pixelCount, m_pixelCount));	
	}
	
	
	/**
	 * This draws the danger of the node in red
	 */
	public void onPaintDanger(Graphics2D g) {
		int red = 255;
		
		// Alpha grows with the square of the cost. An edge node with no danger gives 60/90,
		// squared 0.44, alpha 113; any sum above 90 saturates at 255.
		double cost = (m_G_dangerCost + m_G_edgeCost)/90.0;
		red = (int)(red * (cost*cost));
		
		if(red > 255) {
			red = 255;
		}
		
		g.setColor(new Color(255,0,0,red));
		g.fill(new Rectangle2D.Double(m_column*m_pixelCount, m_row*m_pixelCount, m_pixelCount, m_pixelCount));	
	}
	
}
