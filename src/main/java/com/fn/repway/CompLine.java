/*
 * Line component that strokes a segment from (left, top) to (left + width, top + height) with its
 * own thickness and color, and saves itself as a line tag the tag constructor reads back.
 */
package com.fn.repway;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Element;

// component for drawing line
public class CompLine extends Primitive {
    // construct line from attributes
    public CompLine(double left, double top, double width, double height,
                    double thickness, Color color) {
        super(left, top, width, height);
        this.color = color;
        this.thickness = thickness;
    }

    // reconstruct line from XML tag
    public CompLine(Element tag) throws RepException {
        super(tag);
        color = XMLUtils.getColorAttrib(tag, "color", "#000000");
        thickness = XMLUtils.getAttrib(tag, "thickness", 1.0);
    }

    // draw line
    void draw(Graphics2D g2) {
        Stroke stroke = new BasicStroke((float)thickness);
        g2.setColor(color);
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(stroke);
        // Width and height are offsets, so zero gives a horizontal or vertical line and negative
        // values point left or up: width -2 runs two units left.
        g2.draw(new Line2D.Double(left, top, left + width, top + height));
        // The old stroke is put back; the color stays set.
        g2.setStroke(oldStroke);
    }

    // save line 
    public void save(Writer out) throws IOException {
        out.write("<line");
        saveRectAttribs(out);
        out.write("color=\"");
        out.write(Utils.colorToStr(color));
        out.write("\" thickness=\"");
        out.write(Double.toString(thickness));
        out.write("\"/>");
    }

    private Color color;
    private double thickness;
}
