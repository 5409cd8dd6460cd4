package com.fn.repway;

import org.w3c.dom.Element;

/**
 * Creates offscreen storage objects
 */
public class OffscreensFactory 
{
	/**
	 * Creates and loads an offscreen object
	 */
	public static OffscreenStorable load(Element tag) throws RepException
	{
		String name = tag.getTagName();
		
		// Only <imagestorage> is known, and any other tag name throws.
		if (name.equals("imagestorage"))
		{
			return new ImageStorage(tag);
		}
		
		throw new RepException("Unknown offscreen element '" + name + "'");
	}

}
