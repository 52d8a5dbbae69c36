package com.prinofen.navigator;

import java.awt.AWTEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/*
 * List that passes item, mouse and key events on to the AWT List.
 */
class VarList extends java.awt.List
{
		private static final long serialVersionUID = 1L;

	/**
	 *  Constructor
	 * @param multipleMode
	 **/
	VarList(boolean multipleMode)
	{
		// Ten rows are visible before the list scrolls.
		super(10, multipleMode);

		// Enabling these masks routes item, mouse and key events through the process methods
		// below, whether or not a listener is registered.
		enableEvents(AWTEvent.ITEM_EVENT_MASK | 
					 AWTEvent.MOUSE_EVENT_MASK | 
					 AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * Processes item events. 
	 * @param evt The item event.
	 **/
	protected void processItemEvent(ItemEvent evt)
	{
		super.processItemEvent(evt);
	}

	/**
	 * Processes mouse events. 
	 * @param evt The mouse event.
	 **/
	protected void processMouseEvent(MouseEvent evt)
	{
		super.processMouseEvent(evt);
	}

	/**
	 * Processes key events. 
	 * @param evt The keyboard event.
	 **/
	protected void processKeyEvent(KeyEvent evt)
	{
		super.processKeyEvent(evt);
	}
}
