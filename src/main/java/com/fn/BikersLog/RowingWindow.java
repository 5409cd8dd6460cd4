/*
 * Edits one RowingEvent: the constructor stores it, builds the controls and calls showEvent.
 * showEvent fills the shared fields, and the outdoor ones from the log's boats and water routes
 * lists. storeEvent copies the inherited field values back into the same event.
 */
package com.fn.BikersLog;

import java.awt.Frame;

/**
 * Editor of a rowing event: the boat and the water route are its equipment and route.
 */
public class RowingWindow extends EventWindow {
	private RowingEvent rowing;

	public RowingWindow(Frame parent, Log log, RowingEvent rowing, boolean edit) {
		super(parent, log, "rowingForm", edit, true);
		this.rowing = rowing;
		initComponents();
		showEvent();
	}

	/**
	 * Rowing has no controls beyond those of EventWindow, so this method and readEventFields stay
	 * empty.
	 */
	protected void initEventComponents() {
	}

	protected void showEvent() {
		showCommon(rowing.getStart(), rowing.getFinish(), rowing.getElapsed(),
				rowing.getDistance(), rowing.getAvgSpeed(), rowing.getHeartRate(),
				rowing.getWeight(), rowing.getCalories(), rowing.getNotes());
		showOutdoor(log.getBoatsList(), rowing.getBoat(), log.getAquaRoutesList(),
				rowing.getRoute(), rowing.getMaxSpeed(), rowing.getWindDirection(),
				rowing.getWindSpeed(), rowing.getTemperature(), rowing.getWattage());
	}

	protected void readEventFields() throws Exception {
	}

	protected void storeEvent() {
		rowing.setStart(start);
		rowing.setFinish(finish);
		rowing.setElapsed(elapsed);
		rowing.setDistance(distance);
		rowing.setAvgSpeed(avgSpeed);
		rowing.setHeartRate(heartRate);
		rowing.setWeight(weight);
		rowing.setCalories(calories);
		rowing.setNotes(notes);
		// The casts need the equipment to be picked from the boats list and the route from the
		// water routes list.
		rowing.setBoat((Boat) equipment);
		rowing.setRoute((Course) route);
		rowing.setMaxSpeed(maxSpeed);
		rowing.setWindDirection(windDirection);
		rowing.setWindSpeed(windSpeed);
		rowing.setTemperature(temperature);
		rowing.setWattage(wattage);
	}
}
