/*
 * List model for skis with the same layout as the skiing route list. skis holds the visible
 * entries in display order, and allSkis maps every id to its Ski, deleted ones included. Deleting
 * flags the ski and hides it, while save still writes it. getNextId takes the highest id over all
 * skis plus one, so flagged ids stay unused.
 */
package com.fn.BikersLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractListModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SkisList extends AbstractListModel {
	private List skis = new ArrayList();
	private Map allSkis = new TreeMap();
	private ImageStorage imageStorage;
	
	public SkisList(ImageStorage is){
		imageStorage = is;
	}
	
	public Ski get(int index){
		return (Ski) skis.get(index);
	}

	public Ski getById(int id){
		return (Ski) allSkis.get(new Integer(id));
	}
	
	public Object getElementAt(int index) {
		return get(index);
	}

	public int getSize() {
		return skis.size();
	}
	
    /**
     * Adds to whatever is already held and fires no list events.
     */
    protected void load(Element root){
		if (root == null)
			return;
		NodeList elements = root.getElementsByTagName("ski");
		int size = elements.getLength();
		for (int i = 0; i < size; i++){
			Ski s = new Ski(imageStorage, (Element) elements.item(i));
			if (!s.isDeleted())
				skis.add(s);
			allSkis.put(new Integer(s.getId()), s);
		}		
    }

	/**
	 * Writes visible skis first in list order, then deleted ones in ascending id order, inside one
	 * skis element.
	 */
	protected void save(Document document, Element root){
		Element skis = DOMUtil.addElement(document, root, "skis");
		Iterator skiIterator = this.skis.iterator();
		while (skiIterator.hasNext()) {
			Ski s = (Ski) skiIterator.next();
			s.save(document, skis);
		}

		Iterator allIterator = allSkis.values().iterator();
		while (allIterator.hasNext()) {
			Ski s = (Ski) allIterator.next();
			if (s.isDeleted())
				s.save(document, skis);
		}
	}

	/**
	 * Any previous id is replaced by the next free one, and only non-deleted skis join the visible
	 * list.
	 */
	public void add(Ski ski){
		ski.setId(getNextId());
		allSkis.put(new Integer(ski.getId()), ski);
		if (!ski.isDeleted()) {
			skis.add(ski);
			fireIntervalAdded(this, skis.size() - 1, skis.size() - 1);
		}
	}

	public void change(int index){
		fireContentsChanged(this, index, index);
	}
	
	public void delete(int index){
		Ski s = get(index);		
		s.setDeleted(true);
		
		skis.remove(index);
		fireIntervalRemoved(this, index, index);
	}
	
	public int getNextId(){
		int maxId = 0;
		Iterator i = allSkis.values().iterator();
		while (i.hasNext()){
			Ski s = (Ski) i.next();
			int id = s.getId();
			if (id > maxId)
				maxId = id;
		}
		return maxId + 1;

	}

	public int getIndexOf(Ski ski){
		return skis.indexOf(ski);
	}
}
