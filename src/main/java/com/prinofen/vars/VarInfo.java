package com.prinofen.vars;

/**
 * A variable of the PLC's namespace.
 */
public class VarInfo
{
	private String name;
	private String address;
	private int dataType;
	private short variableType;
	private String group;
	private String networkAddress;

	/**
	 * @param dataType		Index into DT.typeNames.
	 * @param variableType	2 for a structured variable.
	 * @param group			The variable's group, or null for a plain symbol.
	 */
	public VarInfo(String name, String address, int dataType, short variableType,
		String group, String networkAddress)
	{
		this.name = name;
		this.address = address;
		this.dataType = dataType;
		this.variableType = variableType;
		this.group = group;
		this.networkAddress = networkAddress;
	}

	public String getName()
	{
		return name;
	}

	public String getAddress()
	{
		return address;
	}

	public int getDataType()
	{
		return dataType;
	}

	public short getVariableType()
	{
		return variableType;
	}

	public String getGroup()
	{
		return group;
	}

	public String getNetworkAddress()
	{
		return networkAddress;
	}
}
