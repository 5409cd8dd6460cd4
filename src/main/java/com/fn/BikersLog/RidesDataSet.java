/*
 * Supplies report field values for ride events dated between from and to, under the data set name
 * rides. getValue casts the current event held by EventsDataSet to RideEvent, and isSuitableEvent
 * accepts only RideEvent instances. Field names map to ride properties, with distance and speed
 * converted to the user's units.
 */
package com.fn.BikersLog;

import com.fn.repway.RepException;
import com.fn.repway.Value;

import java.util.Date;

public class RidesDataSet extends EventsDataSet {

	public RidesDataSet(EventsList el, Date from, Date to) {
		super("rides", el, from, to);
	} // CTOR

	public Value getValue(String name)
		throws RepException {
		RideEvent event = (RideEvent) this.event;
		if (name.equals("finish"))
			return new Value(Value.TIME, event.getFinish());
		if (name.equals("date"))
			return new Value(Value.DATE, event.getStart());
		if (name.equals("elapsed"))
			return new Value(Value.TIMEINT, event.getElapsed());
		if (name.equals("distance"))
			return new Value(Units.fromStdBDist(event.getDistance()));
		if (name.equals("speed"))
			return new Value(Units.fromStdSpeed(event.getAvgSpeed()));
		if (name.equals("hr"))
			return new Value(event.getHeartRate());
		if (name.equals("type"))
			return new Value(event.getRideTypeDescr());
		if (name.equals("bike"))
			return new Value(event.getBike().getName());
		if (name.equals("route"))
			return new Value(event.getCourse().getName());
		// Any other name, including a misspelt one, fails the report with RepException.
		throw new RepException("Unknown field '" + name + "'");
	} // getValue

	protected boolean isSuitableEvent(Event event) {
		return event instanceof RideEvent;
	} // isSuitableEvent

} // RidesDataSet
