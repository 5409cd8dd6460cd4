/*
 * Builds the designer's frame: a File menu, a toolbar with an open button, and a tabbed report
 * view in the centre. New, and Open from the menu, Ctrl+O or the toolbar button, all end in
 * showReport, which swaps the centre component for a fresh ReportView of the chosen report. Open
 * reads the selected file through its URL and reports any failure in a dialog. Exit and closing
 * the window both end the process through exitForm.
 */
package com.fn.repway.designer;

import com.fn.repway.Report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class MainWindow extends JFrame
{

    private JButton openBtn;
    private JMenuItem fileSaveAsMenuItem;
    private JMenuItem fileExitMenuItem;
    private JToolBar jToolBar1;
    private JMenuBar mainMenuBar;
    private JMenu fileMenu;
    private JMenuItem fileSaveMenuItem;
    /**
     * This is the current centre component; showReport replaces this reference on every New or
     * Open, so nothing should keep hold of an older view.
     */
    private ReportView reportView1;
    private JMenuItem fileOpenMenuItem;
    private JMenuItem fileNewMenuItem;
    private JPanel jPanel1;
    private JSeparator jSeparator1;

    public MainWindow() {
        initComponents();
    }

    /**
     * Creates every component first, then sets texts and shortcuts and wires the listeners to the
     * handler methods below. It then lays out the content pane with the toolbar NORTH, an empty
     * panel SOUTH and the report view CENTER.
     */
    private void initComponents() {
        mainMenuBar = new JMenuBar();

        setJMenuBar(mainMenuBar);
        
        fileMenu = new JMenu();
        fileNewMenuItem = new JMenuItem();
        fileOpenMenuItem = new JMenuItem();
        fileSaveMenuItem = new JMenuItem();
        fileSaveAsMenuItem = new JMenuItem();
        jSeparator1 = new JSeparator();
        fileExitMenuItem = new JMenuItem();
        jPanel1 = new JPanel();
        jToolBar1 = new JToolBar();
        openBtn = new JButton();
        reportView1 = new ReportView();

        fileMenu.setText(I18n.getMsg("mainWindow.menu.file"));
        fileNewMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
        fileNewMenuItem.setText(I18n.getMsg("mainWindow.menu.file.new"));
        fileNewMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileNewMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(fileNewMenuItem);

        fileOpenMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
        fileOpenMenuItem.setText(I18n.getMsg("mainWindow.menu.file.open"));
        fileOpenMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileOpenMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(fileOpenMenuItem);

        fileSaveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
        fileSaveMenuItem.setText(I18n.getMsg("mainWindow.menu.file.save"));
        fileMenu.add(fileSaveMenuItem);

        fileSaveAsMenuItem.setText(I18n.getMsg("mainWindow.menu.file.saveAs"));
        fileMenu.add(fileSaveAsMenuItem);
        
        fileMenu.add(jSeparator1);
        
        fileExitMenuItem.setText(I18n.getMsg("mainWindow.menu.file.exit"));
        fileExitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileExitMenuItemActionPerformed(evt);
            }
        });
        
        fileMenu.add(fileExitMenuItem);

        mainMenuBar.add(fileMenu);

        setTitle(I18n.getMsg("mainWindow.title"));
        // Closing the window exits the whole process rather than only hiding the frame.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        jToolBar1.setRollover(true);
        // The icon must be on the classpath at this path: getResource would otherwise return null
        // and the ImageIcon constructor would throw.
        openBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/fn/repway/icons/Open16.gif")));
        // The toolbar button shares the Open handler, so both show the same file chooser.
        openBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileOpenMenuItemActionPerformed(evt);
            }
        });
        jToolBar1.add(openBtn);
        getContentPane().add(jToolBar1, java.awt.BorderLayout.NORTH);
        // These minimum and preferred sizes apply only to the initial empty view; showReport's
        // replacement keeps the scroll tab policy but not these sizes.
        reportView1.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        reportView1.setMinimumSize(new Dimension(200, 150));
        reportView1.setPreferredSize(new Dimension(400, 345));
        getContentPane().add(reportView1, java.awt.BorderLayout.CENTER);
        // pack sizes the frame from preferred sizes, e.g. the view's 400x345 plus the toolbar,
        // menu bar and bottom panel.
        pack();
    }

    /**
     * Replaces the current view with an empty Report without asking first.
     */
    private void fileNewMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showReport(new Report());
    }

    private void fileOpenMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser fc = new JFileChooser();
        // The dialog is modal and blocks until the user chooses; cancel or a dialog error leaves
        // the current report shown.
        int ret = fc.showOpenDialog(this);
        if (ret == JFileChooser.APPROVE_OPTION) {
            openReport(fc.getSelectedFile());
        }
    }

    /**
     * Reads a report definition; a read or parse failure shows an error dialog and keeps the
     * report shown.
     */
    private void openReport(File file) {
        try {
            // Read through its URL so that files the definition names are looked up beside it.
            showReport(new Report(file.toURI().toURL()));
        } catch (Exception e) {
            // The stack trace goes to standard error, while the dialog shows only a localized
            // general message.
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, I18n.getMsg("mainWindow.error.open"));
        }
    }

    /**
     * Replaces the report view with one of the given report, one tab per part.
     */
    private void showReport(Report report) {
        // Remove before adding: the old view would otherwise stay a child of the content pane even
        // though the CENTER slot is taken over.
        getContentPane().remove(reportView1);
        reportView1 = new ReportView(report);
        reportView1.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        getContentPane().add(reportView1, java.awt.BorderLayout.CENTER);
        // The frame is already visible, so adding a child does not lay it out by itself; validate
        // does that, and repaint redraws the result.
        getContentPane().validate();
        repaint();
    }

    private void fileExitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Passes null because exitForm does not use its event.
        exitForm(null);
    }

    final void exitForm(java.awt.event.WindowEvent evt) {
        // Terminates the JVM with status 0 for both the menu item and window closing.
        System.exit(0);
    }

}
