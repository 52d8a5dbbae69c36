package com.prinofen.factorycast;

import java.beans.PropertyChangeListener;

/**
 * PLACEHOLDER (issue 3): a watched PLC variable.
 */
public class MonitorRef
{
	public MonitorRef(String address) {}
	public String getAddress() { return ""; }
	public String getValue() { return ""; }
	public String getSubscribeStatus() { return ""; }
	public boolean isSubscribed() { return false; }
	public void addPropertyChangeListener(PropertyChangeListener l) {}
	public void removePropertyChangeListener(PropertyChangeListener l) {}
}
