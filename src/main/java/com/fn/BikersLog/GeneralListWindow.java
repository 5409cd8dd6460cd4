/*
 * Provides a modal dialog with a single-selection list next to a column of Add, Edit, Delete and
 * Close buttons. The list's contents and the item actions are left to subclasses. Each button, and
 * a double click on a list cell, calls one of the abstract hooks with the list's current model
 * and, for Edit and Delete, the index of the item. The base class only checks that an item is
 * selected or was hit, and asks for confirmation before Delete. Close disposes the dialog.
 */
package com.fn.BikersLog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that shows a list of items with Add, Edit, Delete and Close buttons. Subclasses set
 * the model of itemsList and do the work of each button.
 */
public abstract class GeneralListWindow extends JDialog {
	/**
	 * Protected so that subclasses can set its model. Every hook receives itemsList.getModel() at
	 * the moment of the action, so a model set after construction is used.
	 */
	protected JList itemsList;

	private JButton addButton;
	private JButton closeButton;
	private JButton deleteButton;
	private JButton editButton;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;

	public GeneralListWindow(Frame parent, String title) {
		// The true makes the dialog modal, so a caller's setVisible(true) returns only after the
		// dialog closes.
		super(parent, title, true);
		initComponents();
		Utils.centerWindow(this, parent);
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		itemsList = new JList();
		jPanel2 = new JPanel();
		addButton = new JButton();
		editButton = new JButton();
		deleteButton = new JButton();
		closeButton = new JButton();
		GridBagConstraints gridBagConstraints;

		// Closing through the window frame disposes the dialog, just as the Close button does.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		jPanel1.setLayout(new BorderLayout());
		jPanel1.setBorder(new EmptyBorder(new java.awt.Insets(8, 8, 8, 8)));

		// With single selection, getSelectedIndex names the one item that Edit and Delete act on.
		itemsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// A double click edits the item under the mouse, as the Edit button does.
		itemsList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				itemsListMouseClicked(evt);
			}
		});
		jScrollPane1.setPreferredSize(new java.awt.Dimension(250, 300));
		jScrollPane1.setViewportView(itemsList);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);

		jPanel2.setLayout(new java.awt.GridBagLayout());
		jPanel2.setBorder(new EmptyBorder(new java.awt.Insets(0, 8, 0, 0)));

		addButton.setText(I18n.getMsg("generic.add"));
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 0);
		jPanel2.add(addButton, gridBagConstraints);

		editButton.setText(I18n.getMsg("generic.edit"));
		editButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				editButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 0);
		jPanel2.add(editButton, gridBagConstraints);

		deleteButton.setText(I18n.getMsg("generic.delete"));
		deleteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deleteButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 0);
		jPanel2.add(deleteButton, gridBagConstraints);

		closeButton.setText(I18n.getMsg("generic.close"));
		closeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.SOUTH;
		// The weight gives the Close button all the spare height and the SOUTH anchor puts it at
		// the bottom, apart from the other three buttons.
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
		jPanel2.add(closeButton, gridBagConstraints);

		jPanel1.add(jPanel2, BorderLayout.EAST);
		getContentPane().add(jPanel1, BorderLayout.CENTER);

		// Sizes the dialog before the constructor centres it on the parent.
		pack();
	}

	private void itemsListMouseClicked(MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			// locationToIndex returns the nearest cell even for a point below the last item, and
			// -1 for an empty list. The bounds test requires the click to be on the cell itself.
			// For example, a double click in the blank space under a three-item list gives index
			// 2, but the point is outside that cell's bounds, so nothing is edited.
			int index = itemsList.locationToIndex(evt.getPoint());
			if ((index >= 0) && itemsList.getCellBounds(index, index).contains(evt.getPoint()))
				onEdit(itemsList.getModel(), index);
		}
	}

	private void addButtonActionPerformed(ActionEvent evt) {
		// Add needs no selection and gets only the model.
		onAdd(itemsList.getModel());
	}

	/**
	 * Does nothing when no item is selected.
	 */
	private void editButtonActionPerformed(ActionEvent evt) {
		int index = itemsList.getSelectedIndex();
		if (index >= 0)
			onEdit(itemsList.getModel(), index);
	}

	/**
	 * Asks the subclass's question first; only Yes deletes the selected item.
	 */
	private void deleteButtonActionPerformed(ActionEvent evt) {
		int index = itemsList.getSelectedIndex();
		if (index < 0)
			return;
		// Fetched once, so the prompt and the deletion both work on the same model.
		ListModel model = itemsList.getModel();
		// The title comes from the same message key as the main window's title.
		int answer = JOptionPane.showConfirmDialog(this, getDelPrompt(model, index),
				I18n.getMsg("mainForm.title"), JOptionPane.YES_NO_OPTION);
		// No, or closing the question without an answer, leaves the item in place.
		if (answer == JOptionPane.YES_OPTION)
			onDelete(model, index);
	}

	private void closeButtonActionPerformed(ActionEvent evt) {
		// Disposing ends the modal setVisible call of whoever opened the dialog.
		dispose();
	}

	/** Adds a new item to the model, usually through an editing dialog. */
	protected abstract void onAdd(ListModel model);

	/** Edits the item at itemNo. */
	protected abstract void onEdit(ListModel model, int itemNo);

	/** Deletes the item at itemNo; the user has already agreed. */
	protected abstract void onDelete(ListModel model, int itemNo);

	/** The question asked before the item at itemNo is deleted. */
	protected abstract String getDelPrompt(ListModel model, int itemNo);
}
