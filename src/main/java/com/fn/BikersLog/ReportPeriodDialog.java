/*
 * Modal dialog that asks for the two dates of a report period and hands them back through execute.
 * The constructor fills both fields with a default period and centres the dialog. OK parses both
 * fields with the short date style of the default locale and stores the pair in period only when
 * both parse. OK, Cancel and closing the window all go through closeDialog, and only a successful
 * OK sets period.
 */
package com.fn.BikersLog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog asking for the period of a report. execute returns the first
 * and the last day, or null when the dialog is cancelled or closed.
 */
public class ReportPeriodDialog extends JDialog {
	/**
	 * Stays null unless OK parsed both dates; execute reads it after the dialog has closed.
	 */
	private Date[] period = null;

	/** Creates new form ReportPeriodDialog */
	public ReportPeriodDialog(Frame parent) {
		// The dialog is modal, so setVisible in execute blocks until closeDialog hides it.
		super(parent, true);
		initComponents();
		// By default the period is the month up to today
		Date today = new Date();
		// The default period runs from the date Utils.subMonth gives for today up to today, both
		// shown through Utils.formatDate.
		fromTextField.setText(Utils.formatDate(Utils.subMonth(today)));
		toTextField.setText(Utils.formatDate(today));
		Utils.centerWindow(this, parent);
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		fromLabel = new JLabel();
		fromTextField = new JTextField();
		toLabel = new JLabel();
		toTextField = new JTextField();
		jPanel2 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		GridBagConstraints gridBagConstraints;

		setTitle(I18n.getMsg("reportForm.title"));
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}
		});

		jPanel1.setLayout(new GridBagLayout());
		jPanel1.setBorder(new EmptyBorder(new Insets(8, 8, 0, 8)));

		fromLabel.setLabelFor(fromTextField);
		fromLabel.setText(I18n.getMsg("reportForm.from"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 4, 4);
		jPanel1.add(fromLabel, gridBagConstraints);

		fromTextField.setColumns(10);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 4, 4, 0);
		jPanel1.add(fromTextField, gridBagConstraints);

		toLabel.setLabelFor(toTextField);
		toLabel.setText(I18n.getMsg("reportForm.to"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 0, 0, 4);
		jPanel1.add(toLabel, gridBagConstraints);

		toTextField.setColumns(10);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 0, 0);
		jPanel1.add(toTextField, gridBagConstraints);

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 8));

		okButton.setText(I18n.getMsg("generic.ok"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});
		jPanel2.add(okButton);

		cancelButton.setText(I18n.getMsg("generic.cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeDialog(null);
			}
		});
		jPanel2.add(cancelButton);

		getContentPane().add(jPanel2, BorderLayout.SOUTH);

		// Pressing Enter in either text field presses OK.
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	/**
	 * A date that does not parse is refused with its message and the dialog
	 * stays open.
	 */
	private void okButtonActionPerformed(ActionEvent evt) {
		// Both dates are parsed with the short date style of the default locale, and each field
		// passes its own message key to parseDate, so the error shown names the field that failed.
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		Date from, to;
		try {
			from = Utils.parseDate(fromTextField.getText(), "reportForm.messages.invalidFrom",
				dateFormat);
			to = Utils.parseDate(toTextField.getText(), "reportForm.messages.invalidTo",
				dateFormat);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), I18n.getMsg("mainForm.title"),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		period = new Date[] {from, to};
		// period is set before the dialog closes, because execute reads it as soon as setVisible
		// returns.
		closeDialog(null);
	}

	/** Closes the dialog */
	final void closeDialog(WindowEvent evt) {
		// Hiding the dialog ends the modal wait in execute; after dispose, the period field can
		// still be read from the object.
		setVisible(false);
		dispose();
	}

	private JButton cancelButton;
	private JLabel fromLabel;
	private JTextField fromTextField;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JButton okButton;
	private JLabel toLabel;
	private JTextField toTextField;

	/**
	 * Ask for the period
	 * @param parent  the owner of the dialog
	 * @return the first and the last day of the period, or null when cancelled
	 */
	public static Date[] execute(Frame parent) {
		ReportPeriodDialog dialog = new ReportPeriodDialog(parent);
		// Returns only when the dialog has closed, because it is modal.
		dialog.setVisible(true);
		return dialog.period;
	}
}
