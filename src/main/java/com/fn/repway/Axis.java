package com.fn.repway;

import org.w3c.dom.Element;

/**
 * Value range and tick interval of a graph axis: the range runs from zero to the largest value,
 * the tick interval is read from the axis tag (which may be null). A zero interval means no ticks.
 */
public class Axis
{
	private double maxValue;
	private double tickInterval;
	//--------------------------------------------------------------------------
	public Axis(Element tag)
	{
		tickInterval = XMLUtils.getAttrib(tag, "tickInterval", 0.0d);
	}
	//--------------------------------------------------------------------------
	/** Back to an empty range, before the values of another graph are taken */
	public void reset()
	{
		maxValue = 0.0d;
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
