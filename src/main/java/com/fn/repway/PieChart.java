package com.fn.repway;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * Pie chart over a dataset: one slice per record, sized by the value named in the "value"
 * attribute (looked up like histogram fields, e.g. "sales::amount"). The pie fills the element
 * rectangle and starts at the top, going clockwise. An optional <label> subtag gives the style of
 * the slice texts, which show the value named in the "text" attribute beside each slice.
 */
public class PieChart extends RepElement
{
    /** Slice outline is a polygon with at most this angle (radians) between vertices */
    private static final double STEP = Math.PI / 90;

    private String dataSetName;
    private String valueName;
    private String textName;
    private Color[] colors;
    private Color frameColor;
    private double thickness;
    private Label label;
    private boolean resetData;

    public PieChart(Element tag) throws RepException
    {
        super(tag);
        dataSetName = XMLUtils.getAttrib(tag, "dataset", null);
        if (dataSetName == null) throw new RepException("Pie chart requires dataset attribute");
        valueName = XMLUtils.getAttrib(tag, "value", null);
        if (valueName == null) throw new RepException("Pie chart requires value attribute");
        textName = XMLUtils.getAttrib(tag, "text", null);
        // Slices take the colors in turn.
        StringTokenizer st = new StringTokenizer(
            XMLUtils.getAttrib(tag, "colors", "#ff0000 #00a000 #0000ff #ffc000 #00c0c0 #c000c0 #808080"), " ,");
        colors = new Color[st.countTokens()];
        try
        {
            for (int i = 0; i < colors.length; i++)
                colors[i] = Color.decode(st.nextToken());
        }
        catch (NumberFormatException e)
        {
            throw new RepException("Invalid pie chart colors");
        }
        frameColor = XMLUtils.getColorAttrib(tag, "frame", "#000000");
        thickness = XMLUtils.getAttrib(tag, "thickness", 0.2);
        Element subtag = XMLUtils.getSubTag(tag, "label");
        if (subtag != null) label = new Label(subtag);
        resetData = XMLUtils.getAttrib(tag, "resetData", false);
    }

    public void generate(GenContext ctx, Band band, boolean front) throws RepException
    {
        DataSet ds = ctx.getDataSet(dataSetName);
        if (ds == null) return;
        if (resetData) ds.reset();
        if (!ds.hasCurrent()) return;
        // Read all records first: the slice sizes need the total.
        List values = new LinkedList();
        List texts = new LinkedList();
        double total = 0.0;
        do
        {
            double v = ctx.getValue(valueName).getAsDouble();
            values.add(new Double(v));
            total += v;
            texts.add(textName != null ? ctx.getValue(textName) : null);
        } while (ds.gotoNext());
        if (total <= 0.0) return;

        double rx = width / 2, ry = height / 2;
        double cx = left + rx, cy = top + ry;
        double angle = 0.0;
        int no = 0;
        Iterator t = texts.iterator();
        for (Iterator i = values.iterator(); i.hasNext(); no++)
        {
            double sweep = ((Double)i.next()).doubleValue() / total * 2 * Math.PI;
            final Value text = (Value)t.next();
            // Center, then the arc from angle to angle + sweep.
            int steps = Math.max(1, (int)Math.ceil(sweep / STEP));
            double[] x = new double[steps + 2];
            double[] y = new double[steps + 2];
            x[0] = cx;
            y[0] = cy;
            for (int s = 0; s <= steps; s++)
            {
                double a = angle + sweep * s / steps;
                x[s + 1] = cx + rx * Math.sin(a);
                y[s + 1] = cy - ry * Math.cos(a);
            }
            band.add(front, new CompPoly(x, y, thickness, frameColor, colors[no % colors.length]));
            if (label != null && text != null)
            {
                // The text is put in the slice's middle direction, just outside the pie: its
                // center is moved out by half the label's size.
                double a = angle + sweep / 2;
                label.setDataField(new DataField() {
                    public Value getText(GenContext c) { return text; }
                });
                label.setLeft(cx + (rx * 1.1 + label.getWidth() / 2) * Math.sin(a) - label.getWidth() / 2);
                label.setTop(cy - (ry * 1.1 + label.getHeight() / 2) * Math.cos(a) - label.getHeight() / 2);
                label.generate(ctx, band, front);
            }
            angle += sweep;
        }
    }
}
