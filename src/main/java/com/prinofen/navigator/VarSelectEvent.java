package com.prinofen.navigator;

import java.util.EventObject;

/**
 * Sent to a VarSelectOwner when variables are chosen in a VarSelect.
 */
public class VarSelectEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	private String[] selection;

	public VarSelectEvent(Object source, String[] selection)
	{
		super(source);
		this.selection = selection;
	}

	public String[] getSelection()
	{
		return selection;
	}
}
