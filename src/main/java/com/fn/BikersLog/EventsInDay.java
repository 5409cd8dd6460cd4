package com.fn.BikersLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * The events of one day of the log, in start order. The calendar view draws them in the day's
 * cell and DailyEventChooser lists them when one of them must be picked.
 */
public class EventsInDay extends AbstractListModel {
	private List events = new ArrayList();

	/**
	 * Collects the events of the list that start on the day of date (any time of that day).
	 */
	public EventsInDay(EventsList list, Date date) {
		DailyGrouper grouper = new DailyGrouper();
		int cnt = list.getSize();
		for (int i = 0; i < cnt; i++) {
			Event event = list.get(i);
			if (grouper.isSameGroup(date, event.getStart()))
				events.add(event);
		}
	}

	public Event get(int index) {
		return (Event) events.get(index);
	}

	public int getSize() {
		return events.size();
	}

	public Object getElementAt(int index) {
		return events.get(index);
	}
}
