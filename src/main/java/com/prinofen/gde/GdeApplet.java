package com.prinofen.gde;

import com.prinofen.factorycast.CommBean;

import java.applet.Applet;
import java.awt.TextArea;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * PLACEHOLDER (issue 5)
 */
public class GdeApplet extends Applet implements ComponentListener, PropertySheetOwner
{
	static boolean m_isApplet;
	CommBean comm;
	boolean fEditMode = true;
	int idBeanInsert = -1;
	GdeEditor editorPanel;
	StatusOutput statusOut;
	void showPropertySheet() {}
	void showCustomizer() {}
	public void propertyModified() {}
	public void componentResized(ComponentEvent e) {}
	public void componentMoved(ComponentEvent e) {}
	public void componentShown(ComponentEvent e) {}
	public void componentHidden(ComponentEvent e) {}
	static class StatusOutput extends TextArea { void printErr(String s) { append(s + "\n"); } }
}
