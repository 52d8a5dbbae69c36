package com.prinofen.gde;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A library: the panel of Wrappers that the GDE edits and saves, and that live pages take their
 * beans from.
 */
public class BeanBox extends Panel implements MouseListener
{
	static final long serialVersionUID = 1L;

	/**
	 * The selected wrapper that the editor works on; drawn blue.
	 */
	transient Wrapper reference;

	private String imageName = "";
	private transient Image image;
	private transient String loadedImageName;

	/**
	 * The ordinal identifier given to the next inserted bean.
	 */
	private int nextId = 1;

	// State of a move or resize in progress
	private transient Point dragStart;
	private transient int dragType;
	private transient Wrapper[] dragged;
	private transient Rectangle[] dragBounds;

public BeanBox()
{
	setLayout(null);
	setBackground(Color.white);
	setSize(400, 300);
	addMouseListener(this);
}

public Dimension getPreferredSize()
{
	return getSize();
}

public void setWidth(int width)
{
	setSize(width, getHeight());
	invalidate();
}

public void setHeight(int height)
{
	setSize(getWidth(), height);
	invalidate();
}

public String getImageName()
{
	return imageName;
}

/**
 * @param name	The background image, a file on the module relative to the applet's code base.
 */
public void setImageName(String name)
{
	imageName = name;
	repaint();
}

/**
 * Paints the background image under the beans.
 */
public void paint(Graphics g)
{
	Applet applet = getApplet();
	if (imageName.length() > 0 && applet != null) {
		if (!imageName.equals(loadedImageName)) {
			image = applet.getImage(applet.getCodeBase(), imageName);
			loadedImageName = imageName;
		}
		g.drawImage(image, 0, 0, this);
	}
	super.paint(g);
}

/**
 * Selects a wrapper and makes it the reference.
 * @param w				The wrapper.
 * @param clearOthers	True to deselect every other wrapper.
 */
void setCurrentComponent(Wrapper w, boolean clearOthers)
{
	Wrapper old = reference;
	reference = w;
	Component comps[] = getComponents();
	for (int i = 0; i < comps.length; i++) {
		if (comps[i] == w) {
			w.setSelected(true);
		}
		else if (clearOthers) {
			((Wrapper) comps[i]).setSelected(false);
		}
	}
	if (old != null) {
		old.repaint();
	}
}

/**
 * Deselects a wrapper; another selected wrapper, if any, becomes the reference.
 */
void unsetCurrentComponent(Wrapper w)
{
	w.setSelected(false);
	if (reference == w) {
		reference = null;
		Component comps[] = getComponents();
		for (int i = 0; i < comps.length && reference == null; i++) {
			if (((Wrapper) comps[i]).isSelected()) {
				reference = (Wrapper) comps[i];
				reference.repaint();
			}
		}
	}
}

/**
 * Starts moving the selected wrappers, or resizing w, as the cursor tells.
 */
void startDrag(Wrapper w, Cursor cursor, MouseEvent e)
{
	dragStart = toBox(e);
	dragType = cursor.getType();
	Component comps[] = getComponents();
	int n = 0;
	dragged = new Wrapper[comps.length];
	for (int i = 0; i < comps.length; i++) {
		// A resize changes only the wrapper it started on.
		if (dragType == Cursor.MOVE_CURSOR ? ((Wrapper) comps[i]).isSelected() : comps[i] == w) {
			dragged[n++] = (Wrapper) comps[i];
		}
	}
	dragBounds = new Rectangle[n];
	for (int i = 0; i < n; i++) {
		dragBounds[i] = dragged[i].getBounds();
	}
}

void doDrag(MouseEvent e)
{
	if (dragStart == null) {
		return;
	}
	Point p = toBox(e);
	int dx = p.x - dragStart.x;
	int dy = p.y - dragStart.y;
	for (int i = 0; i < dragBounds.length; i++) {
		Rectangle r = new Rectangle(dragBounds[i]);
		if (dragType == Cursor.MOVE_CURSOR) {
			r.translate(dx, dy);
		}
		if (dragType == Cursor.NW_RESIZE_CURSOR || dragType == Cursor.W_RESIZE_CURSOR
			|| dragType == Cursor.SW_RESIZE_CURSOR) {
			r.x += dx;
			r.width -= dx;
		}
		if (dragType == Cursor.NE_RESIZE_CURSOR || dragType == Cursor.E_RESIZE_CURSOR
			|| dragType == Cursor.SE_RESIZE_CURSOR) {
			r.width += dx;
		}
		if (dragType == Cursor.NW_RESIZE_CURSOR || dragType == Cursor.N_RESIZE_CURSOR
			|| dragType == Cursor.NE_RESIZE_CURSOR) {
			r.y += dy;
			r.height -= dy;
		}
		if (dragType == Cursor.SW_RESIZE_CURSOR || dragType == Cursor.S_RESIZE_CURSOR
			|| dragType == Cursor.SE_RESIZE_CURSOR) {
			r.height += dy;
		}
		dragged[i].setBounds(r.x, r.y, Math.max(r.width, Wrapper.BORDER_WIDTH_X2 + 1),
			Math.max(r.height, Wrapper.BORDER_WIDTH_X2 + 1));
	}
}

void endDrag()
{
	dragStart = null;
}

/**
 * Inserts the palette bean chosen in the editor where the empty panel is pressed, or clears the
 * selection.
 */
public void mousePressed(MouseEvent e)
{
	GdeApplet ga = (GdeApplet) getApplet();
	if (ga == null || !ga.fEditMode) {
		return;
	}
	Component comps[] = getComponents();
	for (int i = 0; i < comps.length; i++) {
		((Wrapper) comps[i]).setSelected(false);
	}
	reference = null;
	if (ga.idBeanInsert >= 0) {
		ObjectDescriptor od = (ObjectDescriptor) ga.topPanel.objects.elementAt(ga.idBeanInsert);
		ga.idBeanInsert = -1;
		try {
			Wrapper w = new Wrapper(od, nextId++);
			add(w);
			Dimension d = w.getBean().getPreferredSize();
			w.setBounds(e.getX(), e.getY(), d.width + Wrapper.BORDER_WIDTH_X2,
				d.height + Wrapper.BORDER_WIDTH_X2);
			w.connect(ga);
			setCurrentComponent(w, true);
		}
		catch (Exception ex) {
			ga.statusOut.printErr(od.name + ": " + ex);
		}
	}
}

/**
 * A double-click on the empty panel opens the panel's own property sheet.
 */
public void mouseClicked(MouseEvent e)
{
	GdeApplet ga = (GdeApplet) getApplet();
	if (ga != null && ga.fEditMode && e.getClickCount() == 2) {
		ga.showPropertySheet();
	}
}

public void mouseReleased(MouseEvent e)
{
}

public void mouseEntered(MouseEvent e)
{
}

public void mouseExited(MouseEvent e)
{
}

/**
 * @return	The point of a mouse event, in my coordinates.
 */
private Point toBox(MouseEvent e)
{
	Point p = e.getPoint();
	for (Component c = (Component) e.getSource(); c != this && c != null; c = c.getParent()) {
		p.translate(c.getX(), c.getY());
	}
	return p;
}

/**
 * @return	The applet I am shown in, or null.
 */
private Applet getApplet()
{
	Container p = getParent();
	while (p != null && !(p instanceof Applet)) {
		p = p.getParent();
	}
	return (Applet) p;
}
}
