/*
 * Drives the main window through its real Swing components, as a user would, and checks the log,
 * the table model and Config afterwards. setUp saves a small log with one named item per list and
 * opens it in a shown MainWindow on the event dispatch thread. Menu clicks and editEvent are
 * queued with invokeLater because they open modal dialogs, and the test thread then polls
 * Window.getWindows for the dialog, fills or answers it on the EDT, and waits until it hides.
 * Tests that change Config statics put them back in finally, and tearDown disposes every window so
 * no dialog leaks into the next test.
 */
package com.fn.BikersLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The main window (start, log files, table view) and the event editors, used as the user does:
 * menu items clicked, editor fields filled, dialogs answered.
 */
public class MainWindowTest {
	/**
	 * Folder under user.home that holds the logs written here; setUp creates it and nothing
	 * deletes it.
	 */
	private File dir;
	private MainWindow win;

	@Before
	public void setUp() throws Exception {
		// The editors take the only item of each list, so a new ride later gets "Road bike" and a
		// new rowing gets "Scull" and "River".
		dir = new File(System.getProperty("user.home"), "mainwin-test");
		dir.mkdirs();
		// Column 7 is the distance column; cell(row, 7) finds it by its header name, so it must be
		// in the grid.
		Config.getGridColumns().add(new Integer(7));
		Log log = new Log();
		Bike bike = new Bike(log.getImageStorage());
		bike.setName("Road bike");
		log.getBikesList().add(bike);
		Course course = new Course(log.getImageStorage());
		course.setName("Park loop");
		log.getCoursesList().add(course);
		Ski ski = new Ski(log.getImageStorage());
		ski.setName("Skis");
		log.getSkisList().add(ski);
		SkiingRoute track = new SkiingRoute(log.getImageStorage());
		track.setName("Track");
		log.getSkiingRoutesList().add(track);
		Boat boat = new Boat(log.getImageStorage());
		boat.setName("Scull");
		log.getBoatsList().add(boat);
		Course river = new Course(log.getImageStorage());
		river.setName("River");
		log.getAquaRoutesList().add(river);
		final File file = new File(dir, "base.blg");
		// Saving first lets MainWindow(file) open it from disk, so the window starts with a saved
		// log; editorRefusesWrongInputAndStaysOpen relies on that.
		log.saveAs(file);
		// invokeAndWait blocks until the window exists, so win is set before any test body runs; a
		// checked exception is wrapped because Runnable.run cannot throw it, and invokeAndWait
		// rethrows it as InvocationTargetException.
		onEdt(new Runnable() {
			public void run() {
				try {
					win = new MainWindow(file);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				win.setVisible(true);
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		// Disposes dialogs left open by a failed test and extra MainWindows too, so a later
		// waitDialog cannot find a stale window.
		onEdt(new Runnable() {
			public void run() {
				Window[] ws = Window.getWindows();
				for (int i = 0; i < ws.length; i++)
					ws[i].dispose();
			}
		});
	}

	/**
	 * Blocks the test thread until r has run; an empty Runnable therefore waits until every event
	 * queued before it has been handled.
	 */
	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Does not block, which a click that opens a modal dialog needs: the dialog's setVisible waits
	 * inside the event handler until it closes, so invokeAndWait would hang here.
	 */
	private static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Waits for a shown dialog holding a component of the class given */
	private static JDialog waitDialog(Class type) throws Exception {
		// Polls up to 100 times, 100 ms apart (about 10 seconds), and returns the first showing
		// JDialog that either is of the type (an EventWindow) or contains one (a JOptionPane or
		// JFileChooser).
		for (int n = 0; n < 100; n++) {
			Window[] ws = Window.getWindows();
			for (int i = 0; i < ws.length; i++) {
				if ((ws[i] instanceof JDialog) && ws[i].isShowing()
						&& ((type.isInstance(ws[i])) || (null != find(ws[i], type))))
					return (JDialog) ws[i];
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with " + type.getName());
	}

	/**
	 * Depth-first over descendants only, not c itself; returns the first match in component order,
	 * or null when there is none.
	 */
	private static Component find(Container c, Class type) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (type.isInstance(cs[i]))
				return cs[i];
			if (cs[i] instanceof Container) {
				Component f = find((Container) cs[i], type);
				if (null != f)
					return f;
			}
		}
		return null;
	}

	/** Waits until the dialog is hidden and the event that showed it has ended */
	private static void waitHidden(Window w) throws Exception {
		// After the dialog hides, the handler that showed it resumes on the EDT; the empty
		// invokeAndWait returns only once that handler has ended, so its changes to the log are
		// visible to the assertions.
		for (int n = 0; (n < 100) && w.isShowing(); n++)
			Thread.sleep(100);
		assertFalse(w.isShowing());
		onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	/** Answers the shown option pane; returns its message */
	private static String answer(final int value) throws Exception {
		// Setting the pane's value closes the dialog that JOptionPane's show methods built, and
		// the show call returns that value to the code under test. The message is read as a
		// String.
		JDialog d = waitDialog(JOptionPane.class);
		final JOptionPane pane = (JOptionPane) find(d.getContentPane(), JOptionPane.class);
		onEdt(new Runnable() {
			public void run() {
				pane.setValue(new Integer(value));
			}
		});
		waitHidden(d);
		return (String) pane.getMessage();
	}

	/** Clicks the main window's menu item with the text of the key */
	private void clickMenu(String key) {
		// Matches the translated text, and only against the top-level items of each menu; getItem
		// gives null for separators, hence the check. The click is queued so the caller can wait
		// for any dialog it opens.
		final String text = I18n.getMsg(key);
		JMenuBar bar = win.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			for (int j = 0; j < menu.getItemCount(); j++) {
				final JMenuItem item = menu.getItem(j);
				if ((null != item) && text.equals(item.getText())) {
					later(new Runnable() {
						public void run() {
							item.doClick();
						}
					});
					return;
				}
			}
		}
		throw new AssertionError("no menu item " + key);
	}

	private static Date day(int d) {
		// Calendar.getInstance starts from now and set does not clear the milliseconds, so two
		// calls with the same d may differ by milliseconds; the tests compare only ordering or
		// formatted values.
		Calendar cal = Calendar.getInstance();
		cal.set(2024, Calendar.MAY, d, 10, 0, 0);
		return cal.getTime();
	}

	/** Fills the shown event editor and presses OK */
	private static void fill(final int d, final String distance) throws Exception {
		// "01:15" is read as hours and minutes: the ride's elapsed time is then 75 × 60 = 4500
		// seconds. Only valid input is passed here, so OK closes the editor.
		final EventWindow w = (EventWindow) waitDialog(EventWindow.class);
		onEdt(new Runnable() {
			public void run() {
				w.startCalendar.setDate(day(d));
				w.distanceTextField.setText(distance);
				w.elapsedTextField.setText("01:15");
				w.okButton.doClick();
			}
		});
		waitHidden(w);
	}

	private Object cell(int row, int eventColumn) {
		TableEventsView view = (TableEventsView) win.getView();
		// Looks the column up by its header and reads the model, so the view's column order does
		// not matter; rows are model rows.
		int col = view.table.getColumn(Event.getColumnName(eventColumn)).getModelIndex();
		return view.table.getModel().getValueAt(row, col);
	}

	@Test
	public void eventsAddedEditedDeletedThroughTheMainWindow() throws Exception {
		// Added on days 12, 10, 13 and 11, the events are listed by start date: skiing (10),
		// rowing (11), ride (12), swimming (13), which is the order of types; the ride is row 2.
		clickMenu("mainForm.menu.addRide");
		fill(12, "42.5");
		clickMenu("mainForm.menu.addSkiing");
		fill(10, "15");
		clickMenu("mainForm.menu.addSwimming");
		fill(13, "1.5");
		clickMenu("mainForm.menu.addRowing");
		fill(11, "8");

		String[] types = {"skiing.type", "rowing.type", "ride.type", "swimming.type"};
		for (int i = 0; i < types.length; i++)
			assertEquals(I18n.getMsg(types[i]), cell(i, 0));
		assertEquals(Utils.doubleToStr(42.5), cell(2, 7));
		assertFalse(win.getLog().isSaved());
		RideEvent ride = (RideEvent) win.getLog().getEventsList().get(2);
		assertEquals("Road bike", ride.getBike().getName());
		assertEquals(4500, ride.getElapsed());

		// Editing the first event (the skiing) to a later day moves it to its place
		onEdt(new Runnable() {
			public void run() {
				// Row 0 is the skiing of day 10; moving it to day 20 puts it after the swimming of
				// day 13, at row 3.
				win.getView().setSelectedIndex(0);
			}
		});
		later(new Runnable() {
			public void run() {
				win.editEvent();
			}
		});
		fill(20, "16");
		assertEquals(I18n.getMsg("skiing.type"), cell(3, 0));
		assertEquals(Utils.doubleToStr(16), cell(3, 7));

		// Delete asks first: No keeps the event, Yes removes it
		clickMenu("mainForm.menu.delete");
		assertEquals(I18n.getMsg("mainForm.messages.deleteEvent"), answer(JOptionPane.NO_OPTION));
		assertEquals(4, win.getLog().getEventsList().getSize());
		clickMenu("mainForm.menu.delete");
		answer(JOptionPane.YES_OPTION);
		assertEquals(3, win.getLog().getEventsList().getSize());
		assertEquals(I18n.getMsg("swimming.type"), cell(2, 0));
	}

	@Test
	public void saveAsThenReopen() throws Exception {
		clickMenu("mainForm.menu.addRowing");
		fill(11, "8");
		File saved = new File(dir, "saved.blg");
		// Removed first so that exists() below proves this run wrote the file.
		saved.delete();
		clickMenu("mainForm.menu.saveAs");
		JDialog d = waitDialog(JFileChooser.class);
		final JFileChooser chooser = (JFileChooser) find(d.getContentPane(), JFileChooser.class);
		// Chosen without an extension; the assertions expect saved.blg, so the save adds ".blg".
		final File name = new File(dir, "saved");
		onEdt(new Runnable() {
			public void run() {
				chooser.setSelectedFile(name);
				chooser.approveSelection();
			}
		});
		waitHidden(d);
		assertTrue(saved.exists());
		assertTrue(win.getLog().isSaved());
		assertTrue(win.getTitle().endsWith(saved.getAbsolutePath()));
		assertEquals(saved.getAbsolutePath(), Config.getLastLog());

		// the newest recent log follows the separator after Save As
		assertEquals("1 " + saved.getAbsolutePath(), win.getJMenuBar().getMenu(0).getItem(5).getText());

		// Reopening from disk checks that boat and route references survive; Units.fromStdBDist
		// turns the stored distance back into the 8 typed.
		Log log = new Log(saved);
		assertEquals(1, log.getEventsList().getSize());
		RowingEvent rowing = (RowingEvent) log.getEventsList().get(0);
		assertEquals("Scull", rowing.getBoat().getName());
		assertEquals("River", rowing.getRoute().getName());
		assertEquals(8.0, Units.fromStdBDist(rowing.getDistance()), 0.001);

		// Save keeps the file before it as saved.bak when a backup is set
		File backup = new File(dir, "saved.bak");
		// Removed so the backup read below can only come from this Save.
		backup.delete();
		boolean backups = Config.getCreateBackup();
		Config.setCreateBackup(true);
		try {
			clickMenu("mainForm.menu.save");
			// Save opens no dialog because the log already has a file; this empty task runs after
			// the queued click, so the save has ended before the option is restored.
			onEdt(new Runnable() {
				public void run() {
				}
			});
		} finally {
			Config.setCreateBackup(backups);
		}
		// The backup is the file as Save As wrote it, holding the one rowing event.
		assertEquals(1, new Log(backup).getEventsList().getSize());
	}

	@Test
	public void lastLogOpensAtStartWhenSet() throws Exception {
		boolean auto = Config.getAutoOpenLast();
		Config.setAutoOpenLast(true);
		// The no-argument constructor opens this entry when auto-open is set; "Scull" from setUp's
		// log proves that file was read.
		Config.addToLastLogs(new File(dir, "base.blg"));
		try {
			onEdt(new Runnable() {
				public void run() {
					win = new MainWindow();
				}
			});
			assertEquals("Scull", win.getLog().getBoatsList().get(0).getName());
		} finally {
			Config.setAutoOpenLast(auto);
		}
	}

	/** Adds the selected items of the combo boxes in c to found */
	private static void choices(Container c, List found) {
		// Recurses into containers but not into combo boxes, collecting each combo's selected item
		// in component order.
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof JComboBox)
				found.add(((JComboBox) cs[i]).getSelectedItem());
			else if (cs[i] instanceof Container)
				choices((Container) cs[i], found);
		}
	}

	@Test
	public void editorShowsAndKeepsTheEnumeratedChoices() throws Exception {
		final RideEvent ride = new RideEvent();
		ride.setStart(day(1));
		ride.setRideType(3);
		ride.setWindDirection(4);
		ride.setWindSpeed(5);
		final SwimmingEvent swim = new SwimmingEvent();
		swim.setStart(day(2));
		swim.setStyle(4);
		final List shown = new ArrayList();
		for (int i = 0; i < 2; i++) {
			final int row = i;
			onEdt(new Runnable() {
				public void run() {
					// The ride (day 1) is listed before the swim (day 2), so the list index
					// matches row.
					win.getLog().getEventsList().add(0 == row ? ride : swim);
					win.getView().setSelectedIndex(row);
				}
			});
			later(new Runnable() {
				public void run() {
					win.editEvent();
				}
			});
			final EventWindow w = (EventWindow) waitDialog(EventWindow.class);
			onEdt(new Runnable() {
				public void run() {
					// Choices are read while the editor is open, then OK is pressed unchanged; the
					// asserts below check that this round trip keeps 3, 4, 5 and 4.
					choices(w, shown);
					w.okButton.doClick();
				}
			});
			waitHidden(w);
		}
		// ride types, wind directions and styles count from 1, wind speeds from 0
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList(new String[] {
				I18n.getMsg("rideType.3"), I18n.getMsg("windDir.4"), I18n.getMsg("windSpeed.5"),
				I18n.getMsg("swimmingStyle.3")})));
		assertEquals(3, ride.getRideType());
		assertEquals(4, ride.getWindDirection());
		assertEquals(5, ride.getWindSpeed());
		assertEquals(4, swim.getStyle());
	}

	/** Started in a child JVM: closes the error message, printing it, then Main exits */
	public static class ErrorOpenChild {
		public static void main(String[] args) {
			// A repeating Swing timer on the child's EDT prints and disposes any shown dialog's
			// message, so the modal error does not block Main; the line goes to the output the
			// parent reads.
			new javax.swing.Timer(200, new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					Window[] ws = Window.getWindows();
					for (int i = 0; i < ws.length; i++) {
						if ((ws[i] instanceof JDialog) && ws[i].isShowing()) {
							JOptionPane p = (JOptionPane) find(((JDialog) ws[i]).getContentPane(),
									JOptionPane.class);
							System.out.println("MESSAGE " + p.getMessage());
							ws[i].dispose();
						}
					}
				}
			}).start();
			Main.main(args);
		}
	}

	@Test
	public void unreadableLogEndsTheStartWithStatus1() throws Exception {
		File bad = new File(dir, "bad.blg");
		java.io.FileWriter w = new java.io.FileWriter(bad);
		w.write("not a log");
		w.close();
		// A separate user.home keeps the child's Config away from this JVM's settings.
		File home = new File(dir, "child-home");
		home.mkdirs();
		ProcessBuilder pb = new ProcessBuilder(new String[] {
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"),
				"-Duser.home=" + home.getAbsolutePath(),
				ErrorOpenChild.class.getName(), bad.getAbsolutePath()});
		File out = new File(dir, "child.out");
		// Both output streams go to child.out, which is read after the child ends.
		pb.redirectErrorStream(true);
		pb.redirectOutput(out);
		Process p = pb.start();
		// Waits up to 60 seconds and destroys a child still running, so no process is left behind
		// before the assertion fails.
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		if (!ended)
			p.destroy();
		assertTrue(ended);
		assertEquals(1, p.exitValue());
		byte[] data = new byte[(int) out.length()];
		InputStream in = new FileInputStream(out);
		in.read(data);
		in.close();
		String text = new String(data);
		assertTrue(text, text.contains("MESSAGE " + I18n.getMsg("mainForm.messages.errorOpen")));
	}

	@Test
	public void editorRefusesWrongInputAndStaysOpen() throws Exception {
		clickMenu("mainForm.menu.addRide");
		final EventWindow w = (EventWindow) waitDialog(EventWindow.class);
		// Each case breaks one field (distance, elapsed time, heart rate) and names the message
		// expected.
		String[][] cases = {
				{"abc", "01:00", "0", "eventForm.messages.invalidDistance"},
				{"10", "1 hour", "0", "eventForm.messages.invalidElapsed"},
				{"10", "01:00", "9.5", "eventForm.messages.invalidHeartRate"}};
		for (int i = 0; i < cases.length; i++) {
			final String[] c = cases[i];
			onEdt(new Runnable() {
				public void run() {
					w.distanceTextField.setText(c[0]);
					w.elapsedTextField.setText(c[1]);
					w.heartRateTextField.setText(c[2]);
				}
			});
			// Queued because the refusal shows a modal message inside the OK handler; answer then
			// closes it.
			later(new Runnable() {
				public void run() {
					w.okButton.doClick();
				}
			});
			assertEquals(I18n.getMsg(c[3]), answer(JOptionPane.OK_OPTION));
			assertTrue(w.isShowing());
		}
		// After three refusals nothing was added and the log is still marked saved.
		assertEquals(0, win.getLog().getEventsList().getSize());
		assertTrue(win.getLog().isSaved());
	}

	@Test
	public void tableColumnsAndDateFormatFollowTheOptions() throws Exception {
		EventsList events = new EventsList();
		SwimmingEvent swim = new SwimmingEvent();
		swim.setStart(day(3));
		swim.setFinish(day(4));
		events.add(swim);
		boolean showTime = Config.getTableShowStartTime();
		boolean showDate = Config.getTableShowFinishDate();
		// A copy taken before the changes, restored in finally.
		Set columns = new TreeSet(Config.getGridColumns());
		try {
			Config.getGridColumns().add(new Integer(1));
			Config.getGridColumns().add(new Integer(2));
			Config.setTableShowStartTime(false);
			Config.setTableShowFinishDate(false);
			EventsTableModel model = new EventsTableModel(events);
			// The last column whose header is column 1's name; column 2 is expected just after it.
			int start = -1;
			for (int i = 0; i < model.getColumnCount(); i++)
				if (model.getColumnName(i).equals(Event.getColumnName(1)))
					start = i;
			assertEquals(Event.getColumnName(2), model.getColumnName(start + 1));
			DateFormat date = DateFormat.getDateInstance(DateFormat.SHORT);
			DateFormat dateTime = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
			// With the start time off the start shows a date only, and with the finish date off
			// the finish shows a time only.
			assertEquals(date.format(day(3)), model.getValueAt(0, start));
			assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT).format(day(4)),
					model.getValueAt(0, start + 1));

			Config.setTableShowStartTime(true);
			Config.setTableShowFinishDate(true);
			// The model reads these options again only when told; the same happens for the grid
			// columns with updateColumns.
			model.updateDateFormat();
			assertEquals(dateTime.format(day(3)), model.getValueAt(0, start));
			assertEquals(dateTime.format(day(4)), model.getValueAt(0, start + 1));

			int count = model.getColumnCount();
			Config.getGridColumns().remove(new Integer(2));
			model.updateColumns();
			assertEquals(count - 1, model.getColumnCount());
			assertEquals(Event.getColumnName(1), model.getColumnName(start));
			assertFalse(Event.getColumnName(2).equals(model.getColumnName(start + 1)));
		} finally {
			Config.setTableShowStartTime(showTime);
			Config.setTableShowFinishDate(showDate);
			Config.getGridColumns().clear();
			Config.getGridColumns().addAll(columns);
		}
	}

	@Test
	public void unsavedChangesPromptBeforeNewLog() throws Exception {
		Log log = win.getLog();
		// Marked unsaved so New has to ask; Cancel keeps the same log, No discards it and starts
		// an untitled one.
		log.markAsUnsaved();
		clickMenu("mainForm.menu.new");
		assertEquals(I18n.getMsg("mainForm.messages.notSaved"), answer(JOptionPane.CANCEL_OPTION));
		assertSame(log, win.getLog());
		clickMenu("mainForm.menu.new");
		answer(JOptionPane.NO_OPTION);
		assertNotSame(log, win.getLog());
		assertNotNull(win.getLog());
		assertTrue(win.getTitle().endsWith(I18n.getMsg("mainForm.untitled")));
	}
}
