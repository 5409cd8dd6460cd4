/*
 * Draws a bar chart from a named dataset: each record becomes a group of bars, one bar per
 * configured field whose value can be resolved, with optional labels above and below each bar.
 * generate first drops fields that cannot be resolved on the current record. getData then walks
 * the dataset from that record to the end, collecting values and per-field maxima and merging
 * maxima within each group, and generate turns those maxima into height scales. The axis and bars
 * are drawn by the HistDrawer picked from the style attribute, and each label object is reused for
 * every bar by repositioning it and giving it a fixed value.
 */
package com.fn.repway;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

public class Hystogram extends RepElement
{
  private String dataSetName;
  private List fields = new LinkedList();
  private double barsGap;
  private double groupsGap;
	private Rectangle2D.Double graphArea;
	private Axis axis;
	private HistDrawer drawer;
	private boolean resetData;
  //--------------------------------------------------------------------------
  public Hystogram(Element tag) throws RepException
  {
		super(tag);
		// The dataset attribute holds a name or a "::" path resolved through GenContext.getDataSet
		// at generation time.
		dataSetName = XMLUtils.getAttrib(tag, "dataset", null);
		if(dataSetName == null) throw new RepException("Histogram object requires dataset attribute");
		Element subtag = XMLUtils.getSubTag(tag, "fields");
		XMLIterator i = new XMLIterator(subtag);
		while(i.hasNext()) fields.add(new Field(i.next()));
		// Gaps are in the same units as the graph area; the defaults are 1 between bars of one
		// record and 2 between records.
		barsGap = XMLUtils.getAttrib(tag, "barGap", 1.0d);
		groupsGap = XMLUtils.getAttrib(tag, "groupsGap", 2.0d);
		graphArea = XMLUtils.getRectAttribs(XMLUtils.getSubTag(tag, "graphArea"), 0.0D, 0.0D, width, height, left, top);
		axis = new Axis(XMLUtils.getSubTag(tag, "axis"));
		String style = XMLUtils.getAttrib(tag, "style", "flat");
		// An unknown style fails here, when the element is constructed, rather than during
		// generation.
		drawer = HistDrawerFactory.getAxisDrawer(style, tag);
		// When true, generate calls reset on the dataset before reading it.
		resetData = XMLUtils.getAttrib(tag, "resetData", false);
  }
  //--------------------------------------------------------------------------
  private class Field
  {
    private String name;
    private String description;
    private Color frameColor;
    private Color fillColor;
    private Label topLabel;
    private Label bottomLabel;
    private String group;
    private double thickness;
    private DataField topField;
    private DataField bottomField;
    //------------------------------------------------------------------------
    public Field(Element tag) throws RepException
    {
      // Each child of the fields element must be a field element; anything else stops construction
      // with RepException.
      if(!tag.getNodeName().equals("field")) throw new RepException("<field> expected but '" + tag.getNodeName() + "' found");
      // The name is looked up with GenContext.getValue for each record, so it may be a variable, a
      // field or a "::" path.
      name = XMLUtils.getAttrib(tag, "name", "");
      description = XMLUtils.getAttrib(tag, "description", "");
      frameColor = XMLUtils.getColorAttrib(tag, "frame", "#000000");
      fillColor = XMLUtils.getColorAttrib(tag, "color", "#ff0000");
      Element subtag = XMLUtils.getSubTag(tag, "top");
      if(subtag != null) topLabel = new Label(subtag);
      subtag = XMLUtils.getSubTag(tag, "bottomLabel");
      if(subtag != null) bottomLabel = new Label(subtag);
      subtag = XMLUtils.getSubTag(tag, "topLabel");
      if(subtag != null) topLabel = new Label(subtag);
      group = XMLUtils.getAttrib(tag, "group", "");
      thickness = XMLUtils.getAttrib(tag, "thickness", 0.5d);
      // topValue and bottomValue are built by FieldFactory from their type attribute; their text
      // is evaluated per record and shown in the top and bottom labels.
      subtag = XMLUtils.getSubTag(tag, "topValue");
      if(subtag != null)
      {
        String type = XMLUtils.getAttrib(subtag, "type", "");
        topField = FieldFactory.createField(type, subtag);
      }
      subtag = XMLUtils.getSubTag(tag, "bottomValue");
      if(subtag != null)
      {
        String type = XMLUtils.getAttrib(subtag, "type", "");
        bottomField = FieldFactory.createField(type, subtag);
      }
    }
    //------------------------------------------------------------------------
    public String getName() { return name; }
    //------------------------------------------------------------------------
    public String getDescription() { return description; }
    //------------------------------------------------------------------------
    public Color getFillColor() { return fillColor; }
    //------------------------------------------------------------------------
    public Color getFrameColor() { return frameColor; }
    //------------------------------------------------------------------------
    public Label getTopLabel() { return topLabel; }
    //------------------------------------------------------------------------
    public Label getBottomLabel() { return bottomLabel; }
    //------------------------------------------------------------------------
    public String getGroup() { return group; }
    //------------------------------------------------------------------------
    public double getThickness() { return thickness; }
    //------------------------------------------------------------------------
    public DataField getTopField() { return topField; }
    //------------------------------------------------------------------------
    public DataField getBottomField() { return bottomField; }
    //------------------------------------------------------------------------
  }
	//--------------------------------------------------------------------------
  private class DataEntry
  {
		/**
		 * One bar's data for one record: the value giving its height and the evaluated label
		 * texts, either of which is null when no label value is configured.
		 */
		private Value value;
		private Field field;
		private Value topValue;
		private Value bottomValue;
    //------------------------------------------------------------------------
    public DataEntry(Field f, Value v, Value top, Value bottom)
    {
			value = v;
			field = f;
			topValue = top;
			bottomValue = bottom;
		}
		//-------------------------------------------------------------------------
		public Value getValue() { return value; }
		//-------------------------------------------------------------------------
		public Field getField() { return field; }
		//-------------------------------------------------------------------------
		public Value getTopValue() { return topValue; }
		//-------------------------------------------------------------------------
		public Value getBottomValue() { return bottomValue; }
		//-------------------------------------------------------------------------
	}
  //--------------------------------------------------------------------------
  private List getExistedFields(GenContext ctx) throws RepException
  {
    List list = new LinkedList();
    Iterator i = fields.iterator();
    while(i.hasNext())
    {
      Field f = (Field)i.next();
      try
			{
      	// A field counts as present when getValue returns non-null without throwing; any exception
      	// just drops the field. The check uses the dataset's current record only.
      	Value v = ctx.getValue(f.getName());
				if(v != null) list.add(f);
			}
			catch(Exception e){}
    }
    return list;
  }
  //--------------------------------------------------------------------------
  private List getData(GenContext ctx, DataSet dataSet, List usedFields, double[] maxValues) throws RepException
  {
    int fieldsCount = usedFields.size();
    List data = new LinkedList();
    double maxValue = 0.0d;
    boolean first = true;
	  // A do-while fits because generate has already checked that a current record exists; that
	  // record is read first, and the loop stops when gotoNext reports no further record, so the
	  // dataset is consumed from its current position onward.
	  do
    {
			DataEntry[] entries = new DataEntry[fieldsCount];
      int no = 0;
			Iterator i = usedFields.iterator();
			while(i.hasNext())
      {
        Field f = (Field)i.next();
        DataField topField = f.getTopField();
        DataField bottomField = f.getBottomField();
        // Fields are evaluated in usedFields order, so entries[no] and maxValues[no] always refer
        // to the same field.
        entries[no] = new DataEntry(f, ctx.getValue(f.getName()), topField != null ? topField.getText(ctx) : null
                                                                  , bottomField != null ? bottomField.getText(ctx) : null);
        if(first)
        {
        	// The first record sets each maximum outright rather than comparing it with 0, so a
        	// field with only negative values keeps its largest negative value.
        	maxValues[no] = entries[no].getValue().getAsDouble();
				}
				else
				{
					if(maxValues[no] < entries[no].getValue().getAsDouble()) maxValues[no] = entries[no].getValue().getAsDouble();
				}
				no++;
			}
			if(first) first = false;
      data.add(entries);
		}while(dataSet.gotoNext());
		// fields of the same group share one scale
		int no = 0;
		Iterator i = usedFields.iterator();
		while(i.hasNext())
		{
 			Field f = (Field)i.next();
      int nno = 0;
      Iterator j = usedFields.iterator();
      while(j.hasNext())
      {
        Field nf = (Field)j.next();
        if(nno != no)
        {
          // Every pair in a group is set to the larger of its two maxima. Each field therefore
          // ends with the group's largest maximum; e.g. 5 and 8 both become 8. Fields without a
          // group attribute all share one default group.
          if(f.getGroup().equals(nf.getGroup()))
          {
            if(maxValues[no] < maxValues[nno])
            {
              maxValues[no] = maxValues[nno];
            }
            else
            {
              maxValues[nno] = maxValues[no];
            }
          }
        }
        nno++;
      }
			no++;
    }
    return data;
  }
  //--------------------------------------------------------------------------
  private class FixedValueField implements DataField
  {
    private Value value;
    public FixedValueField(Value v) {value = v;}
    public Value getText(GenContext ctx) throws RepException {return value;}
  }
  //--------------------------------------------------------------------------
  public void generate(GenContext ctx,  Band band, boolean front) throws RepException
  {
    DataSet ds = null;
    if(dataSetName != null && !dataSetName.equals("")) ds = ctx.getDataSet(dataSetName);
    if(ds == null) return;
    if(resetData) ds.reset();
    if(!ds.hasCurrent()) return;
    List realFields = getExistedFields(ctx);
    int fieldsCount = realFields.size();
    if(fieldsCount < 1) return;
		double[] maxValues = new double[fieldsCount];
		List data = getData(ctx, ds, realFields, maxValues);
		double[] multKoofs = new double[maxValues.length];
		// The axis is rebuilt on every generate from zero and each field's group maximum.
		axis.reset();
		axis.updateMinMax(0.0d);
		for(int i = 0; i < fieldsCount; i++)
		{
			// Example: a graph height of 50 and a maximum of 200 give 0.25, so a value of 120
			// draws a bar 30 high.
			// A zero maximum draws flat bars.
			multKoofs[i] = maxValues[i] == 0.0d ? 0.0d : graphArea.getHeight() / maxValues[i];
			axis.updateMinMax(maxValues[i]);
		}
		// The axis gets only the first field's scale; bars of other groups are drawn with their
		// own scales.
		drawer.drawAxis(ctx, band, front, axis, graphArea, multKoofs[0]);
    int recordsCount = data.size();
		// Example: a 100-wide area, 3 records and a groups gap of 2 give (100 - 2 × 2) / 3 = 32
		// per group; with 2 fields and a bar gap of 1 each bar is (32 - 1) / 2 = 15.5 wide.
		double groupWidth = (graphArea.getWidth() - groupsGap * (recordsCount - 1.0d)) / recordsCount;
		double barWidth = (groupWidth - barsGap * (fieldsCount - 1.0d)) / fieldsCount;
		// pos is measured from the left of the graph area; labels add graphArea.x to it, and the
		// drawer receives it together with the area.
		double pos = 0.0d;
		Iterator i = data.iterator();
		while(i.hasNext())
		{
			DataEntry[] values = (DataEntry[])i.next();
			for(int j = 0; j < values.length; j++)
			{
        Field field = values[j].getField();
        // Since each scale divides the area height by the maximum of the field's group, a
        // non-negative bar is never taller than the graph area.
        double h = values[j].getValue().getAsDouble() * multKoofs[j];
        drawer.drawBar(ctx, band, front, axis, graphArea, pos, barWidth, h, field.getThickness(), field.getFrameColor(), field.getFillColor());
        Label topLabel = field.getTopLabel();
        Value topValue = values[j].getTopValue();
        if(topLabel != null && topValue != null)
        {
          // One Label object serves every bar of its field, so its data field, position and width
          // are replaced before each generate call; FixedValueField hands back the value computed
          // for this record instead of evaluating it again.
          topLabel.setDataField(new FixedValueField(topValue));
          topLabel.setLeft(graphArea.x + pos);
          // The label's top sits at the top of the bar: with an area at y 10 and 50 high, a bar 30
          // high puts it at 10 + 50 - 30 = 30.
          topLabel.setTop(graphArea.y + graphArea.height - h);
          topLabel.setWidth(barWidth);
          topLabel.generate(ctx, band, front);
        }
        Label bottomLabel = field.getBottomLabel();
        Value bottomValue = values[j].getBottomValue();
        if(bottomLabel != null && bottomValue != null)
        {
					bottomLabel.setDataField(new FixedValueField(bottomValue));
					bottomLabel.setLeft(graphArea.x + pos);
					// Bottom labels start at the area's bottom edge, below the base line of the
					// bars.
					bottomLabel.setTop(graphArea.y + graphArea.height);
					bottomLabel.setWidth(barWidth);
					bottomLabel.generate(ctx, band, front);
				}
				pos += barWidth;
				// Within a record bars are separated by barsGap, and groupsGap follows every
				// record, the last included; in the example above one record spans 15.5 + 1 + 15.5
				// = 32.
				if(j != fieldsCount - 1) pos += barsGap;
			}
			pos += groupsGap;
		}
	}
}
