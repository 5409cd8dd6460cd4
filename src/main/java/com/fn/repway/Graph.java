/*
 * Reads x and y axis settings from the "xAxis" and "yAxis" child elements when built; its generate
 * method draws nothing into the band.
 */
package com.fn.repway;

import org.w3c.dom.Element;

public class Graph extends RepElement
{
	private Axis xAxis;
	private Axis yAxis;
  //--------------------------------------------------------------------------
  public Graph(Element tag) throws RepException
  {
		super(tag);
		xAxis = new Axis(XMLUtils.getSubTag(tag, "xAxis"));
		yAxis = new Axis(XMLUtils.getSubTag(tag, "yAxis"));
	}
	//--------------------------------------------------------------------------
  public void generate(GenContext ctx, Band band, boolean front) throws RepException
  {
	}
}
