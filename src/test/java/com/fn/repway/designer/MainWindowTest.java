/*
 * Drives the designer's main window. It writes a two-part definition and a truncated one to disk,
 * opens each through the toolbar's Open button and its file chooser, and reads the tab titles of
 * the ReportView. The win and found fields are shared between the test thread and runnables on the
 * event thread. found is reset on the test thread and set inside invokeAndWait, so the test reads
 * it only after the event thread has finished writing. Opening a bad file must leave the tabs as
 * they were, and the first File menu item must reset them to Global alone.
 */
package com.fn.repway.designer;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainWindowTest {

    private MainWindow win;
    private Component found;

    /**
     * Depth-first search returning the first match in component order; only descendants are
     * tested, never the container itself.
     */
    private Component find(Container c, Class type) {
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (type.isInstance(all[i]))
                return all[i];
            Component r = all[i] instanceof Container ? find((Container)all[i], type) : null;
            if (r != null)
                return r;
        }
        return null;
    }

    /** Waits for a shown dialog holding a component of the type. */
    private Component waitFor(final Class type) throws Exception {
        // Up to 100 polls 100 ms apart, about ten seconds, before failing.
        for (int n = 0; n < 100; n++) {
            found = null;
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Window[] ws = Window.getWindows();
                    for (int i = 0; i < ws.length; i++)
                        if (ws[i] != win && ws[i].isShowing() && find(ws[i], type) != null)
                            found = find(ws[i], type);
                }
            });
            if (found != null)
                return found;
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog with " + type.getName());
    }

    /** Picks the file through the Open button and its file chooser. */
    private void choose(final File file) throws Exception {
        // invokeLater because the Open button shows a modal chooser. The first JButton in the
        // first JToolBar is taken as Open.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((JButton)find((Container)find(win.getContentPane(), JToolBar.class), JButton.class)).doClick();
            }
        });
        final JFileChooser fc = (JFileChooser)waitFor(JFileChooser.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                fc.setSelectedFile(file);
                fc.approveSelection();
            }
        });
    }

    /**
     * Each tab title is followed by a semicolon and read on the event thread, so two parts after
     * Global give Global;Rides;Totals;.
     */
    private String titles() throws Exception {
        final StringBuffer sb = new StringBuffer();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ReportView view = (ReportView)find(win.getContentPane(), ReportView.class);
                for (int i = 0; i < view.getTabCount(); i++)
                    sb.append(view.getTitleAt(i)).append(';');
            }
        });
        return sb.toString();
    }

    /** Open shows one tab per part after the Global one; a bad file keeps them; New empties. */
    @Test
    public void openShowsPartsAsTabs() throws Exception {
        // Relative to the working directory.
        File dir = new File("target/designer-test");
        dir.mkdirs();
        File def = new File(dir, "two-parts.xml");
        FileWriter out = new FileWriter(def);
        out.write("<report><part name=\"Rides\"><section height=\"10\"/></part>"
            + "<part name=\"Totals\"/></report>");
        out.close();
        File bad = new File(dir, "bad.xml");
        out = new FileWriter(bad);
        // Unclosed elements, so parsing this file fails.
        out.write("<report><part>");
        out.close();

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                win = new MainWindow();
                win.setVisible(true);
            }
        });
        try {
            assertEquals("Global;", titles());
            choose(def);
            assertEquals("Global;Rides;Totals;", titles());

            choose(bad);
            // The error message is read before its dialog is disposed.
            final JOptionPane pane = (JOptionPane)waitFor(JOptionPane.class);
            assertEquals(I18n.m("mainWindow.error.open"), pane.getMessage());
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    SwingUtilities.getWindowAncestor(pane).dispose();
                }
            });
            // The tabs from the last good file remain.
            assertEquals("Global;Rides;Totals;", titles());

            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    win.getJMenuBar().getMenu(0).getItem(0).doClick();
                }
            });
            assertEquals("Global;", titles());
        } finally {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    win.dispose();
                }
            });
        }
    }
}
