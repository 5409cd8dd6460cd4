/*
 * Edits one SwimmingEvent: the constructor stores it, builds the controls and calls showEvent.
 * Only showCommon is used, so there is no equipment, route or weather. The one extra control is
 * the style combo, whose index maps to the stored style number.
 */
package com.fn.BikersLog;

import java.awt.Frame;

import javax.swing.JComboBox;

/**
 * Editor of a swimming event: the style besides the fields of EventWindow.
 */
public class SwimmingWindow extends EventWindow {
	private SwimmingEvent swimming;

	public SwimmingWindow(Frame parent, Log log, SwimmingEvent swimming, boolean edit) {
		super(parent, log, "swimmingForm", edit, false);
		this.swimming = swimming;
		initComponents();
		showEvent();
	}

	protected void initEventComponents() {
		styleComboBox = new JComboBox(Utils.createPropEnumComboModel("swimmingStyle"));
		addRightRow("swimmingForm.style", styleComboBox, null);
	}

	/** Styles are numbered from 1 and their messages from swimmingStyle.0 */
	protected void showEvent() {
		showCommon(swimming.getStart(), swimming.getFinish(), swimming.getElapsed(),
				swimming.getDistance(), swimming.getAvgSpeed(), swimming.getHeartRate(),
				swimming.getWeight(), swimming.getCalories(), swimming.getNotes());
		// Style 3 selects index 2; style 0 gives index -1, which clears the selection.
		styleComboBox.setSelectedIndex(swimming.getStyle() - 1);
	}

	protected void readEventFields() throws Exception {
	}

	protected void storeEvent() {
		swimming.setStart(start);
		swimming.setFinish(finish);
		swimming.setElapsed(elapsed);
		swimming.setDistance(distance);
		swimming.setAvgSpeed(avgSpeed);
		swimming.setHeartRate(heartRate);
		swimming.setWeight(weight);
		swimming.setCalories(calories);
		swimming.setNotes(notes);
		// Index 2 stores style 3, the reverse of the mapping in showEvent.
		swimming.setStyle(styleComboBox.getSelectedIndex() + 1);
	}

	private JComboBox styleComboBox;
}
