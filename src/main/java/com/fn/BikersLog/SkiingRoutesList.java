/*
 * Swing list model over skiing routes that holds two views of the same objects. routes has the
 * non-deleted ones in display order, and allRoutes has every route, deleted ones included, keyed
 * by id. Deleting only flags a route and drops it from routes, so getById and save still see it.
 * add assigns ids from the maximum over allRoutes, and load fills both collections from XML
 * without firing list events.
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

public class SkiingRoutesList extends AbstractListModel {
	/**
	 * Backs getSize and getElementAt; the indices passed to get, change and delete refer to this
	 * list.
	 */
	private List routes = new ArrayList();
	/**
	 * Keyed by Integer id, so save and getNextId iterate it in ascending id order.
	 */
	private Map allRoutes = new TreeMap();
	private ImageStorage imageStorage;
	
	public SkiingRoutesList(ImageStorage is){
		imageStorage = is;
	}
	
	public SkiingRoute get(int index){
		return (SkiingRoute) routes.get(index);
	}

	public SkiingRoute getById(int id){
		return (SkiingRoute) allRoutes.get(new Integer(id));
	}
	
	public Object getElementAt(int index) {
		return routes.get(index);
	}

	public int getSize() {
		return routes.size();
	}

	/**
	 * Overwrites any id the route had; a route already flagged deleted is registered by id but not
	 * shown.
	 */
	public void add(SkiingRoute route){
		route.setId(getNextId());
		allRoutes.put(new Integer(route.getId()), route);
		if (!route.isDeleted()) {
			routes.add(route);
			fireIntervalAdded(this, routes.size() - 1, routes.size() - 1);
		}
	}

	public void change(int index){
		fireContentsChanged(this, index, index);
	}

	/**
	 * Appends to the current contents instead of replacing them and fires no events.
	 */
	protected void load(Element root) throws Exception{
		if (root == null)
			return;
		NodeList elements = root.getElementsByTagName("skiingRoute");
		int size = elements.getLength();
		for (int i = 0; i < size; i++){
			SkiingRoute r = new SkiingRoute(imageStorage, (Element) elements.item(i));
			if (!r.isDeleted())
				routes.add(r);
			allRoutes.put(new Integer(r.getId()), r);
		}
	}
	
	/**
	 * Writes visible routes in list order, then deleted ones in ascending id order, all under one
	 * skiingRoutes element, so flagged routes persist.
	 */
	protected void save(Document document, Element root){
		Element routes = document.createElement("skiingRoutes");
		root.appendChild(routes);
		
		Iterator routeIterator = this.routes.iterator();
		while (routeIterator.hasNext()) {
			SkiingRoute r = (SkiingRoute) routeIterator.next();
			r.save(document, routes);
		}
		Iterator allIterator = allRoutes.values().iterator();
		while (allIterator.hasNext()) {
			SkiingRoute r = (SkiingRoute) allIterator.next();
			if (r.isDeleted())
				r.save(document, routes);
		}
	}

	public void delete(int index){
		SkiingRoute r = get(index);		
		r.setDeleted(true);
		
		routes.remove(index);
		fireIntervalRemoved(this, index, index);
	}
	
	/**
	 * Counts deleted routes too, so their ids are never reused: ids 1, 2 and a deleted 5 give 6,
	 * and an empty map gives 1.
	 */
	public int getNextId(){
		int maxId = 0;
		Iterator i = allRoutes.values().iterator();
		while (i.hasNext()){
			SkiingRoute r = (SkiingRoute) i.next();
			int id = r.getId();
			if (id > maxId)
				maxId = id;
		}
		return maxId + 1;

	}

	public int getIndexOf(SkiingRoute route){
		return routes.indexOf(route);
	}

	public void updateAll(){
		fireContentsChanged(this, 0, getSize());
	}
}
