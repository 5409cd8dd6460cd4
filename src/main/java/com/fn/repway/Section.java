/*
 * Builds a section tree from a report XML element and renders it into bands during generation. The
 * constructor sorts child sections into single boundary slots (header, footer, page and column
 * break/start) or the ordered nested list, and collects front and back layers. generate walks an
 * optional named dataset row by row, adding one body band per row through the context's layout and
 * recursing into nested sections, while this section's boundary sections are pushed on the context
 * for the whole run. A grouping attribute lets a section stop when a column value changes, leaving
 * the cursor for an enclosing section to continue.
 */
package com.fn.repway;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Java representation of report section
 */
public class Section {
	/**
	 * The -1 initial values are always overwritten by the constructor, which falls back to 0.0
	 * when the attribute is absent.
	 */
	private double width = -1;
	private double height = -1;
	
	private Section header = null;
	private Section footer = null;
	private Section pageBreak = null;
	private Section pageStart = null;
	private Section columnBreak = null;
	private Section columnStart = null;
	private List nested = new LinkedList();
	
	private String type;
	private String name;
	private String dataSet = null;
	private Report report;
	private String grouping;
	
	private List frontLayers = new LinkedList();
	private List backLayers = new LinkedList();

	Section(Report report, Element tag) throws RepException {
		this.report = report;
		type = XMLUtils.getAttrib(tag, "type", "body");
		name = XMLUtils.getAttrib(tag, "name", "");
		// Named sections are registered report-wide, so a later section with the same name
		// replaces the earlier one in the report's table.
		if (name.length() > 0)
		    report.addNamedSection(name,this);
		dataSet = XMLUtils.getAttrib(tag, "dataset", "");
		height = XMLUtils.getAttrib(tag, "height", 0.0);
		width = XMLUtils.getAttrib(tag, "width", 0.0);
		grouping = XMLUtils.getAttrib(tag, "grouping", "");
		for (XMLIterator i = new XMLIterator(tag); i.hasNext(); ) {
			Element subtag = i.next();
			String stn = subtag.getTagName(); 
			// A repeated boundary type, such as two headers, keeps only the last one, while nested
			// sections accumulate in document order.
			if (stn.equals("section")) {
				Section s = new Section(report, subtag);
				String t = s.getType();
				if (t.equals("header"))
					header = s;
				else if (t.equals("footer"))
					footer = s;
				else if (t.equals("pagebreak"))
					pageBreak = s;
				else if (t.equals("pagestart"))
					pageStart = s;
				else if (t.equals("columnbreak"))
					columnBreak = s;
				else if (t.equals("columnstart"))
					columnStart = s;
				else if (t.equals("nested"))
					nested.add(s);
				else
					throw new RepException("Invalid section type '"+t+"'");
			} else if (stn.equals("face"))
				addLayers(frontLayers, subtag);
			else if (stn.equals("back"))
				addLayers(backLayers,subtag);
			else
				throw new RepException("Invalid section component '"+stn+"'");
		}
	}

	/**
	 * Reports whether any descendant, and this section too unless ignoreSelf is set, groups on the
	 * given dataset; generate uses this to learn that nested sections will advance the shared
	 * cursor themselves.
	 */
	private boolean hasGrouping(String dataSetName, boolean ignoreSelf) {
	    if (!ignoreSelf && grouping.length() > 0 && dataSet != null && dataSet.equals(dataSetName))
	        return true;
	    if (header != null && header.hasGrouping(dataSetName, false))
	        return true;
	    if (footer != null && footer.hasGrouping(dataSetName, false))
	        return true;
	    if (pageBreak != null && pageBreak.hasGrouping(dataSetName, false))
	        return true;
	    if (pageStart != null && pageStart.hasGrouping(dataSetName, false))
	        return true;
	    if (columnBreak != null && columnBreak.hasGrouping(dataSetName, false))
	        return true;
	    if (columnStart != null && columnStart.hasGrouping(dataSetName, false))
	        return true;
	    for (Iterator i = nested.listIterator(); i.hasNext(); ) {
	        Section s = (Section)i.next();
	        if (s.hasGrouping(dataSetName,false))
	            return true;
	    }
	    return false;
	}

	private void addLayers(List layers, Element tag) throws RepException {
		for (XMLIterator i = new XMLIterator(tag); i.hasNext(); ) {
			Element subtag = i.next(); 
			String n = subtag.getTagName(); 
			if (!n.equals("layer"))
				throw new RepException("Layer expected but '"+n+"' found.");
			layers.add(new Layer(report, subtag));
		}
	}

	double getHeight() {
		return height;
	}

	double getWidth() {
		return width;
	}

	String getType() {
		return type;
	}

	String getName() {
		return name;
	}

	public boolean isTwoSided() {
		if (backLayers != null && backLayers.size() > 0)
			return true;
		if (header != null && header.isTwoSided())
			return true;
		if (footer != null && footer.isTwoSided())
			return true;
		if (pageBreak != null && pageBreak.isTwoSided())
			return true;
		if (pageStart != null && pageStart.isTwoSided())
			return true;
		if (columnBreak != null && columnBreak.isTwoSided())
			return true;
		if (columnStart != null && columnStart.isTwoSided())
			return true;
		for (Iterator i = nested.listIterator(); i.hasNext(); ) {
			Section s = (Section)i.next();
			if (s.isTwoSided())
				return true;
		}
		return false;
	}
	
	public boolean checkPredicate(GenContext ctx) {
		return true;
	}

	public Band generateBody(GenContext ctx) throws RepException {
		Band band = new Band(width, height);
		// Both bits can be set, so front and back layers may write into the same band in one call.
		if ((ctx.getSide() & Report.FRONT_SIDE) != 0)
			for (Iterator i = frontLayers.listIterator(); i.hasNext(); )
				((Layer)i.next()).generate(ctx, band, true);
		if ((ctx.getSide() & Report.BACK_SIDE) != 0)
			for (Iterator i = backLayers.listIterator(); i.hasNext(); )
				((Layer)i.next()).generate(ctx, band, false);
		return band;
	}
	
	private void generateNested(GenContext ctx) throws RepException {
		for (Iterator i = nested.listIterator(); i.hasNext(); ) {
			Section s = (Section)i.next();
			if (s.checkPredicate(ctx))
				s.generate(ctx);
		}
	}
	
	public void generate(GenContext ctx) throws RepException {
	    DataSet ds = null;
	    // The constructor defaults dataSet to "", so this empty check decides whether rows are
	    // iterated; a missing dataset or one with no current row skips the section entirely,
	    // header and footer included.
	    if (dataSet != null && !dataSet.equals("")) {
	        ds = ctx.getDataSet(dataSet);
	        if (ds == null || !ds.hasCurrent())
	        	return;
	    }
		// Push boundaries
		ctx.pushPageBreak(pageBreak);
		ctx.pushPageStart(pageStart);
		ctx.pushColumnBreak(columnBreak);
		ctx.pushColumnStart(columnStart);
		// Generate header
	    if (header != null)
	        header.generate(ctx);
	    // Loop through all elements/bands
	    Layout layout = ctx.getLayout();
	    boolean hasGrouping = (ds != null && hasGrouping(dataSet,true)); 
	    boolean exitNow = true;
	    Value lastGroupingValue = null;
	    if (ds != null && grouping != null && grouping.length() > 0)
	    	lastGroupingValue = ds.getValue(grouping);
	    // Without a dataset exitNow stays true, so the body and nested sections are generated
	    // exactly once.
	    do {
	    	// Add band
	    	layout.addBand(ctx, generateBody(ctx));
	    	// Loop through all nested tags
	    	generateNested(ctx);
	    	// Now get next entry - if any
	    	if (ds != null) {
		    	// When a descendant groups on the same dataset it has already moved the cursor
		    	// past its group, so calling gotoNext here would skip a row; only hasCurrent is
		    	// checked.
		    	if (hasGrouping)
		    		exitNow = !ds.hasCurrent();
		    	else
		    		exitNow = !ds.gotoNext();
		    	// Example with grouping values A, A, B: after the second A row the cursor moves to
		    	// B, the values differ, and the loop exits with B still current for the enclosing
		    	// section's next pass.
		    	if (!exitNow && grouping != null && grouping.length() > 0) {
		    		Value v = ds.getValue(grouping);
		    		if (!v.equals(lastGroupingValue))
		    			exitNow = true;
		    		lastGroupingValue = v;
		    	}
	    	}
	    } while(!exitNow);
	    // Generate footer
	    if (footer != null)
	        footer.generate(ctx);
		// Pop boundaries
	    ctx.popPageBreak(pageBreak);
	    ctx.popPageStart(pageStart);
	    ctx.popColumnBreak(columnBreak);
	    ctx.popColumnStart(columnStart);
	}

	/**
	 * Get front layer list
	 * @return	List of all front layers
	 */
	public List getFrontLayers() {
	    return frontLayers;
	}

	/**
	 * Get back layer list
	 * @return	List of all back layers
	 */
	public List getBackLayers() {
	    return backLayers;
	}
}
