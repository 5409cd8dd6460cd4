/*
 * Keeps courses as "course" elements under a list tag, "courses" by default. The protected
 * constructor lets another list of courses, such as the water routes, use its own list tag. Each
 * item is built from its element with the list's image storage, and the id, deletion and save
 * hooks hand the item on to Course.
 */
package com.fn.BikersLog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * List of the courses of the log
 */
public class CoursesList extends ItemsList {
	public CoursesList(ImageStorage is) {
		this(is, "courses");
	}

	/** For the other lists of courses, kept under their own tag */
	protected CoursesList(ImageStorage is, String listTag) {
		super(is, listTag, "course");
	}

	protected Object createItem(Element element) throws Exception {
		return new Course(getImageStorage(), element);
	}

	public Course get(int index) {
		return (Course) super.get(index);
	}

	public Course getById(int id) {
		return (Course) super.getById(id);
	}

	protected int getId(Object item) {
		return ((Course) item).getId();
	}

	protected void setId(Object item, int id) {
		((Course) item).setId(id);
	}

	protected boolean isDeleted(Object item) {
		return ((Course) item).isDeleted();
	}

	/**
	 * Only sets the course's deleted flag.
	 */
	protected void setDeleted(Object item) {
		((Course) item).setDeleted(true);
	}

	protected void saveItem(Object item, Document document, Element list) {
		((Course) item).save(document, list);
	}
}
