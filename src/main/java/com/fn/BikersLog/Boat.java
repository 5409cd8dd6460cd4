/*
 * Equipment that differs from the others only by its item tag.
 */
package com.fn.BikersLog;

import org.w3c.dom.Element;

/**
 * A boat of the log
 */
public class Boat extends Equipment {
	public Boat(ImageStorage storage) {
		super(storage);
	}

	public Boat(ImageStorage storage, Element element) {
		super(storage, element);
	}

	/**
	 * Tag that Equipment.save writes for this item.
	 */
	protected String getTagName() {
		return "boat";
	}
}
