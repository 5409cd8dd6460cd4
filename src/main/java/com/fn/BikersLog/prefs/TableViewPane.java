/*
 * Preferences page with three table view check boxes: the constructor builds them and loads each
 * one from Config, and apply writes each back through its Config setter. install and remove add
 * the page to, and take it from, the center of the given panel.
 */
package com.fn.BikersLog.prefs;

import com.fn.BikersLog.Config;
import com.fn.BikersLog.I18n;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** Table view preferences page. */
public class TableViewPane extends JPanel implements PreferencesPage {
    private JCheckBox finishDateCheck;
    private JPanel jPanel1;
    private JCheckBox scrollCheck;
    private JCheckBox startTimeCheck;
    
    public TableViewPane() {
        initComponents();
        // Each box starts from the value in Config, so opening the page shows the stored settings.
        startTimeCheck.setSelected(Config.getTableShowStartTime());
        finishDateCheck.setSelected(Config.getTableShowFinishDate());
        scrollCheck.setSelected(Config.getTableShowScroll());
    }
    
    private void initComponents() {
        jPanel1 = new JPanel();
        startTimeCheck = new JCheckBox();
        finishDateCheck = new JCheckBox();
        scrollCheck = new JCheckBox();
        GridBagConstraints gridBagConstraints;

        setLayout(new BorderLayout());

        jPanel1.setLayout(new GridBagLayout());

        jPanel1.setBorder(new EmptyBorder(new Insets(8, 8, 8, 8)));
        startTimeCheck.setText(I18n.getMsg("preferencesForm.tableView.showStartTime"));
        gridBagConstraints = new GridBagConstraints();
        // With gridx 0 and gridy left relative, each check box is placed below the one added
        // before it, giving one column of rows.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Only the first box sets weightx, but that gives the single column the spare width; the
        // WEST anchors keep all boxes on the left.
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(startTimeCheck, gridBagConstraints);

        finishDateCheck.setText(I18n.getMsg("preferencesForm.tableView.showFinishDate"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(finishDateCheck, gridBagConstraints);

        scrollCheck.setText(I18n.getMsg("preferencesForm.tableView.showScroll"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The spare height goes below the last row, so the rows stay at the top.
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(scrollCheck, gridBagConstraints);

        add(jPanel1, BorderLayout.CENTER);
    }
    
    // ----- PreferencesPage -----
    /**
     * The dialog applies the pages between Config.disableNotifiers and enableNotifiers, so the
     * table hears of the three options once.
     */
    public void apply() {
        // Each setter is called whether or not its box changed.
        Config.setTableShowStartTime(startTimeCheck.isSelected());
        Config.setTableShowFinishDate(finishDateCheck.isSelected());
        Config.setTableShowScroll(scrollCheck.isSelected());
    }
    
    public void install(JPanel parent) {
        // CENTER assumes a BorderLayout parent; remove undoes this.
        parent.add(this, BorderLayout.CENTER);
    }
    
    public void remove(JPanel parent) {
        parent.remove(this);
    }
    // ---------------------------
}
