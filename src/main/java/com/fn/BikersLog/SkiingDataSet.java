package com.fn.BikersLog;

import com.fn.repway.RepException;
import com.fn.repway.Value;

import java.util.Date;

/**
 * Skiing events
 */
public class SkiingDataSet extends EventsDataSet {
	/**
	 * @param eventsList  the list to select events from
	 * @param startDate   the start date for event to include
	 * @param finishDate  the finish date for events to include
	 */
	public SkiingDataSet(EventsList eventsList, Date startDate, Date finishDate) {
		super("events", eventsList, startDate, finishDate);
	}

	/**
	 * Get the value of field
	 * @param name the name of the field
	 * @throws RepException if field is unknown
	 */
	public Value getValue(String name) throws RepException {
		// The cast holds because isSuitableEvent below admits only SkiingEvent instances; any
		// other event type here would throw ClassCastException.
		SkiingEvent se = (SkiingEvent) event;

		if (name.equals("finish")) {
			return new Value(Value.TIME, se.getFinish());
		} else if (name.equals("date")) {
			return new Value(Value.DATE, se.getStart());
		} else if (name.equals("elapsed")) {
			return new Value(Value.TIMEINT, se.getElapsed());
		} else if (name.equals("distance")) {
			// Distance and speed are converted from standard units to the current display units,
			// while the heart rate is passed through raw.
			return new Value(Units.fromStdBDist(se.getDistance()));
		} else if (name.equals("speed")) {
			return new Value(Units.fromStdSpeed(se.getAvgSpeed()));
		} else if (name.equals("hr")) {
			return new Value(se.getHeartRate());
		} else if (name.equals("skis")) {
			return new Value(se.getSki().getName());
		} else if (name.equals("route")) {
			return new Value(se.getRoute().getName());
		}

		// Field names are matched case-sensitively, so "Date" or "HR" also ends here.
		throw new RepException("Unknown field '" + name + "'");
	}

	/**
	 * Check if this event is suitable for reports of this kind
	 * @param evt  the event to check
	 * @return true if this is suitable for this kind of reports
	 */
	protected boolean isSuitableEvent(Event evt) {
		return (evt instanceof SkiingEvent);
	}
}
