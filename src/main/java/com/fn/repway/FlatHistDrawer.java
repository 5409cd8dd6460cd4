/*
 * Draws a flat histogram into a band as plain components: two axes meeting at the bottom-left
 * corner, with ticks and optional tick labels, and one CompBar per bar. Style values come from a
 * style subtag read once in the constructor.
 */
package com.fn.repway;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

// FlatHistDrawer is 2D histogram drawer.
public class FlatHistDrawer implements HistDrawer {
    public FlatHistDrawer(Element tag) throws RepException {
        Element subtag = XMLUtils.getSubTag(tag, "style");
        axisThickness    = XMLUtils.getAttrib(subtag, "axisThickness", 0.5);
        axisColor        = XMLUtils.getColorAttrib(subtag, "axisColor", "#000000");
        axisTickThickness= XMLUtils.getAttrib(subtag, "tickThickness", 0.4);
        axisTickSize     = XMLUtils.getAttrib(subtag, "tickSize", 2.0);
        axisTickColor    = XMLUtils.getColorAttrib(subtag, "tickColor", "#000000");
        tickLabelGap     = XMLUtils.getAttrib(subtag, "tickLabelGap", 1.0);
        // tickLabel stays null if the subtag is missing or the Label cannot be built, and then
        // ticks get no labels.
        try {
            Element labelTag = XMLUtils.getSubTag(subtag, "tickLabel");
            if (labelTag != null)
                tickLabel = new Label(labelTag);
        } catch (Exception e) {
        }
    }

    public void drawAxis(GenContext ctx, Band band, boolean front, Axis axis,
                         Rectangle2D.Double area, double koof) {
        // draw X-axis
        band.add(front, new CompLine(area.x, area.y + area.height,
                                     area.width, 0, axisThickness, axisColor));
        // draw Y-axis 
        band.add(front, new CompLine(area.x, area.y, 0, area.height,
                                     axisThickness, axisColor));
        double tickStep = axis.getTickInterval();
        // A step of zero or less would never end the loop, so ticks are drawn only for a positive
        // step.
        if (tickStep > 0) {
            double max = axis.getMaxValue();
            // koof turns a value into units measured up from the bottom edge: with area.y 10,
            // height 100 and koof 2, the tick for 5 sits at y 100.
            for (double i = 0.0; i <= max; i += tickStep) {
                // draw axis tick
                band.add(front, new CompLine(area.x, area.y + area.height - i * koof,
                                      -axisTickSize, 0, axisTickThickness,
                                      axisTickColor));
                // generate tick label
                if (tickLabel != null) {
                    // The tick value is published as __axisTick for the label's fields; the single
                    // Label is moved and regenerated for every tick.
                    ctx.setVariable("__axisTick", new Value(i));
                    // The label ends tickLabelGap left of the tick's outer end, with its middle on
                    // the tick.
                    tickLabel.setLeft(area.x - axisTickSize - tickLabel.getWidth()
                                      - tickLabelGap);
                    tickLabel.setTop(area.y + area.height - i * koof
                                     - tickLabel.getHeight() / 2);

                    try {
                        tickLabel.generate(ctx, band, front);
                    } catch (Exception e) {
                        // ignore exceptions when reading data
                    }
                }
            }
        }
    }

    // construct 2D bar
    public void drawBar(GenContext ctx, Band band, boolean front, Axis axisY,
                        Rectangle2D.Double area, double position,
                        double width, double value, double thickness,
                        Color border, Color fill) {
        // The bar stands on the bottom edge, offset by position from area.x, and value is used as
        // its height without koof.
        band.add(front, new CompBar(area.x + position, area.y + area.height - value,
                                    width, value, thickness, border, fill));
    }

    // style parameters
    private double axisThickness;
    private Color  axisColor;
    private double axisTickThickness;
    private Color  axisTickColor;
    private double axisTickSize;
    private Label  tickLabel;
    private double tickLabelGap;
}
