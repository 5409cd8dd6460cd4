package com.fn.BikersLog;

import java.util.Date;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An event of the log (ride, skiing, swimming, rowing). The event is shown in
 * the table by columns; each subclass serves the columns it has.
 */
public abstract class Event {
	/** Number of the event columns */
	private static final int COLUMNS_COUNT = 20;

	private Date start = new Date();

	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	/**
	 * Get the data of the column. The base class serves column 1 (the start);
	 * any other column gives null.
	 */
	public Object getColumnData(int column) {
		if (1 == column)
			return start;
		return null;
	}

	public static int getColumnsCount() {
		return COLUMNS_COUNT;
	}

	public static String getColumnName(int column) {
		return I18n.getMsg("event.column." + Integer.toString(column));
	}

	/** Save the event as an "event" item of the element */
	public abstract void save(Document document, Element root);

	/** Called when the event is removed from the log */
	public abstract void onRemove();

	public abstract ImageIcon getIcon();
}
