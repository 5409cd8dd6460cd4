package com.fn.BikersLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Shows the events as a month calendar. Every day of the month is a cell that draws the day's
 * number in the calendar title font and the day's events (icon and the chosen columns) in the
 * calendar data font with MicroTable.
 */
public class CalendarEventsView extends EventsView
	implements Config.CalendarOptionsListener
{
	/** Six weeks are enough for any month */
	private static final int CELLS_COUNT = 42;

	private Container parent;
	private JPanel panel;
	private JPanel daysPanel;
	private JComboBox monthCombo;
	private JSpinner yearSpinner;
	private DayCell[] cells = new DayCell[CELLS_COUNT];
	/** Cell index of the 1st day of the shown month */
	private int firstCell;
	/** Selected day of the shown month, 0 when no day is selected */
	private int selectedDay = 0;
	private DailyGrouper grouper = new DailyGrouper();
	private DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
	/** Gives the selection colours of a table under the look and feel (Nimbus has no Table.selection* keys) */
	private JTable tableColours = new JTable();

	/** Rebuilds the days when the events list changes */
	private ListDataListener listListener = new ListDataListener() {
		public void intervalAdded(ListDataEvent e) {
			showMonth();
		}

		public void intervalRemoved(ListDataEvent e) {
			showMonth();
		}

		public void contentsChanged(ListDataEvent e) {
			showMonth();
		}
	};

	/**
	 * Shows the day of the first event, or today's month when the log is empty, and starts
	 * monitoring the events list.
	 */
	public CalendarEventsView(Log log) {
		super(log);
		initComponents();
		log.getEventsList().addListDataListener(listListener);
		showFirst();
	}

	private void initComponents() {
		panel = new JPanel(new BorderLayout());
		JPanel monthPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 4));
		monthCombo = new JComboBox(new MonthComboModel());
		monthCombo.setMaximumRowCount(12);
		monthCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				monthChanged();
			}
		});
		monthPanel.add(monthCombo);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		yearSpinner = new JSpinner(new SpinnerNumberModel(year, 1, 9999, 1));
		yearSpinner.setEditor(new JSpinner.NumberEditor(yearSpinner, "0"));
		yearSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				monthChanged();
			}
		});
		monthPanel.add(yearSpinner);
		panel.add(monthPanel, BorderLayout.NORTH);

		JPanel calendarPanel = new JPanel(new BorderLayout());
		// Weekday names start with the locale's first day of the week
		JPanel weekPanel = new JPanel(new GridLayout(1, 7));
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		int firstDay = Calendar.getInstance().getFirstDayOfWeek();
		for (int i = 0; i < 7; i++) {
			int day = (firstDay - 1 + i) % 7 + 1;
			weekPanel.add(new JLabel(weekdays[day], SwingConstants.CENTER));
		}
		calendarPanel.add(weekPanel, BorderLayout.NORTH);
		daysPanel = new JPanel(new GridLayout(6, 7));
		for (int i = 0; i < CELLS_COUNT; i++) {
			cells[i] = new DayCell();
			daysPanel.add(cells[i]);
		}
		calendarPanel.add(daysPanel, BorderLayout.CENTER);
		panel.add(calendarPanel, BorderLayout.CENTER);
	}

	/** The user chose another month or year: its days are shown, none selected. */
	private void monthChanged() {
		selectedDay = 0;
		showMonth();
	}

	/** Fills the cells with the days and events of the month and year chosen. */
	private void showMonth() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(((Integer) yearSpinner.getValue()).intValue(),
				monthCombo.getSelectedIndex(), 1);
		firstCell = (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7;
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		EventsList list = log.getEventsList();
		for (int i = 0; i < CELLS_COUNT; i++) {
			int day = i - firstCell + 1;
			if ((day < 1) || (day > days)) {
				cells[i].day = 0;
				cells[i].events = null;
			} else {
				cal.set(Calendar.DAY_OF_MONTH, day);
				cells[i].day = day;
				cells[i].events = new EventsInDay(list, cal.getTime());
			}
		}
		daysPanel.repaint();
		// The combo's model keeps no listeners, so the combo shows a month set from here only when repainted
		monthCombo.repaint();
	}

	/** Selects the day of the first event; an empty log shows the current month. */
	private void showFirst() {
		if (log.getEventsList().getSize() > 0) {
			setSelectedIndex(0);
		} else {
			Calendar today = Calendar.getInstance();
			yearSpinner.setValue(new Integer(today.get(Calendar.YEAR)));
			monthCombo.setSelectedIndex(today.get(Calendar.MONTH));
			showMonth();
		}
	}

	public void install(Container parent)
	{
		this.parent = parent;
		parent.add(panel);
		Config.setCalendarOptionsListener(this);
	}

	public void remove()
	{
		parent.remove(panel);
		Config.setCalendarOptionsListener(null);
		log.getEventsList().removeListDataListener(listListener);
	}

	public void setLog(Log log)
	{
		// The old list is no longer monitored
		this.log.getEventsList().removeListDataListener(listListener);
		this.log = log;
		log.getEventsList().addListDataListener(listListener);
		selectedDay = 0;
		showFirst();
	}

	public void saveOptions()
	{
		// Nothing to keep: fonts and columns are stored in Config by the preferences
	}

	public void onOptionsChanged()
	{
		// The cells read the fonts and columns from Config when they paint
		daysPanel.repaint();
	}

	/**
	 * The selected day's only event. When the day has several, the user picks one in
	 * DailyEventChooser; null for no day, an empty day or a cancelled choice.
	 */
	public Event getSelected(boolean edit)
	{
		if ((0 != selectedDay) && (cells[firstCell + selectedDay - 1].events.getSize() > 1))
			return DailyEventChooser.execute(MainWindow.getInstance(), edit,
					cells[firstCell + selectedDay - 1].events);
		return getSelectedEvent();
	}

	/** The first event of the selected day, without asking; null for no day or an empty day */
	public Event getSelectedEvent()
	{
		if (0 == selectedDay)
			return null;
		EventsInDay events = cells[firstCell + selectedDay - 1].events;
		return (0 == events.getSize()) ? null : events.get(0);
	}

	/**
	 * Shows the month of the event and selects its day.
	 */
	public void setSelectedIndex(int index)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(log.getEventsList().get(index).getStart());
		yearSpinner.setValue(new Integer(cal.get(Calendar.YEAR)));
		monthCombo.setSelectedIndex(cal.get(Calendar.MONTH));
		selectedDay = cal.get(Calendar.DAY_OF_MONTH);
		daysPanel.repaint();
	}

	/**
	 * One cell of the month: a day with its events, or an empty place before the 1st or after
	 * the last day (day 0). Its events are the rows of its MicroTable: the icon, then the
	 * calendar columns.
	 */
	class DayCell extends JComponent implements MicroTableModel {
		int day = 0;
		EventsInDay events;
		private MicroTable table = new MicroTable();

		DayCell() {
			table.setModel(this);
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (0 != day) {
						selectedDay = day;
						daysPanel.repaint();
					}
				}

				public void mouseClicked(MouseEvent e) {
					if ((0 != day) && (MouseEvent.BUTTON1 == e.getButton())
							&& (2 == e.getClickCount()))
						MainWindow.getInstance().editEvent();
				}
			});
		}

		protected void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			int w = getWidth();
			int h = getHeight();
			Color fg = UIManager.getColor("Table.foreground");
			if (0 == day) {
				g2.setColor(panel.getBackground());
			} else if (day == selectedDay) {
				g2.setColor(tableColours.getSelectionBackground());
				fg = tableColours.getSelectionForeground();
			} else {
				g2.setColor(UIManager.getColor("Table.background"));
			}
			g2.fillRect(0, 0, w, h);
			g2.setColor(Color.GRAY);
			g2.drawRect(0, 0, w - 1, h - 1);
			if (0 == day)
				return;
			g2.setColor(fg);
			g2.setFont(Config.getCalendarTitleFont());
			FontMetrics fm = g2.getFontMetrics();
			g2.drawString(Integer.toString(day), 3, 2 + fm.getAscent());
			int top = fm.getHeight() + 4;
			g2.setFont(Config.getCalendarDataFont());
			table.draw(this, g2, 3, top, w - 6, h - top - 2);
		}

		public int getColumnCount() {
			return Config.getCalendarColumns().length + 1;
		}

		public int getRowCount() {
			return (null == events) ? 0 : events.getSize();
		}

		/**
		 * The dates (start, finish) show their time, or date and time when not on this day.
		 */
		public Object getItem(int row, int col) {
			Event event = events.get(row);
			if (0 == col)
				return event.getIcon();
			Object data = event.getColumnData(Config.getCalendarColumns()[col - 1]);
			if (data instanceof Date) {
				Date date = (Date) data;
				if (grouper.isSameGroup(date, event.getStart()))
					return timeFormat.format(date);
				return Utils.formatDateTime(date);
			}
			return data;
		}
	}
}
