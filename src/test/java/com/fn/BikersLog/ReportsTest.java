/*
 * Builds a log of rides, skiing, swimming and rowing around December 2026 and checks the reports
 * by reading the label texts of their saved pages. One test opens the rides report through the
 * main window's menu and its period dialog, waiting for each window by polling; the other calls
 * ReportMaker.generate directly for each kind. The locale is fixed to US and units to metric for
 * the whole class, so dates read like 12/1/26 and numbers like 36.00.
 */
package com.fn.BikersLog;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.fn.repway.GeneratedReport;
import com.fn.repway.Preview;
import com.fn.repway.ViewerWindow;

/**
 * The reports show the events of their kind within the period, in the user's units, with the
 * totals; the period dialog refuses a date that does not parse.
 */
public class ReportsTest {
	private static Locale locale;

	@BeforeClass
	public static void english() {
		locale = Locale.getDefault();
		// Date and number formats in the expected texts depend on the default locale.
		Locale.setDefault(Locale.US);
		Units.setMetrics("metric");
	}

	@AfterClass
	public static void restore() {
		Locale.setDefault(locale);
		Units.setMetrics("metric");
	}

	private static Date d(String s) throws Exception {
		// Parsed in the default time zone, as the report compares times.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s);
	}

	/** A log with rides on both sides of both ends of December 2026 and one of each other kind */
	private static Log log() throws Exception {
		Log log = new Log();
		Bike bike = new Bike(log.getImageStorage());
		bike.setName("Roadster");
		log.getBikesList().add(bike);
		Course course = new Course(log.getImageStorage());
		course.setName("Lake loop");
		log.getCoursesList().add(course);
		String[] starts = {"2026-11-30 23:59", "2026-12-01 00:00", "2026-12-10 09:00",
			"2026-12-31 23:59", "2027-01-01 00:00"};
		for (int i = 0; i < starts.length; i++) {
			RideEvent ride = new RideEvent();
			ride.setStart(d(starts[i]));
			ride.setBike(bike);
			ride.setCourse(course);
			ride.setDistance(10 + i);
			ride.setElapsed(3600 + 60 * i);
			log.getEventsList().add(ride);
		}
		Ski ski = new Ski(log.getImageStorage());
		ski.setName("Fischer");
		log.getSkisList().add(ski);
		SkiingRoute track = new SkiingRoute(log.getImageStorage());
		track.setName("Forest track");
		log.getSkiingRoutesList().add(track);
		SkiingEvent skiing = new SkiingEvent();
		skiing.setStart(d("2026-12-05 10:00"));
		skiing.setSki(ski);
		skiing.setRoute(track);
		skiing.setDistance(21.5);
		skiing.setElapsed(7200);
		log.getEventsList().add(skiing);
		SwimmingEvent swimming = new SwimmingEvent();
		swimming.setStart(d("2026-12-06 10:00"));
		swimming.setDistance(1.5);
		swimming.setElapsed(1800);
		log.getEventsList().add(swimming);
		Boat boat = new Boat(log.getImageStorage());
		boat.setName("Single scull");
		log.getBoatsList().add(boat);
		Course river = new Course(log.getImageStorage());
		river.setName("River");
		log.getAquaRoutesList().add(river);
		RowingEvent rowing = new RowingEvent();
		rowing.setStart(d("2026-12-07 10:00"));
		rowing.setBoat(boat);
		rowing.setRoute(river);
		rowing.setDistance(16.09344);
		rowing.setElapsed(2400);
		log.getEventsList().add(rowing);
		return log;
	}

	/** The texts of the labels on the report's pages */
	private static List texts(GeneratedReport report) throws Exception {
		// The labels come out in page order; a regex match cannot see a label whose text holds a
		// tag or a "<".
		StringWriter out = new StringWriter();
		report.save(out);
		List texts = new ArrayList();
		Matcher m = Pattern.compile("<label[^>]*>([^<]*)</label>").matcher(out.toString());
		while (m.find())
			texts.add(m.group(1));
		return texts;
	}

	private static Window waitFor(Class type) throws Exception {
		// Polls about 5 seconds (100 × 50 ms); fail throws, so the return after it is never
		// reached.
		for (int i = 0; i < 100; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (type.isInstance(windows[j]) && windows[j].isShowing())
					return windows[j];
			Thread.sleep(50);
		}
		fail("no " + type.getName() + " shown");
		return null;
	}

	private static JOptionPane optionPane() throws Exception {
		// Returns the first JOptionPane in a showing dialog, waiting about 5 seconds for one.
		for (int i = 0; i < 100; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (windows[j].isShowing() && windows[j] instanceof JDialog) {
					List panes = find(windows[j], JOptionPane.class);
					if (!panes.isEmpty())
						return (JOptionPane) panes.get(0);
				}
			Thread.sleep(50);
		}
		fail("no message shown");
		return null;
	}

	private static List find(Component c, Class type) {
		// Collects every match, c itself included; a JMenu's items sit in its popup rather than
		// among its children, so they are searched separately, which lets a menu item be found
		// from the menu bar.
		List found = new ArrayList();
		if (type.isInstance(c))
			found.add(c);
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
				found.addAll(find(children[i], type));
		}
		if (c instanceof javax.swing.JMenu) {
			Component[] items = ((javax.swing.JMenu) c).getMenuComponents();
			for (int i = 0; i < items.length; i++)
				found.addAll(find(items[i], type));
		}
		return found;
	}

	private static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	private static void click(final AbstractButton button) {
		// Queued because the click may open a modal dialog that would block the caller until
		// closed.
		later(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	private static void type(final JTextField field, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	private static AbstractButton button(Container c, String key) {
		// Returns the first button whose text is the translated key; fails when there is none.
		List buttons = find(c, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++)
			if (I18n.getMsg(key).equals(((AbstractButton) buttons.get(i)).getText()))
				return (AbstractButton) buttons.get(i);
		fail("no button " + key);
		return null;
	}

	@Test
	public void ridesReportFromTheMenuShowsTheRidesOfThePeriod() throws Exception {
		File dir = new File(System.getProperty("user.home"), "reports");
		dir.mkdirs();
		final File file = new File(dir, "mixed.blog");
		log().saveAs(file);
		// An array, so the anonymous Runnable can store the window it creates.
		final MainWindow[] main = new MainWindow[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					main[0] = new MainWindow(file);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		try {
			click(button(main[0].getJMenuBar(), "mainForm.menu.ridesReport"));
			Window dialog = waitFor(ReportPeriodDialog.class);
			List fields = find(dialog, JTextField.class);
			Date today = new Date();
			// The period dialog proposes the month up to today.
			assertEquals(Utils.formatDate(Utils.subMonth(today)),
				((JTextField) fields.get(0)).getText());
			assertEquals(Utils.formatDate(today), ((JTextField) fields.get(1)).getText());

			// A date that does not parse is refused with its message; the dialog stays open
			type((JTextField) fields.get(0), "12/1/26");
			type((JTextField) fields.get(1), "the end");
			click(button(dialog, "generic.ok"));
			JOptionPane message = optionPane();
			assertEquals(I18n.getMsg("reportForm.messages.invalidTo"), message.getMessage());
			// The pane's only button closes the message; the pause gives the dialog time to close
			// if it was going to.
			click((AbstractButton) find(message, AbstractButton.class).get(0));
			Thread.sleep(300);
			assertTrue(dialog.isShowing());

			// Rides of the first and the last day count, whatever the time of day
			type((JTextField) fields.get(1), "12/31/26");
			click(button(dialog, "generic.ok"));
			ViewerWindow viewer = (ViewerWindow) waitFor(ViewerWindow.class);
			Preview preview = (Preview) find(viewer, Preview.class).get(0);
			List texts = texts(preview.getGeneratedReport());
			viewer.dispose();
			assertEquals("Rides from 12/1/26 to 12/31/26", texts.get(0));
			assertTrue(texts.contains("Distance, km"));
			// The bike name appears once per listed ride, three times; 01:03:00 is ride 3 at 3780
			// seconds.
			assertEquals(3, Collections.frequency(texts, "Roadster"));
			assertTrue(texts.containsAll(Arrays.asList(new String[] {
				"12/1/26", "12/10/26", "12/31/26", "11.00", "12.00", "13.00", "01:03:00"})));
			assertFalse(texts.contains("11/30/26") || texts.contains("1/1/27"));
			// The last three labels are the totals row.
			List totals = texts.subList(texts.size() - 3, texts.size());
			assertEquals(Arrays.asList(new String[] {"Total", "03:06:00", "36.00"}),
				totals);
		} finally {
			main[0].dispose();
		}
	}

	@Test
	public void eachReportHasOnlyItsKindInTheUsersUnits() throws Exception {
		EventsList events = log().getEventsList();
		// The bounds are at noon; the title shows only their days.
		Date from = d("2026-12-01 12:00");
		Date to = d("2026-12-31 12:00");

		List skiing = texts(ReportMaker.generate(ReportMaker.SKIING, events, from, to));
		assertTrue(skiing.containsAll(Arrays.asList(new String[] {
			"Skiing from 12/1/26 to 12/31/26", "12/5/26", "Fischer", "Forest track"})));
		assertFalse(skiing.contains("Roadster") || skiing.contains("12/6/26"));
		assertEquals(Arrays.asList(new String[] {"Total", "02:00:00", "21.50"}),
			skiing.subList(skiing.size() - 3, skiing.size()));

		List swimming = texts(ReportMaker.generate(ReportMaker.SWIMMING, events, from, to));
		assertTrue(swimming.contains("12/6/26"));
		assertFalse(swimming.contains("12/5/26") || swimming.contains("12/7/26"));
		assertEquals(Arrays.asList(new String[] {"Total", "00:30:00", "1.50"}),
			swimming.subList(swimming.size() - 3, swimming.size()));

		// Distances, totals and headers follow the units chosen by the user
		Units.setMetrics("imperial");
		List rowing = texts(ReportMaker.generate(ReportMaker.ROWING, events, from, to));
		// Metric is set back before the assertions, so a failed assertion leaves no imperial
		// setting behind; 16.09344 km shows as 10.00 mi.
		Units.setMetrics("metric");
		assertTrue(rowing.containsAll(Arrays.asList(new String[] {
			"12/7/26", "Single scull", "River", "Distance, mi", "Speed, mph", "10.00"})));
		assertFalse(rowing.contains("12/6/26"));
		assertEquals(Arrays.asList(new String[] {"Total", "00:40:00", "10.00"}),
			rowing.subList(rowing.size() - 3, rowing.size()));

		// A period without rides: the title, the headers and zero totals, no lines
		List empty = texts(ReportMaker.generate(ReportMaker.RIDES, events,
			d("2027-01-02 00:00"), d("2027-01-31 00:00")));
		assertEquals(Arrays.asList(new String[] {"Rides from 1/2/27 to 1/31/27",
			"Date", "Finish", "Time", "Distance, km", "Speed, km/h", "HR", "Type", "Bike",
			"Route", "Total", "00:00:00", "0.00"}), empty);
	}
}
