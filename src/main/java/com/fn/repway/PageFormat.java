package com.fn.repway;

import java.io.IOException;
import java.io.Writer;
import java.util.ResourceBundle;

import org.w3c.dom.Element;

/**
* Represents format of a single page.
*/
public class PageFormat
{
    /** Landscape orientation */
    public static final int LANDSCAPE = 0;
    /** Portrait orientation */
    public static final int PORTRAIT = 1;
    
    /** Width of the page */
    private double width = 210;
    /** Height of the page */
    private double height = 297;
    /** Orientation */
    private int orientation = PORTRAIT;
    
    /**
    * Constructs A4 page format.
    */
    public PageFormat()
    {
    }
    
    /**
    * Constructs page format out of specified attributes.
    *
    * @param width Page width in millimeters.
    * @param height Page height in millimeters.
    * @param orientation LANDSCAPE or PORTRAIT
    */
    public PageFormat(double width, double height, int orientation)
    {
        // Values are stored as given, without range checks.
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }
    
    /**
    * Creates page format from XML tag.
    */
    public PageFormat(Element tag) throws RepException
    {
        parsePageFormat(tag);
    }

    /**
    * Parses settings from XML tag
    */
    private void parsePageFormat(Element tag) throws RepException
    {
        // Get width of a page
        String s = XMLUtils.getAttrib(tag, "width", null);
        
        // If no width is specified, determine page from format string
        if (s == null)
        {
            // Get page format
            String name = XMLUtils.getAttrib(tag, "format", "a4");
            
            // Page format not defined?
            if (name.equals(""))
            {
                // An explicitly empty format attribute fails, while a missing one means A4.
                throw new RepException("Invalid paper format");
            }
            
            // Compute page size
            try
            {
                // Resource name consists of lowercase format name with spaces replaced
                // by underscores.
                String resName = name.replace(' ', '_').toLowerCase();
                // Keys are "<name>.width" and "<name>.height", e.g. "Letter Size" becomes
                // "letter_size.width". A missing key or unparsable number becomes an
                // invalid-format error.
                ResourceBundle bundle = ResourceBundle.getBundle("com.fn.repway.papers");
                this.width = Double.parseDouble(bundle.getString(resName + ".width"));
                this.height = Double.parseDouble(bundle.getString(resName + ".height"));
            }
            catch (Exception e)
            {
                throw new RepException("Invalid page format '" + name + "'");
            }
        }
        else
        {
            // Extract width & height directly from attributes
            this.width = XMLUtils.getAttrib(tag, "width", 0.0);
            // When a width is given but no height, the height is 0.0.
            this.height = XMLUtils.getAttrib(tag, "height", 0.0);
        }
        
        // Get and parse orientation
        String orient = XMLUtils.getAttrib(tag, "orientation", "portrait");
        String name = orient.toLowerCase();
        // Names are matched case-insensitively, and 0 and 1 are accepted as well, which is the
        // form save writes. A saved format therefore reloads.
        if (name.equals("landscape") || name.equals("0"))
        {
            orientation = LANDSCAPE;
        }
        else if (name.equals("portrait") || name.equals("1"))
        {
            orientation = PORTRAIT;
        }
        else
        {
            throw new RepException("Invalid orientation of paper '" + orient + "'");
        }
    }
    
    /**
    * Returns width of this page.
    */
    public double getWidth()
    {
        return width;
    }
    
    /**
    * Returns height of this pageFormat.
    */
    public double getHeight()
    {
        return height;
    }
    
    /**
    * Returns orientation of a page.
    * Returns PORTRAIT or LANDSCAPE.
    */
    public int getOrient()
    {
        if (orientation == -1)
        {
            return LANDSCAPE;
        }
        else
        {
            return orientation;
        }
    }

    /**
     * Saves page formatting information
     */
    public void save(Writer out) throws IOException
    {
        // Width and height are written explicitly, so reloading takes the attribute path and never
        // consults the papers bundle.
        out.write("<pageformat width=\"");
        out.write(Double.toString(width));
        out.write("\" height=\"");
        out.write(Double.toString(height));
        out.write("\" orientation=\"");
        out.write(Integer.toString(getOrient()));
        out.write("\"/>");
    }
}
