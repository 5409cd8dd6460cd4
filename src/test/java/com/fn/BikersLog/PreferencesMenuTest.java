/*
 * Opens Tools > Preferences from a real MainWindow, switches the units and ticks the scroll
 * option, then presses OK and checks the main table at once. The test waits for the menu handler's
 * modal dialog to end before reading the table, and the settings are restored and saved
 * afterwards.
 */
package com.fn.BikersLog;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Date;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.fn.BikersLog.prefs.PreferencesDialog;
import com.fn.BikersLog.prefs.PreferencesDialogTest;

/**
 * Tools > Preferences: after OK the main window's table shows the new units and options at once
 * and keeps its selection.
 */
public class PreferencesMenuTest {
	private MainWindow window;
	private int row;

	/**
	 * Reads the view's value in the distance column, found through the column model by its header.
	 */
	private String distance(JTable table) {
		int col = table.getColumnModel().getColumnIndex(Event.getColumnName(7));
		return (String) table.getValueAt(row, col);
	}

	@Test
	public void unitsAndTableOptionsReachTheTable() throws Exception {
		// Config.save writes into user.home
		new File(System.getProperty("user.home")).mkdirs();
		Config.setUnits("metric");
		Config.setTableShowScroll(false);
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					window = new MainWindow();
					RideEvent ride = new RideEvent();
					ride.setStart(new Date());
					ride.setDistance(50);
					// add returns the index of the new event, which is also its table row.
					row = window.getLog().getEventsList().add(ride);
					window.getView().setSelectedIndex(row);
				}
			});
			JTable table = ((TableEventsView) window.getView()).table;
			assertEquals(Utils.doubleToStr(50), distance(table));

			// The last menu is Tools; its first item must be Preferences.
			JMenu tools = window.getJMenuBar().getMenu(window.getJMenuBar().getMenuCount() - 1);
			final JMenuItem prefs = tools.getItem(0);
			assertEquals(I18n.getMsg("mainForm.menu.preferences"), prefs.getText());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					prefs.doClick();
				}
			});
			final java.awt.Window dialog = PreferencesDialogTest.waitFor(PreferencesDialog.class);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					((javax.swing.JComboBox) PreferencesDialogTest.find(dialog,
							javax.swing.JComboBox.class, null)).setSelectedIndex(1);
					((JTree) PreferencesDialogTest.find(dialog, JTree.class, null)).setSelectionRow(2);
				}
			});
			PreferencesDialogTest.click(dialog, "preferencesForm.tableView.showScroll");
			PreferencesDialogTest.click(dialog, "generic.ok");
			// waits for the menu handler to end
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			// 50 km shown in miles is 50 / 1.609344, about 31.07.
			assertEquals(Utils.doubleToStr(50 / 1.609344), distance(table));
			// the view shown again keeps the selected event
			assertEquals(row, table.getSelectedRow());
			// With the scroll option on, columns no longer stretch to the table width.
			assertEquals(JTable.AUTO_RESIZE_OFF, table.getAutoResizeMode());
		} finally {
			Config.setUnits("metric");
			Config.setTableShowScroll(false);
			Config.save();
			window.dispose();
		}
	}
}
