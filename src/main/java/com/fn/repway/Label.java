/*
 * Turns a label tag into a CompLabel on a band. The constructor collects data fields, first from
 * the tag's own type attribute and then from its field subtags. It builds a Font from the font,
 * size and style attributes and reads color, alignment, clipping, rotation and trim. generate
 * joins the fields' texts in order and adds the label to the requested side of the band, and
 * setDataField swaps all fields for a single one.
 */
package com.fn.repway;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
* Represents a single label on page.
*/
class Label extends RepElement
{
    /** Align to left */
    public static final int ALIGN_LEFT = 1;
    
    /** Center alignment */
    public static final int ALIGN_CENTER = 2;
    
    /** Align to right */
    public static final int ALIGN_RIGHT = 3;
    
    // Font styles
    private static final int FONT_NORMAL = 0;
    /**
     * Styles are bit flags, BOLDITALIC being BOLD | ITALIC, so the bitwise tests on the parsed
     * style work for the combined value.
     */
    private static final int FONT_BOLD = 1;
    private static final int FONT_ITALIC = 2;
    private static final int FONT_BOLDITALIC = 3;
        
    /** Font used */
    private Font font;
    /** Alignment */
    private int align;
    /** Color */
    private Color color;
    /** Clipping */
    private boolean clip;
    /** Text rotation */
    private double rotation;
    /** Trim text or not? */
    private boolean trim;

    /** List of fields */
    private List fields = new LinkedList();

    /**
    * Creates label from XML tag.
    */
    public Label(Element tag) throws RepException
    {
        super(tag);
        
        // Create fields for this label
        String eType = XMLUtils.getAttrib(tag, "type", null);
        // A field from the type attribute is added before any subtag field, so its text comes
        // first in the generated label.
        if (eType != null)
        {
            fields.add(FieldFactory.createField(eType, tag));
        }
        
        XMLIterator xmlIterator = new XMLIterator(tag);
        
        if (xmlIterator.hasNext())
        {
            // Construct fields
            
            while (xmlIterator.hasNext())
            {
                Element subtag = xmlIterator.next();
                
                // Subtags with any other name are skipped without error.
                if (subtag.getTagName().equals("field"))
                {
                    fields.add(FieldFactory.createField(
                        XMLUtils.getAttrib(subtag, "type", ""), subtag));
                }
            }
        }
            
        // Create font for this label
        String fontName = XMLUtils.getAttrib(tag, "font", "Times");
        // The size is given in points and converted to millimeters: 12 pt gives 12 / 72 * 25.4 ≈
        // 4.233 mm.
        double fs = XMLUtils.getAttrib(tag, "size", 12.0);
        // Convert font size from points to mm-s
        float fontSize = (float)(fs / 72.0 * 25.4);
        
        // If height is not set, set it to font size + 30%
        if (height < 0)
        {
            // With the default 12 pt font this makes the height about 4.233 * 1.3 ≈ 5.503 mm.
            height = fontSize * 1.3;
        }
        
        int fontStyle = parseStyle(XMLUtils.getAttrib(tag, "style", "plain"));
        
        Map fontParams = new HashMap();
        
        // Bit 2 set (ITALIC or BOLDITALIC) selects the oblique posture; bit 1 is tested the same
        // way for weight below.
        if ((fontStyle & Label.FONT_ITALIC) != 0)
        {
            fontParams.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        }
        else
        {
            fontParams.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        }
        
        if ((fontStyle & Label.FONT_BOLD) != 0)
        {
            fontParams.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        }
        else
        {
            fontParams.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
        }
        
        // The font size is kept in millimeters, the same unit used for positions, which Page.print
        // scales to points by 72 / 25.4.
        fontParams.put(TextAttribute.SIZE, new Float(fontSize));
        fontParams.put(TextAttribute.FAMILY, fontName);
        
        font = new Font(fontParams);
        
        if (font == null)
        {
            throw new RepException("Invalid font");
        }
            
        // Set color
        color = XMLUtils.getColorAttrib(tag, "color", "000000");

        // Set align
        align = parseAlign(XMLUtils.getAttrib(tag, "align", "left"));
        
        // Clipping
        clip = XMLUtils.getAttrib(tag, "clip", true);
        
        // Rotation
        rotation = XMLUtils.getAttrib(tag, "rotate", 0.0);
        
        // Trim
        trim = XMLUtils.getAttrib(tag, "trim", false);
    }
    
    /**
    * Parses font style
    */
    private int parseStyle(String style) throws RepException 
    {
        // Matching is case-insensitive and an empty string means plain; an unlisted value such as
        // "underline" throws.
        String s = style.toLowerCase();
        if (s.equals("plain") || s.equals(""))
        {
            return Label.FONT_NORMAL;
        }
        if (s.equals("italic") || s.equals("oblique") || s.equals("i") || s.equals("o"))
        {
            return Label.FONT_ITALIC;
        }
        if (s.equals("bold") || s.equals("b"))
        {
            return Label.FONT_BOLD;
        }
        if (s.equals("italicbold") || s.equals("italic bold") || s.equals("italic&bold")
            || s.equals("italic & bold")
            || s.equals("obliquebold") || s.equals("oblique bold") || s.equals("oblique&bold")
            || s.equals("oblique & bold")
            || s.equals("ib") || s.equals("ob") || s.equals("bi") || s.equals("bo"))
        {
            return Label.FONT_BOLDITALIC;
        }
        throw new RepException("Invalid font style.");
    }
    
    /**
    * Parses text alignment
    */
    private int parseAlign(String align) throws RepException 
    {
        // Matching is case-insensitive with empty meaning left; any other value, such as
        // "justify", throws.
        String s = align.toLowerCase();
        if (s.equals("left") || s.equals(""))
        {
            return Label.ALIGN_LEFT;
        }
        if (s.equals("right"))
        {
            return Label.ALIGN_RIGHT;
        }
        if (s.equals("center"))
        {
            return Label.ALIGN_CENTER;
        }
        throw new RepException("Invalid text aligment.");
    }

    /**
    * Prepares label and adds it to the band.
    */
    public void generate(GenContext ctx, Band band, boolean front) throws RepException
    {
        // Put together all texts
        StringBuffer sb = new StringBuffer();
        
        // Fields are joined in list order and null texts are skipped, so "Total: " followed by a
        // null field yields "Total: ".
        Iterator i = fields.listIterator();
        while (i.hasNext())
        {
            DataField field = (DataField)i.next();
            String s = field.getText(ctx).getAsString();
            if (s != null)
            {
                sb.append(s);
            }
        }
        
        // Create this label
        band.add(front, new CompLabel(
            left, top, width, height,
            font, color, align, clip, trim ? sb.toString().trim() : sb.toString(), rotation));
    }
    
    /**
     * Replaces every field, including the one created from the type attribute.
     */
    public void setDataField(DataField field)
    {
        fields.clear();
        fields.add(field);
    }
}
