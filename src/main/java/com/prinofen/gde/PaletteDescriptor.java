package com.prinofen.gde;

import java.util.Vector;

/**
 * A palette of the toolbar: its name and its ObjectDescriptors.
 */
public class PaletteDescriptor
{
	public String name;
	public Vector objects = new Vector();

	public PaletteDescriptor(String name)
	{
		this.name = name;
	}
}
