/*
 * Modal dialog that edits an Equipment item's name, notes and picture in place. The constructor
 * stores the item before building the components, fills the fields from it and centres the dialog
 * over its parent. edit shows the dialog, blocks until OK or Cancel hides it, disposes it and
 * returns okPressed; add wraps edit and returns the item or null. Only the OK handler writes into
 * the item.
 */
package com.fn.BikersLog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that edits a bike, a ski or a boat in place: name, notes and picture. The item's
 * fields are written only when OK passes validation.
 */
public class EquipmentWindow extends JDialog {
	private Equipment item;
	/**
	 * This starts false, so closing the dialog with its frame button (which JDialog by default
	 * only hides) reports no change, just like Cancel.
	 */
	private boolean okPressed = false;

	private JButton cancelButton;
	private ImageEditor imageEditor;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	private JTabbedPane jTabbedPane1;
	private JTextField nameTextField;
	private JTextArea notesTextArea;
	private JButton okButton;

	/**
	 * @param titleKey  the I18n key of the window title, e.g. "skiForm.editTitle"
	 */
	public EquipmentWindow(Dialog parent, Equipment item, String titleKey) {
		// The true argument makes the dialog modal, so setVisible(true) in edit does not return
		// until one of the handlers hides the dialog.
		super(parent, I18n.getMsg(titleKey), true);
		this.item = item;
		// initComponents reads item to build the image editor.
		initComponents();
		// The fields are filled only now because initComponents has just created them; before that
		// call they are null.
		nameTextField.setText(item.getName());
		notesTextArea.setText(item.getNotes());
		Utils.centerWindow(this, parent);
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		jTabbedPane1 = new JTabbedPane();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();
		nameTextField = new JTextField();
		jLabel2 = new JLabel();
		jScrollPane1 = new JScrollPane();
		notesTextArea = new JTextArea();
		// The editor starts from the item's current image and storage and keeps any new picture to
		// itself until OK asks it to save.
		imageEditor = new ImageEditor(item.getImage(), item.getImageStorage());
		jPanel2 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		GridBagConstraints gridBagConstraints;

		jPanel1.setLayout(new BorderLayout());
		jPanel1.setBorder(new EmptyBorder(new java.awt.Insets(8, 8, 0, 8)));
		jPanel3.setLayout(new java.awt.GridBagLayout());
		jPanel3.setBorder(new EmptyBorder(new java.awt.Insets(8, 8, 8, 8)));

		jLabel1.setLabelFor(nameTextField);
		jLabel1.setText(I18n.getMsg("equipmentForm.name"));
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

		jLabel2.setLabelFor(notesTextArea);
		jLabel2.setText(I18n.getMsg("equipmentForm.notes"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
		jPanel3.add(jLabel2, gridBagConstraints);

		// These preferred sizes set the packed size. The notes pane is the only component with
		// weights, so it takes all the extra space when the dialog is resized.
		jScrollPane1.setPreferredSize(new java.awt.Dimension(330, 200));
		notesTextArea.setLineWrap(true);
		notesTextArea.setWrapStyleWord(true);
		jScrollPane1.setViewportView(notesTextArea);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
		jPanel3.add(jScrollPane1, gridBagConstraints);

		jTabbedPane1.addTab(I18n.getMsg("equipmentForm.main.title"), jPanel3);

		imageEditor.setBorder(new EmptyBorder(new java.awt.Insets(8, 8, 8, 8)));
		jTabbedPane1.addTab(I18n.getMsg("equipmentForm.picture.title"), imageEditor);

		jPanel1.add(jTabbedPane1, BorderLayout.CENTER);
		getContentPane().add(jPanel1, BorderLayout.CENTER);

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

		getContentPane().add(jPanel2, BorderLayout.SOUTH);

		// The constructor centres the dialog after this pack, so it centres the packed size.
		pack();
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		okPressed = false;
		setVisible(false);
	}

	/**
	 * An empty name is refused with a message and the dialog stays open.
	 */
	private void okButtonActionPerformed(ActionEvent evt) {
		String name = nameTextField.getText();
		// Only empty text is refused. The name is not trimmed, so a name of three spaces has
		// length 3 and is accepted.
		if (name.length() < 1) {
			JOptionPane.showMessageDialog(this, I18n.getMsg("equipmentForm.invalidName"),
					I18n.getMsg("mainForm.title"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Name and notes are written only after the check passes, so a refused OK leaves the item
		// as it was.
		item.setName(name);
		item.setNotes(notesTextArea.getText());
		// An unchanged picture is not saved again; when the editor reports a change, the result of
		// saveImage replaces the item's image.
		if (imageEditor.isImageChanged())
			item.setImage(imageEditor.saveImage());

		okPressed = true;
		setVisible(false);
	}

	/**
	 * Blocks until the dialog is closed; returns true when OK changed the item.
	 */
	public static boolean edit(Dialog parent, Equipment item, String titleKey) {
		EquipmentWindow ew = new EquipmentWindow(parent, item, titleKey);
		ew.setVisible(true);
		// okPressed is a plain field, so it can still be read after dispose releases the window's
		// resources.
		ew.dispose();
		return ew.okPressed;
	}

	/**
	 * Fills the new item in the dialog; returns it, or null on cancel. Its id is given later by
	 * the list's add.
	 */
	public static Equipment add(Dialog parent, Equipment newItem, String titleKey) {
		// If the user cancels, nothing has been written into newItem, so the caller can drop it
		// without any undo.
		if (edit(parent, newItem, titleKey))
			return newItem;
		else
			return null;
	}
}
