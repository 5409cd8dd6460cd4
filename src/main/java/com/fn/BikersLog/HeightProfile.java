package com.fn.BikersLog;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Height profile of a route: points of distance from the route start (km)
 * and height (m), kept in distance order.
 */
public class HeightProfile {
	private List distances = new ArrayList();
	private List heights = new ArrayList();

	public HeightProfile() {
	}

	public HeightProfile(HeightProfile copy) {
		distances.addAll(copy.distances);
		heights.addAll(copy.heights);
	}

	/**
	 * Load the profile from its element; null gives an empty profile.
	 */
	public HeightProfile(Element tag) {
		if (null == tag)
			return;
		NodeList points = tag.getElementsByTagName("point");
		for (int i = 0; i < points.getLength(); i++) {
			Element point = (Element) points.item(i);
			add(DOMUtil.getAttrib(point, "distance", 0.0),
				DOMUtil.getAttrib(point, "height", 0.0));
		}
	}

	public boolean isEmpty() {
		return distances.isEmpty();
	}

	/**
	 * The distance the profile covers, from its first point to its last.
	 */
	public double getLength() {
		if (isEmpty())
			return 0;
		return getDistance(getSize() - 1) - getDistance(0);
	}

	public void save(Document document, Element parent, String tagName) {
		Element profile = DOMUtil.addElement(document, parent, tagName);
		for (int i = 0; i < getSize(); i++) {
			Element point = DOMUtil.addElement(document, profile, "point");
			DOMUtil.setAttrib(point, "distance", getDistance(i));
			DOMUtil.setAttrib(point, "height", getHeight(i));
		}
	}

	public int getSize() {
		return distances.size();
	}

	public double getDistance(int i) {
		return ((Double) distances.get(i)).doubleValue();
	}

	public double getHeight(int i) {
		return ((Double) heights.get(i)).doubleValue();
	}

	/** Add a point at its place by distance */
	public void add(double distance, double height) {
		int i = getSize();
		while (i > 0 && getDistance(i - 1) > distance)
			i--;
		distances.add(i, new Double(distance));
		heights.add(i, new Double(height));
	}

	public void remove(int i) {
		distances.remove(i);
		heights.remove(i);
	}
}
