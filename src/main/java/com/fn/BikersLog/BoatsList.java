/*
 * Keeps boats as "boat" elements under "boats"; items loaded from elements are built as Boat, and
 * both lookups cast back to Boat.
 */
package com.fn.BikersLog;

import org.w3c.dom.Element;

/**
 * List of the boats of the log
 */
public class BoatsList extends EquipmentList {
	public BoatsList(ImageStorage is) {
		super(is, "boats", "boat");
	}

	/**
	 * The new boat shares the list's image storage.
	 */
	protected Object createItem(Element element) {
		return new Boat(getImageStorage(), element);
	}

	public Boat get(int index) {
		return (Boat) super.get(index);
	}

	public Boat getById(int id) {
		return (Boat) super.getById(id);
	}
}
