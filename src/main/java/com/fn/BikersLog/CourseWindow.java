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
 * Modal dialog that edits a course or a water route in place: name, length, difficulty, notes,
 * picture and height profile. The course's fields are written only when OK passes validation.
 */
public class CourseWindow extends JDialog {
	private Course course;
	private boolean okPressed = false;
	/** The copy of the course's profile that the profile editor changes. */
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

	/**
	 * @param titleKey  the I18n key of the window title, e.g. "courseForm.editTitle"
	 */
	public CourseWindow(Dialog parent, Course course, String titleKey) {
		super(parent, I18n.getMsg(titleKey), true);
		this.course = course;
		heightProfile = new HeightProfile(course.getHeightsProfile());
		// initComponents reads course and heightProfile to build the image and profile editors.
		initComponents();

		nameTextField.setText(course.getName());
		// getLength gives the profile's length when there is a profile.
		lengthTextField.setText(Utils.doubleToStr(Units.fromStdBDist(course.getLength())));
		lengthTextField.setEnabled(heightProfile.isEmpty());

		// Difficulty levels 1..5 are combo indexes 0..4.
		String items[] = new String[5];
		for (int i = 0; i <= 4; i++)
			items[i] = I18n.getMsg("difficulty." + Integer.toString(i + 1));
		difficultyComboBox.setModel(new DefaultComboBoxModel(items));
		difficultyComboBox.setSelectedIndex(course.getDifficulty() - 1);

		notesTextArea.setText(course.getNotes());

		Utils.centerWindow(this, parent);
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		jTabbedPane1 = new JTabbedPane();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();
		nameTextField = new JTextField();
		jLabel2 = new JLabel();
		lengthTextField = new JTextField();
		jLabel5 = new JLabel();
		jLabel3 = new JLabel();
		difficultyComboBox = new JComboBox();
		jLabel4 = new JLabel();
		jScrollPane1 = new JScrollPane();
		notesTextArea = new JTextArea();
		imageEditor = new ImageEditor(course.getImage(), course.getImageStorage());
		jPanel5 = new JPanel();
		heightProfileEditor = new HeightProfileEditor(heightProfile);
		jPanel2 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		jPanel1.setLayout(new BorderLayout());
		jPanel1.setBorder(new EmptyBorder(new java.awt.Insets(8, 8, 0, 8)));
		jPanel3.setLayout(new java.awt.GridBagLayout());
		jPanel3.setBorder(new EmptyBorder(new java.awt.Insets(8, 8, 8, 8)));
		// The profile may have changed on its tab, so the length field follows it each time the
		// route tab is shown again.
		jPanel3.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(ComponentEvent evt) {
				jPanel3ComponentShown(evt);
			}
		});

		jLabel1.setLabelFor(nameTextField);
		jLabel1.setText(I18n.getMsg("courseForm.name"));
		jPanel3.add(jLabel1, labelConstraints(0));
		nameTextField.setPreferredSize(new java.awt.Dimension(180, 20));
		jPanel3.add(nameTextField, fieldConstraints(0));

		jLabel2.setLabelFor(lengthTextField);
		jLabel2.setText(I18n.getMsg("courseForm.length"));
		jPanel3.add(jLabel2, labelConstraints(1));
		jPanel3.add(lengthTextField, fieldConstraints(1));
		jLabel5.setText(Units.getBDist().getShortName());
		GridBagConstraints gridBagConstraints = fieldConstraints(1);
		gridBagConstraints.gridx = 2;
		jPanel3.add(jLabel5, gridBagConstraints);

		jLabel3.setLabelFor(difficultyComboBox);
		jLabel3.setText(I18n.getMsg("courseForm.difficulty"));
		jPanel3.add(jLabel3, labelConstraints(2));
		jPanel3.add(difficultyComboBox, fieldConstraints(2));

		jLabel4.setText(I18n.getMsg("courseForm.notes"));
		gridBagConstraints = labelConstraints(3);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		jPanel3.add(jLabel4, gridBagConstraints);
		jScrollPane1.setPreferredSize(new java.awt.Dimension(330, 200));
		notesTextArea.setLineWrap(true);
		notesTextArea.setWrapStyleWord(true);
		jScrollPane1.setViewportView(notesTextArea);
		gridBagConstraints = fieldConstraints(3);
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		jPanel3.add(jScrollPane1, gridBagConstraints);

		jTabbedPane1.addTab(I18n.getMsg("courseForm.route.title"), jPanel3);

		imageEditor.setBorder(new EmptyBorder(new java.awt.Insets(8, 8, 8, 8)));
		jTabbedPane1.addTab(I18n.getMsg("courseForm.picture.title"), imageEditor);

		jPanel5.setLayout(new BorderLayout());
		jPanel5.setBorder(new EmptyBorder(new java.awt.Insets(8, 8, 8, 8)));
		jPanel5.add(heightProfileEditor, BorderLayout.CENTER);
		jTabbedPane1.addTab(I18n.getMsg("courseForm.profile.title"), jPanel5);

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

		pack();
	}

	/** Constraints of a label in the given row of the route tab. */
	private static GridBagConstraints labelConstraints(int row) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new java.awt.Insets(4, 0, 4, 4);
		return c;
	}

	/** Constraints of a field in the given row of the route tab. */
	private static GridBagConstraints fieldConstraints(int row) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new java.awt.Insets(4, 4, 4, 0);
		return c;
	}

	/**
	 * A profile with points fixes and locks the length; an emptied profile unlocks the field.
	 */
	final void jPanel3ComponentShown(ComponentEvent evt) {
		if (!heightProfile.isEmpty()) {
			lengthTextField.setEnabled(false);
			lengthTextField.setText(Utils.doubleToStr(Units.fromStdBDist(heightProfile.getLength())));
		} else {
			lengthTextField.setEnabled(true);
		}
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		okPressed = false;
		setVisible(false);
	}

	/**
	 * A length that is not above zero, or an empty name, is refused with a message and the
	 * dialog stays open with the course unchanged.
	 */
	private void okButtonActionPerformed(ActionEvent evt) {
		double distance = -1;
		if (heightProfile.isEmpty()) {
			try {
				distance = Units.toStdBDist(NumberFormat.getInstance().parse(lengthTextField.getText()).doubleValue());
			} catch (Exception e) {
			}
			if (distance <= 0) {
				JOptionPane.showMessageDialog(this, I18n.getMsg("courseForm.invalidLength"), I18n.getMsg("mainForm.title"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		} else {
			distance = heightProfile.getLength();
		}

		String name = nameTextField.getText();
		if (name.length() < 1) {
			JOptionPane.showMessageDialog(this, I18n.getMsg("courseForm.invalidName"), I18n.getMsg("mainForm.title"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		course.setName(name);
		course.setLength(distance);
		course.setDifficulty(difficultyComboBox.getSelectedIndex() + 1);
		course.setNotes(notesTextArea.getText());
		if (imageEditor.isImageChanged())
			course.setImage(imageEditor.saveImage());
		course.setHeightsProfile(heightProfileEditor.getHeightProfile());

		okPressed = true;
		setVisible(false);
	}

	/**
	 * Blocks until the dialog is closed; returns true when OK changed the course.
	 */
	public static boolean edit(Dialog parent, Course course, String titleKey) {
		CourseWindow cw = new CourseWindow(parent, course, titleKey);
		cw.setVisible(true);
		cw.dispose();
		return cw.okPressed;
	}

	/**
	 * Returns a new course filled from the dialog, or null on cancel. Its id is given later by the
	 * list's add.
	 */
	public static Course add(Dialog parent, ImageStorage is, String titleKey) {
		Course course = new Course(is);
		if (edit(parent, course, titleKey))
			return course;
		else
			return null;
	}
}
