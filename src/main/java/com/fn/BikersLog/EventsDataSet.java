package com.fn.BikersLog;

import java.util.Calendar;
import java.util.Date;

import com.fn.repway.DataSet;

/**
 * Report data set over the events of the log that start within a period (both
 * end days included) and that the subclass accepts with isSuitableEvent. Like
 * the other data sets of the engine, it is on its first record right after
 * construction and after reset.
 */
public abstract class EventsDataSet implements DataSet {
	private String name;
	private EventsList eventsList;
	// The start of the first day of the period
	private Date from;
	// The start of the day after the last day of the period
	private Date to;
	// Index of the current event in the list
	private int index;

	/** The current event, or null when there is none */
	protected Event event;

	/**
	 * @param name        the name of the data set in the report
	 * @param eventsList  the list to select events from
	 * @param from        the first day of the period
	 * @param to          the last day of the period
	 */
	public EventsDataSet(String name, EventsList eventsList, Date from, Date to) {
		this.name = name;
		this.eventsList = eventsList;
		this.from = dayStart(from, 0);
		this.to = dayStart(to, 1);
		reset();
	}

	/**
	 * The start of the day of the date given, moved by the number of days
	 */
	private static Date dayStart(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}

	public String getName() {
		return name;
	}

	/**
	 * Move to the next event of the period that suits the data set
	 * @return false when there is no such event
	 */
	public boolean gotoNext() {
		event = null;
		while (++index < eventsList.getSize()) {
			Event e = eventsList.get(index);
			Date start = e.getStart();
			if (!start.before(from) && start.before(to) && isSuitableEvent(e)) {
				event = e;
				return true;
			}
		}
		return false;
	}

	public boolean hasCurrent() {
		return event != null;
	}

	/**
	 * Go back to the first event of the period
	 */
	public void reset() {
		index = -1;
		gotoNext();
	}

	/**
	 * Check if this event is suitable for reports of this kind
	 * @param event  the event to check
	 * @return true if this is suitable for this kind of reports
	 */
	protected abstract boolean isSuitableEvent(Event event);
}
