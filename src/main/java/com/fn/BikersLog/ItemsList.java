package com.fn.BikersLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractListModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * List model of the items that are not deleted (equipment, routes).
 * allItems keeps every item by id, deleted ones included, so ids stay unique
 * and deleted items are still saved while events use them.
 * Subclasses tell how to make, identify and save their items.
 */
public abstract class ItemsList extends AbstractListModel {
	private List items = new ArrayList();
	private Map allItems = new TreeMap();
	private ImageStorage imageStorage;
	private String listTag;
	private String itemTag;

	protected ItemsList(ImageStorage is, String listTag, String itemTag) {
		imageStorage = is;
		this.listTag = listTag;
		this.itemTag = itemTag;
	}

	/** Make an item from its element */
	protected abstract Object createItem(Element element) throws Exception;

	protected abstract int getId(Object item);

	protected abstract void setId(Object item, int id);

	protected abstract boolean isDeleted(Object item);

	protected abstract void setDeleted(Object item);

	protected abstract void saveItem(Object item, Document document, Element list);

	protected ImageStorage getImageStorage() {
		return imageStorage;
	}

	public Object get(int index) {
		return items.get(index);
	}

	/** Also finds deleted items; null for an unknown id */
	public Object getById(int id) {
		return allItems.get(new Integer(id));
	}

	public Object getElementAt(int index) {
		return items.get(index);
	}

	public int getSize() {
		return items.size();
	}

	/**
	 * Load the items of the list element (which may be missing).
	 */
	protected void load(Element root) throws Exception {
		if (root == null)
			return;
		NodeList elements = root.getElementsByTagName(itemTag);
		int size = elements.getLength();
		for (int i = 0; i < size; i++) {
			Object item = createItem((Element) elements.item(i));
			if (!isDeleted(item))
				items.add(item);
			allItems.put(new Integer(getId(item)), item);
		}
	}

	/**
	 * Visible items in list order, then the deleted ones in id order.
	 */
	protected void save(Document document, Element root) {
		Element list = DOMUtil.addElement(document, root, listTag);
		Iterator i = items.iterator();
		while (i.hasNext())
			saveItem(i.next(), document, list);
		i = allItems.values().iterator();
		while (i.hasNext()) {
			Object item = i.next();
			if (isDeleted(item))
				saveItem(item, document, list);
		}
	}

	/**
	 * Add the item under the next free id.
	 */
	public void add(Object item) {
		setId(item, getNextId());
		allItems.put(new Integer(getId(item)), item);
		if (!isDeleted(item)) {
			items.add(item);
			fireIntervalAdded(this, items.size() - 1, items.size() - 1);
		}
	}

	public void change(int index) {
		fireContentsChanged(this, index, index);
	}

	/**
	 * Soft delete: the item leaves the list but keeps its id.
	 */
	public void delete(int index) {
		setDeleted(items.remove(index));
		fireIntervalRemoved(this, index, index);
	}

	/** Highest id of all items (deleted too) plus one */
	public int getNextId() {
		int maxId = 0;
		Iterator i = allItems.keySet().iterator();
		while (i.hasNext()) {
			int id = ((Integer) i.next()).intValue();
			if (id > maxId)
				maxId = id;
		}
		return maxId + 1;
	}

	public int getIndexOf(Object item) {
		return items.indexOf(item);
	}
}
