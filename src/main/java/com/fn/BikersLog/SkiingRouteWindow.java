/*
 * Modal dialog that edits a SkiingRoute. The constructor copies the route's name, length,
 * difficulty and notes into widgets, and initComponents builds three tabs: route fields, picture
 * and height profile. The OK handler validates the input and writes it back into the same route
 * object. The HeightProfile built in the constructor is handed to the profile editor; whenever it
 * has data, its length overrides the typed length and the length field is disabled. The static
 * edit and add helpers show the dialog, block until OK or Cancel hides it, then dispose it and
 * report the outcome through okPressed.
 */
package com.fn.BikersLog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.text.NumberFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class SkiingRouteWindow extends javax.swing.JDialog {
	/**
	 * Route edited in place: add passes a fresh SkiingRoute, edit passes the caller's instance, so
	 * a successful OK changes that object directly.
	 */
	private SkiingRoute route;
	/**
	 * Set true only by a successful OK; Cancel or closing the window leaves it false, and edit and
	 * add read it after the dialog returns.
	 */
	private boolean okPressed = false;
	/**
	 * Built once from the route's heights before initComponents, which hands this same object to
	 * HeightProfileEditor; the constructor, jPanel3ComponentShown and the OK handler all query it
	 * for emptiness and length.
	 */
	private HeightProfile heightProfile;
    
    private JButton cancelButton;
    private JComboBox difficultyComboBox;
    private HeightProfileEditor heightProfileEditor;
    private ImageEditor imageEditor;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane1;
    private JTextField lengthTextField;
    private JTextField nameTextField;
    private JTextArea notesTextArea;
    private JButton okButton;
    
    public SkiingRouteWindow(Dialog parent, SkiingRoute route, boolean edit) {
        super(parent, true);
		this.route = route;
		heightProfile = new HeightProfile(route.getHeightsProfile());
		
        // Must run after route and heightProfile are set, because it passes both to the picture
        // and profile editors.
        initComponents();
		
		if (edit)
			setTitle(I18n.getMsg("skiingRouteForm.editTitle"));
		else
			setTitle(I18n.getMsg("skiingRouteForm.newTitle"));

		nameTextField.setText(route.getName());
		
		double length;
		// A non-empty profile defines the length, so the field shows that value read-only; with no
		// profile the stored route length stays editable.
		if (heightProfile.isEmpty()) {
			length = route.getLength();
		}else{
			length = heightProfile.getLength();
			lengthTextField.setEnabled(false);
		}
		// Lengths are kept in standard units and shown in the display unit whose short name
		// jLabel5 shows beside the field.
		lengthTextField.setText(Utils.doubleToStr(Units.fromStdBDist(length)));

		// Five localized labels, difficulty.1 to difficulty.5; the combo index is the difficulty
		// minus one, so difficulty 3 selects index 2, and the route's difficulty is expected in
		// 1..5.
		String items[] = new String[5];
		for (int i = 0; i <= 4; i++)
			items[i] = I18n.getMsg("difficulty." + Integer.toString(i+1));
		DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(items);
		difficultyComboBox.setModel(comboBoxModel);
		difficultyComboBox.setSelectedIndex(route.getDifficulty()-1);

		notesTextArea.setText(route.getNotes());
		
        // Centering uses the size fixed by pack() at the end of initComponents.
        Utils.centerWindow(this, parent); 
    }	
    
    /**
     * Puts the tabbed pane in a bordered panel at the centre and an OK/Cancel row at the bottom;
     * the route tab is a GridBag grid with labels in column 0, inputs in column 1 and the unit
     * label in column 2.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        nameTextField = new JTextField();
        jLabel2 = new JLabel();
        lengthTextField = new JTextField();
        jLabel3 = new JLabel();
        difficultyComboBox = new JComboBox();
        jLabel4 = new JLabel();
        jScrollPane1 = new JScrollPane();
        notesTextArea = new JTextArea();
        jLabel5 = new JLabel();
        imageEditor = new ImageEditor(route.getImage(), route.getImageStorage());
        jPanel5 = new JPanel();
        heightProfileEditor = new HeightProfileEditor(heightProfile);
        jPanel2 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        GridBagConstraints gridBagConstraints;

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(new EmptyBorder(new java.awt.Insets(8, 8, 0, 8)));
        jPanel3.setLayout(new java.awt.GridBagLayout());

        jPanel3.setBorder(new EmptyBorder(new java.awt.Insets(8, 8, 8, 8)));
        // Re-syncs the length field each time the route tab is shown again, for example after the
        // height profile was changed on its own tab.
        jPanel3.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jPanel3ComponentShown(evt);
            }
        });

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel1.setLabelFor(nameTextField);
        jLabel1.setText(I18n.getMsg("courseForm.name"));
        jLabel1.setMaximumSize(new java.awt.Dimension(330, 16));
        // gridx and gridy stay RELATIVE here, so this label and the name field fill row 0, columns
        // 0 and 1.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 4);
        jPanel3.add(jLabel1, gridBagConstraints);

        nameTextField.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 0);
        jPanel3.add(nameTextField, gridBagConstraints);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel2.setLabelFor(lengthTextField);
        jLabel2.setText(I18n.getMsg("courseForm.length"));
        jLabel2.setMaximumSize(new java.awt.Dimension(400, 16));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 4);
        jPanel3.add(jLabel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 0);
        jPanel3.add(lengthTextField, gridBagConstraints);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel3.setLabelFor(difficultyComboBox);
        jLabel3.setText(I18n.getMsg("courseForm.difficulty"));
        jLabel3.setMaximumSize(new java.awt.Dimension(510, 16));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 4);
        jPanel3.add(jLabel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 0);
        jPanel3.add(difficultyComboBox, gridBagConstraints);

        jLabel4.setText(I18n.getMsg("courseForm.notes"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        jPanel3.add(jLabel4, gridBagConstraints);

        jScrollPane1.setPreferredSize(new java.awt.Dimension(330, 200));
        jScrollPane1.setRequestFocusEnabled(false);
        notesTextArea.setLineWrap(true);
        notesTextArea.setWrapStyleWord(true);
        jScrollPane1.setViewportView(notesTextArea);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Only the notes area has weight, so it takes all extra width and height when the dialog
        // grows.
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
        jPanel3.add(jScrollPane1, gridBagConstraints);

        jLabel5.setText(Units.getBDist().getShortName());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel3.add(jLabel5, gridBagConstraints);

        jTabbedPane1.addTab(I18n.getMsg("courseForm.route.title"), jPanel3);

		imageEditor.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(8, 8, 8, 8)));
		jTabbedPane1.addTab(I18n.getMsg("courseForm.picture.title"), imageEditor);

		jPanel5.setLayout(new BorderLayout());
		jPanel5.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(8, 8, 8, 8)));
		jPanel5.add(heightProfileEditor, BorderLayout.CENTER);

		jTabbedPane1.addTab(I18n.getMsg("courseForm.profile.title"), jPanel5);

        jPanel1.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 8, 8));

        okButton.setText(I18n.getMsg("generic.ok"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        jPanel2.add(okButton);

        cancelButton.setText(I18n.getMsg("generic.cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel2.add(cancelButton);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // Sizes the dialog from the preferred sizes, such as the 330x200 notes pane, so it has to
        // come after every component is added.
        pack();
    }

    /**
     * A non-empty profile replaces the field text with its length in display units and locks the
     * field; an empty profile unlocks it but keeps whatever text it last showed.
     */
    final void jPanel3ComponentShown(ComponentEvent evt) {
		if (!heightProfile.isEmpty()) {
			lengthTextField.setEnabled(false);
			double l = Units.fromStdBDist(heightProfile.getLength());
			lengthTextField.setText(Utils.doubleToStr(l));
		}else{
			lengthTextField.setEnabled(true);
		}
    }

    /**
     * Hides the modal dialog without touching the route, which returns control to edit or add.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
		okPressed = false;
		setVisible(false);
    }

    /**
     * Validates before writing anything, so a rejected OK leaves both the route and the open
     * dialog unchanged. The length comes from the profile when it has data, otherwise from the
     * text field.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
		double distance = -1;
		if (heightProfile.isEmpty()){
			try {
				// Parses with the default locale's format into standard units. Text that fails to
				// parse leaves distance at -1, so the check below rejects it.
				distance = Units.toStdBDist(NumberFormat.getInstance().parse(lengthTextField.getText()).doubleValue());
			}catch (Exception e) {
			}
			// Zero, negative and unparsable input, where distance is still -1, all land here; "0"
			// and "abc" both show the invalid-length message.
			if (distance <= 0){
				JOptionPane.showMessageDialog(this, I18n.getMsg("courseForm.invalidLength"), I18n.getMsg("mainForm.title"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}else{
			distance = heightProfile.getLength();
		}

		String name = nameTextField.getText();
		// Only an empty name is rejected; a name made of spaces passes.
		if (name.length() < 1){
			JOptionPane.showMessageDialog(this, I18n.getMsg("courseForm.invalidName"), I18n.getMsg("mainForm.title"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		route.setName(name);
		route.setLength(distance);

		// Converts the 0-based index back to the 1-based difficulty, so index 0 stores 1.
		route.setDifficulty(difficultyComboBox.getSelectedIndex() + 1);
		route.setNotes(notesTextArea.getText());
		// saveImage runs only when the editor reports a change, so an untouched picture keeps the
		// route's current image.
		if (imageEditor.isImageChanged())
			route.setImage(imageEditor.saveImage());
		route.setHeightsProfile(heightProfileEditor.getHeightProfile());

		// Set before hiding, because hiding returns control to the caller that reads the flag.
		okPressed = true;
		setVisible(false);
    }               
  
	/**
	 * Blocks in setVisible until OK or Cancel hides the modal dialog; true means the passed route
	 * was updated in place.
	 */
	public static boolean edit(Dialog parent, SkiingRoute route) {
		SkiingRouteWindow srw = new SkiingRouteWindow(parent, route, true);
		srw.setVisible(true);
		srw.dispose();
		return srw.okPressed;
	}

	/**
	 * Builds a blank route on the given image storage and returns it only when OK was pressed,
	 * otherwise null; its list id is assigned later by SkiingRoutesList.add.
	 */
	public static SkiingRoute add(Dialog parent, ImageStorage is) {
		SkiingRouteWindow srw = new SkiingRouteWindow(parent, new SkiingRoute(is), false);
		srw.setVisible(true);
		srw.dispose();
		if (srw.okPressed)
			return srw.route;
		else
			return null;
	}
}
