/*
 * Maps a layout tag to a Layout by its type attribute: missing or "simple" gives SimpleLayout,
 * "columnar" gives a ColumnarLayout built from the same tag, and anything else throws.
 */
package com.fn.repway;

import org.w3c.dom.Element;

public class LayoutFactory 
{
    /**
    * Loads single layout from XML <layout> tag.
    */
    static Layout createLayout(Element tag) throws RepException
    {
        if (tag == null || !tag.getTagName().equals("layout"))
        {
            throw new RepException("Invalid layout tag");
        }
        
        // Get a type
        String type = XMLUtils.getAttrib(tag, "type", "simple");
        
        // Comparison is case-sensitive, so "Simple" is rejected.
        if (type.equals("simple"))
        {
            return new SimpleLayout();
        }
        else if (type.equals("columnar"))
        {
            return new ColumnarLayout(tag);
        }
        else
        {
            throw new RepException("Invalid layout type '" + type + "'");
        }
    }
}
