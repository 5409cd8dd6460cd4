package com.fn.BikersLog;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Access to the BikersLog messages (com/fn/BikersLog/messages.properties).
 * A missing key gives the key itself.
 */
public class I18n {
	private static ResourceBundle messages =
		ResourceBundle.getBundle("com/fn/BikersLog/messages");

	/**
	 * Get the message for the key
	 * @param key  the message key
	 * @return the message, or the key when there is no such message
	 */
	public static String getMsg(String key) {
		try {
			return messages.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
