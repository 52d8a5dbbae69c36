package com.prinofen.gde;

import java.awt.Cursor;
import java.awt.Panel;
import java.awt.event.MouseEvent;

/**
 * PLACEHOLDER (issue 5)
 */
public class BeanBox extends Panel
{
	Wrapper reference;
	public void setWidth(int w) {}
	public void setHeight(int h) {}
	public String getImageName() { return null; }
	public void setImageName(String s) {}
	void setCurrentComponent(Wrapper w, boolean clearOthers) {}
	void unsetCurrentComponent(Wrapper w) {}
	void startDrag(Wrapper w, Cursor c, MouseEvent e) {}
	void doDrag(MouseEvent e) {}
	void endDrag() {}
}
