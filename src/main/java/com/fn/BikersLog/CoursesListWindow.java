package com.fn.BikersLog;

import java.awt.Frame;

/**
 * List window of courses or of water routes (both hold Course items), edited with the course
 * dialog.
 */
public class CoursesListWindow extends ItemsListWindow {

	public CoursesListWindow(Frame parent, Log log, CoursesList list, String listKey, String formKey) {
		super(parent, log, list, listKey, formKey);
	}

	/** Shows the log's courses */
	public static void executeCourses(Frame parent, Log log) {
		new CoursesListWindow(parent, log, log.getCoursesList(), "coursesListForm", "courseForm").setVisible(true);
	}

	/** Shows the log's water routes */
	public static void executeAquaRoutes(Frame parent, Log log) {
		new CoursesListWindow(parent, log, log.getAquaRoutesList(), "aquaRoutesListForm", "aquaRouteForm").setVisible(true);
	}

	protected Object addItem() {
		return CourseWindow.add(this, log.getImageStorage(), formKey + ".newTitle");
	}

	protected boolean editItem(Object item) {
		return CourseWindow.edit(this, (Course) item, formKey + ".editTitle");
	}
}
