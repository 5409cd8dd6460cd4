package com.fn.repway;

import java.awt.Color;

import org.w3c.dom.Element;

// frame element in the band
public class Frame extends RepElement {
    // read frame from one XML tag
    public Frame(Element tag) throws RepException {
        super(tag);
        // get pen thickness and color
        thickness = XMLUtils.getAttrib(tag, "thickness", 0.2);
        color = XMLUtils.getColorAttrib(tag, "color", "000000");
    }

    // generate frame
    public void generate(GenContext ctx, Band band, boolean front) {
        // Each generation adds a new frame at the element's stored rectangle; no data affects its
        // geometry.
        band.add(front, new CompFrame(left, top, width, height, thickness, color));
    }

    private Color color;
    private double thickness;
}
