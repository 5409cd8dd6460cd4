/*
 * Collects written bytes in memory and, on close, hands the whole buffer to the DataFile under the
 * given name. Nothing is stored before close, and each close stores the current buffer again.
 */
package com.fn.BikersLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ResourceOuputStream extends ByteArrayOutputStream {

	private DataFile dataFile;
	private String name;

	public ResourceOuputStream(DataFile dataFile, String name) {
		this.dataFile = dataFile;
		this.name = name;
	} // CTOR

	public ResourceOuputStream(DataFile dataFile, String name, int size) {
		super(size);
		this.dataFile = dataFile;
		this.name = name;
	} // CTOR

	public void close()
		throws IOException {
		dataFile.setData(name, toByteArray());
	} // close

} // ResourceOuputStream
