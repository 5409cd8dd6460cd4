package com.fn.BikersLog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A piece of equipment (bike, ski, boat) that events reference. Like Course,
 * it is deleted softly and counts the events that use it (in memory only).
 */
public abstract class Equipment {
	private int id;
	private String name;
	private String notes;
	private int imageId;
	private boolean deleted;
	private int refCnt;
	private ImageStorage imageStorage;

	public Equipment(ImageStorage storage) {
		imageStorage = storage;
		id = 0;
		name = "";
		notes = "";
		imageId = 0;
		deleted = false;
		refCnt = 0;
	}

	/**
	 * Load from the element; a missing id gives 1, as for a course.
	 */
	public Equipment(ImageStorage storage, Element element) {
		imageStorage = storage;
		id = DOMUtil.getSubtagData(element, "id", 1);
		name = DOMUtil.getSubtagData(element, "name", "");
		notes = DOMUtil.getSubtagData(element, "notes", "");
		imageId = DOMUtil.getSubtagData(element, "image", 0);
		deleted = DOMUtil.getSubtagData(element, "deleted", false);
	}

	/** Name of the item tag: bike, ski or boat */
	protected abstract String getTagName();

	public int getId() {
		return id;
	}

	public void setId(int value) {
		id = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String value) {
		notes = value;
	}

	public int getImage() {
		return imageId;
	}

	/**
	 * An id of 0 means no image. A previous image is removed from storage.
	 */
	public void setImage(int image) {
		if (0 != imageId)
			imageStorage.removeImage(imageId);
		imageId = image;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean value) {
		deleted = value;
	}

	public void addRef() {
		refCnt++;
	}

	public void delRef() {
		refCnt--;
	}

	public ImageStorage getImageStorage() {
		return imageStorage;
	}

	public String toString() {
		return name;
	}

	/**
	 * A deleted item that no event uses is left out, and its image is removed
	 * from storage.
	 */
	public void save(Document document, Element parent) {
		if (deleted && 0 >= refCnt) {
			if (0 != imageId)
				imageStorage.removeImage(imageId);
			return;
		}
		Element item = DOMUtil.addElement(document, parent, getTagName());
		DOMUtil.addDataElement(document, item, "id", id);
		DOMUtil.addDataElement(document, item, "name", name);
		DOMUtil.addDataElement(document, item, "deleted", deleted);
		DOMUtil.addDataElement(document, item, "notes", notes);
		if (0 != imageId)
			DOMUtil.addDataElement(document, item, "image", imageId);
	}
}
