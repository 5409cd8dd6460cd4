/*
 * Polygon component: vertices come from arrays or from the tag's child elements, are copied into
 * its own arrays, and buildGeneralPath turns them into a closed even-odd path while setting left,
 * top, width and height to the bounding box. Moving leaves the path in its first coordinates and
 * accumulates an offset that draw applies as a translation and save adds to every vertex written.
 */
package com.fn.repway;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

// component for drawing polygon
public class CompPoly extends Primitive {
    // construct poluygon from line width, line color, fill color and
    // coordinates of polygon vertexes
    public CompPoly(double[] xPoints, double[] yPoints,
                    double thickness, Color frameColor, Color fillColor) {
        this.frameColor = frameColor;
        this.fillColor = fillColor;
        this.thickness = thickness;
        // The arrays are copied, so the caller may reuse its own; yPoints must be at least as long
        // as xPoints, since both are read at every x index.
        xCoords = new double[xPoints.length];
        System.arraycopy(xPoints, 0, xCoords, 0, xPoints.length);
        yCoords = new double[yPoints.length];
        System.arraycopy(yPoints, 0, yCoords, 0, yPoints.length);
        buildGeneralPath();
    }

    // construct polygon from XML tag
    public CompPoly(Element tag) throws RepException {
        super(tag);
        frameColor = XMLUtils.getColorAttrib(tag, "frameColor", "#000000");
        fillColor = XMLUtils.getColorAttrib(tag, "fillColor", "#FFFFFF");
        thickness = XMLUtils.getAttrib(tag, "thickness", 1.0);

        // list is used to collect coordinates of vertexes
        List listX = new LinkedList(), listY = new LinkedList();
        // find all vertex subtags
        for (XMLIterator i = new XMLIterator(tag); i.hasNext();) {
            Element subtag = i.next();
            listX.add(new Double(XMLUtils.getAttrib(subtag, "x", 0.0)));
            listY.add(new Double(XMLUtils.getAttrib(subtag, "y", 0.0)));
        }
        // store vertex coords in coordinate arrays
        xCoords = listToDoubleArray(listX);
        yCoords = listToDoubleArray(listY);
        buildGeneralPath();
    }

    // build path for polygon drawing and adjust polygon (left, top) to
    // top left corner
    private void buildGeneralPath() {
        double minX = 0.0, minY = 0.0, maxX = 0.0, maxY = 0.0;
        int len = xCoords.length;

        // Even-odd winding fills overlapping regions alternately, so a self-crossing star has a
        // hollow centre.
        polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, len);
        // At least one vertex is needed, as the first is read before the loop; vertices (10,5),
        // (30,5), (20,25) give left 10, top 5, width 20, height 20.
        polygon.moveTo((float)xCoords[0], (float)yCoords[0]);
        for (int i = 0; i < len; ++i) {
            double x = xCoords[i], y = yCoords[i];

            if (i == 0) {
                maxX = minX = x;
                maxY = minY = y;
            } else {
                if (x < minX) minX = x;
                if (x > maxX) maxX = x;
                if (y < minY) minY = y;
                if (y > maxY) maxY = y;
                polygon.lineTo((float)x, (float)y);
            }
        }
        // Closing joins the last vertex to the first, so the input need not repeat its first
        // point.
        polygon.closePath();
        left = minX;
        top = minY;
        width = maxX - minX;
        height = maxY - minY;
    }

    // convert list to double array
    private double[] listToDoubleArray(List list) {
        double[] arr = new double[list.size()];
        int index = 0;
        for (Iterator i = list.iterator(); i.hasNext();) {
            arr[index] = ((Double)i.next()).doubleValue();
            ++index;
        }
        return arr;
    }

    // move polygon and update offset coordinates
    public void moveBy(double deltaX, double deltaY) {
        // The bounds move but the path is not rebuilt; the offset is kept in deltaX and deltaY
        // instead.
        super.moveBy(deltaX, deltaY);
        this.deltaX += deltaX;
        this.deltaY += deltaY;
    }

    // draw polygon
    void draw(Graphics2D g2) {
        AffineTransform oldTransform = g2.getTransform();
        // The translation shifts the path by the accumulated offset, and the old transform is
        // restored afterwards so later components are not shifted; fill comes before the frame so
        // the outline stays on top.
        g2.translate(deltaX, deltaY);
        Stroke stroke = new BasicStroke((float)thickness);
        Stroke oldStroke = g2.getStroke();

        g2.setStroke(stroke);
        g2.setColor(fillColor);
        g2.fill(polygon);
        g2.setColor(frameColor);
        g2.draw(polygon);
        g2.setStroke(oldStroke);
        g2.setTransform(oldTransform);
    }

    // save polygon
    public void save(Writer out) throws IOException {
        out.write("<poly");
        saveRectAttribs(out);
        out.write("frameColor=\"");
        out.write(Utils.colorToStr(frameColor));
        out.write("\" fillColor=\"");
        out.write(Utils.colorToStr(fillColor));
        out.write("\" thickness=\"");
        out.write(Double.toString(thickness));
        out.write("\">");
        for (int i = 0; i < xCoords.length; i++) {
            out.write("<vert x=\"");
            // The offset is written into every saved vertex, so reloading gives the polygon at its
            // moved place with a zero offset.
            out.write(Double.toString(xCoords[i] + deltaX));
            out.write("\" y=\"");
            out.write(Double.toString(yCoords[i] + deltaY));
            out.write("\"/>");
        }
        out.write("</poly>");
    }

    // polygon drawing data
    private Color frameColor, fillColor;
    private double thickness;
    private GeneralPath polygon;
    private double deltaX = 0.0, deltaY = 0.0;

    // polygon coordinates
    private double xCoords[], yCoords[];
}
