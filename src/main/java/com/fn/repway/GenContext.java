/*
 * Carries the mutable state of one report generation run: the output report and its current last
 * page, a vertical position, the data source, the side being generated, named values, and stacks
 * of layouts, page headers and footers, page formats, borders and break or start sections. Each
 * push adds to the end of its list and each get reads the end, so the innermost active element
 * wins. Pops remove the last entry whatever argument is passed, so pushes and pops must be called
 * in matching nested order. Names and dataset paths are resolved through getDataSet and getValue.
 */
package com.fn.repway;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class GenContext
{
  private GeneratedReport generatedReport;
  private double position;
  private DataSource dataSource;
  private int side;
  private LinkedList layouts = new LinkedList();
  private LinkedList pageHeaders = new LinkedList();
  private LinkedList pageFooters = new LinkedList();
  private LinkedList pageFormats = new LinkedList();
  private LinkedList borders = new LinkedList();
  private LinkedList pageBreaks = new LinkedList();
  private LinkedList pageStarts = new LinkedList();
  private LinkedList columnBreaks = new LinkedList();
  private LinkedList columnStarts = new LinkedList();
  /**
   * Running sum of the heights of the sections on the page-break stack, kept by push and pop; e.g.
   * pushing sections 10 and 15 high gives 25, and popping the second gives back 10. Pop subtracts
   * the height of the section passed in, so that section must be the one last pushed for the total
   * to stay right.
   */
  private double pageBreaksHeight = 0;
  private double columnBreaksHeight = 0;
  /**
   * Holds both the parameters copied in by the constructor and anything stored later through
   * setVariable; getValue checks it before any dataset lookup.
   */
  private Map parameters = new HashMap();
  private Report report;
	//--------------------------------------------------------------------------
  public GenContext(GeneratedReport gr, DataSource dataSource,  int side, Map params, Report rep)
  {
    generatedReport = gr;
    report = rep;
    position = 0.0d;
    this.dataSource = dataSource;
    this.side = side;
    // Copying into this map means later changes to the caller's map are not seen here, and
    // setVariable never writes back to it. A null map just leaves no parameters.
    if(params != null) this.parameters.putAll(params);

  }
	//--------------------------------------------------------------------------
  public GeneratedReport getGenReport() { return generatedReport;   }
	//--------------------------------------------------------------------------
  public Page getCurrentPage() { return generatedReport.getLastPage(); }
	//--------------------------------------------------------------------------
  public double getPosition() { return position;   }
  //--------------------------------------------------------------------------
  public void setPosition(double pos) { position = pos;   }
	//--------------------------------------------------------------------------
  public DataSource getDataSource() { return dataSource; }
	//--------------------------------------------------------------------------
  public DataSet getDataSet(String path) throws RepException
  {
    // StringTokenizer treats each ':' as a separator, so "orders::items" and "orders:items" both
    // give the tokens "orders" and "items".
    StringTokenizer st = new StringTokenizer(path, "::", false);
    DataSet ds = null;
    // The first token names a dataset in the data source; each later token names a field of the
    // current record of the dataset found so far, read as a dataset. For example "orders::items"
    // returns the dataset held in field "items" of the current "orders" record.
    while(st.hasMoreTokens())
    {
      String s = st.nextToken();
      if(!st.hasMoreTokens())
      {
        // A single-token path goes straight to the data source, and whatever it returns, null
        // included, is the result.
        if(ds == null) return this.dataSource.getDataSet(s);
        else return ds.getValue(s).getAsDataSet();
      }
      else
      {
        if(ds == null) ds = this.dataSource.getDataSet(s);
        else  ds = ds.getValue(s).getAsDataSet();
        // A missing intermediate dataset ends the walk with null instead of reading fields from
        // it.
        if(ds == null) return null;
      }
    }
    // Reached only when the path has no tokens, such as an empty string or one made only of
    // colons.
    return null;
  }
	//--------------------------------------------------------------------------
  public int getSide() { return side;  }
	//--------------------------------------------------------------------------
  public Layout getLayout() { return (layouts.size() > 0) ? (Layout)layouts.getLast() : null; }
	//--------------------------------------------------------------------------
  public void pushLayout(Layout layout) { if(layout != null)layouts.addLast(layout); }
	//--------------------------------------------------------------------------
  public void popLayout(Layout layout)  { if(layout != null && layouts.size() > 0)layouts.removeLast(); }
	//--------------------------------------------------------------------------
	public Section getPageHeader() { return (pageHeaders.size() > 0) ? (Section)pageHeaders.getLast() : null; }
	//--------------------------------------------------------------------------
  public void pushPageHeader(Section section) { if(section != null)pageHeaders.addLast(section); }
	//--------------------------------------------------------------------------
  public void popPageHeader(Section section)  { if(section != null && pageHeaders.size() > 0)pageHeaders.removeLast(); }
	//--------------------------------------------------------------------------
	public Section getPageFooter() { return (pageFooters.size() > 0) ? (Section)pageFooters.getLast() : null; }
	//--------------------------------------------------------------------------
  public void pushPageFooter(Section section) { if(section != null)pageFooters.addLast(section); }
	//--------------------------------------------------------------------------
  public void popPageFooter(Section section)  { if(section != null && pageFooters.size() > 0)pageFooters.removeLast(); }
	//--------------------------------------------------------------------------
	public Border getBorder() { return (borders.size() > 0) ? (Border)borders.getLast() : null; }
	//--------------------------------------------------------------------------
  public void pushBorder(Border border) { if(border != null)borders.addLast(border); }
	//--------------------------------------------------------------------------
  public void popBorder(Border border)  { if(border != null && borders.size() > 0)borders.removeLast(); }
	//--------------------------------------------------------------------------
	public PageFormat getPageFormat() { return (pageFormats.size() > 0) ? (PageFormat)pageFormats.getLast() : null; }
	//--------------------------------------------------------------------------
  public void pushPageFormat(PageFormat pageFormat) { if(pageFormat != null) pageFormats.addLast(pageFormat); }
	//--------------------------------------------------------------------------
  public void popPageFormat(PageFormat pageFormat)  { if(pageFormat != null && pageFormats.size() > 0) pageFormats.removeLast(); }
	//--------------------------------------------------------------------------
  public List getPageBreaks() { return pageBreaks;  }
  //--------------------------------------------------------------------------
  public void pushPageBreak(Section section) {if(section != null){pageBreaksHeight += section.getHeight(); pageBreaks.addLast(section);}}
  //--------------------------------------------------------------------------
  public void popPageBreak(Section section) {if(section != null && pageBreaks.size() > 0){pageBreaksHeight -= section.getHeight(); pageBreaks.removeLast();}}
  //--------------------------------------------------------------------------
  public double getPageBreaksHeight() {return pageBreaksHeight;}
  //--------------------------------------------------------------------------
  public List getPageStarts() { return pageStarts;  }
  //--------------------------------------------------------------------------
  public void pushPageStart(Section section) {if(section != null) pageStarts.addLast(section);}
  //--------------------------------------------------------------------------
  public void popPageStart(Section section) {if(section != null && pageStarts.size() > 0) pageStarts.removeLast();}
  //--------------------------------------------------------------------------
  public List getColumnBreaks() { return columnBreaks;  }
  //--------------------------------------------------------------------------
  public void pushColumnBreak(Section section) {if(section != null){columnBreaksHeight+= section.getHeight();columnBreaks.addLast(section);}}
  //--------------------------------------------------------------------------
  public void popColumnBreak(Section section) {if(section != null && columnBreaks.size() > 0){columnBreaksHeight -= section.getHeight();columnBreaks.removeLast();}}
  //--------------------------------------------------------------------------
  public double getColumnBreaksHeight() {return columnBreaksHeight;}
  //--------------------------------------------------------------------------
  public List getColumnStarts() { return columnStarts;  }
  //--------------------------------------------------------------------------
  public void pushColumnStart(Section section) {if(section != null) columnStarts.addLast(section);}
  //--------------------------------------------------------------------------
  public void popColumnStart(Section section) {if(section != null && columnStarts.size() > 0) columnStarts.removeLast();}
  //--------------------------------------------------------------------------
	public void setVariable(String name, Value value) { parameters.put(name, value); }
	//--------------------------------------------------------------------------
	public Value getValue(String name) throws RepException
	{
		// "pagenum" is checked first and so cannot be shadowed by a variable; it gives the number
		// of pages in the generated report at the time of the call, e.g. 3 while the third page is
		// being filled.
		if(name.equals("pagenum")) return new Value(generatedReport.getNumberOfPages());
		Value v;
		// A parameter or variable with this exact name wins over any dataset or field of the same
		// name.
		v = (Value)parameters.get(name);
		if(v != null) return v;
		DataSet ds = this.getDataSource().getDataSet(name);
		if(ds != null) return new Value(ds);
		String field = null;
    // Otherwise the name is read as a path: every token but the last names a dataset, found as in
    // getDataSet, and the last names a field of that dataset's current record; e.g.
    // "orders::total" reads field "total" of the current "orders" record.
    StringTokenizer st = new StringTokenizer(name, "::", false);
    while(st.hasMoreTokens())
    {
      String s = st.nextToken();
      if(!st.hasMoreTokens())field = s;
      else
      {
        // ds is always null when the loop starts, because the whole-name lookup above already
        // returned any non-null dataset, so the first non-final token goes to the data source.
        if(ds == null) ds = this.getDataSource().getDataSet(s);
        else  ds = ds.getValue(s).getAsDataSet();
        if(ds == null) break;
      }
    }
    // A single-token name leaves ds null, so a plain name that is neither a variable nor a dataset
    // ends in the exception below.
    if(ds != null && field != null)return ds.getValue(field);
		throw new RepException( "Can't find value '" + name + "'" );
	}
	//--------------------------------------------------------------------------
	public Report getReport() { return report;  }
	//--------------------------------------------------------------------------
}
