package com.prinofen.misc;

import java.util.Locale;

/**
 * Settings shared by every applet and dialog in this JVM: the language and the PLC namespace file.
 */
public class GlobalConfig
{
	private static Locale locale = Locale.getDefault();
	private static String namespaceFile;

	/**
	 * Sets the language of the user interface.
	 * @param language	An ISO language code, or null for the default locale.
	 */
	public static void setLanguage(String language)
	{
		locale = (language == null) ? Locale.getDefault() : new Locale(language);
	}

	public static Locale getLocale()
	{
		return locale;
	}

	/**
	 * @param file	The namespace file on the module, or null when none is configured.
	 */
	public static void setNamespaceFile(String file)
	{
		namespaceFile = file;
	}

	/**
	 * @return	The namespace file on the module, or null when none is configured.
	 */
	public static String getNamespaceFile()
	{
		return namespaceFile;
	}
}
