/*
 * Holds one rowing outing and converts it to and from an event element of the log's XML document:
 * the loading constructor reads each subtag with a default, and save writes the same tags back.
 * The boat and route are shared objects counted with addRef and delRef. The loading constructor
 * and the two setters take a reference, and onRemove releases both. toString and getColumnData
 * turn the stored standard values into text through Units and Utils, and getColumnData leaves the
 * columns it does not handle to Event.
 */
package com.fn.BikersLog;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Rowing event: like a skiing event, with a boat and a water route. It holds
 * a reference on its boat and route, released by onRemove.
 */
public class RowingEvent extends Event {
	private Boat boat;
	private Course route;
	private double distance;
	private Date finish;
	private int elapsed;
	private int windDirection;
	private int windSpeed;
	private int temperature;
	private double avgSpeed;
	private double maxSpeed;
	private int heartRate;
	private String notes;
	private double wattage;
	private double weight;
	private double calories;

	/**
	 * Read from I18n once, when the class is initialized, and shared by toString and column 0.
	 */
	private static String rowingType = I18n.getMsg("rowing.type");
	/**
	 * Loaded on the first getIcon call and then shared by every rowing event.
	 */
	private static ImageIcon icon = null;

	public RowingEvent() {
		// This constructor leaves boat and route null; save, onRemove and columns 6 and 13 of
		// getColumnData dereference them, so setBoat and setRoute must run first.
		finish = new Date();
		windDirection = 1;
	}

	/**
	 * Load the event; the boat and route ids must be in the log's lists.
	 */
	public RowingEvent(Element element, Log log) {
		// Each addRef here is balanced by the delRef in onRemove or in a later setBoat or
		// setRoute.
		boat = log.getBoatsList().getById(DOMUtil.getSubtagData(element, "boat", 1));
		boat.addRef();
		route = log.getAquaRoutesList().getById(DOMUtil.getSubtagData(element, "route", 1));
		route.addRef();
		// A missing tag falls back to the default given as the third argument, so an element
		// lacking a tag still loads; windDirection defaults to 1, as in the no-argument
		// constructor.
		distance = DOMUtil.getSubtagData(element, "distance", 0.0);
		setStart(DOMUtil.getSubtagData(element, "start", new Date()));
		finish = DOMUtil.getSubtagData(element, "finish", new Date());
		elapsed = DOMUtil.getSubtagData(element, "elapsed", 0);
		windDirection = DOMUtil.getSubtagData(element, "windDirection", 1);
		windSpeed = DOMUtil.getSubtagData(element, "windSpeed", 0);
		temperature = DOMUtil.getSubtagData(element, "temperature", 0);
		avgSpeed = DOMUtil.getSubtagData(element, "avgSpeed", 0.0);
		maxSpeed = DOMUtil.getSubtagData(element, "maxSpeed", 0.0);
		heartRate = DOMUtil.getSubtagData(element, "heartRate", 0);
		notes = DOMUtil.getSubtagData(element, "notes", "");
		wattage = DOMUtil.getSubtagData(element, "wattage", 0.0);
		weight = DOMUtil.getSubtagData(element, "weight", 0.0);
		calories = DOMUtil.getSubtagData(element, "calories", 0.0);
	}

	/** The old route is released before the new one is taken */
	public void setRoute(Course r) {
		// Passing the route already held releases it and takes it again, leaving its count
		// unchanged; passing null only releases the old one.
		if (null != route)
			route.delRef();
		if (null != r)
			r.addRef();
		route = r;
	}

	public Course getRoute() { return route; }

	/** The old boat is released before the new one is taken */
	public void setBoat(Boat b) {
		// As in setRoute, null leaves the event without a boat and only releases the old one.
		if (null != boat)
			boat.delRef();
		if (null != b)
			b.addRef();
		boat = b;
	}

	public Boat getBoat() { return boat; }

	public double getDistance() { return distance; }

	public void setDistance(double value) { distance = value; }

	public Date getFinish() { return finish; }

	public void setFinish(Date value) { finish = value; }

	public int getElapsed() { return elapsed; }

	public void setElapsed(int value) { elapsed = value; }

	public int getWindDirection() { return windDirection; }

	public void setWindDirection(int value) { windDirection = value; }

	public int getWindSpeed() { return windSpeed; }

	public void setWindSpeed(int value) { windSpeed = value; }

	public int getTemperature() { return temperature; }

	public void setTemperature(int value) { temperature = value; }

	public double getAvgSpeed() { return avgSpeed; }

	public void setAvgSpeed(double value) { avgSpeed = value; }

	public double getMaxSpeed() { return maxSpeed; }

	public void setMaxSpeed(double value) { maxSpeed = value; }

	public int getHeartRate() { return heartRate; }

	public void setHeartRate(int value) { heartRate = value; }

	public String getNotes() { return notes; }

	public void setNotes(String value) { notes = value; }

	public double getWattage() { return wattage; }

	public void setWattage(double value) { wattage = value; }

	public double getWeight() { return weight; }

	public void setWeight(double value) { weight = value; }

	public double getCalories() { return calories; }

	public void setCalories(double value) { calories = value; }

	/**
	 * Start, type, elapsed time, distance and average speed of the event
	 */
	public String toString() {
		// Distance and average speed are kept in standard units and are converted to the current
		// units at each call, each followed by that unit's short name.
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT);
		StringBuffer result = new StringBuffer();
		result.append(dateFormat.format(getStart())).append(' ')
			.append(rowingType).append(' ')
			.append(Utils.intervalToTime(elapsed)).append(", ")
			.append(Utils.doubleToStr(Units.fromStdBDist(distance)))
			.append(Units.getBDist().getShortName()).append(", ")
			.append(Utils.doubleToStr(Units.fromStdSpeed(avgSpeed)))
			.append(Units.getSpeed().getShortName());
		return result.toString();
	}

	/**
	 * Tag names are the ones the loading constructor reads.
	 */
	public void save(Document document, Element events) {
		Element event = DOMUtil.addElement(document, events, "event");
		// The type tag is not read by the loading constructor; the boat and route are written as
		// ids, which the loader resolves through the log's boat and water route lists.
		DOMUtil.addDataElement(document, event, "type", "rowing");
		DOMUtil.addDataElement(document, event, "start", getStart());
		DOMUtil.addDataElement(document, event, "finish", finish);
		DOMUtil.addDataElement(document, event, "boat", boat.getId());
		DOMUtil.addDataElement(document, event, "route", route.getId());
		DOMUtil.addDataElement(document, event, "distance", distance);
		DOMUtil.addDataElement(document, event, "elapsed", elapsed);
		DOMUtil.addDataElement(document, event, "windDirection", windDirection);
		DOMUtil.addDataElement(document, event, "windSpeed", windSpeed);
		DOMUtil.addDataElement(document, event, "temperature", temperature);
		DOMUtil.addDataElement(document, event, "avgSpeed", avgSpeed);
		DOMUtil.addDataElement(document, event, "maxSpeed", maxSpeed);
		DOMUtil.addDataElement(document, event, "heartRate", heartRate);
		DOMUtil.addDataElement(document, event, "notes", notes);
		DOMUtil.addDataElement(document, event, "wattage", wattage);
		DOMUtil.addDataElement(document, event, "weight", weight);
		DOMUtil.addDataElement(document, event, "calories", calories);
	}

	public void onRemove() {
		// Releases the references taken on load or by the setters; both boat and route must be
		// non-null here.
		boat.delRef();
		route.delRef();
	}

	public ImageIcon getIcon() {
		if (null == icon)
			icon = new ImageIcon(getClass().getResource("/com/fn/BikersLog/img/rowing.png"));
		return icon;
	}

	public Object getColumnData(int index) {
		// Columns 1, 4 and 15, any index above 18 and any negative index fall through to
		// Event.getColumnData; distance and speeds come back as text in current units, temperature
		// and heart rate as Integer objects.
		switch (index) {
			case 0:
				return rowingType;
			case 2:
				return finish;
			case 3:
				return Utils.intervalToTime(elapsed);
			case 5:
				return notes;
			case 6:
				return route.getName();
			case 7:
				return Utils.doubleToStr(Units.fromStdBDist(distance));
			case 8:
				return Utils.doubleToStr(Units.fromStdSpeed(avgSpeed));
			case 9:
				return Utils.doubleToStr(Units.fromStdSpeed(maxSpeed));
			case 10:
				// The message key is built from the number, so windDirection 3 looks up windDir.3;
				// column 11 builds windSpeed keys the same way.
				return I18n.getMsg("windDir." + Integer.toString(windDirection));
			case 11:
				return I18n.getMsg("windSpeed." + Integer.toString(windSpeed));
			case 12:
				return new Integer(temperature);
			case 13:
				return boat.getName();
			case 14:
				return new Integer(heartRate);
			case 16:
				return Utils.doubleToStr(wattage);
			case 17:
				return Utils.doubleToStr(Units.fromStdWeight(weight));
			case 18:
				return Utils.doubleToStr(calories);
		}
		return super.getColumnData(index);
	}
}
