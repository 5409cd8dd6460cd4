package com.fn.BikersLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The calendar view as the main window shows it: View menu, selection, DailyEventChooser. */
public class CalendarEventsViewTest {
	private MainWindow window;
	private Log log;
	/** e0 alone on the 9th (late evening), e1 and e2 on the 10th (first and last hour) */
	private Event e0, e1, e2;

	private int[] columns = Config.getCalendarColumns();
	private Event result;
	private boolean done;
	private boolean asked;
	private List listed;

	private static Event swim(Date start) {
		SwimmingEvent e = new SwimmingEvent();
		e.setStart(start);
		return e;
	}

	private static Date at(int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, Calendar.MARCH, day, hour, minute);
		return c.getTime();
	}

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Before
	public void setUp() throws Exception {
		new File(System.getProperty("user.home")).mkdirs();
		Units.load();
		onEdt(new Runnable() {
			public void run() {
				window = new MainWindow();
				log = window.getLog();
				e0 = swim(at(9, 23, 50));
				e1 = swim(at(10, 0, 5));
				e2 = swim(at(10, 23, 55));
				log.getEventsList().add(e2);
				log.getEventsList().add(e0);
				log.getEventsList().add(e1);
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				Config.setCalendarColumns(columns);
				window.dispose();
			}
		});
	}

	/** Clicks the View menu item with the text of the key */
	private void view(final String key) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				viewItem(key).doClick();
			}
		});
	}

	private JMenuItem viewItem(String key) {
		JMenu menu = window.getJMenuBar().getMenu(3);
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (I18n.getMsg(key).equals(menu.getItem(i).getText()))
				return menu.getItem(i);
		}
		return null;
	}

	/** Adds the components of the type inside c to found */
	private static List collect(Container c, Class type, List found) {
		Component[] all = c.getComponents();
		for (int i = 0; i < all.length; i++) {
			if (type.isInstance(all[i]))
				found.add(all[i]);
			else if (all[i] instanceof Container)
				collect((Container) all[i], type, found);
		}
		return found;
	}

	/**
	 * The view's getSelected as Edit/Delete call it. A DailyEventChooser that comes up is
	 * answered with the entry choose, or cancelled (and noted in asked) when choose is -1.
	 */
	private Event selected(final boolean edit, final int choose) throws Exception {
		return ask(new Runnable() {
			public void run() {
				result = window.getView().getSelected(edit);
			}
		}, choose);
	}

	/** Runs the action on the EDT, answering a DailyEventChooser that comes up as selected does */
	private Event ask(final Runnable action, final int choose) throws Exception {
		done = false;
		asked = false;
		listed = new ArrayList();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				action.run();
				done = true;
			}
		});
		for (int n = 0; n < 100; n++) {
			final boolean[] over = new boolean[1];
			onEdt(new Runnable() {
				public void run() {
					over[0] = done;
					Window[] ws = Window.getWindows();
					for (int i = 0; i < ws.length; i++) {
						if (!(ws[i] instanceof DailyEventChooser) || !ws[i].isShowing())
							continue;
						asked = true;
						DailyEventChooser chooser = (DailyEventChooser) ws[i];
						JList list = (JList) collect(chooser, JList.class, new ArrayList()).get(0);
						ListModel model = list.getModel();
						for (int j = 0; j < model.getSize(); j++)
							listed.add(model.getElementAt(j));
						list.setSelectedIndex(choose);
						String key = (choose < 0) ? "generic.cancel" : "generic.ok";
						List buttons = collect(chooser, JButton.class, new ArrayList());
						for (int j = 0; j < buttons.size(); j++) {
							JButton b = (JButton) buttons.get(j);
							if (I18n.getMsg(key).equals(b.getText()))
								b.doClick();
						}
					}
				}
			});
			if (over[0])
				return result;
			Thread.sleep(50);
		}
		throw new AssertionError("getSelected did not return");
	}

	@Test
	public void switchingViewsKeepsLogAndSelection() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				window.getView().setSelectedIndex(0);
			}
		});
		view("mainForm.menu.calendarView");
		assertTrue(window.getView() instanceof CalendarEventsView);
		assertSame(log, window.getLog());
		// the 9th holds only e0: it is given without asking
		assertSame(e0, selected(true, -1));
		assertFalse(asked);

		view("mainForm.menu.tableView");
		assertTrue(window.getView() instanceof TableEventsView);
		assertSame(log, window.getLog());
		assertSame(e0, selected(true, -1));

		// leaving a day of two events keeps that day without asking which event
		view("mainForm.menu.calendarView");
		onEdt(new Runnable() {
			public void run() {
				window.getView().setSelectedIndex(2);
			}
		});
		ask(new Runnable() {
			public void run() {
				viewItem("mainForm.menu.tableView").doClick();
			}
		}, -1);
		assertFalse(asked);
		assertSame(e1, window.getView().getSelected(true));
	}

	@Test
	public void severalEventsAskEmptyDayGivesNull() throws Exception {
		view("mainForm.menu.calendarView");
		onEdt(new Runnable() {
			public void run() {
				window.getView().setSelectedIndex(2);
			}
		});
		// the 10th: the chooser lists exactly its two events, the one chosen is returned
		assertSame(e2, selected(false, 1));
		assertEquals(Arrays.asList(new Object[] { e1, e2 }), listed);

		// every day draws its events: icon, then the calendar columns (the start as a time);
		// a click on the empty 11th selects nothing to edit
		onEdt(new Runnable() {
			public void run() {
				Config.setCalendarColumns(new int[] { 1, 7 });
				BufferedImage image = new BufferedImage(150, 100, BufferedImage.TYPE_INT_RGB);
				List cells = collect(window.getContentPane(),
						CalendarEventsView.DayCell.class, new ArrayList());
				for (int i = 0; i < cells.size(); i++) {
					CalendarEventsView.DayCell cell = (CalendarEventsView.DayCell) cells.get(i);
					cell.setSize(150, 100);
					cell.paint(image.getGraphics());
					if (10 == cell.day) {
						assertSame(e1.getIcon(), cell.getItem(0, 0));
						assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT)
								.format(e1.getStart()), cell.getItem(0, 1));
						assertEquals(e2.getColumnData(7), cell.getItem(1, 2));
					}
					if (11 == cell.day)
						cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_PRESSED,
								0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
				}
			}
		});
		assertSame(null, selected(true, -1));
		assertFalse(asked);

		// an event added to the log shows on its day at once
		final Event e3 = swim(at(11, 12, 0));
		onEdt(new Runnable() {
			public void run() {
				log.getEventsList().add(e3);
			}
		});
		assertSame(e3, selected(true, -1));
		assertFalse(asked);
	}

	@Test
	public void emptyLogShowsTheCurrentMonth() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				for (int i = 0; i < 3; i++)
					log.getEventsList().remove(0);
				viewItem("mainForm.menu.calendarView").doClick();
				Calendar today = Calendar.getInstance();
				JComboBox month = (JComboBox) collect(window.getContentPane(), JComboBox.class,
						new ArrayList()).get(0);
				assertEquals(today.get(Calendar.MONTH), month.getSelectedIndex());
				JSpinner year = (JSpinner) collect(window.getContentPane(), JSpinner.class,
						new ArrayList()).get(0);
				assertEquals(new Integer(today.get(Calendar.YEAR)), year.getValue());
			}
		});
	}
}
