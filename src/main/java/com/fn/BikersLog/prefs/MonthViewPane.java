/*
 * Builds the month-view preferences page: two font pickers for the calendar title and data fonts,
 * and a reorderable check-box list that picks which event columns the calendar shows and in what
 * order. On construction it copies the current fonts and column setup from Config into local
 * state. From then on, the font buttons and the list handlers only change that local state and the
 * widgets. Nothing goes back to Config until the dialog calls apply(). The install and remove
 * methods let the owning dialog swap this panel in and out of its page area.
 */
package com.fn.BikersLog.prefs;

import com.fn.BikersLog.Config;
import com.fn.BikersLog.Event;
import com.fn.BikersLog.FontChooserDialog;
import com.fn.BikersLog.I18n;
import com.fn.BikersLog.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/** Calendar view preferences page.
 *  This class is quite boring swing GUI.
 */
public class MonthViewPane extends JPanel implements PreferencesPage {
    /**
     * Working copies of the two fonts; the font buttons replace them, and only apply() writes them
     * back to Config.
     */
    private Font calTitleFont;
    private Font calDataFont;
    /**
     * Holds Column objects in display order; the list, the up/down buttons and saveCalColumns all
     * read and change this one model.
     */
    private DefaultListModel columnsListModel;
    /**
     * Width of a default check box, used as the click zone that toggles a row's visibility in
     * calColumnsList.
     */
    private int checkBoxWidth = (int)(new JCheckBox().getPreferredSize().getWidth());
    
    private JList calColumnsList;
    private JButton colDownBtn;
    private JButton colUpBtn;
    private JButton dataFontBtn;
    private JTextField dataFontField;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JButton titleFontBtn;
    private JTextField titleFontField;
    
    public MonthViewPane() {
        // Falls back to 21 pixels when the look and feel reports a check box under 10 pixels wide,
        // so the toggle zone never collapses.
        if(checkBoxWidth < 10) {
            checkBoxWidth = 21;
        }
        calTitleFont = Config.getCalendarTitleFont();
        calDataFont = Config.getCalendarDataFont();
        
        columnsListModel = new DefaultListModel();
        initColumns();
        
        initComponents();
    }
    
    /**
     * Formats a font as family-style-size, e.g. a bold 12-point Serif font gives "Serif-bold-12".
     * Only the exact PLAIN, BOLD and ITALIC values get their own names; the combined BOLD|ITALIC
     * value falls to the default branch and reads "bolditalic".
     */
    private String fontToStr(Font font) {
        String family = font.getFamily();
        String size = Integer.toString(font.getSize());
        String style;
        switch(font.getStyle()) {
            case Font.PLAIN:
                style = "plain";
                break;
            case Font.BOLD:
                style = "bold";
                break;
            case Font.ITALIC:
                style = "italic";
                break;
            default:
                style = "bolditalic";
        }
        return family + "-" + style + "-" + size;
    }
    
    /**
     * One list entry. The index is the column's number in Event's numbering and stays fixed while
     * the entry moves around the list. Only the visible flag is mutable.
     */
    private class Column {
        private String name;
        private boolean visible;
        private int index;
        
        public Column(String name, boolean visible, int index) {
            this.name = name;
            this.visible = visible;
            this.index = index;
        }
        
        public String getName() {
            return name;
        }
        public boolean isVisible() {
            return visible;
        }
        public void setVisible(boolean v) {
            visible = v;
        }
        public int getIndex() {
            return index;
        }
    }
    /** Renderer for checkboxes list */
    private static class ColumnRenderer extends JCheckBox implements ListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, 
                                                      boolean isSelected, boolean cellHasFocus) {
            Column c = (Column)value;
            setText(c.getName());
            setSelected(c.isVisible());
            
            if(isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            setOpaque(isSelected);
            return this;
        }
    }
    
    /**
     * Fills the model with exactly one entry per Event column. Configured columns come first, in
     * configured order and checked; the rest follow unchecked in ascending index order.
     * Out-of-range and repeated indexes are skipped. Example with 5 columns and config {3,1,3,7}:
     * 3 and 1 are checked, the second 3 and the 7 are dropped, then 0, 2 and 4 are added
     * unchecked.
     */
    private void initColumns() {
        int cnt = Event.getColumnsCount();
        Set used = new TreeSet();
        int[] columns = Config.getCalendarColumns();
        // A null or empty config adds no checked entries, so every column starts unchecked.
        if(null != columns && columns.length > 0) {
            for(int i=0, len=columns.length; i<len; i++) {
                int idx = columns[i];
                if(idx >= 0 && idx < cnt) {
                    Integer no = new Integer(idx);
                    if(!used.contains(no)) {
                        columnsListModel.addElement(new Column(Event.getColumnName(idx), true, idx));
                        used.add(no);
                    }
                }
            }
        }
        // Second pass: adds every column index the config did not use, so even hidden columns can
        // be switched on later.
        for(int i=0; i<cnt; i++) {
            if(!used.contains(new Integer(i))) {
                columnsListModel.addElement(new Column(Event.getColumnName(i), false, i));
            }
        }
    }
    
    /**
     * Lays out jPanel7 as a grid: title font on row 0, data font on row 1, and the column panel on
     * row 2. The column panel spans all grid columns and takes the extra vertical space.
     */
    private void initComponents() {
        jPanel7 = new JPanel();
        jLabel4 = new JLabel();
        titleFontField = new JTextField();
        titleFontBtn = new JButton();
        jLabel5 = new JLabel();
        dataFontField = new JTextField();
        dataFontBtn = new JButton();
        jPanel8 = new JPanel();
        jScrollPane1 = new JScrollPane();
        // The list is built on the shared model, so swaps and setElementAt calls repaint it
        // directly.
        calColumnsList = new JList(columnsListModel);
        jPanel9 = new JPanel();
        colUpBtn = new JButton();
        colDownBtn = new JButton();
        jLabel6 = new JLabel();
        GridBagConstraints gridBagConstraints;

        setLayout(new BorderLayout());

        jPanel7.setLayout(new GridBagLayout());

        jPanel7.setBorder(new EmptyBorder(new Insets(8, 8, 8, 8)));
        jLabel4.setText(I18n.getMsg("preferencesForm.monthView.titleFont"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel7.add(jLabel4, gridBagConstraints);

        // The font fields are read-only displays; the only way to change them is through the
        // Select buttons.
        titleFontField.setEditable(false);
        titleFontField.setText(fontToStr(calTitleFont));
        titleFontField.setMinimumSize(new Dimension(80, 19));
        titleFontField.setPreferredSize(new Dimension(120, 19));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints.weightx = 1.0;
        jPanel7.add(titleFontField, gridBagConstraints);

        titleFontBtn.setText(I18n.getMsg("generic.select"));
        titleFontBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                titleFontBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel7.add(titleFontBtn, gridBagConstraints);

        jLabel5.setText(I18n.getMsg("preferencesForm.monthView.tableFont"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(4, 0, 8, 4);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel7.add(jLabel5, gridBagConstraints);

        dataFontField.setEditable(false);
        dataFontField.setText(fontToStr(calDataFont));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(4, 4, 8, 4);
        jPanel7.add(dataFontField, gridBagConstraints);

        dataFontBtn.setText(I18n.getMsg("generic.select"));
        dataFontBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dataFontBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 4, 8, 4);
        jPanel7.add(dataFontBtn, gridBagConstraints);

        jPanel8.setLayout(new BorderLayout());

        // The custom renderer only paints check boxes; clicks are handled separately by
        // calColumnsListMouseClicked.
        calColumnsList.setCellRenderer(new ColumnRenderer());
        
        calColumnsList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                calColumnsListMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(calColumnsList);
        jPanel8.add(jScrollPane1, BorderLayout.CENTER);

        jPanel9.setLayout(new GridBagLayout());

        // Icons are loaded from the classpath when the page is built.
        colUpBtn.setIcon(new ImageIcon(getClass().getResource("/com/fn/BikersLog/img/Up16.gif")));
        colUpBtn.setToolTipText(I18n.getMsg("preferencesForm.monthView.up"));
        colUpBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                colUpBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 8, 4, 0);
        jPanel9.add(colUpBtn, gridBagConstraints);

        colDownBtn.setIcon(new ImageIcon(getClass().getResource("/com/fn/BikersLog/img/Down16.gif")));
        colDownBtn.setToolTipText(I18n.getMsg("preferencesForm.monthView.down"));
        colDownBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                colDownBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(4, 8, 0, 0);
        jPanel9.add(colDownBtn, gridBagConstraints);

        jPanel8.add(jPanel9, BorderLayout.EAST);

        jLabel6.setText(I18n.getMsg("preferencesForm.monthView.columns"));
        jPanel8.add(jLabel6, BorderLayout.NORTH);

        // The column panel goes on row 2 of jPanel7. Its large weighty gives it all the vertical
        // space the two font rows don't need.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(8, 0, 0, 0);
        gridBagConstraints.weighty = 10.0;
        jPanel7.add(jPanel8, gridBagConstraints);

        add(jPanel7, BorderLayout.CENTER);

    }

    /**
     * Swaps the selected entry with the one below it, and the selection follows the moved entry.
     * It returns early when nothing is selected (-1) or the last entry is selected, since there is
     * nothing below to swap with.
     */
    private void colDownBtnActionPerformed(ActionEvent evt) {
        int idx = calColumnsList.getSelectedIndex();
        if(idx < 0 || idx >= (columnsListModel.size()-1)) {
            return;
        }
        Column c1 = (Column)columnsListModel.get(idx);
        Column c2 = (Column)columnsListModel.get(idx + 1);
        columnsListModel.setElementAt(c2, idx);
        columnsListModel.setElementAt(c1, idx + 1);
        calColumnsList.setSelectedIndex(idx + 1);
        calColumnsList.ensureIndexIsVisible(idx + 1);
    }

    /**
     * Mirror of colDownBtnActionPerformed. It does nothing for index 0 or no selection (-1), and
     * otherwise swaps with the entry above and moves the selection up.
     */
    private void colUpBtnActionPerformed(ActionEvent evt) {
        int idx = calColumnsList.getSelectedIndex();
        if(idx <= 0) {
            return;
        }
        Column c1 = (Column)columnsListModel.get(idx);
        Column c2 = (Column)columnsListModel.get(idx - 1);
        columnsListModel.setElementAt(c2, idx);
        columnsListModel.setElementAt(c1, idx - 1);
        calColumnsList.setSelectedIndex(idx - 1);
        calColumnsList.ensureIndexIsVisible(idx - 1);
    }
    
    /**
     * Only clicks whose x falls inside the check-box width toggle visibility; clicks on the name
     * text just select the row.
     */
    private void calColumnsListMouseClicked(MouseEvent evt) {
        if(evt.getX() < checkBoxWidth) {
            int idx = calColumnsList.locationToIndex(evt.getPoint());
            if(idx >= 0) {
                Column c = (Column)columnsListModel.get(idx);
                c.setVisible(!c.isVisible());
                // Setting the same object back makes the model report a change, so the list
                // repaints that row with its new check state.
                columnsListModel.setElementAt(c, idx);
            }
        }
    }
    /**
     * Opens the font chooser from this panel's parent dialog, starting from the current data font.
     * A null result, such as a cancelled chooser, keeps the old font. Only the local copy and the
     * text field change here.
     */
    private void dataFontBtnActionPerformed(ActionEvent evt) {
        Font newFont = FontChooserDialog.chooseFont(Utils.findParentDialog(this), calDataFont);
        if(newFont != null) {
            calDataFont = newFont;
            dataFontField.setText(fontToStr(calDataFont));
        }
        
    }

    private void titleFontBtnActionPerformed(ActionEvent evt) {
        Font newFont = FontChooserDialog.chooseFont(Utils.findParentDialog(this), calTitleFont);
        if(newFont != null) {
            calTitleFont = newFont;
            titleFontField.setText(fontToStr(calTitleFont));
        }
    }
    
    /**
     * Writes checked columns to Config in their current list order, in two passes: count them,
     * then fill an array of that size. Example: list 3(checked), 1(checked), 0, 2, 4 gives {3,1}.
     * If nothing is checked, it stores {0}, so at least column 0 is always configured.
     */
    private void saveCalColumns() {
        int size = columnsListModel.size();
        int cnt = 0;
        for(int i=0; i<size; i++) {
            if(((Column)columnsListModel.get(i)).isVisible()) {
                cnt++;
            }
        }
        int[] arr;
        if(0 != cnt) {
            arr = new int[cnt];
            for(int i=0, j=0; i<size; i++) {
                Column c = (Column)columnsListModel.get(i);
                if(c.isVisible()) {
                    arr[j] = c.getIndex();
                    j++;
                }
            }
        } else {
            arr = new int[] {0};
        }
        Config.setCalendarColumns(arr);
    }
    
    // ----- PreferencesPage -----
    public void apply() {
        // Commits both fonts and the column order; it is called by the dialog's OK handler.
        Config.setCalendarDataFont(calDataFont);
        Config.setCalendarTitleFont(calTitleFont);
        saveCalColumns();
    }
    
    public void install(JPanel parent) {
        // Assumes the parent uses a BorderLayout; PreferencesDialog's pagePanel does.
        parent.add(this, BorderLayout.CENTER);
    }
    
    public void remove(JPanel parent) {
        parent.remove(this);
    }
    // ---------------------------
}
