/*
 * Text component that draws one string inside its rectangle, built from explicit parameters or
 * from a label tag, and saved with the same attribute names the tag constructor reads back. draw
 * sets the font and paint, measures the string to place it left, right or centred, and can clip to
 * the rectangle and rotate about the text origin, putting back the clip and transform afterwards.
 */
package com.fn.repway;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Element;

// component for drawing text
public class CompLabel extends Primitive {
    // construct text label from parameters
    public CompLabel(double left, double top, double width, double height,
                     Font font, Color color, int align, boolean clip, 
                     String text, double rotation) {
        super(left, top, width, height);
        this.text = text;
        this.font = font;
        this.color = color;
        this.align = align;
        this.clip = clip;
        // With no positive width or height the clip rectangle would hide everything, so clipping
        // is switched off.
        if (width <= 0 || height <= 0)
            this.clip = false;
        this.rotation = rotation;
    }

    // reconstruct text label element from XML tag
    public CompLabel(Element tag) throws RepException {
        super(tag);
        color = XMLUtils.getColorAttrib(tag, "color", "#000000");
        text = XMLUtils.getData(tag);
        // align: 1 = left, 3 = right, anything else = center
        align = XMLUtils.getAttrib(tag, "align", 0);
        rotation = XMLUtils.getAttrib(tag, "rotation", 0.0);
        clip = XMLUtils.getAttrib(tag, "clip", false);
        // fill font parameters from attributes
        String fontName = XMLUtils.getAttrib(tag, "fontName", "Times");
        int fontStyle = XMLUtils.getAttrib(tag, "fontStyle", Font.PLAIN);
        double fontSize = XMLUtils.getAttrib(tag, "fontSize", 0.0);
        // Font's constructor takes only an integer size, so the font is made at size 1 and derived
        // to the float size, which keeps fractional sizes such as 7.5.
        font = new Font(fontName, fontStyle, 1).deriveFont((float)fontSize);
    }

    // draw label
    void draw(Graphics2D g2) {
        g2.setFont(font);
        float x = (float)left;
        FontMetrics fm = g2.getFontMetrics(font);
        // Strings are drawn from their baseline, so adding the ascent puts the top of the text at
        // top.
        float y = (float)top + fm.getAscent();
        float alignedX = x, alignedY = y;
        // measure text
        Rectangle2D boundsRect = fm.getStringBounds(text, g2);
        // Right alignment ends the text on the right edge and centring splits the spare room:
        // width 100 and text width 40 start the text at left + 60 or left + 30.
        double textWidth = boundsRect.getWidth();
        // align text
        if (align != Label.ALIGN_LEFT)
            if (align == Label.ALIGN_RIGHT)
                alignedX = (float)(x + width - textWidth);
            else
                alignedX = (float)(x + (width - textWidth) / 2.0);
        // clip text
        Shape oldClip = null;
        if (clip) {
            oldClip = g2.getClip();
            Rectangle2D clipRect = new Rectangle2D.Double(left, top, width, height);
            g2.clip(clipRect);
        }
        g2.setPaint(color);
        AffineTransform oldTransform = g2.getTransform();
        // Rotation turns about the unaligned baseline point and the aligned offsets are dropped,
        // so rotated text is always placed as if left-aligned; 90 degrees becomes π/2 radians.
        if (rotation != 0.0) {
            g2.translate(x, y);
            alignedX = alignedY = 0.0f;
            g2.rotate(rotation / 180 * Math.PI);
        }
        g2.drawString(text, alignedX, alignedY);
        // Font and paint stay set on the graphics; clip and transform are restored, each only when
        // it was changed.
        if (clip)
            g2.setClip(oldClip);
        if (rotation != 0.0)
            g2.setTransform(oldTransform);
    }

    // save label
    public void save(Writer out) throws IOException {
        out.write("<label");
        saveRectAttribs(out);
        out.write("color=\"");
        out.write(Utils.colorToStr(color));
        out.write("\" fontName=\"");
        out.write(XMLUtils.escape(font.getFontName()));
        out.write("\" fontSize=\"");
        out.write(Float.toString(font.getSize2D()));
        out.write("\" fontStyle=\"");
        out.write(Integer.toString(font.getStyle()));
        out.write("\" align=\"");
        out.write(Integer.toString(align));
        out.write("\" rotation=\"");
        out.write(Double.toString(rotation));
        out.write("\" clip=\"");
        out.write(clip ? "on" : "off");
        out.write("\">");
        // write text
        out.write(XMLUtils.escape(text));
        out.write("</label>");
    }

    protected String text;
    protected Font font;
    protected Color color;
    protected int align;
    protected boolean clip;
    protected double rotation;
}
