package com.fn.BikersLog;

import java.awt.Container;

/**
 * Base class of the ways the main window shows the log's events (a table, a month calendar).
 * The main window holds one view at a time: install puts it into the window, remove takes it out.
 */
public abstract class EventsView {
	/** The log whose events are shown */
	protected Log log;

	public EventsView(Log log) {
		this.log = log;
	}

	/** Puts the view's components into the parent container */
	public abstract void install(Container parent);

	/** Takes the view's components out of the parent and stops watching the log */
	public abstract void remove();

	/** Shows the events of another log */
	public abstract void setLog(Log log);

	/** Stores the view's options (column widths and the like) into Config */
	public abstract void saveOptions();

	/**
	 * Returns the selected event, or null when there is none.
	 * @param edit - true when the event is wanted for editing, false for deleting
	 */
	public abstract Event getSelected(boolean edit);

	/**
	 * The selected event without asking the user, which the main window keeps when it changes
	 * or refreshes the view.
	 */
	public Event getSelectedEvent() {
		return getSelected(true);
	}

	/** Selects the event with the index given in the log's events list */
	public abstract void setSelectedIndex(int index);

	/** Shows the events again with the current options and units */
	public abstract void onOptionsChanged();
}
