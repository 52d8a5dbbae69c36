package com.prinofen.widgets;

import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.MonitorRef;
import com.prinofen.factorycast.SetRef;
import com.prinofen.gde.GraphicalObject;
import com.prinofen.gde.MonitorSupport;
import com.prinofen.gde.WriteSupport;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Widget that shows the value of a PLC variable and, while user input is enabled, writes the value
 * typed into it (on Enter).
 */
public class VarField extends TextField
	implements GraphicalObject, ActionListener, PropertyChangeListener
{
	private static final long serialVersionUID = 1L;

	private String address = "";

	private transient CommBean comm;
	private transient MonitorRef monitor;
	private transient SetRef setter;
	private transient WriteSupport writer;

public VarField()
{
	super(8);
	setEditable(false);
	addActionListener(this);
}

public String getAddress()
{
	return address;
}

/**
 * Sets the PLC variable (name or address) shown; a connected widget watches the new one.
 */
public void setAddress(String address)
{
	CommBean cb = comm;
	serverChanged(null);
	this.address = address;
	serverChanged(cb);
}

/**
 * Subscribes my variable to the connection handed over, or unsubscribes it when that is null.
 */
public void serverChanged(CommBean cb)
{
	if (monitor != null) {
		comm.unsubscribe(monitor);
		monitor = null;
		setter = null;
	}
	comm = cb;
	// A widget with no variable yet has nothing to watch.
	if (comm != null && address.length() > 0) {
		monitor = new MonitorRef(address);
		new MonitorSupport(monitor, this);
		monitor.addPropertyChangeListener(this);
		setter = new SetRef(address, comm);
		writer = new WriteSupport(setter, this);
		comm.subscribe(monitor);
	}
}

public void enableUserInput()
{
	setEditable(true);
}

public void disableUserInput()
{
	setEditable(false);
}

/**
 * @return	True while my variable cannot be read.
 */
public boolean isErrorStatus()
{
	return (monitor != null) && (monitor.getSubscribeStatus().length() > 0);
}

/**
 * Shows each new value of my variable.
 */
public void propertyChange(PropertyChangeEvent event)
{
	if (event.getPropertyName().equals("value")) {
		setText((String) event.getNewValue());
	}
}

/**
 * Writes the typed value; a refused write goes to the WriteSupport.
 */
public void actionPerformed(ActionEvent event)
{
	if (isEditable() && (setter != null)) {
		setter.setValue(getText());
		if (setter.getStatus().length() > 0) {
			writer.setStatus(true, setter.getStatus());
		}
	}
}
}
