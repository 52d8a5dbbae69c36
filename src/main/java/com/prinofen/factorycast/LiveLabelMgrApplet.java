package com.prinofen.factorycast;

import java.applet.Applet;
import java.applet.AppletContext;

/**
 * PLACEHOLDER (issue 3): the manager applet's base.
 */
public class LiveLabelMgrApplet extends Applet
{
	protected void restart() {}
	public CommBean getCommBean() { return null; }
	public void clientModified() {}
	public static LiveLabelMgrApplet findCommMgr(AppletContext context) { return null; }
}
