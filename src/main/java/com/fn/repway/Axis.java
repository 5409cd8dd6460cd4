package com.fn.repway;

import org.w3c.dom.Element;

/**
 * Value range and tick interval of a graph axis, read from the max and tickInterval attributes
 * of the axis tag (which may be null). A zero tick interval means no ticks.
 */
public class Axis
{
	private double definedMax;
	private double maxValue;
	private double tickInterval;
	//--------------------------------------------------------------------------
	public Axis(Element tag)
	{
		definedMax = XMLUtils.getAttrib(tag, "max", 0.0d);
		maxValue = definedMax;
		tickInterval = XMLUtils.getAttrib(tag, "tickInterval", 0.0d);
	}
	//--------------------------------------------------------------------------
	/** Back to the range of the tag, before the values of another graph are taken */
	public void reset()
	{
		maxValue = definedMax;
	}
	//--------------------------------------------------------------------------
	public void updateMinMax(double value)
	{
		// The axis always starts at zero, so only the maximum follows the values; it only grows.
		if(value > maxValue) maxValue = value;
	}
	//--------------------------------------------------------------------------
	public double getMaxValue() { return maxValue; }
	//--------------------------------------------------------------------------
	public double getTickInterval() { return tickInterval; }
	//--------------------------------------------------------------------------
}
