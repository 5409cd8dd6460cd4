package com.fn.repway;

import java.awt.Color;

import org.w3c.dom.Element;

/**
* Represents a line element on a band.
*/
public class Line extends RepElement
{
    /** Color of this line */
    private Color color;
    /** Thickness of a line */
    private double thickness;
    
    /**
    * Creates liner from XML tag.
    */
    public Line(Element tag) throws RepException
    {
        super(tag);
        
        // Line is generated differently from a simple element because
        // it has different set of attributes
        left = XMLUtils.getAttrib(tag, "x1", left);
        top = XMLUtils.getAttrib(tag, "y1", top);
        // x2 and y2 are absolute end points turned into extents relative to x1 and y1, e.g. x1=10,
        // x2=60 gives width 50. An end before the start gives a negative extent.
        width = XMLUtils.getAttrib(tag, "x2", left + width) - left;
        height = XMLUtils.getAttrib(tag, "y2", top + height) - top;
        
        // With no thickness attribute the line is 0.2 thick, in the same units as the coordinates.
        thickness = XMLUtils.getAttrib(tag, "thickness", 0.2);
        
        // Get color
        color = XMLUtils.getColorAttrib(tag, "color", "000000");
    }
    
    /**
    * Constructs line component.
    */
    public void generate(GenContext ctx, Band band, boolean front)
    {
        // Create component
        band.add(front, new CompLine(left, top, width, height, thickness, color));
    }
}
