/*
 * Shows a prepared report in a Preview component in the centre of a Swing frame, with a File menu
 * to open a report from an XML file, save the shown report, or close. The three constructors
 * differ only in what the preview starts with: nothing, an in-memory report, or a report loaded
 * from a file. Each constructor calls initComponents before anything touches reportPreview,
 * because that field is only assigned there. Open and Save both go through a file chooser and then
 * a private helper that catches every exception, prints it and shows a message dialog. exitOnClose
 * decides whether closing ends the JVM or only disposes this frame.
 */
package com.fn.repway;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Final prepared report viewer (no design options)
 * Can be used as a separate form, or directly from your code
 *
 */

public class ViewerWindow extends javax.swing.JFrame {

    /**
     * When true, both the window close button and the Exit item call System.exit; only the boolean
     * constructor can set it, the other two fix it to false.
     */
    private boolean exitOnClose;
    
    public ViewerWindow( boolean exitOnClose ) {
        this.exitOnClose = exitOnClose;
        initComponents();
        SwingUtils.centerWindow(this);
    }

    public ViewerWindow(GeneratedReport rep) {
        this.exitOnClose = false;
        // initComponents has to come first, since reportPreview is null until it runs and
        // setGeneratedReport would otherwise throw a NullPointerException.
        initComponents();
        reportPreview.setGeneratedReport(rep);
        SwingUtils.centerWindow(this);
    }

    public ViewerWindow(File file) {
        exitOnClose = false;
        initComponents(); 
        // A failed load does not throw out of the constructor; openReport shows a dialog instead,
        // so the window is still built and centred with the preview as initComponents left it.
        openReport(file);
        SwingUtils.centerWindow(this);
    }

    /**
     * Creates the preview and a File menu holding Open (Ctrl+O), Save (Ctrl+S), a separator and
     * Exit, then packs the frame; each anonymous listener only forwards to one of the private
     * handlers below.
     */
    private void initComponents() {
        reportPreview = new Preview();
        mainMenuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        fileOpenItem = new javax.swing.JMenuItem();
        fileSaveItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        fileExitItem = new javax.swing.JMenuItem();

        setTitle(I18n.getMsg("main.title"));
        // The close button is routed through exitForm, the same method as the Exit item, so both
        // respect exitOnClose.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        getContentPane().add(reportPreview, java.awt.BorderLayout.CENTER);

        fileMenu.setText(I18n.getMsg("main.menu.file"));
        fileOpenItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));
        fileOpenItem.setText(I18n.getMsg("main.menu.file.open"));
        fileOpenItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileOpenItemActionPerformed(evt);
            }
        });

        fileMenu.add(fileOpenItem);

        fileSaveItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        fileSaveItem.setText(I18n.getMsg("main.menu.file.save"));
        fileSaveItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileSaveItemActionPerformed(evt);
            }
        });

        fileMenu.add(fileSaveItem);

        fileMenu.add(jSeparator1);

        fileExitItem.setText(I18n.getMsg("main.menu.file.exit"));
        fileExitItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileExitItemActionPerformed(evt);
            }
        });

        fileMenu.add(fileExitItem);

        mainMenuBar.add(fileMenu);
        setJMenuBar(mainMenuBar);
        // pack sizes the frame from the preferred sizes of the preview and the menu bar.
        pack();
    }

    /**
     * Does nothing while the preview holds no report, for example in a window built with the
     * boolean constructor before any file is opened, and also does nothing when the save dialog is
     * cancelled.
     */
    private void fileSaveItemActionPerformed(java.awt.event.ActionEvent evt) {
        GeneratedReport genRep = reportPreview.getGeneratedReport();
        if (genRep != null) {
            JFileChooser fc = new JFileChooser();
            int ret = fc.showSaveDialog(this);
            if (ret == JFileChooser.APPROVE_OPTION) {
                saveReport(genRep, fc.getSelectedFile());
            }
        }
    }
    
    /**
     * The writer is closed in finally, so the file handle is released even when save throws; that
     * failure, and any failure opening the file, is printed and reported with a dialog rather than
     * passed to the caller.
     */
    private void saveReport(GeneratedReport genRep, File file) {
        try {
            // The encoding is given explicitly, so the output does not depend on the platform
            // default charset.
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
            try {
                genRep.save(out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, I18n.m("error.fileSave"));
        }
    }
    
    /**
     * Parses the file into its DOM root element, wraps it in a GeneratedReport and gives it to the
     * preview; setGeneratedReport is only reached when parsing and construction both succeed, so
     * on failure the report already shown stays in place.
     */
    private void openReport(File file) {
        try {
            GeneratedReport generated = new GeneratedReport(XMLUtils.parse(file));
            reportPreview.setGeneratedReport(generated);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, I18n.m("error.fileOpen"));
        }
    }
    
    private void fileOpenItemActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser fc = new JFileChooser();
        int ret = fc.showOpenDialog(this);
        if (ret == JFileChooser.APPROVE_OPTION) {
            openReport(fc.getSelectedFile());
        }
    }

    private void fileExitItemActionPerformed(java.awt.event.ActionEvent evt) {
        // There is no window event to pass here, and exitForm does not read its argument.
        exitForm(null);
    }

    /** Exit the Application */
    final void exitForm(java.awt.event.WindowEvent evt) {
        // With exitOnClose false, only this frame is hidden and disposed, and the rest of the
        // application keeps running.
        if (exitOnClose) {
            System.exit(0);
        } else {
            hide();
            dispose();
        }
    }
    
    
    /**
     * All created in initComponents and used by the menu handlers afterwards.
     */
    private Preview reportPreview;
    private javax.swing.JMenuBar mainMenuBar;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenuItem fileOpenItem;
    private javax.swing.JMenuItem fileSaveItem;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JMenuItem fileExitItem;

}
