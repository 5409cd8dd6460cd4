/*
 * Holds one logged ride: its bike and course, distance, times, weather, speeds, heart rate and
 * other measures, read from and written to an XML event element through DOMUtil. The bike and
 * course are shared objects whose reference counts the class keeps balanced. It takes a reference
 * when one is assigned and releases it when that object is replaced or when onRemove is called.
 * Distance, speeds and weight are held in standard units and converted with Units only for
 * display. getColumnData and toString supply table cells and list text, and unhandled columns go
 * to Event.
 */
package com.fn.BikersLog;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RideEvent extends Event {

	/**
	 * Counted reference; see setBike.
	 */
	private Bike bike = null;

	private Course course = null;

	/**
	 * In standard distance units, converted by Units.fromStdBDist when shown.
	 */
	private double distance;

	private boolean looped = false;

	/**
	 * Ride category number, shown through the message key rideType.<type>.
	 */
	private int type = 1;

	private Date finish = new Date();

	/**
	 * Passed to Utils.intervalToTime for display and written as is.
	 */
	private int elapsed;

	/**
	 * Index into the windDir.<n> messages rather than an angle.
	 */
	private int windDirection = 1;

	/**
	 * Index into the windSpeed.<n> messages used by getColumnData.
	 */
	private int windSpeed;

	private int temperature;

	/**
	 * In standard speed units, like maxSpeed.
	 */
	private double avgSpeed;

	private double maxSpeed;

	private int heartRate;

	private String notes;

	/**
	 * Shared label loaded once when the class initialises, used for column 0 and by toString.
	 */
	private static String rideType = I18n.getMsg("ride.type");

	/**
	 * Loaded lazily by getIcon and then shared by every ride.
	 */
	private static ImageIcon icon = null;

	private double cadence;

	private double wattage;

	private double weight;
	
	private double calories;

	public RideEvent() {
	} // CTOR

	public RideEvent(Element ride, Log log) {
		// Ids default to 1 when the tag is missing. The looked-up bike and course are dereferenced
		// at once, so both must exist in the log's lists.
		bike = log.getBikesList().getById(DOMUtil.getSubtagData(ride, "bike", 1));
		// Takes the reference that onRemove or setBike later releases.
		bike.addRef();
		course = log.getCoursesList().getById(DOMUtil.getSubtagData(ride, "course", 1));
		course.addRef();
		distance = DOMUtil.getSubtagData(ride, "distance", 0.0);
		looped = DOMUtil.getSubtagData(ride, "looped", false);
		type = DOMUtil.getSubtagData(ride, "rideType", 1);
		// Each tag falls back to its default when absent, so a file lacking cadence, wattage,
		// weight or calories loads them as zero.
		setStart(DOMUtil.getSubtagData(ride, "start", new Date()));
		finish = DOMUtil.getSubtagData(ride, "finish", new Date());
		elapsed = DOMUtil.getSubtagData(ride, "elapsed", 0);
		windDirection = DOMUtil.getSubtagData(ride, "windDirection", 1);
		windSpeed = DOMUtil.getSubtagData(ride, "windSpeed", 0);
		temperature = DOMUtil.getSubtagData(ride, "temperature", 0);
		avgSpeed = DOMUtil.getSubtagData(ride, "avgSpeed", 0.0);
		maxSpeed = DOMUtil.getSubtagData(ride, "maxSpeed", 0.0);
		heartRate = DOMUtil.getSubtagData(ride, "heartRate", 0);
		notes = DOMUtil.getSubtagData(ride, "notes", "");
		cadence = DOMUtil.getSubtagData(ride, "cadence", 0.0);
		wattage = DOMUtil.getSubtagData(ride, "wattage", 0.0);
		weight = DOMUtil.getSubtagData(ride, "weight", 0.0);
		calories = DOMUtil.getSubtagData(ride, "calories", 0.0);
	} // CTOR

	public void setCourse(Course course) {
		// Releasing the old course before taking the new one keeps the counts balanced, even when
		// the same course is set again. Passing null clears the link.
		if (this.course != null)
			this.course.delRef();
		if (course != null)
			course.addRef();
		this.course = course;
	} // setCourse

	public Course getCourse() {
		return course;
	} // getCourse

	public void setBike(Bike bike) {
		if (this.bike != null)
			this.bike.delRef();
		if (bike != null)
			bike.addRef();
		this.bike = bike;
	} // setBike

	public Bike getBike() {
		return bike;
	} // getBike

	public double getDistance() {
		return distance;
	} // getDistance

	public void setDistance(double distance) {
		this.distance = distance;
	} // setDistance

	public boolean isLooped() {
		return looped;
	} // isLooped

	public void setLooped(boolean looped) {
		this.looped = looped;
	} // setLooped

	public int getRideType() {
		return type;
	} // getRideType

	public String getRideTypeDescr() {
		// Type 2 looks up rideType.2.
		return I18n.getMsg("rideType." + Integer.toString(type));
	} // getRideTypeDescr

	public void setRideType(int type) {
		this.type = type;
	} // setRideType

	public Date getFinish() {
		return finish;
	} // getFinish

	public void setFinish(Date finish) {
		this.finish = finish;
	} // setFinish

	public int getElapsed() {
		return elapsed;
	} // getElapsed

	public void setElapsed(int elapsed) {
		this.elapsed = elapsed;
	} // setElapsed

	public int getWindDirection() {
		return windDirection;
	} // getWindDirection

	public void setWindDirection(int windDirection) {
		this.windDirection = windDirection;
	} // setWindDirection

	public int getWindSpeed() {
		return windSpeed;
	} // getWindSpeed

	public void setWindSpeed(int windSpeed) {
		this.windSpeed = windSpeed;
	} // setWindSpeed

	public int getTemperature() {
		return temperature;
	} // getTemperature

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	} // setTemperature

	public double getAvgSpeed() {
		return avgSpeed;
	} // getAvgSpeed

	public void setAvgSpeed(double avgSpeed) {
		this.avgSpeed = avgSpeed;
	} // setAvgSpeed

	public double getMaxSpeed() {
		return maxSpeed;
	} // getMaxSpeed

	public void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
	} // setMaxSpeed

	public int getHeartRate() {
		return heartRate;
	} // getHeartRate

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	} // setHeartRate

	public String getNotes() {
		return notes;
	} // getNotes

	public void setNotes(String notes) {
		this.notes = notes;
	} // setNotes

	public String toString() {
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT);
		StringBuffer sb = new StringBuffer();
		// Start time in short date-time form, then the label, elapsed time, and distance and
		// average speed in the user's units with their short names.
		sb.append(df.format(getStart())).append(' ').append(rideType);
		sb.append(' ').append(Utils.intervalToTime(elapsed)).append(", ");
		sb.append(Utils.doubleToStr(Units.fromStdBDist(distance)));
		sb.append(Units.getBDist().getShortName());
		sb.append(", ");
		sb.append(Utils.doubleToStr(Units.fromStdSpeed(avgSpeed)));
		sb.append(Units.getSpeed().getShortName());
		return sb.toString();
	} // toString

	public void save(Document document, Element root) {
		Element ride = DOMUtil.addElement(document, root, "event");
		// Marks the element as a ride. The ride category goes separately in rideType.
		DOMUtil.addDataElement(document, ride, "type", "ride");
		DOMUtil.addDataElement(document, ride, "start", getStart());
		DOMUtil.addDataElement(document, ride, "finish", finish);
		// bike and course must be set, since their ids are written.
		DOMUtil.addDataElement(document, ride, "bike", bike.getId());
		DOMUtil.addDataElement(document, ride, "course", course.getId());
		// Tag names match those the reading constructor looks up, so a saved ride reads back with
		// the same values.
		DOMUtil.addDataElement(document, ride, "distance", distance);
		DOMUtil.addDataElement(document, ride, "looped", looped);
		DOMUtil.addDataElement(document, ride, "rideType", type);
		DOMUtil.addDataElement(document, ride, "elapsed", elapsed);
		DOMUtil.addDataElement(document, ride, "windDirection", windDirection);
		DOMUtil.addDataElement(document, ride, "windSpeed", windSpeed);
		DOMUtil.addDataElement(document, ride, "temperature", temperature);
		DOMUtil.addDataElement(document, ride, "avgSpeed", avgSpeed);
		DOMUtil.addDataElement(document, ride, "maxSpeed", maxSpeed);
		DOMUtil.addDataElement(document, ride, "heartRate", heartRate);
		DOMUtil.addDataElement(document, ride, "notes", notes);
		DOMUtil.addDataElement(document, ride, "cadence", cadence);
		DOMUtil.addDataElement(document, ride, "wattage", wattage);
		DOMUtil.addDataElement(document, ride, "weight", weight);
		DOMUtil.addDataElement(document, ride, "calories", calories);
	} // save

	public void onRemove() {
		// Pairs with the references taken in the constructor or setters; both links must be
		// non-null here.
		bike.delRef();
		course.delRef();
	} // onRemove

	public ImageIcon getIcon() {
		// Resolved on the classpath the first time any ride asks for it.
		if (null == icon)
			icon = new ImageIcon(getClass().getResource(
					"/com/fn/BikersLog/img/bike.png"));
		return icon;
	} // getIcon

	public Object getColumnData(int column) {
		switch (column) {
			case 0:
				// Column 1 and numbers outside 0 to 18 fall through to Event.getColumnData.
				return rideType;
			case 2:
				return finish;
			case 3:
				return Utils.intervalToTime(elapsed);
			case 4:
				return getRideTypeDescr();
			case 5:
				return notes;
			case 6:
				return course.getName();
			case 7:
				// Display-unit conversion applies to distance, speeds and weight only; cadence,
				// wattage and calories are shown as stored.
				return Utils.doubleToStr(Units.fromStdBDist(distance));
			case 8:
				return Utils.doubleToStr(Units.fromStdSpeed(avgSpeed));
			case 9:
				return Utils.doubleToStr(Units.fromStdSpeed(maxSpeed));
			case 10:
				// Wind values are shown as localized labels chosen by their index.
				return I18n.getMsg("windDir." + Integer.toString(windDirection));
			case 11:
				return I18n
						.getMsg("windSpeed." + Integer.toString(windSpeed));
			case 12:
				return new Integer(temperature);
			case 13:
				return bike.getName();
			case 14:
				return new Integer(heartRate);
			case 15:
				return Utils.doubleToStr(cadence);
			case 16:
				return Utils.doubleToStr(wattage);
			case 17:
				return Utils.doubleToStr(Units.fromStdWeight(weight));
			case 18:
				return Utils.doubleToStr(calories);
		} // switch
		return super.getColumnData(column);
	} // getColumnData

	public double getCadence() {
		return cadence;
	} // getCadence

	public void setCadence(double cadence) {
		this.cadence = cadence;
	} // setCadence

	public double getWattage() {
		return wattage;
	} // getWattage

	public void setWattage(double wattage) {
		this.wattage = wattage;
	} // setWattage

	public double getWeight() {
		return weight;
	} // getWeight

	public void setWeight(double weight) {
		this.weight = weight;
	} // setWeight

	public double getCalories() {
		return calories;
	} // getCalories

	public void setCalories(double calories) {
		this.calories = calories;
	} // setCalories
	
} // RideEvent
