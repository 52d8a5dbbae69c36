package com.prinofen.factorycast;

import java.beans.PropertyEditorSupport;

/**
 * Editor of a PLC address property: its value is the address text.
 */
public class AddressEditor extends PropertyEditorSupport
{
	public String getAsText()
	{
		return (String) getValue();
	}

	public void setAsText(String text)
	{
		setValue(text);
	}
}
