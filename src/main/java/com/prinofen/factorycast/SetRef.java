package com.prinofen.factorycast;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A written PLC variable. Each write sets the property "status" to its outcome.
 */
public class SetRef
{
	private String address;
	private CommBean comm;
	private String status = "";
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	/**
	 * @param address	The variable's name or address.
	 * @param comm		The connection that writes it.
	 */
	public SetRef(String address, CommBean comm)
	{
		this.address = address;
		this.comm = comm;
	}

	public String getAddress()
	{
		return address;
	}

	/**
	 * Writes the value to the PLC and sets the status to the outcome.
	 */
	public void setValue(String value)
	{
		String old = status;
		status = comm.write(address, value);
		changes.firePropertyChange("status", old, status);
	}

	/**
	 * @return	"" when the last write went fine, its error text otherwise.
	 */
	public String getStatus()
	{
		return status;
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		changes.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		changes.removePropertyChangeListener(l);
	}
}
