/*
 * Looks up user-visible messages in the com/fn/repway/messages bundle, loaded once for the default
 * locale; a missing key or any lookup failure returns the key itself, and m is a short alias.
 */
package com.fn.repway;

import java.util.ResourceBundle;

public class I18n
{
	private static ResourceBundle bundle = ResourceBundle.getBundle("com/fn/repway/messages");
	//--------------------------------------------------------------------------
	public static String getMsg(String key)
	{
		String s = key;
		try
		{
			s =  bundle.getString(key);
		}
		catch(Exception e){}
		return s;
	}
	//--------------------------------------------------------------------------
	public static String m(String key)
	{
		return getMsg(key);
	}
}
