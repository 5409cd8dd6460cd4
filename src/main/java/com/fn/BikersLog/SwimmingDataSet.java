/*
 * Report data source for swimming events. isSuitableEvent limits the inherited EventsDataSet to
 * SwimmingEvent instances, and getValue turns the current event's fields into typed report Values
 * by name.
 */
package com.fn.BikersLog;

import com.fn.repway.RepException;
import com.fn.repway.Value;

import java.util.Date;

public class SwimmingDataSet extends EventsDataSet {

	public SwimmingDataSet(EventsList el, Date from, Date to) {
		super("events", el, from, to);
	}

	/**
	 * Names are matched exactly; distance and speed are converted from standard to display units,
	 * and any other name raises RepException.
	 */
	public Value getValue(String name) throws RepException {
		SwimmingEvent event = (SwimmingEvent) this.event;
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
		if (name.equals("style"))
			return new Value(SwimmingEvent.getStyleName(event.getStyle()));

		throw new RepException("Unknown field '" + name + "'");
	}

	protected boolean isSuitableEvent(Event event) {
		return event instanceof SwimmingEvent;
	}
}
