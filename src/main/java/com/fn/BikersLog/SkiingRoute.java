package com.fn.BikersLog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The route
 */
public class SkiingRoute {
	/**
	 * Create empty route
	 */
	public SkiingRoute(ImageStorage imgStor) {
		super();
		imageStorage = imgStor;
		name = "";
		length = 0.0;
		// A new route starts with id 0 and difficulty 1 and no references.
		difficulty = 1;
		id = 0;
		refCnt = 0;
		deleted = false;
		notes = "";
		imageId = 0;
		heightsProfile = new HeightProfile();
	}

	/**
	 * Load route from document element
	 *
	 * @param imgStor  the image storage for the route
	 * @param element  route element
	 */
	public SkiingRoute(ImageStorage imgStor, Element element) throws Exception {
		super();
		imageStorage = imgStor;
		name = DOMUtil.getSubtagData(element, "name", "");
		length = DOMUtil.getSubtagData(element, "length", 0.0);
		difficulty = DOMUtil.getSubtagData(element, "difficulty", 1);
		// A loaded route falls back to id 1, unlike the 0 of a new route. refCnt stays 0 until
		// events add their references.
		id = DOMUtil.getSubtagData(element, "id", 1);
		deleted = DOMUtil.getSubtagData(element, "deleted", false);
		notes = DOMUtil.getSubtagData(element, "notes", "");
		imageId = DOMUtil.getSubtagData(element, "image", 0);
		heightsProfile = new HeightProfile(DOMUtil.getTagByName(element, "profile"));
	}

	/**
	 * Set the name of the route
	 *
	 * @param n  the name
	 */
	public void setName(String n) {
		name = n;
	}

	/**
	 * Get the name of the route
	 *
	 * @return the name of the route
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the route's length
	 *
	 * @param l  the length
	 */
	public void setLength(double l) {
		length = l;
	}

	/**
	 * Get the route's length. If the route has a heights profile, its length is used.
	 *
	 * @return the length
	 */
	public double getLength() {
		// A non-empty heights profile overrides the stored length, so setLength then has no
		// visible effect.
		if (!heightsProfile.isEmpty())
			return heightsProfile.getLength();
		return length;
	}

	/**
	 * Set the route's difficulty value
	 *
	 * @param value  difficulty
	 */
	public void setDifficulty(int value) {
		difficulty = value;
	}

	/**
	 * Get the difficulty
	 *
	 * @return the difficulty
	 */
	public int getDifficulty() {
		return difficulty;
	}

	/**
	 * Get the name of the route
	 *
	 * @return the name of the route
	 */
	public String toString() {
		return name;
	}

	/**
	 * Save the route into the document specified
	 *
	 * @param document        the document to save route into
	 * @param scatingRoutes   the parent element for the item to create
	 */
	public void save(Document document, Element scatingRoutes) {
		// A deleted route is dropped only when no event references it. Its image is removed from
		// storage at that point. The test uses <= so a count that went negative is also treated as
		// unreferenced.
		if (deleted && 0 >= refCnt) {
			if (0 != imageId)
				imageStorage.removeImage(imageId);
			return;
		}
		Element route = DOMUtil.addElement(document, scatingRoutes, "skiingRoute");

		DOMUtil.addDataElement(document, route, "id", id);
		DOMUtil.addDataElement(document, route, "name", name);
		// getLength is written, so a profile length replaces the stored length in the saved data.
		DOMUtil.addDataElement(document, route, "length", getLength());
		DOMUtil.addDataElement(document, route, "difficulty", difficulty);
		// Deleted routes that are still referenced are kept with the flag set so their events can
		// still resolve the id.
		DOMUtil.addDataElement(document, route, "deleted", deleted);
		DOMUtil.addDataElement(document, route, "notes", notes);
		if (0 != imageId)
			DOMUtil.addDataElement(document, route, "image", imageId);
		if (!heightsProfile.isEmpty())
			heightsProfile.save(document, route, "profile");
	}

	/**
	 * Is this route marked as deleted?
	 *
	 * @return true if the route marked as deleted
	 */
	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * Mark this route as deleted
	 *
	 * @param d  delete flag
	 */
	public void setDeleted(boolean d) {
		deleted = d;
	}

	/**
	 * Increase the reference counter
	 */
	public void addRef() {
		++refCnt;
	}

	/**
	 * Decrease the reference counter
	 */
	public void delRef() {
		// No lower bound is enforced; save copes with values below zero.
		--refCnt;
	}

	/**
	 * Get the id of the route
	 *
	 * @return route's id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Set the id of the route
	 *
	 * @param value  the id of the route
	 */
	public void setId(int value) {
		id = value;
	}

	/**
	 * Get notes for the route
	 *
	 * @return notes for the route
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * Set notes the route
	 *
	 * @param value  notes for the route
	 */
	public void setNotes(String value) {
		notes = value;
	}

	/**
	 * Get image ID
	 *
	 * @return the image ID stored into ImageStorage
	 */
	public int getImage() {

		return imageId;
	}

	/**
	 * Set image ID, Note: if existed image is removed
	 *
	 * @param image  the new image ID
	 */
	public void setImage(int image) {
		// The previous image is removed from storage before the new id is taken.
		if (0 != imageId)
			imageStorage.removeImage(imageId);
		imageId = image;
	}

	/**
	 * Get the height profile for the route
	 *
	 * @return height profile
	 */
	public HeightProfile getHeightsProfile() {
		return heightsProfile;
	}

	/**
	 * Set the heights profile
	 *
	 * @param value  the route's heights profile
	 */
	public void setHeightsProfile(HeightProfile value) {
		// This must not be null: getLength and save call the profile without a check.
		heightsProfile = value;
	}

	/**
	 * Get the image storage for the route
	 *
	 * @return the image storage (do NOT change it from the route)
	 */
	public ImageStorage getImageStorage() {

		return imageStorage;
	}

	/* Private members */
	private int id;
	private String name;
	private double length;
	private int difficulty;
	private int refCnt;
	private boolean deleted;
	private String notes;
	private int imageId;
	private ImageStorage imageStorage;
	private HeightProfile heightsProfile;
}
