/*
 * File chooser filter that shows directories plus files whose lowercased name ends with the given
 * suffix, labelled with a localized description.
 */
package com.fn.BikersLog;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SuffixFileFilter extends FileFilter {
	private String suffix;
	private String comment;

	public SuffixFileFilter(String suffix, String comment) {
		this.suffix = suffix;
		// The comment argument is a message key, translated once here.
		this.comment = I18n.getMsg(comment);
	}

	public boolean accept(File f) {
		// Only the file name is lowercased, so a suffix containing capitals never matches, while
		// ".log" accepts "A.LOG".
		return f.isDirectory() ? true : f.getName().toLowerCase().endsWith(suffix);
	}

	public String getDescription() {
		return comment;
	}
}
