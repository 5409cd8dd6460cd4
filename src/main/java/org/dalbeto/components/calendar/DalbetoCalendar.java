/*
 * Month-grid date picker. It shows a header with previous and next arrow buttons around the month
 * name, then a 7x7 grid made of a weekday-name row and 42 day toggle buttons. A single Calendar
 * holds the chosen date. The arrows move it by a month and setDate replaces it, and both then
 * redraw the grid through updateDays. A day button only sets the day of month in place. All day
 * buttons share one ButtonGroup, so selecting one clears the others.
 */
package org.dalbeto.components.calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Date picker: a month of days with arrows that change the month. The date has
 * no time (midnight).
 */
public class DalbetoCalendar extends JPanel {
	/** Size of the arrows of the month buttons */
	private static final int ARROW_SIZE = 16;

	private Calendar calendar = Calendar.getInstance();
	private JButton prevButton;
	private JButton nextButton;
	private JLabel monthLabel;
	private JPanel daysPanel;
	/**
	 * Six weeks of cells fit any month: at most 6 leading blanks plus 31 days is 37, which is no
	 * more than 42.
	 */
	private JToggleButton[] dayButtons = new JToggleButton[42];
	private ButtonGroup dayGroup = new ButtonGroup();
	private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");

	public DalbetoCalendar() {
		initComponents();
		setDate(new Date());
	}

	private void initComponents() {
		setLayout(new BorderLayout(0, 2));
		JPanel monthPanel = new JPanel(new BorderLayout());
		prevButton = new JButton(new ArrowIcon('<'));
		prevButton.setMargin(new Insets(1, 1, 1, 1));
		prevButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addMonths(-1);
			}
		});
		nextButton = new JButton(new ArrowIcon('>'));
		nextButton.setMargin(new Insets(1, 1, 1, 1));
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addMonths(1);
			}
		});
		monthLabel = new JLabel("", SwingConstants.CENTER);
		monthPanel.add(prevButton, BorderLayout.WEST);
		monthPanel.add(monthLabel, BorderLayout.CENTER);
		monthPanel.add(nextButton, BorderLayout.EAST);
		add(monthPanel, BorderLayout.NORTH);

		daysPanel = new JPanel(new GridLayout(7, 7, 1, 1));
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		int firstDay = calendar.getFirstDayOfWeek();
		for (int i = 0; i < 7; i++) {
			// The short weekday names are indexed 1 to 7 from Sunday, so the row starts at the
			// locale's first day. With Monday (2) first, i=0 gives index 2 and i=6 gives 7%7+1=1,
			// Sunday.
			JLabel label = new JLabel(weekdays[(firstDay - 1 + i) % 7 + 1], SwingConstants.CENTER);
			daysPanel.add(label);
		}
		for (int i = 0; i < dayButtons.length; i++) {
			final JToggleButton button = new JToggleButton();
			button.setMargin(new Insets(1, 1, 1, 1));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Only the visible in-month buttons carry a day number as their text. The grid
					// is not redrawn, since the month does not change.
					calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(button.getText()));
				}
			});
			dayGroup.add(button);
			dayButtons[i] = button;
			daysPanel.add(button);
		}
		add(daysPanel, BorderLayout.CENTER);
	}

	/** Move the date by months; the day is kept where the month has it. */
	private void addMonths(int months) {
		// Calendar.add clamps the day to the new month's length, so January 31 plus one month
		// becomes the last day of February.
		calendar.add(Calendar.MONTH, months);
		updateDays();
	}

	/** Show the month of the date with its day selected */
	private void updateDays() {
		monthLabel.setText(monthFormat.format(calendar.getTime()));
		Calendar first = (Calendar) calendar.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// This is the count of blank cells before day 1. With Monday first and a month starting on
		// Sunday, (1-2+7)%7 gives 6.
		int offset = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int selected = calendar.get(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < dayButtons.length; i++) {
			int day = i - offset + 1;
			boolean inMonth = day >= 1 && day <= days;
			dayButtons[i].setVisible(inMonth);
			dayButtons[i].setText(inMonth ? Integer.toString(day) : "");
			// Setting this button clears the previously selected one through the shared
			// ButtonGroup.
			if (day == selected)
				dayButtons[i].setSelected(true);
		}
	}

	/** The date chosen, at midnight */
	public Date getDate() {
		return calendar.getTime();
	}

	/** Choose the date (its time is dropped) */
	public void setDate(Date date) {
		calendar.setTime(date);
		// The time fields are cleared so that getDate returns midnight of the chosen day.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		updateDays();
	}

	/** Icon of a month button: an arrow */
	private static class ArrowIcon implements Icon {
		private ArrowPolygon arrow;

		ArrowIcon(char direction) {
			arrow = new ArrowPolygon(direction, ARROW_SIZE);
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			// The arrow is drawn gray while its month button is disabled.
			g.setColor(c.isEnabled() ? Color.black : Color.gray);
			g.translate(x, y);
			g.fillPolygon(arrow);
			// Undoing the translation leaves the shared Graphics origin as the caller had it.
			g.translate(-x, -y);
		}

		public int getIconWidth() {
			return ARROW_SIZE;
		}

		public int getIconHeight() {
			return ARROW_SIZE;
		}
	}
}
