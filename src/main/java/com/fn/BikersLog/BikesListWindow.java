/*
 * Equipment list window over the log's bikes list, with "bikesListForm" and "bikeForm" as its key
 * prefixes; new items are bikes.
 */
package com.fn.BikersLog;

import java.awt.Frame;

public class BikesListWindow extends EquipmentListWindow {

	public BikesListWindow(Frame parent, Log log) {
		super(parent, log, log.getBikesList(), "bikesListForm", "bikeForm");
	}

	public static void execute(Frame parent, Log log) {
		BikesListWindow blw = new BikesListWindow(parent, log);
		blw.setVisible(true);
	}

	protected Equipment createItem() {
		// The new bike uses the log's image storage.
		return new Bike(log.getImageStorage());
	}
}
