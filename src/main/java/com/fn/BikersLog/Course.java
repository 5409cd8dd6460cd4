/*
 * Holds one course: name, length, difficulty, notes, an image id in a shared ImageStorage, and a
 * height profile. A course is built either blank or from a DOM element, and save() writes it back
 * under a "course" element. refCnt is raised and lowered by addRef/delRef, starts at zero and is
 * not stored. A course that is deleted and has no references is dropped at save time, and its
 * image is removed from storage.
 */
package com.fn.BikersLog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Course {
	private int id;
	private String name;
	private double length;
	private int difficulty;
	/**
	 * Not read from or written to XML; after loading it starts at zero until callers call addRef.
	 */
	private int refCnt;
	private boolean deleted;
	private String notes;
	private int imageId;
	private ImageStorage imageStorage;
	private HeightProfile heightsProfile;
	
	public Course(ImageStorage storage) {
		imageStorage = storage;
		name = "";
		length = 0;
		difficulty = 1;
		id = 0;
		refCnt = 0;
		deleted = false;
		notes = "";
		imageId = 0;
		heightsProfile = new HeightProfile();
	}
	
	/**
	 * Each missing subtag falls back to a default. Here id defaults to 1, while the blank
	 * constructor uses 0.
	 */
	public Course(ImageStorage storage, Element course) throws Exception {
		imageStorage = storage;
		name = DOMUtil.getSubtagData(course, "name", "");
		length = DOMUtil.getSubtagData(course, "length", 0.0);
		difficulty = DOMUtil.getSubtagData(course, "difficulty", 1);
		id = DOMUtil.getSubtagData(course, "id", 1);
		deleted = DOMUtil.getSubtagData(course, "deleted", false);
		notes = DOMUtil.getSubtagData(course, "notes", "");
		imageId = DOMUtil.getSubtagData(course, "image", 0);
		heightsProfile = new HeightProfile(DOMUtil.getTagByName(course, "profile"));
	}
	
	public void setName(String value) {
		name = value;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * A non-empty height profile overrides the stored length. For example, stored 12.5 with a
	 * profile measuring 13.0 returns 13.0. save() writes this result, so the profile's value is
	 * what gets persisted.
	 */
	public double getLength() {
		if (!heightsProfile.isEmpty())
			return heightsProfile.getLength();
		
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}
	
	public String toString() {
		return name;
	}
	
	/**
	 * A deleted course with refCnt at or below zero writes no element and frees its image. A
	 * deleted course that is still referenced is written with deleted = true.
	 */
	public void save(Document document, Element root) {
		if (deleted && 0 >= refCnt) {
			if (0 != imageId)
				imageStorage.removeImage(imageId);
			return;
		}
		Element course = DOMUtil.addElement(document, root, "course");
		DOMUtil.addDataElement(document, course, "id", id);
		DOMUtil.addDataElement(document, course, "name", name);
		DOMUtil.addDataElement(document, course, "length", getLength());
		DOMUtil.addDataElement(document, course, "difficulty", difficulty);
		DOMUtil.addDataElement(document, course, "deleted", deleted);
		DOMUtil.addDataElement(document, course, "notes", notes);
		// Zero means no image, so the tag is left out, and reading it back falls to the default 0.
		if (0 != imageId)
			DOMUtil.addDataElement(document, course, "image", imageId);
		if (!heightsProfile.isEmpty())
			heightsProfile.save(document, course, "profile");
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
	
	public int getId() {
		return id;
	}

	public void setId(int value) {
		id = value;
	}

	public String getNotes() {
		return notes;
	}
	
	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	public int getImage() {
		return imageId;
	}
	
	/**
	 * Removes the previously held image from storage before taking the new id; zero means none.
	 */
	public void setImage(int image) {
		if (0 != imageId)
			imageStorage.removeImage(imageId);
		imageId = image;
	}
	
	public HeightProfile getHeightsProfile() {
		return heightsProfile;
	}
	
	public void setHeightsProfile(HeightProfile heightsProfile) {
		this.heightsProfile = heightsProfile;
	}
	
	public ImageStorage getImageStorage() {
		return imageStorage;
	}
}
