package com.fn.repway;

import org.w3c.dom.Element;

// factory for restoring primitives of a saved generated report
public class PrimitivesFactory {
    /**
     * The tag names are the ones the primitives' save methods write.
     */
    public static Primitive create(GeneratedReport report, String tagName, Element tag) throws RepException {
        if (tagName.equals("label"))
            return new CompLabel(tag);
        if (tagName.equals("line"))
            return new CompLine(tag);
        if (tagName.equals("poly"))
            return new CompPoly(tag);
        if (tagName.equals("image"))
            return new CompImage(report, tag);
        if (tagName.equals("frame"))
            return new CompFrame(tag);
        if (tagName.equals("bar"))
            return new CompBar(tag);
        throw new RepException("Invalid primitive '" + tagName + "'");
    }
}
