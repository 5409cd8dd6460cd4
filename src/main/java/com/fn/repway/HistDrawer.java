/*
 * Draws the parts of a histogram for Hystogram: drawAxis is called once per generate, then drawBar
 * once for each bar, with its position given relative to the graph area.
 */
package com.fn.repway;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

public interface HistDrawer
{
	public void drawAxis(GenContext ctx,  Band band, boolean front, Axis axis, Rectangle2D.Double graphArea, double multKoof);
	public void drawBar(GenContext ctx,  Band band, boolean front, Axis axis, Rectangle2D.Double graphArea, double pos, double width, double height, double strokeWidth, Color strokeColor, Color fillColor);
}
