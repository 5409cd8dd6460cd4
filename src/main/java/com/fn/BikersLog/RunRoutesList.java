package com.fn.BikersLog;

/**
 * List of the run routes of the log; they are courses kept in their own list
 */
public class RunRoutesList extends CoursesList {
	public RunRoutesList(ImageStorage is) {
		super(is, "runRoutes");
	}
}
