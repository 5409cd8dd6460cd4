/*
 * Edits one SkiingEvent: the constructor stores it, builds the controls and calls showEvent.
 * showEvent fills the shared fields, and the outdoor ones from the log's skis and skiing routes
 * lists. storeEvent copies the inherited field values back into the same event.
 */
package com.fn.BikersLog;

import java.awt.Frame;

/**
 * Editor of a skiing event: the ski and the skiing route are its equipment and route.
 */
public class SkiingWindow extends EventWindow {
	private SkiingEvent skiing;

	public SkiingWindow(Frame parent, Log log, SkiingEvent skiing, boolean edit) {
		super(parent, log, "skiingForm", edit, true);
		this.skiing = skiing;
		initComponents();
		showEvent();
	}

	/**
	 * No skiing-only controls exist, so this method and readEventFields have nothing to add.
	 */
	protected void initEventComponents() {
	}

	protected void showEvent() {
		showCommon(skiing.getStart(), skiing.getFinish(), skiing.getElapsed(),
				skiing.getDistance(), skiing.getAvgSpeed(), skiing.getHeartRate(),
				skiing.getWeight(), skiing.getCalories(), skiing.getNotes());
		showOutdoor(log.getSkisList(), skiing.getSki(), log.getSkiingRoutesList(),
				skiing.getRoute(), skiing.getMaxSpeed(), skiing.getWindDirection(),
				skiing.getWindSpeed(), skiing.getTemperature(), skiing.getWattage());
	}

	protected void readEventFields() throws Exception {
	}

	protected void storeEvent() {
		skiing.setStart(start);
		skiing.setFinish(finish);
		skiing.setElapsed(elapsed);
		skiing.setDistance(distance);
		skiing.setAvgSpeed(avgSpeed);
		skiing.setHeartRate(heartRate);
		skiing.setWeight(weight);
		skiing.setCalories(calories);
		skiing.setNotes(notes);
		skiing.setSki((Ski) equipment);
		// Unlike the rowing and ride windows, this one casts the route to SkiingRoute, so it must
		// come from the skiing routes list.
		skiing.setRoute((SkiingRoute) route);
		skiing.setMaxSpeed(maxSpeed);
		skiing.setWindDirection(windDirection);
		skiing.setWindSpeed(windSpeed);
		skiing.setTemperature(temperature);
		skiing.setWattage(wattage);
	}
}
