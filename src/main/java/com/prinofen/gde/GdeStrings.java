package com.prinofen.gde;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The localized strings of the GDE and of the live applets.
 */
public class GdeStrings
{
	private static final String BUNDLE = "com.prinofen.gde.GdeStrBundle";
	private static ResourceBundle strings;

	/**
	 * Loads the strings of the given locale.
	 */
	public static synchronized void init(Locale locale)
	{
		strings = ResourceBundle.getBundle(BUNDLE, locale);
	}

	/**
	 * @return	The string for key; the default locale's strings are loaded if init was not called.
	 */
	public static synchronized String getString(String key)
	{
		if (strings == null) {
			init(Locale.getDefault());
		}
		try {
			return strings.getString(key);
		}
		catch (MissingResourceException e) {
			return "<" + key + ">";
		}
	}

	/**
	 * @return	The string for key with {0}, {1}... replaced by args.
	 */
	public static String getFormattedString(String key, Object[] args)
	{
		return MessageFormat.format(getString(key), args);
	}
}
