/*
 * Keeps the program's user settings in one static Properties table read from a file in the user's
 * home directory, and converts typed values such as fonts, colors, rectangles, lists, sets and
 * arrays to and from its string entries. The static initializer runs load before any getter can be
 * called, so the table is never null. Getters fall back to the caller's default when a key is
 * absent or cannot be parsed. Setters only change memory, and nothing reaches disk until save
 * writes the whole table. Compound values are spread over several keys derived from the given
 * name, such as name.x or name.count.
 */
package com.fn.BikersLog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class OptionsDepot {

	/**
	 * Shared by every getter and setter, and replaced as a whole by load.
	 */
	private static Properties properties;

	static {
		load();
	} // static

	public static Font getFont(String name, Font dflt) {
		String fontDescr = properties.getProperty(name);
		// An empty string counts as unset here, unlike getString, which returns a stored empty
		// string as it is.
		if (null == fontDescr || fontDescr.equals(""))
			return dflt;
		try {
			// Reads the family-style-size form that setFont writes.
			Font fnt = Font.decode(fontDescr);
			if (null == fnt)
				return dflt;
			return fnt;
		} // try
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error decoding font: " + e.getMessage());
			return dflt;
		} // catch
	} // getFont

	public static Color getColor(String name, Color dflt) {
		String colorDescr = properties.getProperty(name);
		if (null == colorDescr || colorDescr.equals(""))
			return dflt;
		try {
			// Color.decode accepts the 0x-prefixed hex written by setColor, so stored colors read
			// back.
			Color c = Color.decode(colorDescr);
			if (null == c)
				return dflt;
			return c;
		} // try
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error decoding color: " + e.getMessage());
			return dflt;
		} // catch
	} // getColor

	public static int getInteger(String name, int dflt) {
		String val = properties.getProperty(name);
		if (null == val || val.equals(""))
			return dflt;
		try {
			// A non-numeric value lands in the catch below and yields dflt after the trace is
			// printed.
			return Integer.parseInt(val);
		} // try
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error decoding integer: " + e.getMessage());
			return dflt;
		} // catch
	} // getInteger

	public static Rectangle getRectangle(String name, Rectangle dflt) {
		// Each of the four components falls back to dflt on its own, so a file holding only name.x
		// and name.y still gets dflt's width and height. dflt is dereferenced even when all keys
		// exist, so it must not be null.
		int x = getInteger(name + ".x", (int) dflt.getX());
		int y = getInteger(name + ".y", (int) dflt.getY());
		int width = getInteger(name + ".width", (int) dflt.getWidth());
		int height = getInteger(name + ".height", (int) dflt.getHeight());
		return new Rectangle(x, y, width, height);
	} // getRectangle

	public static String getString(String name, String dflt) {
		return properties.getProperty(name, dflt);
	} // getString

	public static List getStringsList(String name, List dflt) {
		List l = new LinkedList();
		// A missing or negative name.count means no list was stored and gives dflt. Otherwise
		// entries name.0 to name.(count-1) are read, and each missing one becomes an empty string,
		// so count 2 reads name.0 and name.1.
		int cnt = getInteger(name + ".count", -1);
		if (cnt < 0)
			return dflt;
		for (int i = 0; i < cnt; i++)
			l.add(getString(name + "." + Integer.toString(i), ""));
		return l;
	} // getStringsList

	public static boolean getBoolean(String name, boolean dflt) {
		// Only a stored 1 means true. 2 or any other number reads as false, and an unparsable
		// value falls back to dflt.
		return getInteger(name, dflt ? 1 : 0) == 1;
	} // getBoolean

	public static Set getIntegerSet(String name, Set dflt) {
		String s = properties.getProperty(name, null);
		if (null == s)
			return dflt;
		// A TreeSet keeps the integers sorted and drops duplicates, so "3, 1,3" yields {1, 3}. A
		// present but empty value yields an empty set rather than dflt.
		Set set = new TreeSet();
		StringTokenizer st = new StringTokenizer(s, " ,\t");
		while (st.hasMoreTokens())
			try {
				set.add(new Integer(st.nextToken()));
			} // try
			catch (Exception e) {
				// A single bad token discards everything read so far and returns dflt.
				return dflt;
			} // catch
		return set;
	} // getIntegerSet

	public static int[] getIntegerArr(String name, int[] dflt) {
		String s = properties.getProperty(name, null);
		if (null == s)
			return dflt;
		StringTokenizer st = new StringTokenizer(s, " ,\t");
		// Counting tokens first sizes the array exactly. An empty value gives a zero-length array,
		// which is also what setIntegerArr(null) reads back as.
		int cnt = st.countTokens();
		int[] arr = new int[cnt];
		int i = 0;
		while (st.hasMoreTokens())
			try {
				arr[i] = Integer.parseInt(st.nextToken());
				i++;
			} // try
			catch (Exception e) {
				return dflt;
			} // catch
		return arr;
	} // getIntegerArr

	public static boolean[] getBooleanArr(String name, boolean[] dflt) {
		String s = properties.getProperty(name, null);
		if (null == s)
			return dflt;
		StringTokenizer st = new StringTokenizer(s, " ,\t");
		int cnt = st.countTokens();
		boolean[] arr = new boolean[cnt];
		int i = 0;
		while (st.hasMoreTokens())
			try {
				// Any token other than "0" reads as true, so "1,0,5" gives true, false, true.
				arr[i] = !st.nextToken().equals("0");
				i++;
			} // try
			catch (Exception e) {
				return dflt;
			} // catch
		return arr;
	} // getBooleanArr

	private static void loadFromFile(File dir, String fileName)
		throws Exception {
		File f = new File(dir, fileName);
		FileInputStream in = new FileInputStream(f);
		// The table is replaced only after the file has opened, so a missing file leaves the
		// previous table in place for the fallback attempt.
		properties = new Properties();
		try {
			properties.load(in);
		} finally {
			in.close();
		}
	} // loadFromFile

	public static void load() {
		try {
			File dir = new File(System.getProperty("user.home"));
			try {
				// The .sportTool file wins, and .bikersLog is read only when that fails; if both
				// fail, the settings start empty. Since save writes only .sportTool, settings read
				// from .bikersLog move to .sportTool on the next save.
				loadFromFile(dir, ".sportTool");
			} // try
			catch (Exception e) {
				loadFromFile(dir, ".bikersLog");
			} // catch - try old bikersLog file
		} // try
		catch (Exception e) {
			properties = new Properties();
		} // catch
	} // load

	public static void setColor(String name, Color color) {
		// The mask drops the alpha byte, so opaque red becomes 0xff0000 and blue becomes 0xff
		// without leading zeros, which Color.decode still reads as blue.
		properties.put(name, "0x"
						+ Integer.toHexString(color.getRGB() & 0x00ffffff));
	} // setColor

	public static void setFont(String name, Font font) {
		String family = font.getFamily();
		String size = Integer.toString(font.getSize());
		String styleName;
		switch (font.getStyle()) {
			case Font.BOLD:
				styleName = "BOLD";
				break;
			case Font.ITALIC:
				styleName = "ITALIC";
				break;
			case Font.PLAIN:
				styleName = "";
				break;
			// Reached for BOLD combined with ITALIC, the style value left once the three single
			// cases are handled.
			default:
				styleName = "BOLDITALIC";
				break;
		} // switch
		// Plain fonts get an empty style field, for example family--12.
		properties.put(name, family + '-' + styleName + '-' + size);
	} // setFont

	public static void setInteger(String name, int i) {
		properties.put(name, Integer.toString(i));
	} // setInteger

	public static void setRectangle(String name, Rectangle rect) {
		setInteger(name + ".x", (int) rect.getX());
		setInteger(name + ".y", (int) rect.getY());
		setInteger(name + ".width", (int) rect.getWidth());
		setInteger(name + ".height", (int) rect.getHeight());
	} // setRectangle

	public static void setString(String name, String s) {
		properties.put(name, s);
	} // setString

	public static void setStringsList(String name, List list) {
		// Reading is bounded by name.count, so entries above it left from a longer earlier list
		// are ignored. Every element is cast to String.
		setInteger(name + ".count", list.size());
		int num = 0;
		Iterator i = list.iterator();
		while (i.hasNext()) {
			setString(name + "." + Integer.toString(num), (String) i.next());
			num++;
		} // while
	} // setStringsList

	public static void setBoolean(String name, boolean value) {
		setInteger(name, value ? 1 : 0);
	} // setBoolean

	public static void setIntegerSet(String name, Set set) {
		StringBuffer sb = new StringBuffer();
		boolean first = true;
		Iterator i = set.iterator();
		while (i.hasNext()) {
			if (!first)
				sb.append(',');
			else
				first = false;
			// Elements must be Integer. Values are comma-separated, matching the delimiters
			// getIntegerSet splits on.
			sb.append(((Integer) i.next()).toString());
		} // while
		setString(name, sb.toString());
	} // setIntegerSet

	public static void setIntegerArr(String name, int[] arr) {
		if (null == arr) {
			// Stored as empty, a null array reads back as a zero-length array, not as the getter's
			// default.
			setString(name, "");
			return;
		}
		int len = arr.length;
		StringBuffer sb = new StringBuffer();
		boolean first = true;
		for (int i = 0; i < len; i++) {
			if (!first)
				sb.append(',');
			else
				first = false;
			sb.append(Integer.toString(arr[i]));
		} // for
		setString(name, sb.toString());
	} // setIntegerArr

	public static void setBooleanArr(String name, boolean[] arr) {
		if (null == arr) {
			setString(name, "");
			return;
		}
		int len = arr.length;
		StringBuffer sb = new StringBuffer();
		boolean first = true;
		for (int i = 0; i < len; i++) {
			if (!first)
				sb.append(',');
			else
				first = false;
			sb.append(arr[i] ? '1' : '0');
		} // for
		setString(name, sb.toString());
	} // setBooleanArr

	public static void save()
		throws IOException {
		File dir = new File(System.getProperty("user.home"));
		// Always writes .sportTool, overwriting it with the whole in-memory table, including keys
		// this run never touched.
		File f = new File(dir, ".sportTool");
		FileOutputStream out = new FileOutputStream(f);
		try {
			properties.store(out, "--- SportTool Configuration file ---");
		} finally {
			out.close();
		}
	} // save

}
