package com.fn.repway;

import org.w3c.dom.Element;

/**
* Base of all elements placed on a band layer.
*/
public abstract class RepElement
{
    /** Position and size of the element inside its band, in millimeters */
    protected double left;
    protected double top;
    protected double width;
    protected double height;

    /**
    * Reads the element rectangle from the tag's left, top, width and height attributes.
    */
    public RepElement(Element tag)
    {
        left = XMLUtils.getAttrib(tag, "left", 0.0);
        top = XMLUtils.getAttrib(tag, "top", 0.0);
        width = XMLUtils.getAttrib(tag, "width", 0.0);
        // A missing height reads as -1, so elements that size themselves (Label) can tell it
        // from an explicit one.
        height = XMLUtils.getAttrib(tag, "height", -1.0);
    }

    public void setLeft(double left)
    {
        this.left = left;
    }

    public void setTop(double top)
    {
        this.top = top;
    }

    public void setWidth(double width)
    {
        this.width = width;
    }

    public double getWidth()
    {
        return width;
    }

    public double getHeight()
    {
        return height;
    }

    /**
    * Adds the element's primitives to the front or back side of the band.
    */
    public abstract void generate(GenContext ctx, Band band, boolean front) throws RepException;
}
