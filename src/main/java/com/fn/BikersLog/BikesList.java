/*
 * Keeps bikes as "bike" elements under "bikes"; items loaded from elements are built as Bike, and
 * both lookups cast back to Bike.
 */
package com.fn.BikersLog;

import org.w3c.dom.Element;

/**
 * List of the bikes of the log
 */
public class BikesList extends EquipmentList {
	public BikesList(ImageStorage is) {
		super(is, "bikes", "bike");
	}

	/**
	 * The new bike shares the list's image storage.
	 */
	protected Object createItem(Element element) {
		return new Bike(getImageStorage(), element);
	}

	public Bike get(int index) {
		return (Bike) super.get(index);
	}

	public Bike getById(int id) {
		return (Bike) super.getById(id);
	}
}
