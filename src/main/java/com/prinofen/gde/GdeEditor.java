package com.prinofen.gde;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Panel;

/**
 * The editor panel: holds the BeanBox being edited.
 */
public class GdeEditor extends Panel
{
	private static final long serialVersionUID = 1L;

	static final Cursor NW_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
	static final Cursor SW_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
	static final Cursor W_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
	static final Cursor NE_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
	static final Cursor SE_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
	static final Cursor E_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
	static final Cursor N_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
	static final Cursor S_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
	static final Cursor MOVE_CURSOR = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

	/**
	 * The library being edited.
	 */
	BeanBox bb;

GdeEditor()
{
	// The BeanBox keeps the size its width and height properties give it.
	setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	setBeanBox(new BeanBox());
}

/**
 * Replaces the library being edited.
 */
void setBeanBox(BeanBox box)
{
	if (bb != null) {
		remove(bb);
	}
	bb = box;
	add(bb);
	validate();
}

/**
 * Sets the cursor of a container and of everything inside it.
 */
static void setCursor(Container c, Cursor cursor)
{
	c.setCursor(cursor);
	Component comps[] = c.getComponents();
	for (int i = 0; i < comps.length; i++) {
		if (comps[i] instanceof Container) {
			setCursor((Container) comps[i], cursor);
		}
		else {
			comps[i].setCursor(cursor);
		}
	}
}
}
