/*
 * Keeps numbered images in a DataFile as resources named "img-" plus the number, with the list of
 * numbers stored as space-separated text in the "imglist" resource. The constructor reads that
 * list and records the highest number, addImage takes the next number, and each add or remove
 * rewrites the list.
 */
package com.fn.BikersLog;

import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;

public class ImageStorage {
	private DataFile file;
	private List imageNumbers;
	/**
	 * Highest image number seen. Loading starts it at 0, so new numbers begin at 1 and 0 never
	 * names a stored image.
	 */
	private int maxId;

	public ImageStorage(DataFile f) {
		file = f;
		loadImagesList();
	}

	/** Добавить рисунок */
	public int addImage(byte[] data) {
		maxId++;
		imageNumbers.add(new Integer(maxId));
		setImage(maxId, data);
		saveImagesList();
		return maxId;
	}

	private String getResName(int id) {
		return "img-" + Integer.toString(id);
	}

	/** Заменить данные указанного рисунка */
	public void setImage(int id, byte[] data) {
		file.setData(getResName(id), data);
	}

	/** Удалить указанный рисунок */
	public void removeImage(int id) {
		imageNumbers.remove(new Integer(id));
		file.remove(getResName(id));
		saveImagesList();
	}

	public BufferedImage getImage(int id) {
		try {
			// Any failure to open or decode the resource yields null instead of an exception.
			return ImageIO.read(file.getResourseInput(getResName(id)));
		}
		catch(Exception e) {
			return null;
		}
	}

	private void saveImagesList() {
		StringBuffer sb = new StringBuffer();

		boolean first = true;
		for(Iterator i = imageNumbers.iterator(); i.hasNext();) {
			if(first) first = false;
			else sb.append(' ');
			sb.append(i.next());
		}

		try {
			// For numbers 1, 3 and 4 this writes "1 3 4"; an exception while storing it is
			// ignored.
			file.setData("imglist", sb.toString().getBytes("UTF-8"));
		}
		catch(Exception e) {
		}
	}

	private void loadImagesList() {
		imageNumbers = new LinkedList();
		maxId = 0;
		try {
			// If the list cannot be read, storage starts empty with maxId 0. A bad token stops
			// parsing but keeps the entries read before it.
			StringTokenizer st = new StringTokenizer(new String(file.getData("imglist"), "UTF-8"));
			while(st.hasMoreTokens()) {
				int num = Integer.parseInt(st.nextToken());
				if(num > maxId) maxId = num;
				imageNumbers.add(new Integer(num));
			}
		}
		catch(Exception e) {
		}
	}
}
