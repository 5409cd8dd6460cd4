/*
 * Builds a modal font chooser from three single-selection lists (family, style, size) and a sample
 * label. The constructor fills the size model, inserting the initial font's size in sorted
 * position, builds the components, then selects the initial family, style and size. Every
 * selection change in any list rebuilds a Font from the three selections and shows it on the
 * sample label. OK stores that font in chosen and hides the dialog; Cancel only hides it.
 * chooseFont shows the dialog, blocks until it is hidden, disposes it and returns chosen.
 */
package com.fn.BikersLog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog that chooses a font's family, style and size and shows a sample of it. chooseFont
 * returns the chosen font, or null when the dialog is cancelled or closed.
 */
public class FontChooserDialog extends JDialog {
    /**
     * Kept in ascending order, which the insertion loop in the constructor depends on.
     */
    private static final int[] SIZES = {6, 8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 32, 36, 48, 72};
    
    /**
     * Set only by OK, so it stays null after Cancel or after closing the window, and chooseFont
     * returns it as it is.
     */
    private Font chosen;
    /**
     * Holds Integer objects, so contains and setSelectedValue compare sizes with Integer.equals.
     */
    private DefaultListModel sizesModel;
    
    public FontChooserDialog(Dialog owner, Font initial) {
        // The true makes the dialog modal, which is what lets chooseFont wait on setVisible.
        super(owner, true);
        sizesModel = new DefaultListModel();
        for(int i=0; i<SIZES.length; i++) {
            sizesModel.addElement(new Integer(SIZES[i]));
        }
        // The initial size is put in its place among the standard ones when it is not one of them.
        Integer size = new Integer(initial.getSize());
        // A size already among SIZES is found by equals and is not added a second time.
        if(!sizesModel.contains(size)) {
            int i = 0;
            // Linear scan for the first size not smaller than the initial one. For example, 13
            // stops at index 6 (value 14) and is inserted between 12 and 14. A size above 72
            // leaves i equal to the list size, so it is appended.
            while(i < sizesModel.size() && ((Integer)sizesModel.get(i)).intValue() < size.intValue()) {
                i++;
            }
            sizesModel.insertElementAt(size, i);
        }
        // Must come before the selections below, because the lists are only created here.
        initComponents();
        // If the initial family is not installed here, no entry matches and the family list stays
        // without a selection. Each of these three selections fires sampleUpdater, but the sample
        // only gets a font once all three lists are selected.
        familyList.setSelectedValue(initial.getFamily(), true);
        // Font styles PLAIN, BOLD, ITALIC and BOLD | ITALIC are 0 to 3, the order of the list.
        styleList.setSelectedIndex(initial.getStyle());
        // The size is always in the model by now, so it is found; the true scrolls it into view.
        sizeList.setSelectedValue(size, true);
        Utils.centerWindow(this, owner);
    }
    
    private void initComponents() {
        jPanel1 = new JPanel();
        okBtn = new JButton();
        cancelBtn = new JButton();
        jPanel2 = new JPanel();
        familyLabel = new JLabel();
        styleLabel = new JLabel();
        sizeLabel = new JLabel();
        familyScroll = new JScrollPane();
        // The families offered are those installed on the running machine.
        familyList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        styleScroll = new JScrollPane();
        // The entries must stay in this order, because getSelectedFont passes the selected index
        // directly as the Font style.
        styleList = new JList(new String[] {
            I18n.getMsg("fontChooser.plain"),
            I18n.getMsg("fontChooser.bold"),
            I18n.getMsg("fontChooser.italic"),
            I18n.getMsg("fontChooser.boldItalic")
        });
        sizeScroll = new JScrollPane();
        sizeList = new JList(sizesModel);
        sampleLabel = new JLabel();
        GridBagConstraints gridBagConstraints;
        // One listener is shared by the three lists, so a change in any of them refreshes the
        // sample.
        ListSelectionListener sampleUpdater = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                listsValueChanged(evt);
            }
        };

        // Closing through the window frame never touches chosen, so chooseFont returns null, as
        // after Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(I18n.getMsg("fontChooser.title"));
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

        jPanel2.setLayout(new GridBagLayout());

        jPanel2.setBorder(new EmptyBorder(new Insets(8, 8, 0, 8)));
        familyLabel.setText(I18n.getMsg("fontChooser.family"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        jPanel2.add(familyLabel, gridBagConstraints);

        styleLabel.setText(I18n.getMsg("fontChooser.style"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        jPanel2.add(styleLabel, gridBagConstraints);

        sizeLabel.setText(I18n.getMsg("fontChooser.size"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 0);
        jPanel2.add(sizeLabel, gridBagConstraints);

        familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        familyList.addListSelectionListener(sampleUpdater);
        familyScroll.setViewportView(familyList);
        familyScroll.setPreferredSize(new Dimension(200, 160));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        // Only the family column has horizontal weight, so extra width goes to it. All three lists
        // have vertical weight, so they share extra height.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel2.add(familyScroll, gridBagConstraints);

        styleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        styleList.addListSelectionListener(sampleUpdater);
        styleScroll.setViewportView(styleList);
        styleScroll.setPreferredSize(new Dimension(100, 160));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        gridBagConstraints.weighty = 1.0;
        jPanel2.add(styleScroll, gridBagConstraints);

        sizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sizeList.addListSelectionListener(sampleUpdater);
        sizeScroll.setViewportView(sizeList);
        sizeScroll.setPreferredSize(new Dimension(60, 160));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        gridBagConstraints.weighty = 1.0;
        jPanel2.add(sizeScroll, gridBagConstraints);

        sampleLabel.setText(I18n.getMsg("fontChooser.sample"));
        sampleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sampleLabel.setBorder(new EtchedBorder());
        sampleLabel.setPreferredSize(new Dimension(200, 80));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // REMAINDER makes the sample span all three list columns.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(8, 0, 0, 0);
        jPanel2.add(sampleLabel, gridBagConstraints);

        getContentPane().add(jPanel2, BorderLayout.CENTER);
        // Sizes the dialog from the preferred sizes before the constructor centres it.
        pack();
    }

    /**
     * The font of the current selection, or null while a list has nothing selected.
     */
    private Font getSelectedFont() {
        if(familyList.isSelectionEmpty() || styleList.isSelectionEmpty() || sizeList.isSelectionEmpty()) {
            return null;
        }
        // The cast to Integer holds because sizesModel only ever receives Integer elements.
        return new Font((String)familyList.getSelectedValue(), styleList.getSelectedIndex(),
                        ((Integer)sizeList.getSelectedValue()).intValue());
    }
    
    private void listsValueChanged(ListSelectionEvent evt) {
        Font font = getSelectedFont();
        // Keeps the label's current font while a selection is incomplete, as happens during
        // construction.
        if(null != font) {
            sampleLabel.setFont(font);
        }
    }

    /**
     * With a list left without selection OK returns null, like Cancel.
     */
    private void okBtnActionPerformed(ActionEvent evt) {
        chosen = getSelectedFont();
        // Hiding, rather than disposing, ends the modal setVisible call in chooseFont, which then
        // reads chosen.
        setVisible(false);
    }

    private void cancelBtnActionPerformed(ActionEvent evt) {
        // chosen keeps its null.
        setVisible(false);
    }

    private JButton cancelBtn;
    private JLabel familyLabel;
    private JList familyList;
    private JScrollPane familyScroll;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton okBtn;
    private JLabel sampleLabel;
    private JLabel sizeLabel;
    private JList sizeList;
    private JScrollPane sizeScroll;
    private JLabel styleLabel;
    private JList styleList;
    private JScrollPane styleScroll;

    /**
     * The dialog is modal, so this returns only after OK, Cancel or closing the window.
     */
    public static Font chooseFont(Dialog owner, Font initial) {
        FontChooserDialog fcd = new FontChooserDialog(owner, initial);
        // Blocks here until OK, Cancel or the window's close button hides or disposes the dialog.
        fcd.setVisible(true);
        fcd.dispose();
        // The field can still be read after dispose, because dispose only releases the window's
        // resources.
        return fcd.chosen;
    }
}
