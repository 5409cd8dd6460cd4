/*
 * Builds a three-point arrow triangle, pointing as the direction character says, inside a square
 * box derived from the given size and optionally centred in it.
 */
package org.dalbeto.components.calendar;

class ArrowPolygon
	extends java.awt.Polygon
{
	public ArrowPolygon(char direction, int size)
	{
		this(direction, size, true);
	}

	public ArrowPolygon(char direction, int size, boolean centered)
	{
		// arrow box: size rounded to a multiple of 8
		int border = ((size - 7) / 8 + 1) * 8;
		// Example: size 16 gives border 16, offset 0, mid 8, arroffs 4, arm ends 4 and 12, and
		// part 2, so '>' yields (6,4), (10,8), (6,12).
		int offset = centered ? (size - border) / 2 : 0;
		int mid = border / 2 + offset;
		int arroffs = border == 8 ? 0 : border / 4;
		int leftarr = arroffs + offset;
		int rightarr = border - arroffs + offset;
		int part = border == 8 ? border / 4 : border / 8;

		// Any other direction character adds no points.
		if (direction == '>')
		{
			addPoint(mid - part, leftarr);
			addPoint(mid + part, mid);
			addPoint(mid - part, rightarr);
		}
		if (direction == '<')
		{
			addPoint(mid + part, leftarr);
			addPoint(mid - part, mid);
			addPoint(mid + part, rightarr);
		}
		if (direction == '^')
		{
			addPoint(leftarr, mid + part);
			addPoint(mid, mid - part);
			addPoint(rightarr, mid + part);
		}
		if (direction == 'v')
		{
			addPoint(leftarr, mid - part);
			addPoint(mid, mid + part);
			addPoint(rightarr, mid - part);
		}
	} // constructor ArrowPolygon	
} // class ArrowPolygon
