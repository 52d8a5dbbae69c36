package com.prinofen.gde;

import com.prinofen.factorycast.SetRef;

import java.awt.Component;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 * A simple descendant of CommSupport which is designed to handle SetRef
 * data write/error properties on behalf of widget GraphicalObjects.
 */
public class WriteSupport extends CommSupport
	implements PropertyChangeListener, Serializable
{
	static final long serialVersionUID = -4378263046131247252L;
	
	protected SetRef setter;

public	WriteSupport(SetRef ref, GraphicalObject bean)
{
	super(bean);
	setter = ref;
	// Any "status" change on the setter clears this object's status to a non-error empty string.
	setter.addPropertyChangeListener(this);
}

public void propertyChange(PropertyChangeEvent ev)
{
	if ( ev.getPropertyName().equals("status") ) {
			super.setStatus(false, "");
	}
}

/**
 * Sets our current status to be a PLC write error status report.
 * @param failed		If true, indicates that this status is an error message.
 */
public void setStatus(boolean failed, String s)
{
	if (s == null) {
		s = "???";
	}

	// Compared before the update, since getStatus() returns the new text afterwards.
	boolean diff = !s.equals(getStatus());
	super.setStatus(failed, s);
	if (failed) {	// Report changes to the output stream.
		// Every error beeps, but it is logged only when its text differs from the previous status.
		Toolkit.getDefaultToolkit().beep();
		if (diff) {
			String addr = ((Component) bean).getName() +
				" (" + setter.getAddress() + "):";
			BeanErrorHandler eh = getErrorHandler();
			if (eh != null) {
				eh.reportWriteError(addr, getStatus());
			}
			else {
				System.err.println("PLC write error reported by " + addr);
				System.err.println("\t" + getStatus());
			}
		}
	}
}

}
