/*
 * Holds the pages of a finished report, either built page by page through addPage or rebuilt from
 * a saved XML element, together with named offscreen objects. Implementing Pageable lets a
 * PrinterJob fetch each page as a Printable with a matching AWT page format by index, which print
 * relies on after the user confirms the print dialog. save writes the same structure back as XML,
 * with the offscreen block ahead of the pages.
 */
package com.fn.repway;

import java.awt.print.Pageable;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class GeneratedReport implements Pageable
{
	private List pages = new ArrayList();
	/**
	 * Set only by addPage; pages read by the XML constructor go into the list without updating it,
	 * so getLastPage stays null after loading until addPage is called.
	 */
	private Page lastPage = null;
	private String name;
	private int side = Report.FRONT_SIDE;
	private Map offscreens = new HashMap();
	//--------------------------------------------------------------------------
	public GeneratedReport(String name)
	{
		this.name = name;
	}
	//--------------------------------------------------------------------------
	public GeneratedReport(Element tag) throws RepException
	{
		// A missing name attribute gives an empty report name.
		name = XMLUtils.getAttrib(tag, "name", "");
		XMLIterator i = new XMLIterator(tag);
		while(i.hasNext())
		{
			Element subtag = i.next();
			// Child elements other than "page" and "offscreen" are skipped, and the two may appear
			// in any order.
			if(subtag != null)
			{
				if(subtag.getTagName().equals("page"))
				{
					pages.add(new Page(this, subtag));
				}
				else if(subtag.getTagName().equals("offscreen"))
				{
					loadOffscreens(subtag);
				}
			}
		}
	}
	//--------------------------------------------------------------------------
	private void loadOffscreens(Element tag) throws RepException
	{
		XMLIterator i = new XMLIterator(tag);
		while(i.hasNext())
		{
			Element subtag = i.next();
			if(subtag != null)
			{
				String name = XMLUtils.getAttrib(subtag, "name", "");
				// Each child of the offscreen element becomes one entry keyed by its name
				// attribute; a repeated name replaces the earlier entry, and a missing name is
				// stored under the empty string.
				offscreens.put(name, OffscreensFactory.load(subtag));
			}
		}
	}
	//--------------------------------------------------------------------------
	public String getName() { return name; }
	//--------------------------------------------------------------------------
	public Page addPage(PageFormat format)
	{
		lastPage = new Page(this, format);
		pages.add(lastPage);
		return lastPage;
	}
	//--------------------------------------------------------------------------
	public Page getLastPage()
	{
		return lastPage;
	}
	//--------------------------------------------------------------------------
	public Page getPage(int no)
	{
		// Indexes are zero-based, so getPage(0) is the first page; an out-of-range index throws
		// IndexOutOfBoundsException from the list.
		return (Page)pages.get(no);
	}
	//--------------------------------------------------------------------------
	public void print() throws Exception
	{
		PrinterJob printerJob = PrinterJob.getPrinterJob();
	  printerJob.setJobName(name);
	  printerJob.setPageable(this);
	  // Nothing is printed if the user cancels the dialog.
	  if(printerJob.printDialog())
	  {
	  	printerJob.print();
	  }
	}
	//--------------------------------------------------------------------------
	public java.awt.print.Printable getPrintable(int no) throws IndexOutOfBoundsException
	{
		// Each Page is itself the Printable for its index.
		return (Page)pages.get(no);
	}
	//--------------------------------------------------------------------------
	public java.awt.print.PageFormat getPageFormat(int no) throws IndexOutOfBoundsException
	{
		PageFormat pageFormat = ((Page)pages.get(no)).getPageFormat();
		java.awt.print.Paper paper = new java.awt.print.Paper();
		// millimetres to points
		double w = pageFormat.getWidth() * 72 / 25.4;
		double h = pageFormat.getHeight() * 72 / 25.4;
		// For example 210 by 297 mm becomes about 595.3 by 841.9 points; the imageable area covers
		// the whole sheet, so no margin is reserved.
		paper.setSize(w, h);
    paper.setImageableArea(0, 0, w, h);
    java.awt.print.PageFormat apf = new java.awt.print.PageFormat();
    apf.setPaper(paper);
		// Any orientation other than the report's LANDSCAPE constant is printed as portrait.
		if(pageFormat.getOrient() == PageFormat.LANDSCAPE)
			apf.setOrientation(java.awt.print.PageFormat.LANDSCAPE);
		else
			apf.setOrientation(java.awt.print.PageFormat.PORTRAIT);
    return apf;
	}
	//--------------------------------------------------------------------------
	public int getNumberOfPages()
	{
		return pages.size();
	}
	//--------------------------------------------------------------------------
	public int getSide() { return side; }
	//--------------------------------------------------------------------------
	public void setSide(int side) { this.side = side; }
	//--------------------------------------------------------------------------
	public boolean hasFrontSide()
	{
		Iterator i = pages.listIterator();
		while(i.hasNext())
		{
			// True as soon as one page reports a front side; an empty report gives false.
			if(((Page)i.next()).hasFrontSide()) return true;
		}
		return false;
	}
	//--------------------------------------------------------------------------
	public boolean hasBackSide()
	{
		Iterator i = pages.listIterator();
		while(i.hasNext())
		{
			if(((Page)i.next()).hasBackSide()) return true;
		}
		return false;
	}
	//--------------------------------------------------------------------------
	public void addOffscreen(String name, OffscreenStorable offscrn)
	{
		offscreens.put(name, offscrn);
	}
	//--------------------------------------------------------------------------
	public OffscreenStorable getOffscreen(String name)
	{
		return (OffscreenStorable)offscreens.get(name);
	}
	//--------------------------------------------------------------------------
	private void saveOffscreens(Writer out) throws IOException
	{
		// HashMap iteration order is unspecified, so offscreens are written in no fixed order;
		// each one writes its own XML under its name.
		out.write("<offscreen>");
		Iterator i = offscreens.entrySet().iterator();
		while(i.hasNext())
		{
			java.util.Map.Entry entry = (java.util.Map.Entry)i.next();
			String name = (String)entry.getKey();
			OffscreenStorable value = (OffscreenStorable)entry.getValue();
			value.save(out, name);
		}
		out.write("</offscreen>");
	}
  //--------------------------------------------------------------------------
  private void saveBody(Writer out) throws java.io.IOException
  {
    out.write("<genrep name=\"");
    // The name is escaped because it is written inside an attribute value.
    out.write(XMLUtils.escape(name));
    out.write("\">");
		saveOffscreens(out);
    Iterator i = pages.listIterator();
    while(i.hasNext())
    {
      Page p = (Page)i.next();
      p.save(out);
    }
    out.write("</genrep>");
  }
  //--------------------------------------------------------------------------
  public void save(String encoding, Writer out) throws java.io.IOException
  {
    // The declaration only names the encoding; the characters themselves are produced by the
    // Writer, which applies its own encoding.
    out.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
    saveBody(out);
  }
  //--------------------------------------------------------------------------
  public void save(Writer out) throws java.io.IOException
  {
    // With no encoding in the declaration, XML readers assume UTF-8 or UTF-16.
    out.write("<?xml version=\"1.0\"?>");
    saveBody(out);
  }
}
