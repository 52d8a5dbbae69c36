package com.prinofen.factorycast;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A watched PLC variable: a CommBean that it is subscribed to reads its value periodically.
 * Fires the property changes "value", "subscribeStatus" and "subscribed".
 */
public class MonitorRef
{
	private String address;
	private String value;
	private String subscribeStatus = "";
	private boolean subscribed;
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	/**
	 * @param address	The variable's name or address.
	 */
	public MonitorRef(String address)
	{
		this.address = address;
	}

	public String getAddress()
	{
		return address;
	}

	/**
	 * @return	The last value read, as text (null before the first read, so that the first read fires
	 *			"value" whatever it holds).
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * @return	"" while the variable is read fine, the error text otherwise.
	 */
	public String getSubscribeStatus()
	{
		return subscribeStatus;
	}

	public boolean isSubscribed()
	{
		return subscribed;
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		changes.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		changes.removePropertyChangeListener(l);
	}

	void setValue(String value)
	{
		String old = this.value;
		this.value = value;
		changes.firePropertyChange("value", old, value);
	}

	void setSubscribeStatus(String status)
	{
		String old = subscribeStatus;
		subscribeStatus = status;
		changes.firePropertyChange("subscribeStatus", old, status);
	}

	void setSubscribed(boolean subscribed)
	{
		boolean old = this.subscribed;
		this.subscribed = subscribed;
		changes.firePropertyChange("subscribed", old, subscribed);
	}
}
