package com.fn.BikersLog;

import java.awt.Dialog;

/**
 * The ski dialog of SkisListWindow: the equipment dialog with the ski titles.
 */
public class SkiWindow {
	/**
	 * Returns a new ski filled from the dialog, or null on cancel.
	 */
	public static Ski add(Dialog parent, ImageStorage is) {
		return (Ski) EquipmentWindow.add(parent, new Ski(is), "skiForm.newTitle");
	}

	/**
	 * Edits the ski in place; true when OK was accepted.
	 */
	public static boolean edit(Dialog parent, Ski ski) {
		return EquipmentWindow.edit(parent, ski, "skiForm.editTitle");
	}
}
