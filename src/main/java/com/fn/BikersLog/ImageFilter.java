/*
 * File-chooser filter that accepts directories and files whose extension, as returned by
 * Utils.getExtension, equals one of six lowercase image extensions. Its description text comes
 * from I18n.
 */
package com.fn.BikersLog;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ImageFilter extends FileFilter {

	//Accept all directories and all gif, jpg, tiff, or png files.
	private final static String jpeg = "jpeg";
	private final static String jpg = "jpg";
	private final static String gif = "gif";
	private final static String tiff = "tiff";
	private final static String tif = "tif";
	private final static String png = "png";

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}

		String extension =Utils.getExtension(f);
		// The comparison uses exact equals, so whether upper-case extensions match depends on what
		// Utils.getExtension returns.
		if (extension != null) {
			if (extension.equals(tiff) ||
				extension.equals(tif) ||
				extension.equals(gif) ||
				extension.equals(jpeg) ||
				extension.equals(png) ||
				extension.equals(jpg)
				) return true;
			else return false;
		}

		return false;
	}

	//The description of this filter
	public String getDescription() {
		return I18n.getMsg("openImage.imageFiles");
	}
}
