/*
 * Base of the bike and boat lists: it passes the list and item tags on to ItemsList and maps the
 * id, deletion and save hooks onto Equipment, while each subclass builds its own items.
 */
package com.fn.BikersLog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * List of equipment items of one kind (bikes, boats).
 */
public abstract class EquipmentList extends ItemsList {
	protected EquipmentList(ImageStorage is, String listTag, String itemTag) {
		super(is, listTag, itemTag);
	}

	protected int getId(Object item) {
		return ((Equipment) item).getId();
	}

	protected void setId(Object item, int id) {
		((Equipment) item).setId(id);
	}

	protected boolean isDeleted(Object item) {
		return ((Equipment) item).isDeleted();
	}

	/**
	 * Only sets the flag; the item is not dropped here.
	 */
	protected void setDeleted(Object item) {
		((Equipment) item).setDeleted(true);
	}

	/**
	 * Equipment.save leaves out a deleted item that no event uses and removes its image.
	 */
	protected void saveItem(Object item, Document document, Element list) {
		((Equipment) item).save(document, list);
	}
}
