package com.fn.BikersLog;

import java.util.Date;

/**
 * Splits dates into groups (days, weeks) for the reports.
 */
public interface DateGrouper {
	/** Text that names the group of the date */
	public String getGroupLabel(Date d);

	/** Are both dates in one group? */
	public boolean isSameGroup(Date d1, Date d2);

	/** Start of the group after the one of the date */
	public Date getNextGroupStart(Date d);

	/** Start of the group before the one of the date */
	public Date getPrevGroupStart(Date d);

	/** Start of the group of the date */
	public Date getGroupStart(Date d);
}
