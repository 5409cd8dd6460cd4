/*
 * Opens the preferences dialog over a bare JFrame, visits each page from its tree, changes the
 * units and the scroll option, then presses Cancel and checks that Config is unchanged. Its static
 * helpers, which find components, wait for windows and click buttons by translated text, are also
 * used by PreferencesMenuTest.
 */
package com.fn.BikersLog.prefs;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.fn.BikersLog.Config;
import com.fn.BikersLog.I18n;

/**
 * The preferences dialog shows its pages from the tree; Cancel applies nothing (OK is tried
 * through the main window in PreferencesMenuTest).
 */
public class PreferencesDialogTest {

	/** Finds a component of the class c (and with the text, when text is not null) */
	public static Component find(Container parent, Class c, String text) {
		// Depth-first, first match in component order; when text is given the match is cast to
		// AbstractButton, so text suits button classes only.
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (c.isInstance(comps[i]) && (null == text
					|| text.equals(((AbstractButton) comps[i]).getText())))
				return comps[i];
			if (comps[i] instanceof Container) {
				Component found = find((Container) comps[i], c, text);
				if (null != found)
					return found;
			}
		}
		return null;
	}

	/** Waits for a shown window of the class c */
	public static Window waitFor(Class c) throws Exception {
		// Polls about 10 seconds (100 × 100 ms) for a showing window of the class.
		for (int n = 0; n < 100; n++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (c.isInstance(windows[i]) && windows[i].isShowing())
					return windows[i];
			Thread.sleep(100);
		}
		fail("no " + c.getName());
		return null;
	}

	public static void click(final Container parent, final String textKey) throws Exception {
		// Clicks on the EDT and blocks until the handler returns, so it suits buttons that open no
		// modal dialog.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((AbstractButton) find(parent, AbstractButton.class, I18n.getMsg(textKey))).doClick();
			}
		});
	}

	/** Opens the dialog, shows every page and ticks the scroll option, then presses the button */
	private void changeAndClose(final JFrame owner, String buttonKey) throws Exception {
		// Queued because execute shows the dialog modally and would block this thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				PreferencesDialog.execute(owner);
			}
		});
		final Window dialog = waitFor(PreferencesDialog.class);
		final Class[] pages = {GeneralPane.class, EmptyPane.class, TableViewPane.class,
				MonthViewPane.class};
		final String[] titles = {"preferencesForm.general.title", "preferencesForm.views",
				"preferencesForm.tableView", "preferencesForm.monthView"};
		// The rows are visited from last to first, so the general page is shown last and its units
		// combo is the first combo found. For each row the renderer's label must be the page title
		// and the page's pane must be present.
		for (int row = pages.length - 1; row >= 0; row--) {
			final int r = row;
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					JTree tree = (JTree) find(dialog, JTree.class, null);
					tree.setSelectionRow(r);
					Object node = tree.getPathForRow(r).getLastPathComponent();
					JLabel label = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(
							tree, node, false, true, true, r, false);
					assertEquals(I18n.getMsg(titles[r]), label.getText());
					assertNotNull(find(dialog, pages[r], null));
					if (0 == r) {
						JComboBox units = (JComboBox) find(dialog, JComboBox.class, null);
						units.setSelectedIndex(1);
					}
				}
			});
			// Row 2 is the table view page, the one holding the scroll checkbox.
			if (2 == row)
				click(dialog, "preferencesForm.tableView.showScroll");
		}
		click(dialog, buttonKey);
		// After Cancel or OK the dialog must be closed.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pagesShownAndCancelAppliesNothing() throws Exception {
		JFrame owner = new JFrame();
		// Known starting values, which Cancel must leave as they are despite the changes made in
		// the dialog.
		Config.setTableShowScroll(false);
		Config.setUnits("metric");
		try {
			changeAndClose(owner, "generic.cancel");
			assertFalse(Config.getTableShowScroll());
			assertEquals("metric", Config.getUnits());
		} finally {
			Config.setTableShowScroll(false);
			Config.setUnits("metric");
			owner.dispose();
		}
	}
}
