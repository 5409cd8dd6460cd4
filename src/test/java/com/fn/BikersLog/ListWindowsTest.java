/*
 * Drives the main window's Lists menu the way a user would. Each test clicks a menu item or button
 * on the event dispatch thread, then polls Window.getWindows() until a dialog with the expected
 * localized title shows. It then types into text fields, presses buttons and answers option panes,
 * all found by walking the component tree. Clicks go through invokeLater so that a modal dialog
 * they open cannot block the test thread. Field edits and selections go through invokeAndWait.
 * After each step the tests check the log's lists: names stored, deletions confirmed, and values
 * converted from the user's units.
 */
package com.fn.BikersLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The lists of equipment and routes, used from the main window's Lists menu as the user does.
 */
public class ListWindowsTest {
	private MainWindow win;
	/**
	 * Read when the test instance is built, which JUnit does once per test, so tearDown can
	 * restore whatever the imperial test changed.
	 */
	private Metrics metrics = Units.getMetrics();

	@Before
	public void setUp() throws Exception {
		// Makes sure the directory named by user.home exists before MainWindow is built.
		new File(System.getProperty("user.home")).mkdirs();
		onEdt(new Runnable() {
			public void run() {
				win = new MainWindow();
				win.setVisible(true);
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		Units.setMetrics(metrics);
		onEdt(new Runnable() {
			public void run() {
				// Disposes every window, including dialogs a failing test left open, so no test
				// starts with another test's windows.
				Window[] ws = Window.getWindows();
				for (int i = 0; i < ws.length; i++)
					ws[i].dispose();
			}
		});
	}

	/**
	 * Blocks until r has run on the EDT, so it must not be called from the EDT itself.
	 */
	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Clicks later, since the click may block in a modal dialog */
	private static void click(final AbstractButton b) {
		// invokeLater returns at once; a doClick that opens a modal dialog then keeps the EDT
		// inside that dialog until it closes, while the test thread goes on polling.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/**
	 * Searches every menu of the bar for the item whose text equals the localized key. The null
	 * check skips entries that JMenu.getItem returns as null, such as separators. Fails the test
	 * if nothing matches.
	 */
	private void clickMenu(String key) {
		JMenuBar bar = win.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			for (int j = 0; j < menu.getItemCount(); j++) {
				JMenuItem item = menu.getItem(j);
				if ((null != item) && I18n.getMsg(key).equals(item.getText())) {
					click(item);
					return;
				}
			}
		}
		throw new AssertionError("no menu item " + key);
	}

	/**
	 * Polls up to 100 times at 100 ms, about ten seconds, and returns the first showing JDialog
	 * whose title matches exactly.
	 */
	private static JDialog waitDialog(String title) throws Exception {
		for (int n = 0; n < 100; n++) {
			Window[] ws = Window.getWindows();
			for (int i = 0; i < ws.length; i++)
				if ((ws[i] instanceof JDialog) && ws[i].isShowing()
						&& title.equals(((JDialog) ws[i]).getTitle()))
					return (JDialog) ws[i];
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	/**
	 * Waits up to about ten seconds for the window to hide. The empty invokeAndWait then flushes
	 * the EDT queue, so work posted before the hide has run before the test reads any state.
	 */
	private static void waitHidden(Window w) throws Exception {
		for (int n = 0; (n < 100) && w.isShowing(); n++)
			Thread.sleep(100);
		assertFalse(w.isShowing());
		onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	/** All components of the class in the container, in layout order */
	private static List all(Container c, Class type, List found) {
		// Depth-first, in pre-order. A matching component is still searched inside, so nested
		// matches are found as well.
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (type.isInstance(cs[i]))
				found.add(cs[i]);
			if (cs[i] instanceof Container)
				all((Container) cs[i], type, found);
		}
		return found;
	}

	/**
	 * Clicks the first button, in depth-first order, whose text equals the localized key. The
	 * click is posted with invokeLater, so it may not have happened when this method returns.
	 */
	private static void press(JDialog d, String key) {
		List buttons = all(d, AbstractButton.class, new ArrayList());
		for (int i = 0; i < buttons.size(); i++) {
			AbstractButton b = (AbstractButton) buttons.get(i);
			if (I18n.getMsg(key).equals(b.getText())) {
				click(b);
				return;
			}
		}
		throw new AssertionError("no button " + key);
	}

	/**
	 * field indexes every JTextField of the dialog in depth-first order, so it depends on the
	 * form's layout.
	 */
	private static void type(final JDialog d, final int field, final String text) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				((JTextField) all(d, JTextField.class, new ArrayList()).get(field)).setText(text);
			}
		});
	}

	/** Answers the shown option pane; returns its message */
	private static String answer(final int value) throws Exception {
		// Option panes are found by the main form's title. Setting the pane's value is what a
		// button press does and closes the dialog. The message is read only after the dialog has
		// hidden, and is cast on the assumption that it is a plain string.
		JDialog d = waitDialog(I18n.getMsg("mainForm.title"));
		final JOptionPane pane = (JOptionPane) all(d, JOptionPane.class, new ArrayList()).get(0);
		onEdt(new Runnable() {
			public void run() {
				pane.setValue(new Integer(value));
			}
		});
		waitHidden(d);
		return (String) pane.getMessage();
	}

	/**
	 * Works only for list dialogs that are GeneralListWindow instances, since it uses their
	 * itemsList field.
	 */
	private static void select(final JDialog list, final int index) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				((GeneralListWindow) list).itemsList.setSelectedIndex(index);
			}
		});
	}

	@Test
	public void listsMenuOpensEachList() throws Exception {
		// Each name builds two keys, for example "bikes" gives the menu key "mainForm.menu.bikes"
		// and the title key "bikesListForm.title".
		String[] items = { "bikes", "courses", "skis", "skiingRoutes", "boats", "aquaRoutes" };
		for (int i = 0; i < items.length; i++) {
			clickMenu("mainForm.menu." + items[i]);
			JDialog list = waitDialog(I18n.getMsg(items[i] + "ListForm.title"));
			press(list, "generic.close");
			waitHidden(list);
		}
	}

	@Test
	public void skisAddedWithNameAndDeletedAfterAsking() throws Exception {
		clickMenu("mainForm.menu.skis");
		JDialog list = waitDialog(I18n.getMsg("skisListForm.title"));
		press(list, "generic.add");
		JDialog form = waitDialog(I18n.getMsg("skiForm.newTitle"));
		// OK with the name left empty must bring up invalidName and leave the form open.
		press(form, "generic.ok");
		assertEquals(I18n.getMsg("equipmentForm.invalidName"), answer(JOptionPane.OK_OPTION));
		assertTrue(form.isShowing());
		type(form, 0, "Race skis");
		press(form, "generic.ok");
		waitHidden(form);
		SkisList skis = win.getLog().getSkisList();
		assertEquals(1, skis.getSize());
		Ski ski = skis.get(0);
		assertEquals("Race skis", ski.getName());
		// Adding an item marks the log as unsaved.
		assertFalse(win.getLog().isSaved());

		select(list, 0);
		press(list, "generic.delete");
		// Answering No keeps the ski; the second Delete, answered Yes, removes it from the list
		// and flags the ski object as deleted.
		assertEquals(I18n.getMsg("skisListForm.areYouSure"), answer(JOptionPane.NO_OPTION));
		assertEquals(1, skis.getSize());
		press(list, "generic.delete");
		answer(JOptionPane.YES_OPTION);
		assertEquals(0, skis.getSize());
		assertTrue(ski.isDeleted());
	}

	@Test
	public void waterRouteRefusesZeroLengthAndTakesProfileInUserUnits() throws Exception {
		// A global setting; tearDown restores the saved metrics even when this test fails.
		Units.setMetrics("imperial");
		clickMenu("mainForm.menu.aquaRoutes");
		JDialog list = waitDialog(I18n.getMsg("aquaRoutesListForm.title"));
		press(list, "generic.add");
		JDialog form = waitDialog(I18n.getMsg("aquaRouteForm.newTitle"));
		// Fields: name, length, then the profile editor's distance and height.
		type(form, 0, "River");
		// A length of zero is refused with invalidLength.
		type(form, 1, "0");
		press(form, "generic.ok");
		assertEquals(I18n.getMsg("courseForm.invalidLength"), answer(JOptionPane.OK_OPTION));

		// A distance that is not a number is refused before any point is added.
		type(form, 2, "x");
		press(form, "heightProfile.addPoint");
		assertEquals(I18n.getMsg("heightProfile.invalidPoint"), answer(JOptionPane.OK_OPTION));
		type(form, 2, "1");
		type(form, 3, "0");
		press(form, "heightProfile.addPoint");
		type(form, 2, "3");
		// The two points are 1 mile at 0 feet and 3 miles at 328.084 feet; 328.084 × 0.3048 gives
		// 100.000003 metres.
		type(form, 3, "328.084");
		press(form, "heightProfile.addPoint");
		// With the name cleared, OK is refused and the form stays open, so the points table can
		// still be checked in the units the user typed.
		type(form, 0, "");
		press(form, "generic.ok");
		assertEquals(I18n.getMsg("courseForm.invalidName"), answer(JOptionPane.OK_OPTION));
		assertTrue(form.isShowing());
		JTable points = (JTable) all(form, JTable.class, new ArrayList()).get(0);
		assertEquals(Utils.doubleToStr(3.0, 1, 3), points.getValueAt(1, 0));
		assertEquals(Utils.doubleToStr(328.1, 0, 1), points.getValueAt(1, 1));

		type(form, 0, "River");
		press(form, "generic.ok");
		waitHidden(form);
		Course river = win.getLog().getAquaRoutesList().get(0);
		assertEquals("River", river.getName());
		// Two miles between the points; the heights are kept in metres.
		assertEquals(3.218688, river.getLength(), 1e-6);
		assertEquals(1.609344, river.getHeightsProfile().getDistance(0), 1e-6);
		// 328.084 feet comes back as 100 metres within 0.001.
		assertEquals(100.0, river.getHeightsProfile().getHeight(1), 1e-3);
		// The water route goes only into the aqua routes list, never into the courses.
		assertEquals(0, win.getLog().getCoursesList().getSize());
	}

	@Test
	public void bikeEditedAndItemsUsedByAnEventDeletedThroughTheirLists() throws Exception {
		Log log = win.getLog();
		// The old bike and the course are used by the ride below, while the spare bike is used by
		// nothing.
		Bike old = new Bike(log.getImageStorage());
		old.setName("Old bike");
		log.getBikesList().add(old);
		Bike spare = new Bike(log.getImageStorage());
		spare.setName("Spare");
		log.getBikesList().add(spare);
		Course course = new Course(log.getImageStorage());
		course.setName("Loop");
		log.getCoursesList().add(course);
		RideEvent ride = new RideEvent();
		ride.setStart(new Date());
		ride.setBike(old);
		ride.setCourse(course);
		log.getEventsList().add(ride);

		clickMenu("mainForm.menu.bikes");
		JDialog list = waitDialog(I18n.getMsg("bikesListForm.title"));
		// Edit with OK renames the bike in the list, Cancel keeps the name
		String[] buttons = { "generic.ok", "generic.cancel" };
		// The first pass renames "Spare" to "Spare 0" with OK; the second types "Spare 1" and
		// cancels, so the list must still show "Spare 0".
		for (int i = 0; i < 2; i++) {
			select(list, 1);
			press(list, "generic.edit");
			JDialog form = waitDialog(I18n.getMsg("bikeForm.editTitle"));
			type(form, 0, "Spare " + i);
			press(form, buttons[i]);
			waitHidden(form);
			assertEquals("Spare 0", ((GeneralListWindow) list).itemsList.getModel()
					.getElementAt(1).toString());
		}
		// Index 0 is deleted twice, which removes both bikes, including the one the ride uses,
		// each after a Yes.
		for (int i = 0; i < 2; i++) {
			select(list, 0);
			press(list, "generic.delete");
			assertEquals(I18n.getMsg("bikesListForm.areYouSure"), answer(JOptionPane.YES_OPTION));
		}
		press(list, "generic.close");
		waitHidden(list);
		clickMenu("mainForm.menu.courses");
		list = waitDialog(I18n.getMsg("coursesListForm.title"));
		select(list, 0);
		press(list, "generic.delete");
		answer(JOptionPane.YES_OPTION);
		// The used bike and course leave their lists, yet the objects are only flagged as deleted.
		assertEquals(0, log.getBikesList().getSize());
		assertEquals(0, log.getCoursesList().getSize());
		assertTrue(old.isDeleted());
		assertTrue(spare.isDeleted());
		assertTrue(course.isDeleted());
	}
}
