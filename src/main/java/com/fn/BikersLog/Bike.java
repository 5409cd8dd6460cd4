/*
 * Equipment that differs from the others only by its item tag.
 */
package com.fn.BikersLog;

import org.w3c.dom.Element;

/**
 * A bike of the log
 */
public class Bike extends Equipment {
	public Bike(ImageStorage storage) {
		super(storage);
	}

	public Bike(ImageStorage storage, Element element) {
		super(storage, element);
	}

	/**
	 * Tag that Equipment.save writes for this item.
	 */
	protected String getTagName() {
		return "bike";
	}
}
