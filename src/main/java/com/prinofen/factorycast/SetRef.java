package com.prinofen.factorycast;

import java.beans.PropertyChangeListener;

/**
 * PLACEHOLDER (issue 3): a written PLC variable.
 */
public class SetRef
{
	public SetRef(String address, CommBean comm) {}
	public String getAddress() { return ""; }
	public void setValue(String value) {}
	public String getStatus() { return ""; }
	public void addPropertyChangeListener(PropertyChangeListener l) {}
	public void removePropertyChangeListener(PropertyChangeListener l) {}
}
