package com.fn.BikersLog;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;

/**
 * Table model over the events list: a row per event (in the list's start order), a column per
 * event column chosen in Config.getGridColumns.
 */
public class EventsTableModel extends AbstractTableModel implements ListDataListener {
	private EventsList events;
	/** Event column numbers of the table columns, ascending */
	private int[] columns;
	private DateFormat startFormat;
	private DateFormat finishFormat;

	public EventsTableModel(EventsList events) {
		this.events = events;
		readColumns();
		readDateFormat();
	}

	private void readColumns() {
		Set set = Config.getGridColumns();
		columns = new int[set.size()];
		int i = 0;
		Iterator it = set.iterator();
		while (it.hasNext())
			columns[i++] = ((Integer) it.next()).intValue();
	}

	/**
	 * The start shows the time only when getTableShowStartTime is set; the finish shows the date
	 * only when getTableShowFinishDate is set.
	 */
	private void readDateFormat() {
		if (Config.getTableShowStartTime())
			startFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		else
			startFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		if (Config.getTableShowFinishDate())
			finishFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		else
			finishFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
	}

	/** Takes the columns chosen in Config again */
	public void updateColumns() {
		readColumns();
		fireTableStructureChanged();
	}

	/** Takes the date format options from Config again */
	public void updateDateFormat() {
		readDateFormat();
	}

	/** Starts following the changes of the events list */
	public void startMonitoring() {
		events.addListDataListener(this);
	}

	/** Stops following the changes of the events list */
	public void stopMonitoring() {
		events.removeListDataListener(this);
	}

	public int getRowCount() {
		return events.getSize();
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return Event.getColumnName(columns[column]);
	}

	public Object getValueAt(int row, int column) {
		int col = columns[column];
		Object data = events.get(row).getColumnData(col);
		if (data instanceof Date) {
			if (2 == col)
				return finishFormat.format((Date) data);
			return startFormat.format((Date) data);
		}
		return data;
	}

	public void intervalAdded(ListDataEvent e) {
		fireTableRowsInserted(e.getIndex0(), e.getIndex1());
	}

	public void intervalRemoved(ListDataEvent e) {
		fireTableRowsDeleted(e.getIndex0(), e.getIndex1());
	}

	/** A changed event may have moved to another row, so the whole table is redrawn */
	public void contentsChanged(ListDataEvent e) {
		fireTableDataChanged();
	}
}
