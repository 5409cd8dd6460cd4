/*
 * Equipment list window over the log's boats list, with "boatsListForm" and "boatForm" as its key
 * prefixes; new items are boats.
 */
package com.fn.BikersLog;

import java.awt.Frame;

public class BoatsListWindow extends EquipmentListWindow {

	public BoatsListWindow(Frame parent, Log log) {
		super(parent, log, log.getBoatsList(), "boatsListForm", "boatForm");
	}

	public static void execute(Frame parent, Log log) {
		BoatsListWindow blw = new BoatsListWindow(parent, log);
		blw.setVisible(true);
	}

	protected Equipment createItem() {
		// The new boat uses the log's image storage.
		return new Boat(log.getImageStorage());
	}
}
