/*
 * Turns one band child tag into its report element by exact, case-sensitive tag name; only the
 * image element also receives the report, and any other name raises a RepException naming the tag.
 */
package com.fn.repway;

import org.w3c.dom.Element;

// factory for creation of band elements 
class ElementFactory {
    static RepElement createElement(Report report, Element tag) throws RepException {
        String tagName = tag.getTagName();

        if (tagName.equals("label"))
            return new Label(tag);
        if (tagName.equals("line"))
            return new Line(tag);
        if (tagName.equals("frame"))
            return new Frame(tag);
        if (tagName.equals("image"))
            return new Picture(report, tag);
        if (tagName.equals("varop"))
            return new VarOp(tag);
        if (tagName.equals("fromSection"))
            return new SectionMerger(tag);
        if (tagName.equals("histogram"))
            return new Hystogram(tag);
        if (tagName.equals("piechart"))
            return new PieChart(tag);

        throw new RepException("Invalid element '" + tagName + "'");
    }
}
