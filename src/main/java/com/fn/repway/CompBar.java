package com.fn.repway;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Element;

// component for drawing filled rectangle with outline (histogram bar)
public class CompBar extends CompFrame {
    // construct bar from attributes
    public CompBar(double left, double top, double width, double height,
                   double thickness, Color frameColor, Color fillColor) {
        super(left, top, width, height, thickness, frameColor);
        this.fillColor = fillColor;
    }

    // reconstruct bar from XML tag
    public CompBar(Element tag) throws RepException {
        super(tag);
        fillColor = XMLUtils.getColorAttrib(tag, "fillColor", "#FFFFFF");
    }

    // draw bar: the fill goes first so the outline lies on top of it
    void draw(Graphics2D g2) {
        g2.setColor(fillColor);
        g2.fill(new Rectangle2D.Double(left, top, width, height));
        super.draw(g2);
    }

    // save bar
    public void save(Writer out) throws IOException {
        out.write("<bar");
        saveRectAttribs(out);
        out.write("fillColor=\"");
        out.write(Utils.colorToStr(fillColor));
        out.write("\" ");
        saveOutlineAttribs(out);
        out.write("/>");
    }

    private Color fillColor;
}
