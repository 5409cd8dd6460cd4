/*
 * Keeps the program's settings in static fields that start at built-in defaults. When the class is
 * first used, the static block runs read(), which overwrites each field from OptionsDepot and
 * passes the current value as the fallback; save() writes the fields back and then persists the
 * store. The table and calendar setters tell their registered listener when a value actually
 * changes. Between disableNotifiers() and enableNotifiers(), those changes only set a pending
 * flag, so each listener is called at most once for the whole batch. The recent-logs list holds
 * absolute paths, oldest first, with a length cap of rememberLogs.
 */
package com.fn.BikersLog;

import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.TreeSet;

public class Config {
	
	private static Rectangle position = new Rectangle(20, 20, 600, 450);
	/**
	 * Absolute paths of recently used logs, oldest at index 0 and newest at the end.
	 */
	private static List lastLogs;
	/**
	 * Upper bound on lastLogs' length; zero or less stops addToLastLogs from recording anything.
	 */
	private static int rememberLogs = 5;
	private static boolean autoOpenLast = false;
	private static boolean showSplash = true;
	private static String units = "metric";
	private static String lookAndFeel = "Default";
	
	private static Set gridColumns = getDefaultGridColumns();

	/**
	 * While true, table and calendar setters set tableEvent or calendarEvent instead of calling
	 * their listener.
	 */
	private static boolean disableNotify = false;
	private static TableOptionsListener tableOptionsListener;
	private static boolean tableEvent = false;
	private static boolean tableShowStartTime = false;
	private static boolean tableShowFinishDate = false;
	private static boolean tableShowScroll = false;
	
	private static CalendarOptionsListener calendarOptionsListener;
	private static boolean calendarEvent = false;
	private static Font calTitleFont = new Font("SansSerif", Font.BOLD, 12);
	private static Font calDataFont = new Font("SansSerif", Font.PLAIN, 10);
	private static int[] calColumns = getDefaultCalColumns();
	
	/**
	 * Null until a stored value is read or a setter is called; no default is built for these two.
	 */
	private static int[] tableColIndexes = null;
	private static int[] tableColWidths = null;
	
	private static boolean createBackup = true;
	
	public static interface TableOptionsListener {
		public void onOptionsChanged();
	}
	
	public static interface CalendarOptionsListener {
		public void onOptionsChanged();
	}
	
	static {
		// The list has to exist before read() runs, because read() passes it as the fallback for
		// "lastLogs".
		lastLogs = new LinkedList();
		read();
	}
	
	/**
	 * Each key defaults to the field's current value, so an option that is absent from the store
	 * keeps the initializer's default.
	 */
	private static void read() {
		position = OptionsDepot.getRectangle("position", position);
		rememberLogs = OptionsDepot.getInteger("rememberLogs", rememberLogs);
		lastLogs = OptionsDepot.getStringsList("lastLogs", lastLogs);
		autoOpenLast = OptionsDepot.getBoolean("autoOpenLast", autoOpenLast);
		showSplash = OptionsDepot.getBoolean("showSplash", showSplash);
		
		// compatibility
		// this setting is obsolete
		String distanceUnits = OptionsDepot.getString("distance", "");
		// Legacy "distance" key: "kilometres" maps to metric and any other non-empty value maps to
		// imperial. The "units" key is read next with that result as its fallback, so a stored
		// "units" value always wins.
		if (distanceUnits.length() > 0) {
			if (distanceUnits.equals("kilometres"))
				units = "metric";
			else
				units = "imperial";
		}
		// this is valid setting
		units = OptionsDepot.getString("units", units);
		
		lookAndFeel = OptionsDepot.getString("laf", lookAndFeel);
		gridColumns = OptionsDepot.getIntegerSet("gridColumns", gridColumns);
		tableShowStartTime = OptionsDepot.getBoolean("tableShowStartTime", tableShowStartTime);
		tableShowFinishDate = OptionsDepot.getBoolean("tableShowFinishDate", tableShowFinishDate);
		tableShowScroll = OptionsDepot.getBoolean("tableShowScroll", tableShowScroll);
		calTitleFont = OptionsDepot.getFont("calTitleFont", calTitleFont);
		calDataFont = OptionsDepot.getFont("calDataFont", calDataFont);
		calColumns = OptionsDepot.getIntegerArr("calColumns", calColumns);
		tableColIndexes = OptionsDepot.getIntegerArr("tableColIndexes", tableColIndexes);
		tableColWidths = OptionsDepot.getIntegerArr("tableColWidths", tableColWidths);
		createBackup = OptionsDepot.getBoolean("backup", createBackup);
	}
	
	/**
	 * Writes "units" but never "distance", so the legacy key stops mattering once a save has
	 * happened. OptionsDepot.save() comes last so all values are set before they are persisted; an
	 * IOException from it reaches the caller.
	 */
	public static void save() throws IOException {
		OptionsDepot.setRectangle("position", position);
		OptionsDepot.setInteger("rememberLogs", rememberLogs);
		OptionsDepot.setStringsList("lastLogs", lastLogs);
		OptionsDepot.setBoolean("autoOpenLast", autoOpenLast);
		OptionsDepot.setBoolean("showSplash", showSplash);
		OptionsDepot.setString("units", units);
		OptionsDepot.setString("laf", lookAndFeel);
		OptionsDepot.setIntegerSet("gridColumns", gridColumns);
		OptionsDepot.setBoolean("tableShowStartTime", tableShowStartTime);
		OptionsDepot.setBoolean("tableShowFinishDate", tableShowFinishDate);
		OptionsDepot.setBoolean("tableShowScroll", tableShowScroll);
		OptionsDepot.setFont("calTitleFont", calTitleFont);
		OptionsDepot.setFont("calDataFont", calDataFont);
		OptionsDepot.setIntegerArr("calColumns", calColumns);
		OptionsDepot.setIntegerArr("tableColIndexes", tableColIndexes);
		OptionsDepot.setIntegerArr("tableColWidths", tableColWidths);
		OptionsDepot.setBoolean("backup", createBackup);
		OptionsDepot.save();
	}
	
	public static Rectangle getPosition() {
		return position;
	}
	
	public static void setPosition(Rectangle position) {
		Config.position = position;
	}
	
	/**
	 * A path already in the list is removed first, so reopening a log moves it to the end. Example
	 * with rememberLogs = 3 and [a, b, c]: adding b gives [a, c, b]; adding d drops a and gives
	 * [b, c, d].
	 */
	public static void addToLastLogs(File file) {
		if (rememberLogs <= 0)
			return;
		String path = file.getAbsolutePath();
		ListIterator i = lastLogs.listIterator();
		while (i.hasNext()) {
			String s = (String)i.next();
			if (path.equals(s))
				i.remove();
		}
		// Trims oldest entries from the front until one slot is free. This also shrinks the list
		// if rememberLogs was lowered.
		while (rememberLogs <= lastLogs.size())
			lastLogs.remove(0);
		lastLogs.add(path);
	}

	/**
	 * The newest entry is the last one; returns null when no log has been recorded.
	 */
	public static String getLastLog() {
		if (lastLogs.size() < 1)
			return null;
		return (String)lastLogs.get(lastLogs.size() - 1);
	}
	
	/**
	 * Returns the live list, so changes a caller makes go straight into what save() writes.
	 */
	public static List getLastLogs() {
		return lastLogs;
	}

	public static boolean getAutoOpenLast() {
		return autoOpenLast;
	}

	public static void setAutoOpenLast(boolean value) {
		autoOpenLast = value;	
	}

	public static boolean getShowSplash() {
		return showSplash;
	}

	public static void setShowSplash(boolean value) {
		showSplash = value;
	}
	
	public static String getUnits() {
		return units;
	}

	/**
	 * Also pushes the new value to Units. read() sets the field without this call.
	 */
	public static void setUnits(String value) {
		units = value;
		Units.setMetrics(units);
	}
	
	public static String getLookAndFeel() {
		return lookAndFeel;
	}
	
	public static void setLookAndFeel(String value) {
		lookAndFeel = value;
	}
	
	/**
	 * Starts a batch and clears any leftover pending table change.
	 */
	public static void disableNotifiers() {
		disableNotify = true;
		tableEvent = false;
	}
	
	/**
	 * Each pending flag is cleared whether or not a listener is registered, so a listener set
	 * later does not receive the old event.
	 */
	public static void enableNotifiers() {
		disableNotify = false;
		
		if (tableEvent) {
			if (null != tableOptionsListener)
				tableOptionsListener.onOptionsChanged();
			tableEvent = false;
		}
		
		if (calendarEvent) {
			if (null != calendarOptionsListener)
				calendarOptionsListener.onOptionsChanged();
			calendarEvent = false;
		}
	}
	
	/**
	 * Builds a new TreeSet on each call, so values come out in ascending order and callers cannot
	 * change the defaults through the returned set.
	 */
	public static Set getDefaultGridColumns() {
		Set columns = new TreeSet();
		columns.add(new Integer(0));
		columns.add(new Integer(1));
		columns.add(new Integer(3));
		columns.add(new Integer(7));
		columns.add(new Integer(8));
		columns.add(new Integer(14));
		
		return columns;
	}
	
	public static Set getGridColumns() {
		return gridColumns;
	}

	public static void setTableOptionsListener(TableOptionsListener listener) {
		tableOptionsListener = listener;
	}
	
	public static boolean getTableShowStartTime() {
		return tableShowStartTime;
	}
	
	/**
	 * Setting the current value again does nothing. A real change either notifies now or is held
	 * until enableNotifiers() when batching.
	 */
	public static void setTableShowStartTime(boolean value) {
		if (value != tableShowStartTime) {
			tableShowStartTime = value;
			if (disableNotify)
				tableEvent = true;
			else {
				if (null != tableOptionsListener)
					tableOptionsListener.onOptionsChanged();
			}
		}
	}
	
	public static boolean getTableShowFinishDate() {
		return tableShowFinishDate;
	}
	
	public static void setTableShowFinishDate(boolean value) {
		if (value != tableShowFinishDate) {
			tableShowFinishDate = value;
			if (disableNotify)
				tableEvent = true;
			else {
				if (null != tableOptionsListener)
					tableOptionsListener.onOptionsChanged();
			}
		}
	}
	
	public static boolean getTableShowScroll() {
		return tableShowScroll;
	}
	
	public static void setTableShowScroll(boolean value) {
		if (value != tableShowScroll) {
			tableShowScroll = value;
			if (disableNotify)
				tableEvent = true;
			else {
				if (null != tableOptionsListener)
					tableOptionsListener.onOptionsChanged();
			}
		}
	}
	
	public static void setCalendarOptionsListener(CalendarOptionsListener l) {
		calendarOptionsListener = l;
	}

	public static Font getCalendarTitleFont() {
		return calTitleFont;
	}

	/**
	 * Compares by reference, so a distinct but equal Font still counts as a change and triggers
	 * notification.
	 */
	public static void setCalendarTitleFont(Font value) {
		if (value != calTitleFont) {
			calTitleFont = value;
			if (disableNotify)
				calendarEvent = true;
			else {
				if (null != calendarOptionsListener)
					calendarOptionsListener.onOptionsChanged();
			}
		}
	}

	public static Font getCalendarDataFont() {
		return calDataFont;
	}

	public static void setCalendarDataFont(Font value) {
		if (value != calDataFont) {
			calDataFont = value;
			if (disableNotify)
				calendarEvent = true;
			else {
				if (null != calendarOptionsListener)
					calendarOptionsListener.onOptionsChanged();
			}
		}
	}

	public static int[] getCalendarColumns() {
		return calColumns;
	}

	/**
	 * Reference comparison: editing the array from getCalendarColumns() in place and passing it
	 * back stores nothing new and notifies no one.
	 */
	public static void setCalendarColumns(int[] value) {
		if (value != calColumns) {
			calColumns = value;
			if (disableNotify)
				calendarEvent = true;
			else {
				if (null != calendarOptionsListener)
					calendarOptionsListener.onOptionsChanged();
			}
		}
	}
	
	public static int[] getTableColIndexes() {
		return tableColIndexes;
	}

	/**
	 * Unlike the table display setters, this and setTableColWidths store the value without
	 * notifying any listener.
	 */
	public static void setTableColIndexes(int[] value) {
		tableColIndexes = value;
	}
	
	public static int[] getTableColWidths() {
		return tableColWidths;
	}

	public static void setTableColWidths(int[] value) {
		tableColWidths = value;
	}
	
	/**
	 * Four entries in a fixed order, unlike the ordered set returned by getDefaultGridColumns.
	 */
	private static int[] getDefaultCalColumns() {
		int[] columns = new int[4];
		columns[0] = 0;
		columns[1] = 7;
		columns[2] = 8;
		columns[3] = 14;
		 
		return columns;
	}
	
	public static boolean getCreateBackup() {
		return createBackup;
	}
	
	public static void setCreateBackup(boolean value) {
		createBackup = value;
	}

}
