package com.fn.BikersLog;

import org.w3c.dom.Element;

/**
 * A pair of skis of the log
 */
public class Ski extends Equipment {
	public Ski(ImageStorage storage) {
		super(storage);
	}

	public Ski(ImageStorage storage, Element element) {
		super(storage, element);
	}

	protected String getTagName() {
		return "ski";
	}
}
