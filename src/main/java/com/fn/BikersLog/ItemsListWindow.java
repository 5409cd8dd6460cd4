package com.fn.BikersLog;

import java.awt.Frame;

import javax.swing.ListModel;

/**
 * List window of one of the log's ItemsLists (bikes, boats, courses, water routes). Subclasses
 * show the editing dialog. The messages are taken from listKey + ".title" and
 * listKey + ".areYouSure"; the dialog titles from formKey + ".newTitle" and formKey + ".editTitle".
 */
public abstract class ItemsListWindow extends GeneralListWindow {
	protected Log log;
	protected String formKey;
	private ItemsList list;
	private String listKey;

	protected ItemsListWindow(Frame parent, Log log, ItemsList list, String listKey, String formKey) {
		super(parent, I18n.getMsg(listKey + ".title"));
		this.log = log;
		this.list = list;
		this.listKey = listKey;
		this.formKey = formKey;
		itemsList.setModel(list);
	}

	/** Shows the dialog for a new item; returns the item, or null on cancel. */
	protected abstract Object addItem();

	/** Shows the dialog that edits the item in place; true when OK was accepted. */
	protected abstract boolean editItem(Object item);

	protected String getDelPrompt(ListModel model, int itemNo) {
		return I18n.getMsg(listKey + ".areYouSure");
	}

	protected void onAdd(ListModel model) {
		Object item = addItem();
		if (null != item) {
			list.add(item);
			// add appends, so the new item is the last one.
			itemsList.setSelectedIndex(list.getSize() - 1);
			log.markAsUnsaved();
		}
	}

	protected void onEdit(ListModel model, int itemNo) {
		if (editItem(list.get(itemNo))) {
			list.change(itemNo);
			log.markAsUnsaved();
		}
	}

	/**
	 * A soft delete: events that use the item keep it.
	 */
	protected void onDelete(ListModel model, int itemNo) {
		list.delete(itemNo);
		log.markAsUnsaved();
	}
}
