package com.prinofen.gde;

import java.awt.Image;

/**
 * A bean of a palette: its class name and what its BeanInfo tells of it.
 */
public class ObjectDescriptor
{
	public String name;
	public Image icon;
	public String label;
	public String desc;

	public ObjectDescriptor(String name)
	{
		this.name = name;
	}
}
