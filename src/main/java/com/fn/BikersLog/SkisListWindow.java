/*
 * Ski list window that plugs the log's SkisList into GeneralListWindow and opens SkiWindow for
 * adding and editing; successful changes mark the log as unsaved.
 */
package com.fn.BikersLog;

import java.awt.Frame;

import javax.swing.ListModel;

public class SkisListWindow extends GeneralListWindow {
	private Log log;
	
	public SkisListWindow(Frame parent, Log log) {
		super(parent, I18n.getMsg("skisListForm.title"));
		this.log = log;
		itemsList.setModel(log.getSkisList());
	}

	public static void execute(Frame parent, Log log){
		SkisListWindow slw = new SkisListWindow(parent, log);
		slw.setVisible(true);
	}
	
	protected String getDelPrompt(ListModel model, int itemNo) {
		return I18n.getMsg("skisListForm.areYouSure");
	}

	protected void onAdd(ListModel model) {
		Ski ski = SkiWindow.add(this, log.getImageStorage());
		if (ski != null) {
			log.getSkisList().add(ski);
			// The new ski is appended last, so this index selects it.
			itemsList.setSelectedIndex(log.getSkisList().getSize() - 1);
			log.markAsUnsaved();
		}
	}

	/**
	 * SkiWindow.edit changes the ski in place and returns whether OK was pressed; change then
	 * refreshes its row.
	 */
	protected void onEdit(ListModel model, int itemNo) {
		Ski ski = log.getSkisList().get(itemNo);
		if (SkiWindow.edit(this, ski)){
			log.getSkisList().change(itemNo);
			log.markAsUnsaved();
		}		
	}

	protected void onDelete(ListModel model, int itemNo) {
		log.getSkisList().delete(itemNo);
		log.markAsUnsaved();
	}
}
