package com.fn.BikersLog;

import java.awt.Frame;

/**
 * List window of one kind of equipment (bikes, boats), edited with the equipment dialog.
 */
public abstract class EquipmentListWindow extends ItemsListWindow {

	protected EquipmentListWindow(Frame parent, Log log, EquipmentList list, String listKey, String formKey) {
		super(parent, log, list, listKey, formKey);
	}

	/** A new, empty item of the list's kind */
	protected abstract Equipment createItem();

	protected Object addItem() {
		return EquipmentWindow.add(this, createItem(), formKey + ".newTitle");
	}

	protected boolean editItem(Object item) {
		return EquipmentWindow.edit(this, (Equipment) item, formKey + ".editTitle");
	}
}
