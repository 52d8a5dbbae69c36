package com.prinofen.factorycast;

import java.awt.Color;
import java.util.Hashtable;

/**
 * The colors an applet parameter may name.
 */
public class AppletColorTable
{
	private static Hashtable colors = new Hashtable();

	static
	{
		colors.put("black", Color.black);
		colors.put("blue", Color.blue);
		colors.put("cyan", Color.cyan);
		colors.put("darkgray", Color.darkGray);
		colors.put("gray", Color.gray);
		colors.put("green", Color.green);
		colors.put("lightgray", Color.lightGray);
		colors.put("magenta", Color.magenta);
		colors.put("orange", Color.orange);
		colors.put("pink", Color.pink);
		colors.put("red", Color.red);
		colors.put("white", Color.white);
		colors.put("yellow", Color.yellow);
	}

	/**
	 * @return	The color of that name, in any case, or null when unknown.
	 */
	public static Color lookupColor(String name)
	{
		return (Color) colors.get(name.toLowerCase());
	}
}
