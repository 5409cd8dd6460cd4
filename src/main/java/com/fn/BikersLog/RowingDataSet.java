/*
 * Supplies report field values for rowing events dated between from and to, under the data set
 * name events. getValue casts the current event to RowingEvent, and isSuitableEvent accepts only
 * RowingEvent instances. It reads boat and route names in place of a bike and ride type, and
 * converts distance and speed to the user's units.
 */
package com.fn.BikersLog;

import com.fn.repway.RepException;
import com.fn.repway.Value;

import java.util.Date;

public class RowingDataSet extends EventsDataSet {

	public RowingDataSet(EventsList el, Date from, Date to) {
		super("events", el, from, to);
	} // CTOR

	public Value getValue(String name)
		throws RepException {
		RowingEvent event = (RowingEvent) this.event;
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
		if (name.equals("boat"))
			return new Value(event.getBoat().getName());
		if (name.equals("route"))
			return new Value(event.getRoute().getName());
		// Unknown names, including type, which RidesDataSet answers but this class does not, throw
		// RepException.
		throw new RepException("Unknown field '" + name + "'");
	} // getValue

	protected boolean isSuitableEvent(Event event) {
		return event instanceof RowingEvent;
	} // isSuitableEvent

} // RowingDataSet
