/*
 * Splits dates into calendar weeks with one shared Calendar, whose locale-dependent first day of
 * the week decides where each week begins. Week starts come from stepping back one day at a time
 * to that first day, and the neighbouring weeks are reached by adding or subtracting 7 days. Every
 * call overwrites the shared calendar, so calls on one instance must not overlap. Time of day is
 * kept, not cleared.
 */
package com.fn.BikersLog;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Определитель групп для недель
 */
public class WeeklyGrouper implements DateGrouper {
	
	DateFormat dateFormat;
	Calendar calendar;
	
	public WeeklyGrouper() {
		calendar = Calendar.getInstance();
		dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	}
	/* (non-Javadoc)
	 * @see com.fn.BikersLog.DateGrouper#getGroupLabel(java.util.Date)
	 */
	public String getGroupLabel(Date d) {
		calendar.setTime(d);
		// Steps back at most six days. For example, with Monday as the first day, a Thursday moves
		// back three days.
		while (calendar.get(Calendar.DAY_OF_WEEK) != calendar.getFirstDayOfWeek())
			calendar.add(Calendar.DATE, -1);
		return dateFormat.format(calendar.getTime());
	}

	/* (non-Javadoc)
	 * @see com.fn.BikersLog.DateGrouper#isSameGroup(java.util.Date, java.util.Date)
	 */
	public boolean isSameGroup(Date d1, Date d2) {
		calendar.setTime(d1);
		int weekNo = calendar.get(Calendar.WEEK_OF_YEAR);
		// The week year is compared as well as the week number. A late-December date that falls in
		// week 1 of the next year then matches only dates in that same week 1.
		int weekYear = calendar.getWeekYear();
		calendar.setTime(d2);
		return (weekNo == calendar.get(Calendar.WEEK_OF_YEAR)) && (weekYear == calendar.getWeekYear());
	}
	/* (non-Javadoc)
	 * @see com.fn.BikersLog.DateGrouper#getNextGroupStart(java.util.Date)
	 */
	public Date getNextGroupStart(Date d) {
		calendar.setTime(d);
		while (calendar.get(Calendar.DAY_OF_WEEK) != calendar.getFirstDayOfWeek())
			calendar.add(Calendar.DATE, -1);
		// Adding seven days to this week's start gives the first day of the following week.
		calendar.add(Calendar.DATE, 7);
		return calendar.getTime();
	}
	/* (non-Javadoc)
	 * @see com.fn.BikersLog.DateGrouper#getPrevGroupStart(java.util.Date)
	 */
	public Date getPrevGroupStart(Date d) {
		calendar.setTime(d);
		while (calendar.get(Calendar.DAY_OF_WEEK) != calendar.getFirstDayOfWeek())
			calendar.add(Calendar.DATE, -1);
		// Subtracting seven days from this week's start gives the first day of the previous week.
		calendar.add(Calendar.DATE, -7);
		return calendar.getTime();
	}
	/* (non-Javadoc)
	 * @see com.fn.BikersLog.DateGrouper#getGroupStart(java.util.Date)
	 */
	public Date getGroupStart(Date d) {
		calendar.setTime(d);
		while (calendar.get(Calendar.DAY_OF_WEEK) != calendar.getFirstDayOfWeek())
			calendar.add(Calendar.DATE, -1);
		return calendar.getTime();
	}

}
