package com.fn.BikersLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The events of the log, kept in start order. The index of an event is its row
 * in the table view.
 */
public class EventsList extends AbstractListModel {
	private List events = new ArrayList();

	public Event get(int index) {
		return (Event) events.get(index);
	}

	public Object getElementAt(int index) {
		return get(index);
	}

	public int getSize() {
		return events.size();
	}

	public int indexOf(Event event) {
		return events.indexOf(event);
	}

	/**
	 * Load the events of the "events" element. Each "event" item makes the
	 * event of its "type" tag.
	 */
	public void load(Element root, Log log) throws Exception {
		if (root == null)
			return;
		NodeList elements = root.getElementsByTagName("event");
		int size = elements.getLength();
		for (int i = 0; i < size; i++) {
			Element element = (Element) elements.item(i);
			String type = DOMUtil.getSubtagData(element, "type", "");
			Event event;
			if (type.equals("ride"))
				event = new RideEvent(element, log);
			else if (type.equals("skiing"))
				event = new SkiingEvent(element, log);
			else if (type.equals("swimming"))
				event = new SwimmingEvent(element, log);
			else if (type.equals("rowing"))
				event = new RowingEvent(element, log);
			else
				throw new Exception("Unknown event type '" + type + "'");
			events.add(findPlace(event.getStart()), event);
		}
	}

	public void save(Document document, Element root) {
		Element list = DOMUtil.addElement(document, root, "events");
		Iterator i = events.iterator();
		while (i.hasNext())
			((Event) i.next()).save(document, list);
	}

	/**
	 * Index where an event with the start given goes: after all the events
	 * that start at the same time or earlier.
	 */
	private int findPlace(java.util.Date start) {
		int index = events.size();
		while (index > 0 && get(index - 1).getStart().after(start))
			index--;
		return index;
	}

	/**
	 * Add the event at its place by start
	 * @return the index of the event
	 */
	public int add(Event event) {
		int index = findPlace(event.getStart());
		events.add(index, event);
		fireIntervalAdded(this, index, index);
		return index;
	}

	/**
	 * Remove the event; it releases its equipment and route.
	 */
	public void remove(int index) {
		Event event = (Event) events.remove(index);
		event.onRemove();
		fireIntervalRemoved(this, index, index);
	}

	/**
	 * The event at the index was edited: move it to its place by start.
	 * @return the new index of the event
	 */
	public int change(int index) {
		Event event = (Event) events.remove(index);
		int newIndex = findPlace(event.getStart());
		events.add(newIndex, event);
		fireContentsChanged(this, Math.min(index, newIndex), Math.max(index, newIndex));
		return newIndex;
	}
}
