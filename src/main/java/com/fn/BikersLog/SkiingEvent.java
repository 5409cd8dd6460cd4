package com.fn.BikersLog;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Skiing event definition
 */
public class SkiingEvent extends Event {
	private Ski ski;
	private SkiingRoute route;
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

	/**
	 * Read once when the class is loaded and shared by all instances, so a later message change is
	 * not reflected.
	 */
	private static String skiingType = I18n.getMsg("skiing.type");
	/**
	 * Filled lazily by getIcon and then reused by every skiing event.
	 */
	private static ImageIcon icon = null;

	/**
	 * Add new event
	 */
	public SkiingEvent() {
		super();
		// A new event finishes "now" and uses wind direction 1, the same value the loader falls
		// back to.
		finish = new Date();
		windDirection = 1;
	}

	/**
	 * Load event from the document element specified
	 * @param element   the element to load from
	 * @param log       the log holding the skis and skiing routes lists
	 */
	public SkiingEvent(Element element, Log log) {
		// addRef is called without a null check, so the stored ski and route ids must resolve in
		// the log's lists.
		ski = log.getSkisList().getById(DOMUtil.getSubtagData(element, "ski", 1));
		// Each loaded event holds one reference on its ski and one on its route; onRemove releases
		// them.
		ski.addRef();
		route = log.getSkiingRoutesList().getById(DOMUtil.getSubtagData(element, "route", 1));
		route.addRef();
		distance = DOMUtil.getSubtagData(element, "distance", 0.0);
		setStart(DOMUtil.getSubtagData(element, "start", new Date()));
		finish = DOMUtil.getSubtagData(element, "finish", new Date());
		elapsed = DOMUtil.getSubtagData(element, "elapsed", 0);
		windDirection = DOMUtil.getSubtagData(element, "windDirection", 1);
		windSpeed = DOMUtil.getSubtagData(element, "windSpeed", 0);
		temperature = DOMUtil.getSubtagData(element, "temperature", 0);
		avgSpeed = DOMUtil.getSubtagData(element, "avgSpeed", 0.0);
		maxSpeed = DOMUtil.getSubtagData(element, "maxSpeed", 0.0);
		heartRate  = DOMUtil.getSubtagData(element, "heartRate", 0);
		notes = DOMUtil.getSubtagData(element, "notes", "");
		// These three fields are declared at the end of the class.
		wattage  = DOMUtil.getSubtagData(element, "wattage", 0.0);
		weight  = DOMUtil.getSubtagData(element, "weight", 0.0);
		calories = DOMUtil.getSubtagData(element, "calories", 0.0);
	}

	/**
	 * Set the route
	 */
	public void setRoute(SkiingRoute r) {
		// The old route is released before the new one is acquired, so passing the current route
		// leaves its count unchanged. A null route is accepted here, but save, onRemove and column
		// 6 would then throw.
		if (null != route) {
			route.delRef();
		}

		if (null != r) {
			r.addRef();
		}

		route = r;
	}

	/**
	 * Get the route for the event
	 */
	public SkiingRoute getRoute() {
		return route;
	}

	/**
	 * Set the ski for the event
	 */
	public void setSki(Ski s) {
		// Same counting rule as setRoute. A null ski is accepted here, but save, onRemove and
		// column 13 would then throw.
		if (null != ski) {
			ski.delRef();
		}

		if (null != s) {
			s.addRef();
		}

		ski = s;
	}

	/**
	 * Get the ski for the event
	 */
	public Ski getSki() {
		return ski;
	}

	/**
	 * Get the distance
	 * @return the distance
	 */
	public double getDistance() {
		return distance;
	}

	/**
	 * Set the distance
	 * @param dist  the distance to set
	 */
	public void setDistance(double dist) {
		distance = dist;
	}

	/**
	 * Get the finishing time
	 * @return finishing time
	 */
	public Date getFinish() {
		return finish;
	}

	/**
	 * Set the finish time
	 * @param date  the date to set
	 */
	public void setFinish(Date date) {
		finish = date;
	}

	/**
	 * Get the elapsed time
	 * @return the elapsed time
	 */
	public int getElapsed() {
		return elapsed;
	}

	/**
	 * Set the elapsed time
	 * @param e  the elapsed value to set
	 */
	public void setElapsed(int e) {
		elapsed = e;
	}

	/**
	 * Get the wind direction
	 * @return the wind direction
	 */
	public int getWindDirection() {
		return windDirection;
	}

	/**
	 * Set the wind direction
	 * @param dir   the direction to set
	 */
	public void setWindDirection(int dir) {
		windDirection = dir;
	}

	/**
	 * Get the wind speed
	 * @return the wind speed
	 */
	public int getWindSpeed() {
		return windSpeed;
	}

	/**
	 * Set the wind speed
	 * @param s   the wind speed to set
	 */
	public void setWindSpeed(int s) {
		windSpeed = s;
	}

	/**
	 * Get the temperature
	 * @return the temperature
	 */
	public int getTemperature() {
		return temperature;
	}

	/**
	 * Set the temperature
	 * @param t  the temperature to set
	 */
	public void setTemperature(int t) {
		temperature = t;
	}

	/**
	 * Get the average speed
	 * @return average speed
	 */
	public double getAvgSpeed() {
		return avgSpeed;
	}

	/**
	 * Set the average speed
	 * @param speed  the speed to set
	 */
	public void setAvgSpeed(double speed) {
		avgSpeed = speed;
	}

	/**
	 * Get the maximum speed
	 * @return the maximum speed
	 */
	public double getMaxSpeed() {
		return maxSpeed;
	}

	/**
	 * Set the maximum speed
	 * @param speed  the speed to set
	 */
	public void setMaxSpeed(double speed) {
		maxSpeed = speed;
	}

	/**
	 * Get the heart rate
	 * @return the heart rate
	 */
	public int getHeartRate() {
		return heartRate;
	}

	/**
	 * Set the heart rate
	 * @param hr the heart rate to set
	 */
	public void setHeartRate(int hr) {
		heartRate = hr;
	}

	/**
	 * Get the notes about the event
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * Set notes about the event
	 * @param nts  the notes to set
	 */
	public void setNotes(String nts) {
		notes = nts;
	}

	/**
	 * Get the name of the event
	 * @return the start, type, elapsed time, distance and average speed of the event
	 */
	public String toString() {
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT);
		StringBuffer result = new StringBuffer();

		// Builds "<start> <type> <elapsed>, <distance><unit>, <speed><unit>", with distance and
		// speed in the current display units.
		result.append(dateFormat.format(getStart())).append(' ')
			.append(skiingType).append(' ')
			.append(Utils.intervalToTime(elapsed)).append(", ")
			.append(Utils.doubleToStr(Units.fromStdBDist(distance)))
			.append(Units.getBDist().getShortName()).append(", ")
			.append(Utils.doubleToStr(Units.fromStdSpeed(avgSpeed)))
			.append(Units.getSpeed().getShortName());

		return result.toString();
	}

	/**
	 * Save the event into the document specified. This method just creates a new <code>event</code>
	 * item in the document element specified and saves the event object properties into that item.
	 * @param document  the document to save event into
	 * @param events    the parent element for the item to create
	 */
	public void save(Document document, Element events) {
		// Tag names must stay in step with the loading constructor; ski and route are stored by id
		// and resolved again on load.
		Element event = DOMUtil.addElement(document, events, "event");

		DOMUtil.addDataElement(document, event, "type", "skiing");
		DOMUtil.addDataElement(document, event, "start", getStart());
		DOMUtil.addDataElement(document, event, "finish", finish);
		DOMUtil.addDataElement(document, event, "ski", ski.getId());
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

	/**
	 * On remove it is required to decrease references counter for selected objects
	 */
	public void onRemove() {
		// Both references must be set. This must run once per removed event, or the counts lose
		// their balance.
		ski.delRef();
		route.delRef();
	}

	/**
	 * Get the icon of the event
	 * @return the icon
	 */
	public ImageIcon getIcon() {
		if (null == icon) {
			icon = new ImageIcon(getClass().getResource("/com/fn/BikersLog/img/skiing.png"));
		}
		return icon;
	}

	/**
	 * Get the event property for a column with the index specified
	 * @param index   the index of the column to get the data from
	 */
	public Object getColumnData(int index) {
		// Indexes without a case here, such as 1, 4 and 15, fall through to the base class.
		switch (index) {
			case 0:
				return skiingType;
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
				// The message key is built from the stored number, so direction 3 looks up
				// "windDir.3".
				return I18n.getMsg("windDir." + Integer.toString(windDirection));
			case 11:
				return I18n.getMsg("windSpeed." + Integer.toString(windSpeed));
			case 12:
				return new Integer(temperature);
			case 13:
				return ski.getName();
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

	/**
	 * Get the average wattage
	 */
	public double getWattage() {
		return wattage;
	}

	/**
	 * Set the average wattage
	 */
	public void setWattage(double value) {
		wattage = value;
	}

	/**
	 * Get the weight
	 */
	public double getWeight() {
		return weight;
	}

	/**
	 * Set the weight
	 */
	public void setWeight(double value) {
		weight = value;
	}

	/**
	 * Get the calories
	 */
	public double getCalories() {
		return calories;
	}

	/**
	 * Set the calories
	 */
	public void setCalories(double value) {
		calories = value;
	}

	/* Internal private members */
	private double wattage;
	private double weight;
	private double calories;
}
