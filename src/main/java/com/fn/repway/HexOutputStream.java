/*
 * Writes each byte as text to the wrapped Writer, using the string Utils.numToHex2 gives for it;
 * nothing is buffered, flushed or closed here.
 */
package com.fn.repway;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public class HexOutputStream extends OutputStream
{
	private Writer out;
	//--------------------------------------------------------------------------
	public HexOutputStream(Writer writer)
	{
		out = writer;
	}
	//--------------------------------------------------------------------------
	public void write(int b) throws IOException
	{
		out.write(Utils.numToHex2(b));
	}
	//--------------------------------------------------------------------------
}
