/*
 * Draws a rectangle outline in a given color and stroke thickness, and writes or reads it as a
 * "frame" XML tag with a missing color reading as black and a missing thickness as 1.0. CompBar
 * fills the rectangle first and then reuses this drawing and the outline attribute writer.
 */
package com.fn.repway;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Element;

// component for drawing rectangle outline
public class CompFrame extends Primitive {
    // construct frame from attributes
    public CompFrame(double left, double top, double width, double height,
                     double thickness, Color color) {
        super(left, top, width, height);
        this.color = color;
        this.thickness = thickness;
    }

    // reconstruct frame from XML tag
    public CompFrame(Element tag) throws RepException {
        super(tag);
        color = XMLUtils.getColorAttrib(tag, "color", "#000000");
        thickness = XMLUtils.getAttrib(tag, "thickness", 1.0);
    }

    // draw outline
    void draw(Graphics2D g2) {
        // The stroke is put back afterwards so that later primitives drawn on the same Graphics2D
        // do not take on this outline's thickness.
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(new BasicStroke((float)thickness));
        g2.setColor(color);
        g2.draw(new Rectangle2D.Double(left, top, width, height));
        g2.setStroke(oldStroke);
    }

    // save frame
    public void save(Writer out) throws IOException {
        // saveRectAttribs ends with a space, so the outline attributes can follow it directly, and
        // they end without one, so "/>" closes the tag.
        out.write("<frame");
        saveRectAttribs(out);
        saveOutlineAttribs(out);
        out.write("/>");
    }

    // write outline color and thickness
    protected void saveOutlineAttribs(Writer out) throws IOException {
        // No leading space is written here, so the caller must leave one before it, as
        // saveRectAttribs and CompBar's fillColor attribute both do.
        out.write("color=\"");
        out.write(Utils.colorToStr(color));
        out.write("\" thickness=\"");
        out.write(Double.toString(thickness));
        out.write("\"");
    }

    private Color color;
    private double thickness;
}
