package com.fn.BikersLog;

/**
 * List of the water routes of the log; they are courses kept in their own list
 */
public class AquaRoutesList extends CoursesList {
	public AquaRoutesList(ImageStorage is) {
		super(is, "aquaRoutes");
	}
}
