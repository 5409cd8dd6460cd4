/*
 * Preferences page for units, look and feel and the splash, auto open and backup options. The
 * constructor builds the controls and loads each one from Config. apply writes each control back
 * through the matching Config setter, so nothing reaches Config until apply runs. install and
 * remove put the page into, and take it out of, the center of the panel they are given.
 */
package com.fn.BikersLog.prefs;

import com.fn.BikersLog.Config;
import com.fn.BikersLog.I18n;
import com.fn.BikersLog.LookAndFeelHelper;
import com.fn.BikersLog.Metrics;
import com.fn.BikersLog.Units;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** General preferences page: units, look and feel and start options. */
public class GeneralPane extends JPanel implements PreferencesPage {
    private JCheckBox autoOpenCheck;
    private JCheckBox backupCheck;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JComboBox lafCombo;
    private JCheckBox splashCheck;
    private JComboBox unitsCombo;
    
    public GeneralPane() {
        initComponents();
        // The combo is built from Units.getAvailMetrics too, so index i matches metrics[i] as long
        // as both calls list the metrics in the same order. With no matching ident the combo keeps
        // its first item, and with several matches the last one wins.
        Metrics[] metrics = Units.getAvailMetrics();
        for(int i=0; i<metrics.length; i++) {
            if(metrics[i].getIdent().equals(Config.getUnits())) {
                unitsCombo.setSelectedIndex(i);
            }
        }
        // An uneditable combo ignores setSelectedItem for a value not in its list, so an unknown
        // stored look and feel leaves the first entry selected.
        lafCombo.setSelectedItem(Config.getLookAndFeel());
        splashCheck.setSelected(Config.getShowSplash());
        autoOpenCheck.setSelected(Config.getAutoOpenLast());
        backupCheck.setSelected(Config.getCreateBackup());
    }
    
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        unitsCombo = new JComboBox(Units.getAvailMetrics());
        jLabel2 = new JLabel();
        lafCombo = new JComboBox(LookAndFeelHelper.getLafList());
        splashCheck = new JCheckBox();
        autoOpenCheck = new JCheckBox();
        backupCheck = new JCheckBox();
        GridBagConstraints gridBagConstraints;

        setLayout(new BorderLayout());

        jPanel1.setLayout(new GridBagLayout());

        // The empty border of 8 keeps the rows off the page's edges; the inner insets of 4 split
        // the gap between each label and its combo.
        jPanel1.setBorder(new EmptyBorder(new Insets(8, 8, 8, 8)));
        jLabel1.setText(I18n.getMsg("preferencesForm.general.units"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        jPanel1.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 4, 4, 0);
        // weightx 1.0 gives column 1 all the spare width, so both combos, filling horizontally,
        // stretch while the labels keep their size.
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(unitsCombo, gridBagConstraints);

        jLabel2.setText(I18n.getMsg("preferencesForm.general.laf"));
        gridBagConstraints = new GridBagConstraints();
        // From here on each component gets an explicit cell; the first two relied on relative
        // placement in row 0.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        jPanel1.add(jLabel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 4, 4, 0);
        jPanel1.add(lafCombo, gridBagConstraints);

        splashCheck.setText(I18n.getMsg("preferencesForm.general.showSplash"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // REMAINDER lets each check box span both columns; the top inset of 8 sets the check boxes
        // apart from the combos.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 0, 0, 0);
        jPanel1.add(splashCheck, gridBagConstraints);

        autoOpenCheck.setText(I18n.getMsg("preferencesForm.general.autoOpenLast"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(autoOpenCheck, gridBagConstraints);

        backupCheck.setText(I18n.getMsg("preferencesForm.general.backup"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The spare height goes below the last row, so the rows stay at the top.
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(backupCheck, gridBagConstraints);

        add(jPanel1, BorderLayout.CENTER);
    }
    
    // ----- PreferencesPage -----
    /**
     * The look and feel is only stored; Main sets it at the next start.
     */
    public void apply() {
        // The cast holds because the units combo items are Metrics objects; Config stores only
        // their ident.
        Config.setUnits(((Metrics)unitsCombo.getSelectedItem()).getIdent());
        Config.setLookAndFeel((String)lafCombo.getSelectedItem());
        Config.setShowSplash(splashCheck.isSelected());
        Config.setAutoOpenLast(autoOpenCheck.isSelected());
        Config.setCreateBackup(backupCheck.isSelected());
    }
    
    public void install(JPanel parent) {
        // The CENTER constraint assumes a BorderLayout parent; remove undoes this.
        parent.add(this, BorderLayout.CENTER);
    }
    
    public void remove(JPanel parent) {
        parent.remove(this);
    }
    // ---------------------------
}
