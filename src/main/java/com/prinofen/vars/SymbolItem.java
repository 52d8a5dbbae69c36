package com.prinofen.vars;

/**
 * A symbol of the PLC's namespace, with its comment.
 */
public class SymbolItem extends VarInfo
{
	private String comments;

	public SymbolItem(String name, String address, int dataType, short variableType,
		String group, String networkAddress, String comments)
	{
		super(name, address, dataType, variableType, group, networkAddress);
		this.comments = comments;
	}

	public String getComments()
	{
		return comments;
	}
}
