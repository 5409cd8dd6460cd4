/*
 * Main frame of the program: it owns the current Log and the EventsView that shows its events,
 * builds the menus, and sends each menu action to the event dialogs, the list windows, the
 * reports, the preferences or the file handling. Both constructors end in init, which registers
 * the instance, builds the components, installs a table view and fills the recent-logs part of the
 * File menu. Every path that would drop the current log (new, open, a recent log, exit) first
 * passes checkSaved, which may save through saveLog or saveLogAs. Each accepted change marks the
 * log unsaved, and changeLog or setView tells the view which log to show.
 */
package com.fn.BikersLog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import com.fn.BikersLog.prefs.PreferencesDialog;

/**
 * The main window of BikersLog: the menus and the current view of the log's events.
 * There is one main window; getInstance returns it.
 */
public class MainWindow extends JFrame {
	/** Suffix of the log files */
	private static final String LOG_SUFFIX = ".blg";

	/**
	 * Set by init to the window built most recently; getInstance returns it, or null before any
	 * window has been made.
	 */
	private static MainWindow instance;

	/**
	 * The log shown and edited; changeLog replaces it when a log is created or opened.
	 */
	private Log log;
	/**
	 * The installed view; it is null only until init's first call to setView.
	 */
	private EventsView view;
	/** Menu items of the recent logs, kept to be replaced when the list changes */
	private List recentItems = new ArrayList();

	/**
	 * Opens an empty log, or the last log when "open last log" is set and the last log can be
	 * read.
	 */
	public MainWindow() {
		// Any exception while reading the last log falls back to a new empty log, so a bad last
		// log does not stop start-up.
		Log l = null;
		String last = Config.getLastLog();
		if (Config.getAutoOpenLast() && (null != last)) {
			try {
				l = new Log(new File(last));
			} catch (Exception e) {
				l = null;
			}
		}
		if (null == l)
			l = new Log();
		init(l);
	}

	/**
	 * Opens the log file given; an unreadable file throws and no window is made.
	 */
	public MainWindow(File file) throws Exception {
		// The file is read first, so when Log throws, nothing is added to the recent logs and init
		// never runs.
		Log l = new Log(file);
		Config.addToLastLogs(file);
		init(l);
	}

	private void init(Log l) {
		// The order matters: initComponents must build contentPanel and fileMenu before setView
		// installs the view into the panel and updateRecentLogs inserts items next to
		// recentSeparator.
		instance = this;
		log = l;
		initComponents();
		setBounds(Config.getPosition());
		setView(new TableEventsView(log));
		updateRecentLogs();
		updateTitle();
	}

	public static MainWindow getInstance() {
		return instance;
	}

	public Log getLog() {
		return log;
	}

	private void initComponents() {
		contentPanel = new JPanel();
		mainMenuBar = new JMenuBar();
		fileMenu = new JMenu();
		newMenuItem = new JMenuItem();
		openMenuItem = new JMenuItem();
		saveMenuItem = new JMenuItem();
		saveAsMenuItem = new JMenuItem();
		recentSeparator = new JSeparator();
		exitSeparator = new JSeparator();
		exitMenuItem = new JMenuItem();
		eventsMenu = new JMenu();
		addRideMenuItem = new JMenuItem();
		addSkiingMenuItem = new JMenuItem();
		addSwimmingMenuItem = new JMenuItem();
		addRowingMenuItem = new JMenuItem();
		eventsSeparator = new JSeparator();
		editMenuItem = new JMenuItem();
		deleteMenuItem = new JMenuItem();
		listsMenu = new JMenu();
		bikesMenuItem = new JMenuItem();
		coursesMenuItem = new JMenuItem();
		skisMenuItem = new JMenuItem();
		skiingRoutesMenuItem = new JMenuItem();
		boatsMenuItem = new JMenuItem();
		aquaRoutesMenuItem = new JMenuItem();
		viewMenu = new JMenu();
		tableViewMenuItem = new JMenuItem();
		calendarViewMenuItem = new JMenuItem();
		reportsMenu = new JMenu();
		ridesReportMenuItem = new JMenuItem();
		skiingReportMenuItem = new JMenuItem();
		swimmingReportMenuItem = new JMenuItem();
		rowingReportMenuItem = new JMenuItem();
		toolsMenu = new JMenu();
		preferencesMenuItem = new JMenuItem();

		// Closing the window does nothing by itself; the listener sends it through the exit
		// handler, so a Cancel at the unsaved-changes question keeps the window open.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitMenuItemActionPerformed(null);
			}
		});

		contentPanel.setLayout(new BorderLayout());
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		fileMenu.setText(I18n.getMsg("mainForm.menu.file"));
		newMenuItem.setText(I18n.getMsg("mainForm.menu.new"));
		newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		newMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				newMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(newMenuItem);

		openMenuItem.setText(I18n.getMsg("mainForm.menu.open"));
		openMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
		openMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				openMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(openMenuItem);

		saveMenuItem.setText(I18n.getMsg("mainForm.menu.save"));
		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		saveMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(saveMenuItem);

		saveAsMenuItem.setText(I18n.getMsg("mainForm.menu.saveAs"));
		saveAsMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveAsMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(saveAsMenuItem);

		// The recent logs are put between these two separators by updateRecentLogs
		fileMenu.add(recentSeparator);
		fileMenu.add(exitSeparator);

		exitMenuItem.setText(I18n.getMsg("mainForm.menu.exit"));
		exitMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				exitMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(exitMenuItem);

		mainMenuBar.add(fileMenu);

		eventsMenu.setText(I18n.getMsg("mainForm.menu.events"));
		addRideMenuItem.setText(I18n.getMsg("mainForm.menu.addRide"));
		addRideMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addEvent(new RideEvent());
			}
		});
		eventsMenu.add(addRideMenuItem);

		addSkiingMenuItem.setText(I18n.getMsg("mainForm.menu.addSkiing"));
		addSkiingMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addEvent(new SkiingEvent());
			}
		});
		eventsMenu.add(addSkiingMenuItem);

		addSwimmingMenuItem.setText(I18n.getMsg("mainForm.menu.addSwimming"));
		addSwimmingMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addEvent(new SwimmingEvent());
			}
		});
		eventsMenu.add(addSwimmingMenuItem);

		addRowingMenuItem.setText(I18n.getMsg("mainForm.menu.addRowing"));
		addRowingMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addEvent(new RowingEvent());
			}
		});
		eventsMenu.add(addRowingMenuItem);

		eventsMenu.add(eventsSeparator);

		editMenuItem.setText(I18n.getMsg("mainForm.menu.edit"));
		editMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				editEvent();
			}
		});
		eventsMenu.add(editMenuItem);

		deleteMenuItem.setText(I18n.getMsg("mainForm.menu.delete"));
		deleteMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deleteEvent();
			}
		});
		eventsMenu.add(deleteMenuItem);

		mainMenuBar.add(eventsMenu);

		listsMenu.setText(I18n.getMsg("mainForm.menu.lists"));
		bikesMenuItem.setText(I18n.getMsg("mainForm.menu.bikes"));
		bikesMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bikesMenuItemActionPerformed(evt);
			}
		});
		listsMenu.add(bikesMenuItem);
		coursesMenuItem.setText(I18n.getMsg("mainForm.menu.courses"));
		coursesMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				coursesMenuItemActionPerformed(evt);
			}
		});
		listsMenu.add(coursesMenuItem);
		skisMenuItem.setText(I18n.getMsg("mainForm.menu.skis"));
		skisMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				skisMenuItemActionPerformed(evt);
			}
		});
		listsMenu.add(skisMenuItem);
		skiingRoutesMenuItem.setText(I18n.getMsg("mainForm.menu.skiingRoutes"));
		skiingRoutesMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				skiingRoutesMenuItemActionPerformed(evt);
			}
		});
		listsMenu.add(skiingRoutesMenuItem);
		boatsMenuItem.setText(I18n.getMsg("mainForm.menu.boats"));
		boatsMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				boatsMenuItemActionPerformed(evt);
			}
		});
		listsMenu.add(boatsMenuItem);
		aquaRoutesMenuItem.setText(I18n.getMsg("mainForm.menu.aquaRoutes"));
		aquaRoutesMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				aquaRoutesMenuItemActionPerformed(evt);
			}
		});
		listsMenu.add(aquaRoutesMenuItem);

		mainMenuBar.add(listsMenu);

		viewMenu.setText(I18n.getMsg("mainForm.menu.view"));
		tableViewMenuItem.setText(I18n.getMsg("mainForm.menu.tableView"));
		tableViewMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				tableViewMenuItemActionPerformed(evt);
			}
		});
		viewMenu.add(tableViewMenuItem);
		calendarViewMenuItem.setText(I18n.getMsg("mainForm.menu.calendarView"));
		calendarViewMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				calendarViewMenuItemActionPerformed(evt);
			}
		});
		viewMenu.add(calendarViewMenuItem);

		mainMenuBar.add(viewMenu);

		reportsMenu.setText(I18n.getMsg("mainForm.menu.reports"));
		ridesReportMenuItem.setText(I18n.getMsg("mainForm.menu.ridesReport"));
		ridesReportMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ridesReportMenuItemActionPerformed(evt);
			}
		});
		reportsMenu.add(ridesReportMenuItem);
		skiingReportMenuItem.setText(I18n.getMsg("mainForm.menu.skiingReport"));
		skiingReportMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				skiingReportMenuItemActionPerformed(evt);
			}
		});
		reportsMenu.add(skiingReportMenuItem);
		swimmingReportMenuItem.setText(I18n.getMsg("mainForm.menu.swimmingReport"));
		swimmingReportMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				swimmingReportMenuItemActionPerformed(evt);
			}
		});
		reportsMenu.add(swimmingReportMenuItem);
		rowingReportMenuItem.setText(I18n.getMsg("mainForm.menu.rowingReport"));
		rowingReportMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rowingReportMenuItemActionPerformed(evt);
			}
		});
		reportsMenu.add(rowingReportMenuItem);

		mainMenuBar.add(reportsMenu);

		toolsMenu.setText(I18n.getMsg("mainForm.menu.tools"));
		preferencesMenuItem.setText(I18n.getMsg("mainForm.menu.preferences"));
		preferencesMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				preferencesMenuItemActionPerformed(evt);
			}
		});
		toolsMenu.add(preferencesMenuItem);

		mainMenuBar.add(toolsMenu);

		setJMenuBar(mainMenuBar);
	}

	/**
	 * Saves the old view's options, removes it and installs the new one with the current log,
	 * keeping the selected event.
	 */
	public void setView(EventsView newView) {
		// The selection is read before the old view is removed and then looked up again with
		// indexOf in the log's events list, so switching between table and calendar keeps the same
		// event selected; on the first call view is null and there is nothing to carry over.
		Event selected = null;
		if (null != view) {
			selected = view.getSelectedEvent();
			view.saveOptions();
			view.remove();
		}
		view = newView;
		view.setLog(log);
		view.install(contentPanel);
		if (null != selected)
			view.setSelectedIndex(log.getEventsList().indexOf(selected));
		// The panel is already showing, so the swapped components need a new layout and a repaint
		// before they appear.
		contentPanel.revalidate();
		contentPanel.repaint();
	}

	public EventsView getView() {
		return view;
	}

	/** Makes the current view show its data again, e.g. after the units changed */
	public void updateView() {
		// onOptionsChanged may rebuild what the view shows, so the selected event is taken first
		// and its position looked up again afterwards.
		Event selected = view.getSelectedEvent();
		view.onOptionsChanged();
		if (null != selected)
			view.setSelectedIndex(log.getEventsList().indexOf(selected));
	}

	/** Lets the user fill a new event; an accepted one goes into the log */
	private void addEvent(Event event) {
		// The event is added only when the dialog was accepted; EventWindow gets false here and
		// true when editing. add returns the position the event got in the list, and the view
		// selects that position.
		if (EventWindow.execute(this, log, event, false)) {
			int idx = log.getEventsList().add(event);
			log.markAsUnsaved();
			view.setSelectedIndex(idx);
		}
	}

	/** Edits the event selected in the view */
	public void editEvent() {
		Event event = view.getSelected(true);
		if (null == event)
			return;
		if (EventWindow.execute(this, log, event, true)) {
			EventsList events = log.getEventsList();
			// The event was edited in place, so change is given its current index and returns the
			// position it holds afterwards, which then becomes the view's selection.
			int idx = events.change(events.indexOf(event));
			log.markAsUnsaved();
			view.setSelectedIndex(idx);
		}
	}

	/** Deletes the event selected in the view, when the user agrees */
	public void deleteEvent() {
		Event event = view.getSelected(false);
		if (null == event)
			return;
		int answer = JOptionPane.showConfirmDialog(this,
				I18n.getMsg("mainForm.messages.deleteEvent"),
				I18n.getMsg("mainForm.title"),
				JOptionPane.YES_NO_OPTION);
		// Any answer but Yes, including closing the dialog, leaves the event in the log.
		if (JOptionPane.YES_OPTION != answer)
			return;
		EventsList events = log.getEventsList();
		// The event is removed by its position in the log's events list, which indexOf finds from
		// the selected event.
		events.remove(events.indexOf(event));
		log.markAsUnsaved();
	}

	private void bikesMenuItemActionPerformed(ActionEvent evt) {
		BikesListWindow.execute(this, log);
	}

	private void coursesMenuItemActionPerformed(ActionEvent evt) {
		// Courses and water routes share CoursesListWindow, which has one entry point for each of
		// the two lists.
		CoursesListWindow.executeCourses(this, log);
	}

	private void skisMenuItemActionPerformed(ActionEvent evt) {
		SkisListWindow.execute(this, log);
	}

	private void skiingRoutesMenuItemActionPerformed(ActionEvent evt) {
		SkiingRoutesListWindow.execute(this, log);
	}

	private void boatsMenuItemActionPerformed(ActionEvent evt) {
		BoatsListWindow.execute(this, log);
	}

	private void aquaRoutesMenuItemActionPerformed(ActionEvent evt) {
		CoursesListWindow.executeAquaRoutes(this, log);
	}

	/** Shows the log's events as a table, keeping the selected event */
	private void tableViewMenuItemActionPerformed(ActionEvent evt) {
		setView(new TableEventsView(log));
	}

	/** Shows the log's events as a month calendar, keeping the selected event */
	private void calendarViewMenuItemActionPerformed(ActionEvent evt) {
		setView(new CalendarEventsView(log));
	}

	private void ridesReportMenuItemActionPerformed(ActionEvent evt) {
		ReportMaker.show(this, ReportMaker.RIDES, log.getEventsList());
	}

	private void skiingReportMenuItemActionPerformed(ActionEvent evt) {
		ReportMaker.show(this, ReportMaker.SKIING, log.getEventsList());
	}

	private void swimmingReportMenuItemActionPerformed(ActionEvent evt) {
		ReportMaker.show(this, ReportMaker.SWIMMING, log.getEventsList());
	}

	private void rowingReportMenuItemActionPerformed(ActionEvent evt) {
		ReportMaker.show(this, ReportMaker.ROWING, log.getEventsList());
	}

	/** Shows the log's file in the title */
	private void updateTitle() {
		// A log that has never been saved has no file, so the title shows the untitled message;
		// otherwise it shows the title message, a dash and the absolute path.
		File f = log.getFile().getFile();
		String name = (null == f) ? I18n.getMsg("mainForm.untitled") : f.getAbsolutePath();
		setTitle(I18n.getMsg("mainForm.title") + " - " + name);
	}

	/** Puts the recent logs (newest first) into the File menu */
	private void updateRecentLogs() {
		// The old recent items are removed first, so repeated calls never stack copies;
		// recentItems holds only what this method inserted.
		Iterator it = recentItems.iterator();
		while (it.hasNext())
			fileMenu.remove((JMenuItem) it.next());
		recentItems.clear();

		List logs = Config.getLastLogs();
		// Items go right after recentSeparator, one slot further each time, and the stored list is
		// walked from its last entry back: for logs [a, b, c] the menu shows "1 c", "2 b", "3 a".
		int pos = fileMenu.getPopupMenu().getComponentIndex(recentSeparator) + 1;
		for (int i = logs.size() - 1; i >= 0; i--) {
			// path is final so that each item's listener opens its own file; the current log must
			// pass checkSaved before it is replaced.
			final String path = (String) logs.get(i);
			JMenuItem item = new JMenuItem(Integer.toString(recentItems.size() + 1) + " " + path);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if (checkSaved())
						openLog(new File(path));
				}
			});
			fileMenu.insert(item, pos + recentItems.size());
			recentItems.add(item);
		}
		// With no recent logs the two separators would sit next to each other, so the second one
		// is hidden.
		exitSeparator.setVisible(!recentItems.isEmpty());
	}

	/**
	 * Asks what to do with unsaved changes. Returns false when the user cancels (or the save
	 * fails), true when the log may be dropped.
	 */
	private boolean checkSaved() {
		if (log.isSaved())
			return true;
		// Yes saves and returns whether the save worked, and No lets the log go. Cancel, or
		// closing the dialog, gives neither Yes nor No and returns false, so the callers keep the
		// current log.
		int answer = JOptionPane.showConfirmDialog(this,
				I18n.getMsg("mainForm.messages.notSaved"),
				I18n.getMsg("mainForm.title"),
				JOptionPane.YES_NO_CANCEL_OPTION);
		if (JOptionPane.YES_OPTION == answer)
			return saveLog();
		return JOptionPane.NO_OPTION == answer;
	}

	/** Replaces the current log with a new one in the view */
	private void changeLog(Log l) {
		// Only the view is given the new log; openLog and saveLogAs update the recent list
		// themselves.
		log = l;
		view.setLog(log);
		updateTitle();
	}

	private void openLog(File file) {
		Log l;
		// A file that can't be read shows an error and returns before anything changes, so the
		// current log stays loaded and the recent list is untouched.
		try {
			l = new Log(file);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,
					I18n.getMsg("mainForm.messages.errorOpen"),
					I18n.getMsg("mainForm.title"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		Config.addToLastLogs(file);
		updateRecentLogs();
		changeLog(l);
	}

	/** Writes the log into its file, or asks for a name when it has none */
	private boolean saveLog() {
		File f = log.getFile().getFile();
		// A log without a file goes to saveLogAs, so the first Save of a new log asks for a name.
		if (null == f)
			return saveLogAs();
		try {
			// When backups are on, Utils writes the backup before the log is written. An exception
			// in either step shows the error and returns false, and then checkSaved callers such
			// as exit stop.
			if (Config.getCreateBackup())
				Utils.saveBackupFile(f);
			log.save();
		} catch (Exception e) {
			showSaveError();
			return false;
		}
		return true;
	}

	/** Asks for a file name and writes the log into it */
	private boolean saveLogAs() {
		JFileChooser chooser = createChooser();
		// Cancelling the chooser returns false, so checkSaved keeps the log as well.
		if (JFileChooser.APPROVE_OPTION != chooser.showSaveDialog(this))
			return false;
		File f = chooser.getSelectedFile();
		// The suffix test ignores case: "trip" becomes "trip.blg", while "Trip.BLG" is kept as
		// chosen.
		if (!f.getName().toLowerCase().endsWith(LOG_SUFFIX))
			f = new File(f.getPath() + LOG_SUFFIX);
		try {
			if (Config.getCreateBackup())
				Utils.saveBackupFile(f);
			log.saveAs(f);
		} catch (Exception e) {
			showSaveError();
			return false;
		}
		// Only after a successful write is the file recorded as a recent log and shown in the
		// title.
		Config.addToLastLogs(f);
		updateRecentLogs();
		updateTitle();
		return true;
	}

	private void showSaveError() {
		JOptionPane.showMessageDialog(this,
				I18n.getMsg("mainForm.messages.errorSave"),
				I18n.getMsg("mainForm.title"),
				JOptionPane.ERROR_MESSAGE);
	}

	private JFileChooser createChooser() {
		JFileChooser chooser = new JFileChooser();
		File f = log.getFile().getFile();
		// The chooser opens in the folder of the current file; a new log without a file leaves the
		// chooser in its default folder.
		if (null != f)
			chooser.setCurrentDirectory(f.getAbsoluteFile().getParentFile());
		chooser.setFileFilter(new SuffixFileFilter(LOG_SUFFIX, "mainForm.fileFilter"));
		return chooser;
	}

	private void newMenuItemActionPerformed(ActionEvent evt) {
		if (checkSaved())
			changeLog(new Log());
	}

	private void openMenuItemActionPerformed(ActionEvent evt) {
		if (!checkSaved())
			return;
		JFileChooser chooser = createChooser();
		if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(this))
			openLog(chooser.getSelectedFile());
	}

	private void saveMenuItemActionPerformed(ActionEvent evt) {
		saveLog();
	}

	private void saveAsMenuItemActionPerformed(ActionEvent evt) {
		saveLogAs();
	}

	/**
	 * The views follow their options by themselves; updateView shows the units chosen.
	 */
	private void preferencesMenuItemActionPerformed(ActionEvent evt) {
		PreferencesDialog.execute(this);
		updateView();
		// The options are saved right away; a failure is only printed to the console and the
		// program goes on.
		try {
			Config.save();
		} catch (Exception e) {
			System.out.println("Can't save options: " + e.getMessage());
		}
	}

	/** Keeps the window position and the view's options, then ends the program */
	private void exitMenuItemActionPerformed(ActionEvent evt) {
		// When the user cancels at checkSaved, nothing is stored and the program keeps running.
		if (!checkSaved())
			return;
		// The window bounds and the view's options go into Config before Config.save, so the next
		// start gets the bounds back in init. A failed save is only printed, and the program still
		// ends.
		Config.setPosition(getBounds());
		view.saveOptions();
		try {
			Config.save();
		} catch (Exception e) {
			System.out.println("Can't save options: " + e.getMessage());
		}
		dispose();
		System.exit(0);
	}

	private JPanel contentPanel;
	private JMenuBar mainMenuBar;
	private JMenu fileMenu;
	private JMenuItem newMenuItem;
	private JMenuItem openMenuItem;
	private JMenuItem saveMenuItem;
	private JMenuItem saveAsMenuItem;
	private JSeparator recentSeparator;
	private JSeparator exitSeparator;
	private JMenuItem exitMenuItem;
	private JMenu eventsMenu;
	private JMenuItem addRideMenuItem;
	private JMenuItem addSkiingMenuItem;
	private JMenuItem addSwimmingMenuItem;
	private JMenuItem addRowingMenuItem;
	private JSeparator eventsSeparator;
	private JMenuItem editMenuItem;
	private JMenuItem deleteMenuItem;
	private JMenu listsMenu;
	private JMenuItem bikesMenuItem;
	private JMenuItem coursesMenuItem;
	private JMenuItem skisMenuItem;
	private JMenuItem skiingRoutesMenuItem;
	private JMenuItem boatsMenuItem;
	private JMenuItem aquaRoutesMenuItem;
	private JMenu viewMenu;
	private JMenuItem tableViewMenuItem;
	private JMenuItem calendarViewMenuItem;
	private JMenu reportsMenu;
	private JMenuItem ridesReportMenuItem;
	private JMenuItem skiingReportMenuItem;
	private JMenuItem swimmingReportMenuItem;
	private JMenuItem rowingReportMenuItem;
	private JMenu toolsMenu;
	private JMenuItem preferencesMenuItem;
}
