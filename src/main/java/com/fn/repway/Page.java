package com.fn.repway;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

/**
* Represents a single report page.
* Contains the primitives of the front and back sides of the page.
*/
class Page implements Printable
{
    /** Page format for this page */
    private PageFormat pageFormat;

    /** Front side of this page */
    private List frontSide = new LinkedList();
    
    /** Back side of this page */
    private List backSide = new LinkedList();
    
    /** Parent report */
    private GeneratedReport report;
    
    /**
    * Constructs page.
    */
    public Page(GeneratedReport report, PageFormat pageFormat)
    {
        this.report = report;
        // Set page format
        this.pageFormat = pageFormat;
    }
    
    /**
    * Constructs page from serialized data.
    */
    public Page(GeneratedReport report, Element tag) throws RepException
    {
        this.report = report;
        
        // Get page format
        pageFormat = new PageFormat(XMLUtils.getSubTag(tag, "pageformat"));
        
        // For each of the sides
        loadSide(tag, "front", frontSide);
        // A missing side leaves its list empty.
        loadSide(tag, "back", backSide);
    }
    
    /**
    * Loads single side
    *
    * @param tag XML tag with whole page struct
    * @param name Name of the side to load
    * @param list List in which to add side's primitives
    */
    private void loadSide(Element tag, String name, List list) throws RepException
    {
        // Try loading side, we may not have side in tag...
        Element subtag = null;
        
        // A side that getSubTag cannot find, whether it throws or returns null, is treated as
        // absent.
        try
        {
            subtag = XMLUtils.getSubTag(tag, name);
        }
        catch (Exception e)
        {
            return;
        }
        
        if (subtag == null)
        {
            return;
        }
        
        // Scan for primitives
        XMLIterator i = new XMLIterator(subtag);
        while (i.hasNext())
        {
            Element e = i.next();
            
            
            // Add the primitive that corresponds with this tag
            list.add(PrimitivesFactory.create(report, e.getTagName(), e));
        }
    }
    
    /**
     * Add band to this page at specified distances from the top left corner.
     */
    void add(double x, double y, Band band)
    {
        // Add front side first
        Iterator i = band.getFrontSide().listIterator();
        // The band's primitives are moved in place and then shared with this page. Adding the same
        // band twice would shift the same objects twice.
        while (i.hasNext())
        {
            Primitive p = (Primitive)i.next();
            p.moveBy(x, y);
            frontSide.add(p);
        }
        
        // Add back side next
        i = band.getBackSide().listIterator();
        while (i.hasNext())
        {
            Primitive p = (Primitive)i.next();
            p.moveBy(x, y);
            backSide.add(p);
        }
    }
    
    /**
    * Returns page format for this page.
    */
    public PageFormat getPageFormat()
    {
        return pageFormat;
    }
    
    /**
    * Draws page on specified Graphics2D device.
    */
    public void draw(Graphics2D g2)
    {
        Iterator i;
        
        // FRONT_SIDE draws the front, and any other value draws the back.
        if (report.getSide() == Report.FRONT_SIDE)
        {
            i = frontSide.listIterator();
        }
        else
        {
            i = backSide.listIterator();
        }
        
        while (i.hasNext())
        {
            Primitive p = (Primitive)i.next();
            p.draw(g2);
        }
    }

    /**
    * Prints this page, scaling from millimeters to points.
    *
    * @param graphics Graphics context to use to print.
    * @param pageFormat Page format for this page.
    * @param pageIndex Index of a page in the report (from zero!).
    * @return Always PAGE_EXISTS
    */
    public int print(Graphics graphics, java.awt.print.PageFormat pageFormat, int pageIndex)
    	throws PrinterException 
    {
        Graphics2D g2 = (Graphics2D)graphics;
        AffineTransform oldt = g2.getTransform();
        AffineTransform newt = new AffineTransform(oldt);
        // 72 points per inch / 25.4 mm per inch ≈ 2.835, so a 210 mm width maps to about 595
        // points.
        final double scaleFactor = 72. / 25.4D;

        newt.scale(scaleFactor, scaleFactor);        
        g2.setTransform(newt);
        draw(g2);
        // Restoring the caller's transform stops the scale from compounding when the same Graphics
        // draws another page.
        g2.setTransform(oldt);
        // pageIndex is not checked. Every call reports that the page exists, so the caller decides
        // how many pages are printed.
        return(Printable.PAGE_EXISTS);
    }
    
    /**
    * Checks to see if page has front side.
    */
	public boolean hasFrontSide() 
	{
	    if (frontSide != null && frontSide.size() > 0)
	    {
	        return true;
	    }
	    return false;
	}

	/**
	* Checks to see if page has back side.
	*/
	public boolean hasBackSide()
	{
		if (backSide != null && backSide.size() > 0)
		{
			return true;
		}
		return false;
	}

    private void saveSide(Writer out, String name, List side) throws IOException
    {
        out.write("<" + name + ">");
        
        Iterator i = side.iterator();
        while (i.hasNext())
        {
            Primitive p = (Primitive)i.next();
            p.save(out);
        }
        
        out.write("</" + name + ">");
    }
    
    /**
    * Saves page data
    */
    public void save(Writer out) throws IOException
    {
        // The page format goes first.
        out.write("<page>");
        
        // Save page format first
        pageFormat.save(out);
        
        // Empty sides are not written, and loadSide reads a missing side as empty, so a saved page
        // reloads with the same content.
        if (hasFrontSide())
        {
            saveSide(out, "front", frontSide);
        }
        
        if (hasBackSide())
        {
            saveSide(out, "back", backSide);
        }
        
        out.write("</page>");
    }
	
}
