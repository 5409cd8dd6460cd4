/*
 * Shows the log's events in a single-selection JTable inside a scroll pane, which install adds to
 * a parent container and remove takes out again. Right-clicking the header opens a popup of check
 * boxes that switch the model's visible columns, and a left double-click on a row asks the main
 * window to edit the event. Column order and widths are read from Config when the view is
 * installed or given a new log, and written back on remove, saveOptions and each column toggle.
 * The view is registered as Config's table-options listener only between install and remove, and
 * remove relies on the parent stored by install.
 */
package com.fn.BikersLog;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Реализация вывода списка мероприятий в виде таблицы 
 */
public class TableEventsView extends EventsView 
	implements Config.TableOptionsListener
{
	JTable table;
	private Container parent;
	private JScrollPane scrollPane;
	JPopupMenu headerPopup;
	private EventsTableModel tableModel;
	
		
	public TableEventsView(Log log) {
		super(log);
		tableModel =  new EventsTableModel(log.getEventsList());
		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane = new JScrollPane(table);
		// With the scroll option on, auto-resize is off: columns keep their own widths and the
		// scroll pane can scroll sideways. With it off, columns are squeezed to fit the viewport.
		if (Config.getTableShowScroll())
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		else
			table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		createHeaderPopup();
		table.getTableHeader().addMouseListener(new MouseAdapter(){

			public void mouseClicked(MouseEvent e)
			{
				if (MouseEvent.BUTTON3 == e.getButton())
					headerPopup.show(table.getTableHeader(), e.getX(), e.getY());
			}
			
		});

		table.addMouseListener(new MouseAdapter(){

			public void mouseClicked(MouseEvent e)
			{
				if (MouseEvent.BUTTON1 == e.getButton() &&
					e.getClickCount() == 2) 
				{
					MainWindow.getInstance().editEvent();
				}
			}
			
		});

		// Selects the first row so that getSelected has an event to return; an empty table is left
		// with no selection.
		if (tableModel.getRowCount() > 0)
			table.changeSelection(0, 0, false, false);
		tableModel.startMonitoring();
	}
	
	
	/**
	 * For each view position i, the saved model index (or i itself when nothing is saved) is found
	 * in the current view and moved to i. With indexes {2,0,1} on view [0,1,2], step 0 gives
	 * [2,0,1] and the later steps find their columns already in place.
	 */
	private void setColumnsWidth() {
		int[] widths = Config.getTableColWidths();
		int[] indexes = Config.getTableColIndexes();
		int cnt = table.getColumnCount();
		for (int i = 0; i < cnt; i ++) {
			int modelIdx = i;
			if ((null != indexes) && (i < indexes.length)) {
				modelIdx = indexes[i];
			}
			int viewIdx = table.convertColumnIndexToView(modelIdx);
			table.moveColumn(viewIdx, i);
			TableColumn col = table.getColumnModel().getColumn(i);
			int w = col.getWidth();
			if ((null != widths) && (i < widths.length)) {
				w = widths[i];
			}
			col.setPreferredWidth(w);
		}
	}
	
	
	/**
	 * Records, for each view position, the column's model index and its actual width, the same
	 * layout that setColumnsWidth reads back.
	 */
	private void saveColumnsWidth() {
		int cnt = table.getColumnCount();
		int[] widths = new int[cnt];
		int[] indexes = new int[cnt];
		for (int i = 0; i < cnt; i ++) {
			TableColumn col = table.getColumnModel().getColumn(i);
			widths[i] = col.getWidth();
			indexes[i] = col.getModelIndex();
		}
		Config.setTableColIndexes(indexes);
		Config.setTableColWidths(widths);
	}

	/**
	 * Adds or removes one column number in Config's grid-column set when its popup item is
	 * clicked.
	 */
	private class ColumnsActionListener implements ActionListener {

		private Integer itemNo;
		private JCheckBoxMenuItem menuItem;
		
		public ColumnsActionListener(Integer no, JCheckBoxMenuItem item)
		{
			itemNo = no;
			menuItem = item;
		}

		public void actionPerformed(ActionEvent e)
		{
			boolean enabled = menuItem.isSelected();
			Set columns = Config.getGridColumns();
			// Unchecking is refused while the set holds just one column: the item is checked
			// again, so the table always keeps at least one column.
			if ((!enabled) && (1 == columns.size())) {
				menuItem.setSelected(true);
			} else {
				if (columns.contains(itemNo)) {
					columns.remove(itemNo);
				} else {
					columns.add(itemNo);
				}
			}
			tableModel.updateColumns();
			saveColumnsWidth();
		}
		
	}
	
	/**
	 * Builds one check-box item per Event column, checked when that column's number is in the grid
	 * set.
	 */
	private void createHeaderPopup() {
		headerPopup = new JPopupMenu();
		int cnt = Event.getColumnsCount();
		Set columns = Config.getGridColumns();
		for (int i = 0; i < cnt; i ++) {
			Integer itemNo = new Integer(i);
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(
					Event.getColumnName(i), columns.contains(itemNo));
			item.addActionListener(new ColumnsActionListener(itemNo, item));
			headerPopup.add(item);
		}
	}
		
	public void install(Container parent)
	{
		this.parent = parent;
		parent.add(scrollPane);
		Config.setTableOptionsListener(this);
		// Runs after the scroll pane is added, so the saved order and widths are applied to the
		// table's current columns.
		setColumnsWidth();
		scrollPane.setVisible(true);
		table.requestFocus();
		
	}

	public void remove()
	{
		saveColumnsWidth();
		parent.remove(scrollPane);
		Config.setTableOptionsListener(null);
		tableModel.stopMonitoring();
	}

	/**
	 * The old model stops monitoring before it is replaced. With default settings, JTable rebuilds
	 * its columns on setModel, so the saved layout is applied again.
	 */
	public void setLog(Log log)
	{
		// log сохранили в родительском классе
		this.log = log;
		tableModel.stopMonitoring();
		tableModel = new EventsTableModel(log.getEventsList());
		table.setModel(tableModel);
		setColumnsWidth();
		tableModel.startMonitoring();
		if (tableModel.getRowCount() > 0)
			table.changeSelection(0, 0, false, false);
		table.requestFocus();
	}

	public void saveOptions()
	{
		// Считываем параметры ширины столбцов
		saveColumnsWidth();
	}

	public void onOptionsChanged()
	{
		// Параметры формата даты/времени могли поменяться:
		// просто заставляем таблицу перерисоваться
		tableModel.updateDateFormat();
		// Поменялось конфигурационное значение resize 
		int newMode = Config.getTableShowScroll() ? 
				JTable.AUTO_RESIZE_OFF :
				JTable.AUTO_RESIZE_ALL_COLUMNS;
		// Changing the mode already re-lays out and repaints the table, so the data-changed event
		// is fired only when the mode stays the same.
		if (newMode != table.getAutoResizeMode()) 
			table.setAutoResizeMode(newMode);
		else
			tableModel.fireTableDataChanged();
	}



	/* (non-Javadoc)
	 * @see com.fn.BikersLog.EventsView#getSelected(boolean)
	 */
	public Event getSelected(boolean edit)
	{
		// The selected row number is used directly as the index into the log's event list.
		int idx = table.getSelectedRow();
		if (idx < 0)
			return null;
		return log.getEventsList().get(idx);
	}



	/**
	 * @see com.fn.BikersLog.EventsView#setSelectedIndex(int)
	 */
	public void setSelectedIndex(int index)
	{
		table.getSelectionModel().clearSelection();
		table.getSelectionModel().setSelectionInterval(index, index);
	}

}
