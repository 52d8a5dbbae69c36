package com.prinofen.factorycast;

import java.applet.Applet;
import java.applet.AppletContext;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The manager applet's base: it owns the page's connection (a CommBean) to the module at its
 * code base's host, which the bean applets of the page find through findCommMgr().
 */
public class LiveLabelMgrApplet extends Applet
{
	private static Vector<LiveLabelMgrApplet> managers = new Vector<LiveLabelMgrApplet>();

	private CommBean comm;

	/**
	 * Registers this manager, for findCommMgr(null).
	 */
	public void init()
	{
		managers.addElement(this);
	}

	public void start()
	{
		restart();
	}

	/**
	 * Stops any old connection and makes a new one to the code base's host.
	 */
	protected void restart()
	{
		if (comm != null) {
			comm.stop();
		}
		comm = new CommBean(getCodeBase().getHost());
	}

	public void stop()
	{
		if (comm != null) {
			comm.stop();
		}
	}

	public void destroy()
	{
		managers.removeElement(this);
	}

	/**
	 * @return	The connection, or null before the first start().
	 */
	public CommBean getCommBean()
	{
		return comm;
	}

	/**
	 * A client changed: makes the connection read its variables at once.
	 */
	public void clientModified()
	{
		if (comm != null) {
			comm.refresh();
		}
	}

	/**
	 * @param context	The page's context, or null to search every manager in this JVM.
	 * @return	The first manager of the page (or of this JVM), null when there is none.
	 */
	public static LiveLabelMgrApplet findCommMgr(AppletContext context)
	{
		if (context == null) {
			synchronized (managers) {
				return managers.isEmpty() ? null : managers.firstElement();
			}
		}
		Enumeration<Applet> applets = context.getApplets();
		while (applets.hasMoreElements()) {
			Applet applet = applets.nextElement();
			if (applet instanceof LiveLabelMgrApplet) {
				return (LiveLabelMgrApplet) applet;
			}
		}
		return null;
	}
}
