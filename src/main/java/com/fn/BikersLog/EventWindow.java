package com.fn.BikersLog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.border.EmptyBorder;

import org.dalbeto.components.calendar.DalbetoCalendar;
import org.dalbeto.components.calendar.DalbetoTime;

/**
 * Base of the event editors: the modal dialog with the fields every event has (start, finish,
 * elapsed, distance, average speed, heart rate, weight, calories, notes) and, for the outdoor
 * events (ride, skiing, rowing), the equipment, the route, maximum speed, wind, temperature and
 * wattage. A subclass adds the fields of its own event, shows the event and stores it.
 *
 * Values are shown and entered in the user's units; the event keeps the standard ones. Nothing is
 * written into the event until every field has been read without error.
 */
public abstract class EventWindow extends JDialog {
	protected Log log;
	private boolean outdoor;
	private boolean okPressed = false;
	private int leftRow = 0;
	private int rightRow = 0;

	// Values read by readFields, in standard units
	protected Date start;
	protected Date finish;
	protected int elapsed;
	protected double distance;
	protected double avgSpeed;
	protected int heartRate;
	protected double weight;
	protected double calories;
	protected String notes;
	protected Object equipment;
	protected Object route;
	protected double maxSpeed;
	protected int windDirection;
	protected int windSpeed;
	protected int temperature;
	protected double wattage;

	/**
	 * @param formKey - prefix of the title keys: formKey.newTitle, formKey.editTitle
	 * @param outdoor - true when the event has equipment, route, wind and the like
	 */
	protected EventWindow(Frame parent, Log log, String formKey, boolean edit, boolean outdoor) {
		super(parent, true);
		this.log = log;
		this.outdoor = outdoor;
		setTitle(I18n.getMsg(formKey + (edit ? ".editTitle" : ".newTitle")));
	}

	/** Adds the fields of the subclass's event (with addRightRow or addLeftRow) */
	protected abstract void initEventComponents();

	/** Shows the event in the fields */
	protected abstract void showEvent();

	/** Reads the fields of the subclass's own values; throws with the message of a bad one */
	protected abstract void readEventFields() throws Exception;

	/** Writes the values read into the event */
	protected abstract void storeEvent();

	/**
	 * Shows the dialog for the event and returns true when OK stored it.
	 * @param edit - true for an event of the log, false for a new one
	 */
	public static boolean execute(Frame parent, Log log, Event event, boolean edit) {
		EventWindow w;
		if (event instanceof RideEvent)
			w = new RideWindow(parent, log, (RideEvent) event, edit);
		else if (event instanceof SkiingEvent)
			w = new SkiingWindow(parent, log, (SkiingEvent) event, edit);
		else if (event instanceof SwimmingEvent)
			w = new SwimmingWindow(parent, log, (SwimmingEvent) event, edit);
		else
			w = new RowingWindow(parent, log, (RowingEvent) event, edit);
		w.setVisible(true);
		w.dispose();
		return w.okPressed;
	}

	/** Builds the dialog; the subclass calls it from its constructor, then shows the event */
	protected void initComponents() {
		mainPanel = new JPanel();
		leftPanel = new JPanel();
		rightPanel = new JPanel();
		startCalendar = new DalbetoCalendar();
		startTime = new DalbetoTime();
		finishTime = new DalbetoTime();
		elapsedTextField = new JTextField();
		distanceTextField = new JTextField();
		avgSpeedTextField = new JTextField();
		heartRateTextField = new JTextField();
		weightTextField = new JTextField();
		caloriesTextField = new JTextField();
		notesLabel = new JLabel();
		notesScrollPane = new JScrollPane();
		notesTextArea = new JTextArea();
		buttonsPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		GridBagConstraints gridBagConstraints;

		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setBorder(new EmptyBorder(new Insets(8, 8, 0, 8)));
		leftPanel.setLayout(new GridBagLayout());
		rightPanel.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 4, 0);
		leftPanel.add(startCalendar, gridBagConstraints);
		leftRow++;
		addLeftRow("eventForm.startTime", startTime, null);
		addLeftRow("eventForm.finishTime", finishTime, null);
		addLeftRow("eventForm.elapsed", elapsedTextField, I18n.getMsg("eventForm.elapsedFormat"));
		addLeftRow("eventForm.distance", distanceTextField, Units.getBDist().getShortName());
		addLeftRow("eventForm.avgSpeed", avgSpeedTextField, Units.getSpeed().getShortName());

		if (outdoor) {
			equipmentComboBox = new JComboBox();
			routeComboBox = new JComboBox();
			maxSpeedTextField = new JTextField();
			windDirComboBox = new JComboBox(Utils.createPropEnumComboModel("windDir"));
			windSpeedComboBox = new JComboBox(Utils.createPropEnumComboModel("windSpeed"));
			temperatureTextField = new JTextField();
			wattageTextField = new JTextField();

			addLeftRow("eventForm.maxSpeed", maxSpeedTextField, Units.getSpeed().getShortName());
			addRightRow("eventForm.equipment", equipmentComboBox, null);
			addRightRow("eventForm.route", routeComboBox, null);
		}
		initEventComponents();
		if (outdoor) {
			addRightRow("eventForm.windDirection", windDirComboBox, null);
			addRightRow("eventForm.windSpeed", windSpeedComboBox, null);
			addRightRow("eventForm.temperature", temperatureTextField, null);
			addRightRow("eventForm.wattage", wattageTextField, null);
		}
		addRightRow("eventForm.heartRate", heartRateTextField, null);
		addRightRow("eventForm.weight", weightTextField, Units.getWeight().getShortName());
		addRightRow("eventForm.calories", caloriesTextField, null);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 0, 8);
		mainPanel.add(leftPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 8, 0, 0);
		mainPanel.add(rightPanel, gridBagConstraints);

		notesLabel.setText(I18n.getMsg("eventForm.notes"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(8, 0, 4, 0);
		mainPanel.add(notesLabel, gridBagConstraints);

		notesTextArea.setLineWrap(true);
		notesTextArea.setWrapStyleWord(true);
		notesTextArea.setRows(4);
		notesScrollPane.setViewportView(notesTextArea);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		mainPanel.add(notesScrollPane, gridBagConstraints);

		getContentPane().add(mainPanel, BorderLayout.CENTER);

		buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 8));

		okButton.setText(I18n.getMsg("generic.ok"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});
		buttonsPanel.add(okButton);

		cancelButton.setText(I18n.getMsg("generic.cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
		buttonsPanel.add(cancelButton);

		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);

		pack();
		Utils.centerWindow(this);
	}

	protected void addLeftRow(String labelKey, Component field, String unit) {
		addRow(leftPanel, leftRow++, labelKey, field, unit);
	}

	protected void addRightRow(String labelKey, Component field, String unit) {
		addRow(rightPanel, rightRow++, labelKey, field, unit);
	}

	/** A row of the form: the label, the field and the unit's short name beside it */
	private void addRow(JPanel panel, int row, String labelKey, Component field, String unit) {
		GridBagConstraints gridBagConstraints;
		JLabel label = new JLabel(I18n.getMsg(labelKey));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 0, 2, 4);
		panel.add(label, gridBagConstraints);

		if (field instanceof JTextField)
			((JTextField) field).setColumns(8);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		panel.add(field, gridBagConstraints);

		if (null != unit) {
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = row;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(2, 0, 2, 0);
			panel.add(new JLabel(unit), gridBagConstraints);
		}
	}

	/**
	 * A combo box model of the list's items; an item no longer in the list (a deleted one still
	 * used by the event) is kept as a choice. The current item, or else the first, is selected.
	 */
	protected static ComboBoxModel createListComboModel(ListModel list, Object current) {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (int i = 0; i < list.getSize(); i++)
			model.addElement(list.getElementAt(i));
		if ((null != current) && (model.getIndexOf(current) < 0))
			model.addElement(current);
		if (null != current)
			model.setSelectedItem(current);
		return model;
	}

	/**
	 * Number of the first choice of a message enumeration: 0 when prefix.0 is a message,
	 * otherwise 1 (createPropEnumComboModel then starts at prefix.1).
	 */
	protected static int getEnumBase(String prefix) {
		String key = prefix + ".0";
		return I18n.getMsg(key).equals(key) ? 1 : 0;
	}

	/** Selects the choice of the value of a message enumeration */
	protected static void selectEnum(JComboBox comboBox, String prefix, int value) {
		int index = value - getEnumBase(prefix);
		if ((index >= 0) && (index < comboBox.getItemCount()))
			comboBox.setSelectedIndex(index);
	}

	/** The value of the choice made of a message enumeration */
	protected static int getEnumValue(JComboBox comboBox, String prefix) {
		return comboBox.getSelectedIndex() + getEnumBase(prefix);
	}

	/** Shows the fields every event has; the values are in standard units */
	protected void showCommon(Date start, Date finish, int elapsed, double distance,
			double avgSpeed, int heartRate, double weight, double calories, String notes)
	{
		startCalendar.setDate(start);
		startTime.setTime(start);
		finishTime.setTime(finish);
		elapsedTextField.setText(Utils.intervalToTime(elapsed));
		distanceTextField.setText(Utils.doubleToStr(Units.fromStdBDist(distance), 0, 3));
		avgSpeedTextField.setText(Utils.doubleToStr(Units.fromStdSpeed(avgSpeed), 0, 2));
		heartRateTextField.setText(Integer.toString(heartRate));
		weightTextField.setText(Utils.doubleToStr(Units.fromStdWeight(weight), 0, 2));
		caloriesTextField.setText(Utils.doubleToStr(calories, 0, 2));
		notesTextArea.setText(notes);
	}

	/** Shows the fields of the outdoor events; the values are in standard units */
	protected void showOutdoor(ListModel equipmentList, Object equipment, ListModel routesList,
			Object route, double maxSpeed, int windDirection, int windSpeed, int temperature,
			double wattage)
	{
		equipmentComboBox.setModel(createListComboModel(equipmentList, equipment));
		routeComboBox.setModel(createListComboModel(routesList, route));
		maxSpeedTextField.setText(Utils.doubleToStr(Units.fromStdSpeed(maxSpeed), 0, 2));
		selectEnum(windDirComboBox, "windDir", windDirection);
		selectEnum(windSpeedComboBox, "windSpeed", windSpeed);
		temperatureTextField.setText(Integer.toString(temperature));
		wattageTextField.setText(Utils.doubleToStr(wattage, 0, 2));
	}

	/**
	 * Reads every field into the protected values; a wrong one throws with its message. The
	 * finish is the finish time on the start day, or on the next day when it is before the start.
	 */
	private void readFields() throws Exception {
		start = Utils.calendarToDateTime(startCalendar, startTime);
		finish = Utils.calendarToDateTime(startCalendar, finishTime);
		if (finish.before(start)) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(finish);
			cal.add(Calendar.DAY_OF_MONTH, 1);
			finish = cal.getTime();
		}
		elapsed = Utils.timetoInterval(elapsedTextField.getText().trim());
		if (elapsed < 0)
			throw new Exception(I18n.getMsg("eventForm.messages.invalidElapsed"));
		distance = Units.toStdBDist(Utils.parseDouble(distanceTextField.getText().trim(),
				"eventForm.messages.invalidDistance"));
		avgSpeed = Units.toStdSpeed(Utils.parseDouble(avgSpeedTextField.getText().trim(),
				"eventForm.messages.invalidAvgSpeed"));
		if (outdoor) {
			maxSpeed = Units.toStdSpeed(Utils.parseDouble(maxSpeedTextField.getText().trim(),
					"eventForm.messages.invalidMaxSpeed"));
			equipment = equipmentComboBox.getSelectedItem();
			if (null == equipment)
				throw new Exception(I18n.getMsg("eventForm.messages.noEquipment"));
			route = routeComboBox.getSelectedItem();
			if (null == route)
				throw new Exception(I18n.getMsg("eventForm.messages.noRoute"));
			windDirection = getEnumValue(windDirComboBox, "windDir");
			windSpeed = getEnumValue(windSpeedComboBox, "windSpeed");
			temperature = Utils.parseInt(temperatureTextField.getText().trim(),
					"eventForm.messages.invalidTemperature");
			wattage = Utils.parseDouble(wattageTextField.getText().trim(),
					"eventForm.messages.invalidWattage");
		}
		readEventFields();
		heartRate = Utils.parseInt(heartRateTextField.getText().trim(),
				"eventForm.messages.invalidHeartRate");
		weight = Units.toStdWeight(Utils.parseDouble(weightTextField.getText().trim(),
				"eventForm.messages.invalidWeight"));
		calories = Utils.parseDouble(caloriesTextField.getText().trim(),
				"eventForm.messages.invalidCalories");
		notes = notesTextArea.getText();
	}

	/** A wrong field is refused with its message and the dialog stays open */
	private void okButtonActionPerformed(ActionEvent evt) {
		try {
			readFields();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), I18n.getMsg("mainForm.title"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		storeEvent();
		okPressed = true;
		setVisible(false);
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		okPressed = false;
		setVisible(false);
	}

	private JPanel mainPanel;
	private JPanel leftPanel;
	private JPanel rightPanel;
	DalbetoCalendar startCalendar;
	DalbetoTime startTime;
	DalbetoTime finishTime;
	JTextField elapsedTextField;
	JTextField distanceTextField;
	JTextField avgSpeedTextField;
	JTextField heartRateTextField;
	JTextField weightTextField;
	JTextField caloriesTextField;
	private JLabel notesLabel;
	private JScrollPane notesScrollPane;
	JTextArea notesTextArea;
	JComboBox equipmentComboBox;
	JComboBox routeComboBox;
	JTextField maxSpeedTextField;
	JComboBox windDirComboBox;
	JComboBox windSpeedComboBox;
	JTextField temperatureTextField;
	JTextField wattageTextField;
	private JPanel buttonsPanel;
	JButton okButton;
	private JButton cancelButton;
}
