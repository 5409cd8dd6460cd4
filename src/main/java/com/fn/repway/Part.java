package com.fn.repway;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

/**
* Represents single part of report.
*/
public class Part
{
    /** Sections in this part */
    private List sections = new LinkedList();
    
    /** Page header of this part */
    private Section pageHeader = null;
    /** Page footer of this part */
    private Section pageFooter = null;
    
    /** Name of this part */
    private String name;
    
    /** New page should be started for this part */
    private boolean startNewPage;
    
    /** Finish the last page after this part's sections */
    private boolean finishOldPage = false;
    
    /** Page format */
    private PageFormat pageFormat = null;
    
    /** Border */
    private Border border = null;
    
    /** Layout */
    private Layout layout = null;

    /** Report we're connected to */
    private Report report;
    
    /**
    * Creates part.
    */
    public Part(Report report, String name)
    {
        this.report = report;
        this.name = name;
    }
    
    /**
    * Creates part from XML tag.
    */
    Part(Report report, Element tag) throws RepException
    {
        this.report = report;
        
        // Get name
        name = XMLUtils.getAttrib(tag, "name", "");
        
        // Get new page flag
        startNewPage = XMLUtils.getAttrib(tag, "newpage", true);
        
        // For each subtag
        XMLIterator i = new XMLIterator(tag);
        while (i.hasNext())
		{
			// Get a subtag
			Element subtag = i.next();

			// Depending on tag...
			String n = subtag.getTagName();
			
			if (n.equals("section"))
			{
			    // Construct section from this tag
			    Section s = new Section(report, subtag);
			    
			    // For each section type...
			    String st = s.getType();
			    // Body sections keep document order. A second pageheader or pagefooter replaces
			    // the first.
			    if (st.equals("body"))
			    {
			        sections.add(s);
			    }
			    else if (st.equals("pagefooter"))
			    {
			        pageFooter = s;
			    }
			    else if (st.equals("pageheader"))
			    {
			        pageHeader = s;
			    }
			    else
			    {
			        throw new RepException("Invalid section type '" + st + "'");
			    }
        	}
        	else if (n.equals("layout"))
        	{
        		// Layout, paper and border likewise keep only their last occurrence. A null field
        		// means none was given.
        		layout = LayoutFactory.createLayout(subtag);
			}
			else if (n.equals("paper"))
			{
				pageFormat = new PageFormat(subtag);
			}
			else if (n.equals("border"))
			{
			    border = new Border(subtag);
			}
        	else
        	{
        	    throw new RepException("Invalid part component + '" + n + "'");
			}
		}
    }
    
    /**
    * Returns all sections belonging to this part.
    */
    public List getSections()
    {
        // Returns the live list, not a copy.
        return sections;
    }
    
    /**
     * Returns name of this part.
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Generates part.
     */
    public void generate(GenContext ctx) throws RepException
    {
        // Prepare for the whole part
        ctx.pushPageHeader(pageHeader);
        // Every value pushed here, null or not, is popped at the end of generate, so each push has
        // a matching pop.
        ctx.pushPageFooter(pageFooter);
        ctx.pushLayout(layout);
        ctx.pushBorder(border);
        ctx.pushPageFormat(pageFormat);

        // Begin layout
        ctx.getLayout().begin(ctx);
        
        // Do we start a new page?
        if (ctx.getCurrentPage() == null || startNewPage)
        {
            // A page starts when none exists yet, even if newpage is false.
            ctx.getLayout().startPage(ctx);
        }
        
        // For each section
        Iterator i = sections.listIterator();
        
        while (i.hasNext())
        {
            Section s = (Section)i.next();
            s.generate(ctx);
        }
        
        // If needed, finish page
        if (finishOldPage)
        {
        	// finishOldPage is never read from XML and is set only through setFinishOldPage.
        	ctx.getLayout().finishPage(ctx);
        }

		// Finish layout        
        ctx.getLayout().end(ctx);
        
        // Remove header/footer, layout, border & page format
        ctx.popPageHeader(pageHeader);
        ctx.popPageFooter(pageFooter);
        ctx.popLayout(layout);
        ctx.popBorder(border);
        ctx.popPageFormat(pageFormat);
    }
    
    /**
     * Returns new page flag.
     */
    public boolean getStartNewPage()
    {
        return this.startNewPage;
    }
    
    /**
     * Set start new page flag.
     */
    public void setStartNewPage(boolean newPage)
    {
        this.startNewPage = newPage;
    }
    
    public boolean getFinishOldPage()
    {
    	return this.finishOldPage;
    }
    
    public void setFinishOldPage(boolean finishPage)
    {
    	this.finishOldPage = finishPage;
    }
    
    /**
     * Returns two-sidedness. Part is two-sided if any
     * of it's section or part header or footer is two-sided.
     */
    public boolean isTwoSided()
    {
        // Is page header two-sided?
        if (pageHeader != null && pageHeader.isTwoSided())
        {
            return true;
        }
        
        // Is page footer two-sided?
        if (pageFooter != null && pageFooter.isTwoSided())
        {
            return true;
        }
        
        // For each section check two-sideness
        Iterator i = sections.listIterator();
        
        // Stops at the first two-sided section. A part with no header, footer or sections is
        // one-sided.
        while (i.hasNext())
        {
            Section s = (Section)i.next();
            if (s.isTwoSided())
            {
                return true;
            }
        }
        
        // Not two-sided
        return false;
    }

    /**
     * Returns page header.
     */
    public Section getPageHeader()
    {
        return this.pageHeader;
    }
    
    /**
     * Sets current page header.
     */
    public void setPageHeader(Section section)
    {
        this.pageHeader = section;
    }
    
    /**
     * Returns page footer.
     */
    public Section getPageFooter()
    {
        return this.pageFooter;
    }
    
    /**
     * Sets new page footer.
     */
    public void setPageFooter(Section section)
    {
        this.pageFooter = section;
    }
}
