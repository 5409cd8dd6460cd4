package com.fn.repway;

import java.awt.Graphics2D;
import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Element;

// base of all components of a generated page
public abstract class Primitive {
    // construct primitive with empty rectangle
    public Primitive() {
    }

    // construct primitive from its rectangle
    public Primitive(double left, double top, double width, double height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    // read rectangle saved by saveRectAttribs
    public Primitive(Element tag) {
        left = XMLUtils.getAttrib(tag, "left", 0.0);
        top = XMLUtils.getAttrib(tag, "top", 0.0);
        width = XMLUtils.getAttrib(tag, "width", 0.0);
        height = XMLUtils.getAttrib(tag, "height", 0.0);
    }

    // move primitive (bands are placed on the page this way)
    public void moveBy(double deltaX, double deltaY) {
        left += deltaX;
        top += deltaY;
    }

    // draw primitive, coordinates are in millimeters
    abstract void draw(Graphics2D g2);

    // save primitive as one XML tag
    public abstract void save(Writer out) throws IOException;

    // write rectangle attributes, with a space before and after them
    protected void saveRectAttribs(Writer out) throws IOException {
        out.write(" left=\"");
        out.write(Double.toString(left));
        out.write("\" top=\"");
        out.write(Double.toString(top));
        out.write("\" width=\"");
        out.write(Double.toString(width));
        out.write("\" height=\"");
        out.write(Double.toString(height));
        out.write("\" ");
    }

    protected double left, top, width, height;
}
