package com.prinofen.gde;

/**
 * Reports errors to the applet's console (standard error).
 */
public class ErrorHandler
{
	public static void report(String mesg)
	{
		System.err.println(mesg);
	}

	/**
	 * Reports an error about a bean of a library.
	 */
	public static void report(String libName, String beanName, String mesg)
	{
		report(GdeStrings.getFormattedString("BEAN_ERROR", new Object[] { libName, beanName, mesg }));
	}
}
