/*
 * Property editor for java.awt.Color values that paints a filled swatch and supplies a
 * ColorEditorPanel as its custom editor.
 */
package com.prinofen.gde;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

public class ColorEditor extends PropertyEditorSupport {
	
	private	Color	value;


	public Object getValue() {
		return value;
	}

	public void setValue(Object obj) {
		value = (Color)obj;
	}

	public boolean supportsCustomEditor() {
		return true;
	}

	public Component getCustomEditor() {
		return new ColorEditorPanel(this);
	}

	public boolean isPaintable() {
		return true;
	}

	public void paintValue(Graphics g, Rectangle r) {
		g.setColor(value);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(Color.black);
		// The border uses width-1 and height-1 so it stays inside r.
		g.drawRect(r.x, r.y, r.width-1, r.height-1);
	}

	/**
	 * Emits the packed RGB int, so pure red yields "(new java.awt.Color(-65536))".
	 */
	public String getJavaInitializationString() {
		return "(new java.awt.Color(" + value.getRGB() + "))";
	}


}
