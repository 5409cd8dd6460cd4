package org.dalbeto.components.calendar;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Time entry (hours and minutes). Its date part is of no use.
 */
public class DalbetoTime extends JPanel {
	private JSpinner timeSpinner;

	public DalbetoTime() {
		initComponents();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		timeSpinner = new JSpinner(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
		timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner, "HH:mm"));
		add(timeSpinner, BorderLayout.CENTER);
	}

	/** The time entered (seconds are 0) */
	public Date getTime() {
		return (Date) timeSpinner.getValue();
	}

	/** Show the time of the date; its seconds are dropped */
	public void setTime(Date time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		timeSpinner.setValue(calendar.getTime());
	}
}
