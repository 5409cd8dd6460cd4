/*
 * Edits a HeightProfile in place. A read-only table lists its points, two text fields with an Add
 * button insert a point, and Remove deletes the selected row. A custom component draws the profile
 * below. Input is parsed in the user's distance and height units and converted to standard units
 * before it reaches the profile; the table, the length label and the drawing convert back for
 * display. After each change, profileChanged refreshes all three together, since they all read the
 * same profile object. getHeightProfile returns that object itself.
 */
package com.fn.BikersLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Polygon;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

/**
 * Editor of a route's height profile: the points as a table, fields to add a point, and the
 * profile drawn below. Distances and heights are shown and entered in the user's units and kept
 * in the standard ones. The profile given to the constructor is changed in place.
 */
public class HeightProfileEditor extends JPanel {
	/**
	 * Shared with the inner table model and drawing component, which read it directly; edits
	 * change the caller's object.
	 */
	private HeightProfile profile;
	private PointsTableModel pointsModel;

	private JButton addButton;
	private JTextField distanceTextField;
	private JTextField heightTextField;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel lengthLabel;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JTable pointsTable;
	private ProfileView profileView;
	private JButton removeButton;

	public HeightProfileEditor(HeightProfile profile) {
		super();
		this.profile = profile;
		initComponents();
		// Fills the length label once at start; later changes update it through profileChanged.
		updateLength();
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		pointsModel = new PointsTableModel();
		pointsTable = new JTable(pointsModel);
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		distanceTextField = new JTextField();
		jLabel2 = new JLabel();
		heightTextField = new JTextField();
		addButton = new JButton();
		removeButton = new JButton();
		lengthLabel = new JLabel();
		profileView = new ProfileView();
		GridBagConstraints gridBagConstraints;

		setLayout(new BorderLayout(8, 8));
		jPanel1.setLayout(new BorderLayout(8, 0));

		// Single selection, so getSelectedRow in the remove handler names exactly one point.
		pointsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane1.setPreferredSize(new java.awt.Dimension(200, 120));
		jScrollPane1.setViewportView(pointsTable);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);

		jPanel2.setLayout(new java.awt.GridBagLayout());

		jLabel1.setLabelFor(distanceTextField);
		jLabel1.setText(I18n.getMsg("heightProfile.distance") + ", " + Units.getBDist().getShortName());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
		jPanel2.add(jLabel1, gridBagConstraints);

		distanceTextField.setColumns(8);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 0);
		jPanel2.add(distanceTextField, gridBagConstraints);

		jLabel2.setLabelFor(heightTextField);
		jLabel2.setText(I18n.getMsg("heightProfile.height") + ", " + Units.getHeight().getShortName());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
		jPanel2.add(jLabel2, gridBagConstraints);

		heightTextField.setColumns(8);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 0);
		jPanel2.add(heightTextField, gridBagConstraints);

		addButton.setText(I18n.getMsg("heightProfile.addPoint"));
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 0);
		jPanel2.add(addButton, gridBagConstraints);

		removeButton.setText(I18n.getMsg("heightProfile.removePoint"));
		removeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		// The weight with the NORTH anchor keeps Remove directly under Add and leaves the spare
		// height below it.
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
		jPanel2.add(removeButton, gridBagConstraints);

		jPanel1.add(jPanel2, BorderLayout.EAST);
		jPanel1.add(lengthLabel, BorderLayout.SOUTH);
		add(jPanel1, BorderLayout.NORTH);

		profileView.setPreferredSize(new java.awt.Dimension(330, 120));
		profileView.setBorder(new EmptyBorder(new java.awt.Insets(8, 8, 8, 8)));
		// The drawing takes the CENTER area, so it gets whatever space the table panel above
		// leaves.
		add(profileView, BorderLayout.CENTER);
	}

	/**
	 * Adds the point of the two fields; text that is not a number is refused with a message.
	 */
	private void addButtonActionPerformed(ActionEvent evt) {
		double distance;
		double height;
		try {
			// Both fields are parsed before anything changes, so a valid distance with a bad
			// height leaves the profile untouched. The exception's message is shown to the user.
			distance = Utils.parseDouble(distanceTextField.getText(), "heightProfile.invalidPoint");
			height = Utils.parseDouble(heightTextField.getText(), "heightProfile.invalidPoint");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), I18n.getMsg("mainForm.title"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// profile.add places the point by distance, so the new row can appear anywhere in the
		// table. For example, adding 5 to points at 0 and 10 puts it at row 1.
		profile.add(Units.toStdBDist(distance), Units.toStdHeight(height));
		distanceTextField.setText("");
		heightTextField.setText("");
		profileChanged();
		// Returns focus to the distance field so the next point can be typed straight away.
		distanceTextField.requestFocus();
	}

	/**
	 * Removes the point selected in the table; does nothing without a selection.
	 */
	private void removeButtonActionPerformed(ActionEvent evt) {
		int row = pointsTable.getSelectedRow();
		if (row < 0)
			return;
		// The row index is the profile index, because the table model reads profile point row for
		// row.
		profile.remove(row);
		profileChanged();
	}

	private void profileChanged() {
		// Makes the table read every row again, since a point may have been inserted in the
		// middle.
		pointsModel.fireTableDataChanged();
		updateLength();
		profileView.repaint();
	}

	private void updateLength() {
		lengthLabel.setText(I18n.getMsg("heightProfile.length") + " "
				+ Utils.doubleToStr(Units.fromStdBDist(profile.getLength()), 1, 3) + " "
				+ Units.getBDist().getShortName());
	}

	/**
	 * The edited profile, in standard units.
	 */
	public HeightProfile getHeightProfile() {
		return profile;
	}

	/**
	 * The points in the user's units; the table itself is read-only.
	 */
	private class PointsTableModel extends AbstractTableModel {
		public int getRowCount() {
			return profile.getSize();
		}

		public int getColumnCount() {
			// Column 0 is distance and column 1 is height; getColumnName and getValueAt test only
			// for column 0.
			return 2;
		}

		public String getColumnName(int column) {
			if (0 == column)
				return I18n.getMsg("heightProfile.distance") + ", " + Units.getBDist().getShortName();
			return I18n.getMsg("heightProfile.height") + ", " + Units.getHeight().getShortName();
		}

		public Object getValueAt(int row, int column) {
			if (0 == column)
				return Utils.doubleToStr(Units.fromStdBDist(profile.getDistance(row)), 1, 3);
			return Utils.doubleToStr(Units.fromStdHeight(profile.getHeight(row)), 0, 1);
		}
	}

	/**
	 * Draws the profile scaled to the component: the area under the line filled, the lowest and
	 * highest heights written at the left.
	 */
	private class ProfileView extends JComponent {
		protected void paintComponent(Graphics g) {
			g.setColor(Color.white);
			g.fillRect(0, 0, getWidth(), getHeight());
			int size = profile.getSize();
			// With fewer than two points there is no line to draw, so only the white background is
			// painted, without axes or labels.
			if (size < 2)
				return;
			java.awt.Insets in = getInsets();
			// The 50-pixel margin on the left holds the height labels, which are drawn from
			// in.left.
			int left = in.left + 50;
			int top = in.top;
			int w = getWidth() - left - in.right;
			int h = getHeight() - top - in.bottom;
			double minH = profile.getHeight(0);
			double maxH = minH;
			for (int i = 1; i < size; i++) {
				minH = Math.min(minH, profile.getHeight(i));
				maxH = Math.max(maxH, profile.getHeight(i));
			}
			double start = profile.getDistance(0);
			double length = profile.getLength();
			// A flat profile is drawn at the middle; one of zero length at the left edge.
			double hRange = (maxH > minH) ? (maxH - minH) : 2;
			double hBase = (maxH > minH) ? minH : (minH - 1);

			Polygon area = new Polygon();
			// The polygon starts and ends on the baseline, at left and at left+w, so the fill
			// closes under the profile line.
			area.addPoint(left, top + h);
			for (int i = 0; i < size; i++) {
				int x = left + ((length > 0) ? (int) ((profile.getDistance(i) - start) / length * w) : 0);
				int y = top + h - (int) ((profile.getHeight(i) - hBase) / hRange * h);
				area.addPoint(x, y);
			}
			area.addPoint(left + w, top + h);
			g.setColor(new Color(200, 220, 200));
			g.fillPolygon(area);
			g.setColor(new Color(0, 100, 0));
			// Starting at 2 and stopping before the last point joins only the profile points
			// (polygon indices 1 to npoints-2), never the two baseline corners.
			for (int i = 2; i < area.npoints - 1; i++)
				g.drawLine(area.xpoints[i - 1], area.ypoints[i - 1], area.xpoints[i], area.ypoints[i]);

			g.setColor(Color.black);
			g.drawLine(left, top, left, top + h);
			g.drawLine(left, top + h, left + w, top + h);
			String unit = " " + Units.getHeight().getShortName();
			// The maximum is written with its baseline one ascent below the top, so the text lies
			// inside; the minimum sits on the bottom line.
			g.drawString(Utils.doubleToStr(Units.fromStdHeight(maxH), 0, 0) + unit, in.left, top + g.getFontMetrics().getAscent());
			g.drawString(Utils.doubleToStr(Units.fromStdHeight(minH), 0, 0) + unit, in.left, top + h);
		}
	}
}
