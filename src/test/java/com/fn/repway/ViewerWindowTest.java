/*
 * Drives the report viewer window on the Swing event thread. Reports are generated from a two-part
 * definition and shown in a ViewerWindow, and the tests check its page list, zoom label, zoom
 * buttons, save menu item and open-from-file constructor. find locates components by walking the
 * container tree, and shownDialog finds dialogs by polling Window.getWindows from the test thread.
 * Steps that open a modal dialog are posted with invokeLater, so the test thread stays free to
 * answer the dialog; the other component work runs inside invokeAndWait.
 */
package com.fn.repway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

public class ViewerWindowTest {

    /**
     * Part one has a single text label. Part two sets 100 x 150 landscape paper and an empty band,
     * so generation gives two pages and the second one is landscape.
     */
    static final String DEFINITION = "<report name=\"t\">"
        + "<part name=\"one\"><section height=\"20\"><face><layer>"
        + "<label left=\"10\" top=\"5\" width=\"80\" height=\"10\" type=\"text\">First</label>"
        + "</layer></face></section></part>"
        + "<part name=\"two\"><paper width=\"100\" height=\"150\" orientation=\"landscape\"/>"
        + "<section height=\"20\"/></part></report>";

    /**
     * Depth-first search that returns the first component of the type in component order. When
     * text is non-null it is compared with the button text, so a text is passed only when looking
     * for buttons.
     */
    private Component find(Container c, Class type, String text) {
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            Component k = all[i];
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton)k).getText())))
                return k;
            if (k instanceof Container) {
                Component r = find((Container)k, type, text);
                if (r != null)
                    return r;
            }
        }
        return null;
    }

    /** The viewer shows each page through its list and keeps the list and the zoom in step. */
    @Test
    public void pageListAndZoom() throws Exception {
        final GeneratedReport rep = new Report(new StringReader(DEFINITION)).generate();
        assertEquals(2, rep.getNumberOfPages());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ViewerWindow w = new ViewerWindow(rep);
                w.setVisible(true);
                try {
                    Container c = w.getContentPane();
                    // The first JList, ReportView and JLabel in tree order are taken as the page
                    // list, the view and the zoom label.
                    JList pages = (JList)find(c, JList.class, null);
                    ReportView view = (ReportView)find(c, ReportView.class, null);
                    JLabel zoom = (JLabel)find(c, JLabel.class, null);
                    assertEquals(2, pages.getModel().getSize());
                    // List entries are page numbers counted from 1, held as strings.
                    assertEquals("2", pages.getModel().getElementAt(1));
                    assertEquals(0, pages.getSelectedIndex());
                    assertEquals("100%", zoom.getText());

                    // Selecting in the list moves the view, and the view's own change moves the
                    // list back, so the two stay in step in both directions.
                    pages.setSelectedIndex(1);
                    assertEquals(1, view.getPageNo());
                    // The view's own page change moves the list's selection back.
                    view.setPageNo(0);
                    assertEquals(0, pages.getSelectedIndex());

                    ((AbstractButton)find(c, AbstractButton.class, I18n.m("preview.zoomIn"))).doClick();
                    // One step in from 1.0 gives 1.25, and the label shows it as a whole
                    // percentage.
                    assertEquals(1.25, view.getZoom(), 1e-9);
                    assertEquals("125%", zoom.getText());
                    ((AbstractButton)find(c, AbstractButton.class, I18n.m("preview.zoomOut"))).doClick();
                    assertEquals("100%", zoom.getText());
                    // A landscape page 150 mm across fits the viewport's width.
                    pages.setSelectedIndex(1);
                    ((AbstractButton)find(c, AbstractButton.class, I18n.m("preview.fitWidth"))).doClick();
                    // Expected zoom is the viewport width less 20, divided by the page width in
                    // pixels at zoom 1 (150 x 2.45). For example, a 600-wide viewport gives 580 /
                    // 367.5, about 1.578.
                    int width = view.getParent().getWidth();
                    assertEquals((width - 20) / (150 * 2.45), view.getZoom(), 1e-9);
                    assertEquals(Math.round(view.getZoom() * 100) + "%", zoom.getText());
                    // The landscape paper is white across its whole width.
                    BufferedImage img = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
                    Graphics g = img.getGraphics();
                    view.paint(g);
                    g.dispose();
                    // Pixels per page unit at this zoom. The sample point is 140 across and 50
                    // down on the 150 x 100 landscape page centred in the view, near its right
                    // edge, and masking drops the alpha byte.
                    double z = view.getZoom() * 2.45;
                    assertEquals(0xffffff, img.getRGB((int)((view.getWidth() - 150 * z) / 2 + 140 * z),
                        (int)((view.getHeight() - 100 * z) / 2 + 50 * z)) & 0xffffff);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    w.dispose();
                }
            }
        });
    }

    /** A shown dialog holding a component of the type, waited for a tenth of a second a try; or null */
    private JDialog shownDialog(Class type, int tries) throws Exception {
        // Polls up to tries times with 100 ms sleeps: 100 tries wait about ten seconds, 20 about
        // two.
        for (int n = 0; n < tries; n++) {
            Window[] ws = Window.getWindows();
            for (int i = 0; i < ws.length; i++)
                if (ws[i] instanceof JDialog && ws[i].isShowing()
                        && find(ws[i], type, null) != null)
                    return (JDialog)ws[i];
            Thread.sleep(100);
        }
        return null;
    }

    /** Saves the shown report through File > Save into the file; returns the shown message */
    private String saveAs(final ViewerWindow w, final File file) throws Exception {
        // Posted with invokeLater because the save item opens a modal file chooser, which would
        // block invokeAndWait until it closed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                w.getJMenuBar().getMenu(0).getItem(1).doClick();
            }
        });
        // Up to ten seconds for the chooser to show.
        JDialog d = shownDialog(JFileChooser.class, 100);
        assertNotNull(d);
        final JFileChooser chooser = (JFileChooser)find(d, JFileChooser.class, null);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        // Up to two seconds for a message; returning null means the save showed none.
        JDialog message = shownDialog(JOptionPane.class, 20);
        if (message == null)
            return null;
        // Closing the dialog empties it, so the message is read first.
        String text = (String)((JOptionPane)find(message, JOptionPane.class, null)).getMessage();
        message.dispose();
        return text;
    }

    /** Save writes the shown report; a write that fails shows an error. */
    @Test
    public void savesTheReportAndTellsWhenItCannot() throws Exception {
        // Written under the user's home directory and deleted first, so the page-count check reads
        // this run's file.
        final File file = new File(System.getProperty("user.home"), "viewer-saved.xml");
        file.getParentFile().mkdirs();
        file.delete();
        final ViewerWindow[] w = new ViewerWindow[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    w[0] = new ViewerWindow(new Report(new StringReader(DEFINITION)).generate());
                } catch (RepException e) {
                    throw new RuntimeException(e);
                }
                w[0].setVisible(true);
            }
        });
        try {
            // A successful save shows no message, and the saved file reloads with both pages.
            assertNull(saveAs(w[0], file));
            assertEquals(2, new GeneratedReport(XMLUtils.parse(file)).getNumberOfPages());
            // A full disk
            Assume.assumeTrue(new File("/dev/full").exists());
            assertEquals(I18n.m("error.fileSave"), saveAs(w[0], new File("/dev/full")));
        } finally {
            w[0].dispose();
        }
    }

    /** A generated report saved to a file opens in the viewer with all its pages. */
    @Test
    public void opensASavedReport() throws Exception {
        final File file = new File(System.getProperty("user.home"), "viewer-test.xml");
        file.getParentFile().mkdirs();
        // The file is written with an explicit UTF-8 encoding, not the platform default.
        Writer out = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
        new Report(new StringReader(DEFINITION)).generate().save(out);
        out.close();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Given a File, the window reads the saved report itself; the list size shows both
                // pages arrived.
                ViewerWindow w = new ViewerWindow(file);
                try {
                    assertEquals(2, ((JList)find(w.getContentPane(), JList.class, null)).getModel().getSize());
                } finally {
                    w.dispose();
                }
            }
        });
    }
}
