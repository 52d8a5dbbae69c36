package com.prinofen.gde;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyEditor;

/**
 *	The PropertyCanvas is the visual placeholder for the
 *	property in the properties list.  It paints the property's
 *	value using its PropertyEditor.
 *
 *	Clicking the canvas launches a PropertyDialog, which
 *	contains the custom editor for the property.
 */

public class PropertyCanvas extends Canvas implements MouseListener
{

//####################
// Constructors
//####################

public PropertyCanvas(PropertyEditor editor, Frame frame, Container parent, String name)
{
	this(editor);
	init(frame, parent, name);
}//end ctor 1

//################################################################

public PropertyCanvas(PropertyEditor editor)
{
	this.editor = editor;
	addMouseListener(this);
}//end ctor 2

//################################################################

public void init(Frame frame, Container parent, String name)
{
	this.frame = frame;
	this.parent = parent;
	this.name = name;
}//end init

//####################
// Methods
//####################

/**
 *	Paints the canvas.
 *	@param g	the graphics context
 */

public void paint(Graphics g)
{
	Dimension sz = getSize();
	Rectangle r = new Rectangle(0, 0, sz.width, sz.height);
	editor.paintValue(g, r);
}//end paint

//################################################################

	public void mouseClicked(MouseEvent event)
	{
		if (ignoreClick) return;	// Already displaying a dialog
		//
		try
		{
			ignoreClick = true;
			//
			parent.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
			PropertyDialog dialog = new PropertyDialog(frame, name, editor);
			parent.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
			//
			Point loc = parent.getLocation();
			dialog.setLocation(loc.x + 12, loc.y + 48);
			dialog.setVisible(true);
		}//end try
		finally { ignoreClick = false; }
	}//end mouseClicked

	public void mousePressed(MouseEvent ev) {}
	public void mouseReleased(MouseEvent ev) {}
	public void mouseEntered(MouseEvent ev) {}
	public void mouseExited(MouseEvent ev) {}

//####################
// Members
//####################

	// Prevent multiple dialogs
	private static boolean ignoreClick = false;

	private PropertyEditor editor;
	private Frame frame;
	private Container parent;
	private String name;

}
