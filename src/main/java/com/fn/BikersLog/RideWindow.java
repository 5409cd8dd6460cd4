/*
 * Edits one RideEvent in a dialog built on EventWindow: the constructor stores the ride, builds
 * the controls and fills them through showEvent. showEvent hands the shared and outdoor values to
 * showCommon and showOutdoor, then fills the three ride-only controls. readEventFields parses the
 * cadence text into a field, and storeEvent copies the inherited field values and the ride-only
 * ones back into the same RideEvent object.
 */
package com.fn.BikersLog;

import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Editor of a ride: the bike, the course, looped, the ride type and the cadence besides the
 * fields of EventWindow.
 */
public class RideWindow extends EventWindow {
	private RideEvent ride;
	private double cadence;

	public RideWindow(Frame parent, Log log, RideEvent ride, boolean edit) {
		super(parent, log, "rideForm", edit, true);
		this.ride = ride;
		initComponents();
		showEvent();
	}

	protected void initEventComponents() {
		loopedCheckBox = new JCheckBox();
		rideTypeComboBox = new JComboBox(Utils.createPropEnumComboModel("rideType"));
		cadenceTextField = new JTextField();

		addRightRow("rideForm.rideType", rideTypeComboBox, null);
		addRightRow("rideForm.cadence", cadenceTextField, null);
		addRightRow("rideForm.looped", loopedCheckBox, null);
	}

	protected void showEvent() {
		showCommon(ride.getStart(), ride.getFinish(), ride.getElapsed(), ride.getDistance(),
				ride.getAvgSpeed(), ride.getHeartRate(), ride.getWeight(), ride.getCalories(),
				ride.getNotes());
		showOutdoor(log.getBikesList(), ride.getBike(), log.getCoursesList(), ride.getCourse(),
				ride.getMaxSpeed(), ride.getWindDirection(), ride.getWindSpeed(),
				ride.getTemperature(), ride.getWattage());
		loopedCheckBox.setSelected(ride.isLooped());
		selectEnum(rideTypeComboBox, "rideType", ride.getRideType());
		cadenceTextField.setText(Utils.doubleToStr(ride.getCadence(), 0, 2));
	}

	protected void readEventFields() throws Exception {
		// storeEvent writes only this field, so it stores the cadence parsed by the last
		// readEventFields call, or 0.0 if none has run; the second argument is the message key for
		// a cadence that does not parse.
		cadence = Utils.parseDouble(cadenceTextField.getText().trim(), "rideForm.messages.invalidCadence");
	}

	protected void storeEvent() {
		ride.setStart(start);
		ride.setFinish(finish);
		ride.setElapsed(elapsed);
		ride.setDistance(distance);
		ride.setAvgSpeed(avgSpeed);
		ride.setHeartRate(heartRate);
		ride.setWeight(weight);
		ride.setCalories(calories);
		ride.setNotes(notes);
		// The casts hold when the picked equipment and route come from the bikes and courses lists
		// that showOutdoor received.
		ride.setBike((Bike) equipment);
		ride.setCourse((Course) route);
		ride.setMaxSpeed(maxSpeed);
		ride.setWindDirection(windDirection);
		ride.setWindSpeed(windSpeed);
		ride.setTemperature(temperature);
		ride.setWattage(wattage);
		ride.setLooped(loopedCheckBox.isSelected());
		ride.setRideType(getEnumValue(rideTypeComboBox, "rideType"));
		ride.setCadence(cadence);
	}

	private JCheckBox loopedCheckBox;
	private JComboBox rideTypeComboBox;
	private JTextField cadenceTextField;
}
