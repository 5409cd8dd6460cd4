package com.fn.BikersLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * A file of named resources (log.xml, imglist, img-&lt;id&gt;), stored as a ZIP
 * archive. All resources are held in memory; the file changes only in write
 * and writeAs.
 */
public class DataFile {
	private File file = null;
	private Map resources = new TreeMap();

	/** A new data file without a file on disk */
	public DataFile() {
	}

	/**
	 * Read the data file
	 * @throws Exception when the file is no ZIP archive or cannot be read
	 */
	public DataFile(File f) throws Exception {
		ZipFile zip = new ZipFile(f);
		try {
			Enumeration entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				InputStream is = zip.getInputStream(entry);
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = is.read(buffer)) != -1)
					data.write(buffer, 0, read);
				is.close();
				resources.put(entry.getName(), data.toByteArray());
			}
		} finally {
			zip.close();
		}
		file = f;
	}

	/** The data of the resource, or null when there is none */
	public byte[] getData(String name) {
		return (byte[]) resources.get(name);
	}

	public void setData(String name, byte[] data) {
		resources.put(name, data);
	}

	public void remove(String name) {
		resources.remove(name);
	}

	/** Stream of the resource, or null when there is none */
	public InputStream getResourseInput(String name) {
		byte[] data = getData(name);
		if (null == data)
			return null;
		return new ByteArrayInputStream(data);
	}

	/** Stream that replaces the resource when closed */
	public OutputStream getResourseOutput(String name) {
		return new ResourceOuputStream(this, name);
	}

	/** Rewrite the current file */
	public void write() throws Exception {
		ZipOutputStream zip = new ZipOutputStream(
			new BufferedOutputStream(new FileOutputStream(file)));
		try {
			Iterator i = resources.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry resource = (Map.Entry) i.next();
				zip.putNextEntry(new ZipEntry((String) resource.getKey()));
				zip.write((byte[]) resource.getValue());
				zip.closeEntry();
			}
		} finally {
			zip.close();
		}
	}

	/** Write into the file given, which becomes the current one when it is written */
	public void writeAs(File f) throws Exception {
		File old = file;
		file = f;
		try {
			write();
		} catch (Exception e) {
			file = old;
			throw e;
		}
	}

	/** The current file, null when there is none yet */
	public File getFile() {
		return file;
	}
}
