/*
 * Watches a MonitorRef and turns its subscription state into the error status of a graphical
 * object. The constructor registers this object as the monitor's property listener. A non-empty
 * "subscribeStatus" text marks failure, and losing the subscription clears it. Each status change
 * is reported with the bean's name and the monitor's address.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.MonitorRef;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public class MonitorSupport extends CommSupport
	implements PropertyChangeListener, Serializable
{
static final long serialVersionUID = -3538122624973071680L;

public MonitorSupport(MonitorRef ref, GraphicalObject obj)
{
	super(obj);
	monitor = ref;
	monitor.addPropertyChangeListener(this);
}//end MonitorSupport

//################################################################

public void propertyChange(PropertyChangeEvent event)
{
	String propName = event.getPropertyName();
	//
	if (propName.equals("subscribeStatus"))
	{
		String error = monitor.getSubscribeStatus();
		// An empty status text means success, so setStatus(false, "") clears any earlier error.
		boolean failed = error.length() > 0;
		setStatus(failed, error);
	}//end if subscribe status
	else if (propName.equals("subscribed"))
	{
		// Only losing the subscription clears the status; becoming subscribed leaves it for
		// "subscribeStatus" to decide.
		if (!monitor.isSubscribed()) setStatus(false, "");
	}//end if active
}//end propertyChange

//################################################################

public void setStatus(boolean failed, String mesg)
{
	super.setStatus(failed, mesg);
	String info = ((Component)bean).getName() + " (" + monitor.getAddress() + "):";
	//
	BeanErrorHandler errHandler = getErrorHandler();
	//
	if (errHandler != null) errHandler.reportStatus(info, failed ? mesg : null);
	else if (failed)
	{
		// With no error handler, only failures are printed; a cleared status produces no output.
		System.err.println("Communication error reported by " + info);
		System.err.println("	" + mesg);
	}//end else report error
}//end setStatus

//################################################################

protected MonitorRef monitor;

}//end MonitorSupport class
