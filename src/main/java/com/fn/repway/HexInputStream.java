/*
 * Turns a string of hexadecimal digit pairs back into bytes, consuming two characters per read and
 * failing with an IOException on a pair that is not hex.
 */
package com.fn.repway;

import java.io.IOException;
import java.io.InputStream;

public class HexInputStream extends InputStream
{
	private String source;
	private int pos;
	//--------------------------------------------------------------------------
	public HexInputStream(String srcStr)
	{
		source = srcStr;
		pos = 0;
	}
	//--------------------------------------------------------------------------
	public int read() throws IOException
	{
		// end of stream when no complete hex pair is left
		if(pos + 2 > source.length()) return -1;
		StringBuffer sb = new StringBuffer();
		sb.append(source.charAt(pos++)).append(source.charAt(pos++));
		try
		{
			// Base 16 parsing accepts either letter case, so "ff" and "FF" both give 255; a single
			// leftover character at the end is never read.
			return Integer.parseInt(sb.toString(), 16);
		}
		catch(Exception e)
		{
			throw new IOException("Invalid hex number");
		}
	}	
	//--------------------------------------------------------------------------
}
