/*
 * Draws histogram axes and bars with a fake depth effect, shifting back edges right by deepX and
 * up by deepY. The constructor reads line widths, colours, tick size, label gap and depth from the
 * "style" subtag, using the defaults shown when an attribute is absent. drawAxis draws the floor,
 * the left wall and the back wall, then for each tick a short outer mark, a diagonal into the
 * depth and a line across the back wall, plus an optional label. drawBar builds each bar from
 * three faces: front, top and right side. Both shrink heights by the same ratio so the bars share
 * the axis scale.
 */
package com.fn.repway;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

public class ThreeDHistDrawer implements HistDrawer
{
    private double axisThickness;
    private Color axisColor;
    private double axisTickThickness;
    private Color axisTickColor;
    private double axisTickSize;
    private Label tickLabel;
    private double tickLabelGap;
    private double deepX,deepY;
    private Color axisFillColor;

    public ThreeDHistDrawer(Element tag) throws RepException
    {
         Element subtag=XMLUtils.getSubTag(tag,"style");

         axisThickness=XMLUtils.getAttrib(subtag,"axisThickness",0.5);
         axisColor=XMLUtils.getColorAttrib(subtag,"axisColor","#000000");
         axisTickThickness=XMLUtils.getAttrib(subtag,"tickThickness",0.4);
         axisTickSize=XMLUtils.getAttrib(subtag,"tickSize",2.0);
         axisTickColor=XMLUtils.getColorAttrib(subtag,"tickColor","#000000");
         tickLabelGap=XMLUtils.getAttrib(subtag,"tickLabelGap",1.0);

         axisFillColor=XMLUtils.getColorAttrib(subtag,"axisFillColor","#DEDEDE");
         deepX=XMLUtils.getAttrib(subtag,"deepX",3.0);
         deepY=XMLUtils.getAttrib(subtag,"deepY",3.0);

         // The tick label is optional. If there is no such subtag, or building the label throws,
         // tickLabel stays null and ticks are drawn without text.
         try
         {
             Element labelTag=XMLUtils.getSubTag(subtag,"tickLabel");
             if (labelTag!=null) tickLabel=new Label(labelTag);
         }
         catch (Exception e)
         {
         }

    }

    public void drawAxis(GenContext ctx,Band band,boolean front,
                         Axis axis,Rectangle2D.Double area,double koof)
    {
        // The floor runs from the front edge along the bottom to the back edge, which is raised by
        // deepY and shifted by deepX; the front-right corner stops deepX short of the width.
        band.add(front,makeTrap(
                    area.x,area.y+area.height,
                    area.x+area.width-deepX,area.y+area.height,

                    area.x+area.width,area.y+area.height-deepY,
                    area.x+deepX,area.y+area.height-deepY,
                    axisThickness,axisColor,axisFillColor));

        // The left wall joins the front-left bottom corner to the back wall's left edge, sloping
        // by deepX and deepY.
        band.add(front,makeTrap(
                    area.x,area.y+area.height,
                    area.x+deepX,area.y+area.height-deepY,

                    area.x+deepX,area.y,
                    area.x,area.y+deepY,
                    axisThickness,axisColor,axisFillColor));

        // The back wall is a plain bar that starts deepX in from the left and is deepY shorter
        // than the area.
        band.add(front,new CompBar(
                        area.x+deepX,area.y,
                        area.width-deepX,area.height-deepY,
                        axisThickness,axisColor,axisFillColor));

        // The scale is shrunk so the top of the axis leaves room for the depth. For example, with
        // height 100, deepY 3 and koof 2, koof becomes 1.94, so tick value 50 sits 97 units above
        // the bottom.
        koof*=(area.height-deepY)/area.height;

        double tickStep=axis.getTickInterval();
        // A zero or negative interval draws no ticks and no labels.
        if (tickStep > 0)
        {
            double max=axis.getMaxValue();
            // Ticks run 0, step, 2*step and so on while they do not exceed max; for example, max
            // 10 with step 2.5 gives five ticks, at 0, 2.5, 5, 7.5 and 10.
            for (double i=0; i<=max; i+=tickStep)
            {
                double h=area.y+area.height-i*koof;
                band.add(front,new CompLine(area.x,h,
                         -axisTickSize,0,
                         axisTickThickness,axisTickColor));

                band.add(front,new CompLine(area.x,h,
                         deepX,-deepY,
                         axisTickThickness,axisTickColor));

                band.add(front,new CompLine(area.x+deepX,h-deepY,
                         area.width-deepX,0,
                         axisTickThickness,axisTickColor));

                if (tickLabel!=null)
                {
                    // The tick value is stored as a context variable before the label generates,
                    // so the label's fields can print it.
                    ctx.setVariable("__axisTick",new Value(i));
                    // The label is right-aligned to the left of the outer tick mark, a gap away
                    // from it, and centred vertically on the tick line.
                    tickLabel.setLeft(area.x-axisTickSize-tickLabel.getWidth()-tickLabelGap);
                    tickLabel.setTop(h-tickLabel.getHeight()/2);
                    try
                    {
                        tickLabel.generate(ctx,band,front);
                    }
                    catch (Exception e)
                    {
                    }
                }

            }
        }
    }

    /**
     * Packs the four corners, in the order given, into one filled polygon with an outline.
     */
    private CompPoly makeTrap(double x1,double y1,double x2,double y2,
                      double x3,double y3,double x4,double y4,
                      double thickness,Color border,Color fill)
    {
        double xCoords[]=new double[4];
        double yCoords[]=new double[4];

        xCoords[0]=x1;yCoords[0]=y1;
        xCoords[1]=x2;yCoords[1]=y2;
        xCoords[2]=x3;yCoords[2]=y3;
        xCoords[3]=x4;yCoords[3]=y4;
        return new CompPoly(xCoords,yCoords,
                            thickness,border,fill);
    }

    public void drawBar(GenContext ctx,Band band,boolean front,Axis axisY,
                        Rectangle2D.Double area,
                        double position,double width,double value,
                        double thickness,Color border,Color fill)
    {
    double left,right,top,bottom;

         // The value is shrunk by the same ratio drawAxis applies to koof, so a bar's top matches
         // the tick lines.
         value*=(area.height-deepY)/area.height;

         left=area.x+position;
         top=area.y+area.height-value;

         right=left+width;
         bottom=top+value;

         // The front face is deepX narrower than the slot, so the slanted side face still fits
         // inside the given width.
         band.add(front,makeTrap(
                    left ,top,
                    right-deepX ,top,

                    right-deepX,bottom,
                    left ,bottom,

                    thickness,border,fill));

         // The top face joins the front top edge to the same edge shifted back by deepX and up by
         // deepY.
         band.add(front,makeTrap(
                    left,top,
                    right-deepX,top,

                    right,top-deepY,
                    left+deepX,top-deepY,

                    thickness,border,fill));

         // The right side face links the front face's right edge to its shifted copy at the back.
         band.add(front,makeTrap(
                    right-deepX,bottom,
                    right,bottom-deepY,

                    right,top-deepY,
                    right-deepX,top,

                    thickness,border,fill));

    }
}
