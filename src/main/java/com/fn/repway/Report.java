package com.fn.repway;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Java representation of the root report element.
 */
public class Report {
	private List parts = new LinkedList();
	private PageFormat pageFormat = null;
	private Border border = null;
	private Section pageHeader = null;
	private Section pageFooter = null;
	private Layout layout = null;
	private String name = "ReportWay";
	private DataLoader dataLoader = null;
	private Map namedSections = new HashMap();

	// Predefined values for Report.generate
	public static final int FRONT_SIDE = 0x01;
	public static final int BACK_SIDE = 0x02;

	/**
	 * This constructor leaves the data loader and layout null and the part list empty.
	 */
	public Report() {
		pageFormat = new PageFormat();
		border = new Border();
		name = "ReportWay";
	}

	/**
	 * Reader, element and string sources all get a FileDataLoader; only the URL constructor picks
	 * a URL-based one.
	 */
	public Report(Reader reader) throws RepException {
		dataLoader = new FileDataLoader();
		load(reader);
	}

	public Report(Element tag) throws RepException {
		dataLoader = new FileDataLoader();
		load(tag);
	}
	
	public Report(String report) throws RepException {
		dataLoader = new FileDataLoader();
		load(report);
	}

	/**
	 * The data loader gets everything before the last slash of the URL as its argument; a URL with
	 * no slash uses the no-argument loader.
	 */
	public Report(URL report) throws RepException {
		String path = report.toExternalForm();
		int idx = path.lastIndexOf('/');
		if (-1 != idx)
			dataLoader = new URLDataLoader(path.substring(0, idx));
		else
			dataLoader = new URLDataLoader();
		try {
			Reader reader = new BufferedReader(new InputStreamReader(report.openStream()));
			try {
				load(reader);
			} finally {
				reader.close();
			}
		} catch(IOException e) {
			throw new RepException("Error reading URL: " + e.getMessage());
		}
	}

	/**
	 * Load report from specified input stream.
	 * @param reader	Input stream reader
	 * @throws RepException
	 */
	public void load(Reader reader) throws RepException {
		load(XMLUtils.parse(reader));
	}

	/**
	 * Load report from specified string.
	 * @param data	String with report definition
	 * @throws RepException
	 */
	public void load(String data) throws RepException {
		load(XMLUtils.parse(new StringReader(data)));
	}

	/**
	 * Load report from specified report tree.
	 * @param tag	Report tree
	 * @throws RepException
	 */
	public void load(Element tag) throws RepException {
		// Paper and border are first taken from the root tag's attributes; a later paper or border
		// child replaces them, and the last such child wins, as does the last layout child.
		name = XMLUtils.getAttrib(tag, "name", "ReportWay");
		pageFormat = new PageFormat(tag);
		border = new Border(tag);
		// Read components
		boolean firstPart = true;
		for (XMLIterator i = new XMLIterator(tag); i.hasNext(); ) {
			Element subtag = i.next();
			if (subtag.getTagName().equals("part")) {
				Part p = new Part(this, subtag);
				// The first part read by this call always starts a new page, whatever its own
				// settings say.
				if (firstPart) {
					firstPart = false;
					p.setStartNewPage(true);
				}
				// Parts are appended to the existing list, so a second load keeps the parts
				// already there.
				parts.add(p);
			} else if (subtag.getTagName().equals("layout")) {
				layout = LayoutFactory.createLayout(subtag);
			} else if (subtag.getTagName().equals("paper")) {
				pageFormat = new PageFormat(subtag);
			} else if (subtag.getTagName().equals("border")) {
				border = new Border(subtag);
			} else if (subtag.getTagName().equals("section")) {
				Section s = new Section(this, subtag);
				String type = s.getType();
				if (type.equals("pageHeader"))
					pageHeader = s;
				else if (type.equals("pageFooter"))
					pageFooter = s;
				else
					throw new RepException("Invalid section type in <report>: '"+type+"'");
			} else
				throw new RepException("Invalid part component");
		}
		// Without a layout child the report falls back to a SimpleLayout.
		if (layout == null)
			layout = new SimpleLayout();
		if (border == null)
			border = new Border();
		if (pageFormat == null)
			pageFormat = new PageFormat();
		// Mark the part before each part that starts a new page and the last part as "finish-old-page"
		Part prevPart = null;
		for (Iterator i = parts.listIterator(); i.hasNext(); ) {
			Part p = (Part)i.next();
			if (prevPart != null && p.getStartNewPage())
				prevPart.setFinishOldPage(true);
			prevPart = p;
		}
		if (prevPart != null)
			prevPart.setFinishOldPage(true);
	}

	/**
	 * Generate report (both sides)
	 * @return	Generated report
	 * @throws RepException
	 */
	public GeneratedReport generate() throws RepException {
		return generate(new DataSource(), null, FRONT_SIDE | BACK_SIDE);
	}

	/**
	 * Generate report (both sides)
	 * @param dataSource	Data to be used to populate report
	 * @return	Generated report
	 * @throws RepException
	 */
	public GeneratedReport generate(DataSource dataSource) throws RepException {
		return generate(dataSource, null, FRONT_SIDE | BACK_SIDE);
	}

	/**
	 * Generate report (both sides)
	 * @param dataSource	Data to be used to populate report
	 * @param parameters	User-defined report parameters
	 * @return	Generated report
	 * @throws RepException
	 */
	public GeneratedReport generate(DataSource dataSource, Map parameters) throws RepException {
		return generate(dataSource, parameters, FRONT_SIDE | BACK_SIDE);
	}

	/**
	 * Generate report (both sides)
	 * @param dataSet	Data to be used to populate report, packed into dataset
	 * @return	Generated report
	 * @throws RepException
	 */
	public GeneratedReport generate(DataSet dataSet) throws RepException {
		return generate(dataSet, null, FRONT_SIDE | BACK_SIDE);
	}

	/**
	 * Generate report (both sides)
	 * @param dataSet	Data to be used to populate report, packed into dataset
	 * @param parameters	User-defined report parameters
	 * @return	Generated report
	 * @throws RepException
	 */
	public GeneratedReport generate(DataSet dataSet, Map parameters) throws RepException {
		return generate(dataSet, parameters, FRONT_SIDE | BACK_SIDE);
	}

	/**
	 * Generate two-sided report
	 * @param dataSource	Data to be used to populate report
	 * @param side		One of FRONT_SIDE, BACK_SIDE, both combined or 0
	 * @return	Generated report
	 * @throws RepException
	 */
	public GeneratedReport generate(DataSource dataSource, int side) throws RepException {
		return generate(dataSource, null, side);
	}

	/**
	 * Generate two-sided report
	 * @param dataSet		Data to be used to populate report, packed into dataset
	 * @param parameters	User-defined report parameters
	 * @param side		One of FRONT_SIDE, BACK_SIDE, both combined or 0
	 * @return	Generated report
	 * @throws RepException
	 */
	public GeneratedReport generate(DataSet dataSet, Map parameters, int side) throws RepException {
		return generate(new DataSource(dataSet), parameters, side);
	}

	/**
	 * Generate two-sided report
	 * @param dataSource	Data to be used to populate report
	 * @param parameters	User-defined report parameters
	 * @param side		One of FRONT_SIDE, BACK_SIDE, both combined or 0
	 * @return	Generated report
	 * @throws RepException
	 */
	public GeneratedReport generate(DataSource dataSource, Map parameters, int side) throws RepException {
		// A back side is only generated when some part has back layers; otherwise any request that
		// includes BACK_SIDE, alone or with FRONT_SIDE, is reduced to FRONT_SIDE only.
		if ((side & BACK_SIDE) != 0 && !isTwoSided())
			side = FRONT_SIDE;
		GenContext ctx = new GenContext(new GeneratedReport(name), dataSource, side, parameters,this);
		// With side 0 nothing is pushed or generated, and an empty report carrying only the name
		// is returned.
		if ((side & (BACK_SIDE | FRONT_SIDE)) != 0) {
			// Report-level header, footer, layout, border and page format are pushed before any
			// part runs, so parts see them as the defaults. ctx is local to this call, so if a
			// part throws, the unmatched pushes go away with it.
			ctx.pushPageHeader(pageHeader);
			ctx.pushPageFooter(pageFooter);
			ctx.pushLayout(layout);
			ctx.pushBorder(border);
			ctx.pushPageFormat(pageFormat);
			for (Iterator i = parts.listIterator(); i.hasNext(); ) {
				Part part = (Part)i.next();
				part.generate(ctx);
			}
			ctx.popPageHeader(pageHeader);
			ctx.popPageFooter(pageFooter);
			ctx.popLayout(layout);
			ctx.popBorder(border);
			ctx.popPageFormat(pageFormat);
		}
		return ctx.getGenReport();
	}

	/**
	 * Generate two-sided report
	 * @param dataSet	Data to be used to populate report, packed into dataset
	 * @param side		One of FRONT_SIDE, BACK_SIDE, both combined or 0
	 * @return	Generated report
	 * @throws RepException
	 */
	public GeneratedReport generate(DataSet dataSet, int side) throws RepException {
		return generate(new DataSource(dataSet), null, side);
	}

	/**
	 * Get page format
	 * @return	Page format
	 */
	public PageFormat getPageFormat() {
		return pageFormat;
	}

	/**
	 * Set page format
	 * @param pf	The new page format to be set
     */
	public void setPageFormat(PageFormat pf) {
	    pageFormat = pf;
	}

	/**
	 * Get the border
	 * @return	Page border
	 */
	public Border getBorder() {
		return border;
	}

	/**
	 * Return true if report is two sided
	 * @return	true if two-sided
	 */
	public boolean isTwoSided() {
		// Recomputed on every call by walking the parts; true as soon as one part reports back
		// content.
		for (Iterator i = parts.listIterator(); i.hasNext(); ) {
			Part part = (Part)i.next();
			if (part.isTwoSided())
				return true;
		}
		return false;
	}

	/**
	 * Get dataloader associated with report
	 * Dataloader is used when loading subdocuments
	 * @return	The associated dataloader
	 */
	public DataLoader getDataLoader() {
	    return dataLoader;
	}

	/**
	 * Set dataloader associated with report
	 * Dataloader is used when loading subdocuments
	 * @param dataLoader	The associated dataloader
	 */
	public void setDataLoader(DataLoader dataLoader) {
	    this.dataLoader = dataLoader;
	}

	/**
	 * Add named section to internal named section table
	 * Duplicate entries are replaced
	 * @param name name of section
	 * @param section section object
	 */
	public void addNamedSection(String name, Section section) {
	    // Sections register themselves here while being constructed, so a later section with the
	    // same name replaces the earlier one.
	    namedSections.put(name, section);
	}

	/**
	 * Get named section from interal table
	 * @param name name of section
	 * @return section object or null if not found
	 */
	public Section getNamedSection(String name) {
	    return (Section)namedSections.get(name);
	}

	/**
	 * Get report parts
	 * @return	Enumeration of parts defined in report
	 */
	public Enumeration getParts() {
		// The enumeration walks the live part list, not a copy.
		return new EnumIteratorAdapter(parts.iterator());
	}

	/**
	 * Get page header (if any)
	 * @return	Page header section or null
	 */
	public Section getPageHeader() {
	    return pageHeader;
	}

	/**
	 * Get page footer (if any)
	 * @return	Page footer section or null
	 */
	public Section getPageFooter() {
	    return pageFooter;
	}
}
