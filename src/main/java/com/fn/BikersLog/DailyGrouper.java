/*
 * Groups dates by calendar day in the default time zone and locale: two dates match when their
 * day, month and year agree, and stepping moves by one day. One Calendar field is reused by every
 * method, so each call overwrites the state left by the previous one.
 */
package com.fn.BikersLog;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class DailyGrouper implements DateGrouper
{
    DateFormat dateFormat;
    Calendar calendar = Calendar.getInstance();

    public DailyGrouper()
    {
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    }

    public String getGroupLabel(Date d)
    {
        return dateFormat.format(d);
    }

    public boolean isSameGroup(Date d1, Date d2)
    {
        calendar.setTime(d1);
        int dayNo = calendar.get(Calendar.DAY_OF_MONTH);
        int monthNo = calendar.get(Calendar.MONTH);
        int yearNo = calendar.get(Calendar.YEAR);
        calendar.setTime(d2);
        return dayNo == calendar.get(Calendar.DAY_OF_MONTH) &&
                monthNo == calendar.get(Calendar.MONTH) &&
                yearNo == calendar.get(Calendar.YEAR);
    }

    public Date getNextGroupStart(Date d)
    {
        calendar.setTime(d);
        // Calendar.add rolls over months and years, so day 31 of a month becomes day 1 of the next
        // month, and the time of day is kept.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public Date getPrevGroupStart(Date d)
    {
        calendar.setTime(d);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }

    public Date getGroupStart(Date d)
    {
        return d;
    }
}
