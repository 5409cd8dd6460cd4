/*
 * Hosts a modal preferences dialog: a tree of page entries on the left and the selected page on
 * the right. Page entries are registered once, statically, and shared by every dialog instance.
 * Choosing a tree node removes the current page and shows the node's page, creating it on first
 * visit and caching it by ident. OK applies every page created during this dialog's life, then
 * hides it. Cancel just hides, leaving Config untouched.
 */
package com.fn.BikersLog.prefs;

import com.fn.BikersLog.Config;
import com.fn.BikersLog.I18n;
import com.fn.BikersLog.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class PreferencesDialog extends JDialog {
    /**
     * Shared by all dialog instances; filled once when the class loads.
     */
    private static PreferencesTree pages;
    private boolean okPressed = false;
    private PreferencesPage currentPage;
    /**
     * Maps a page ident to the page object built for it. Pages are created lazily and kept, so
     * unapplied edits survive switching to another page and back.
     */
    private Map usedPages = new HashMap();
    private JButton cancelBtn;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    private JButton okBtn;
    private JPanel pagePanel;
    private JTree pagesTree;
    
    static {
        // Registers four page entries; the first argument of each addPage call places the entry
        // under root or under views.
        pages = new PreferencesTree();
        pages.addPage("root", "general", "preferencesForm.general.title", GeneralPane.class);
        pages.addPage("root", "views", "preferencesForm.views", EmptyPane.class);
        pages.addPage("views", "grid", "preferencesForm.tableView", TableViewPane.class);
        pages.addPage("views", "calendar", "preferencesForm.monthView", MonthViewPane.class);
    }
    
    public PreferencesDialog(Frame parent) {
        // Modal, so setVisible(true) in execute blocks until the dialog is hidden.
        super(parent, true);
        initComponents();
        // The row count is re-read on every pass, so rows revealed by expanding a parent are
        // expanded too, opening the whole tree.
        for(int row=0; row<pagesTree.getRowCount(); row++) {
            pagesTree.expandRow(row);
        }
        // Selecting row 0 fires pagesTreeValueChanged, so the first visible page is built and
        // shown before the dialog opens.
        pagesTree.setSelectionRow(0);
        Utils.centerWindow(this, parent);
    }
    
    private void initComponents() {
        jPanel1 = new JPanel();
        okBtn = new JButton();
        cancelBtn = new JButton();
        jPanel2 = new JPanel();
        jSplitPane1 = new JSplitPane();
        jScrollPane1 = new JScrollPane();
        pagesTree = new JTree(pages);
        pagePanel = new JPanel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(I18n.getMsg("preferencesForm.title"));
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 8));

        okBtn.setText(I18n.getMsg("generic.ok"));
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okBtnActionPerformed(evt);
            }
        });
        jPanel1.add(okBtn);

        cancelBtn.setText(I18n.getMsg("generic.cancel"));
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        jPanel1.add(cancelBtn);
        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        jPanel2.setLayout(new BorderLayout());

        jPanel2.setBorder(new EmptyBorder(new Insets(8, 8, 0, 8)));
        jPanel2.setPreferredSize(new Dimension(550, 400));
        jSplitPane1.setDividerLocation(120);
        pagesTree.setCellRenderer(new PrefsCellRenderer());
        // With the root hidden, the top-level entries become the first rows.
        pagesTree.setRootVisible(false);
        pagesTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                pagesTreeValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(pagesTree);
        jSplitPane1.setLeftComponent(jScrollPane1);

        pagePanel.setLayout(new BorderLayout());

        pagePanel.setMinimumSize(new Dimension(100, 100));
        pagePanel.setPreferredSize(new Dimension(100, 100));
        jSplitPane1.setRightComponent(pagePanel);

        jPanel2.add(jSplitPane1, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.CENTER);
        pack();
    }

    /**
     * Removes the current page first and clears currentPage. If anything later fails, the panel
     * ends up empty instead of showing a stale page.
     */
    private void pagesTreeValueChanged(TreeSelectionEvent evt) {
        // Remove old page from view
        if(null != currentPage) {
            currentPage.remove(pagePanel);
        }
        currentPage = null;
        TreePath path = evt.getPath();
        if(null != path) {
            PrefsPageCreator creator = (PrefsPageCreator)path.getLastPathComponent();
            PreferencesPage page = (PreferencesPage)usedPages.get(creator.getIdent());
            if(null != page) { // already loaded, just show
                page.install(pagePanel);
                currentPage = page;
            } else {
                // If creation fails, the message is shown and nothing is cached, so selecting the
                // same node again retries the creation.
                try { // not loaded - create object - could throw Exception because of reflection
                    page = creator.createPage();
                    page.install(pagePanel);
                    usedPages.put(creator.getIdent(), page);
                    currentPage = page;
                } catch(Exception e) {
                    JOptionPane.showMessageDialog(this, e.getMessage());
                }
            }
        }
        // Needed after swapping the panel's child, otherwise the new page may not be laid out or
        // painted.
        pagePanel.validate();
        pagePanel.repaint();
    }

    private void cancelBtnActionPerformed(ActionEvent evt) {
        // Hides the dialog without applying anything; the cached pages and their edits are dropped
        // when execute disposes the dialog.
        setVisible(false);
    }

    private void okBtnActionPerformed(ActionEvent evt) {
        // Every page's apply() runs between disableNotifiers and enableNotifiers. Only pages
        // opened in this dialog are in usedPages, so never-visited pages leave their settings as
        // they were. HashMap order means apply() calls run in no defined order.
        Config.disableNotifiers();
        for(Iterator i=usedPages.values().iterator(); i.hasNext();) {
            ((PreferencesPage)i.next()).apply();
        }
        Config.enableNotifiers();
        setVisible(false);
    }

    public static void execute(JFrame owner) {
        // Blocks in setVisible(true) until OK, Cancel or the window close hides the dialog, then
        // disposes it.
        PreferencesDialog pw = new PreferencesDialog(owner);
        pw.setVisible(true);
        pw.dispose();
    }
}
