package com.fn.repway;

import org.w3c.dom.Element;

/**
* Page margins in millimeters.
*/
public class Border
{
    /** Margin used for every side not given */
    private static final double DEFAULT_MARGIN = 10.0;

    private double left = DEFAULT_MARGIN;
    private double top = DEFAULT_MARGIN;
    private double right = DEFAULT_MARGIN;
    private double bottom = DEFAULT_MARGIN;

    /**
    * Creates default border.
    */
    public Border()
    {
    }

    /**
    * Reads margins from left, top, right and bottom attributes of the tag.
    */
    public Border(Element tag)
    {
        left = XMLUtils.getAttrib(tag, "left", DEFAULT_MARGIN);
        top = XMLUtils.getAttrib(tag, "top", DEFAULT_MARGIN);
        right = XMLUtils.getAttrib(tag, "right", DEFAULT_MARGIN);
        bottom = XMLUtils.getAttrib(tag, "bottom", DEFAULT_MARGIN);
    }

    public double getLeft()
    {
        return left;
    }

    public double getTop()
    {
        return top;
    }

    public double getRight()
    {
        return right;
    }

    public double getBottom()
    {
        return bottom;
    }
}
