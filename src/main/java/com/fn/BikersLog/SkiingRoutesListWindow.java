/*
 * List window for skiing routes built on GeneralListWindow. It binds the log's SkiingRoutesList as
 * the list model and supplies the delete prompt and the add, edit and delete handlers. Each
 * handler that changes data calls markAsUnsaved on the log.
 */
package com.fn.BikersLog;

import java.awt.Frame;

import javax.swing.ListModel;

public class SkiingRoutesListWindow extends GeneralListWindow {
	private Log log;	

	public SkiingRoutesListWindow(Frame parent, Log log) {
		super(parent, I18n.getMsg("skiingRoutesListForm.title"));
		this.log = log;
		itemsList.setModel(log.getSkiingRoutesList());
	}

	public static void execute(Frame parent, Log log){
		SkiingRoutesListWindow srw = new SkiingRoutesListWindow(parent, log);
		srw.setVisible(true);
	}
	
	protected String getDelPrompt(ListModel model, int itemNo) {
		return I18n.getMsg("skiingRoutesListForm.areYouSure");
	}

	/**
	 * SkiingRoutesList.add appends the new non-deleted route at the end, so size minus one selects
	 * it.
	 */
	protected void onAdd(ListModel model) {
		SkiingRoute route = SkiingRouteWindow.add(this, log.getImageStorage());
		if (null != route){
			log.getSkiingRoutesList().add(route);
			itemsList.setSelectedIndex(log.getSkiingRoutesList().getSize()-1);
			log.markAsUnsaved();
		}
	}

	/**
	 * The dialog edits the route object in place; change only repaints its row.
	 */
	protected void onEdit(ListModel model, int itemNo) {
		SkiingRoute route = log.getSkiingRoutesList().get(itemNo);
		if (SkiingRouteWindow.edit(this, route)){
			log.getSkiingRoutesList().change(itemNo);
			log.markAsUnsaved();
		}		
	}

	protected void onDelete(ListModel model, int itemNo) {
		log.getSkiingRoutesList().delete(itemNo);
		log.markAsUnsaved();
	}

}
