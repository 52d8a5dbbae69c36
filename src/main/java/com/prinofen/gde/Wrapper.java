package com.prinofen.gde;

import com.prinofen.factorycast.CommBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.Beans;
import java.io.IOException;
import java.io.Serializable;

/**
 * This class acts as a host for each bean.
 * It is instantiated once per bean in the page.
 */
public class Wrapper extends Panel
	implements MouseListener, MouseMotionListener, BeanErrorHandler, Serializable
{
	static final long serialVersionUID = -3043007821280925382L;
	public static int BORDER_WIDTH = 3;
	/**
	 * Computed once at class load, so a later assignment to BORDER_WIDTH does not change this
	 * value.
	 */
	public static int BORDER_WIDTH_X2 = BORDER_WIDTH * 2;
	static final int MAX_WRAPPER_SIZE = 800;
	static final int NEWBORDER = 3;
	private transient GdeApplet applet;
	private transient boolean selected;
	private transient boolean fErrorState;

	/**
	 * Border images are static, shared by every wrapper and created lazily on first use; each is
	 * MAX_WRAPPER_SIZE square, so a wrapper larger than that shows no pattern beyond it.
	 */
	private static transient Image border1;
	private static transient Image border2;
	private static transient Image border3;

	private transient CommBean comm;
/**
 * Construct a wrapper object for the specified bean.
 * Instantiates that bean and adds it as a child component.
 * @param	The bean to wrap.
 * @param	The ordinal identifier to append to this object's
 *			name for ease of references.
 */
Wrapper(ObjectDescriptor od, int id) throws ClassNotFoundException, IOException
{
	// The bean's class is loaded through this wrapper's class loader.
	Component c = (Component)
		Beans.instantiate(this.getClass().getClassLoader(), od.name);
	setName(od.label);
	c.setName(od.label + " " + id);
	// With a null layout the bean is placed only by the explicit setBounds calls.
	setLayout(null);
	add(c);
	// Called after add so the bean and its nested children get this wrapper's mouse listeners too.
	addMouseListeners(this);
}

/**
 * Connects me to the applet and to its communications bean.
 * @param	The (GDE plugin) applet to bind to.
 */
void connect(GdeApplet ga)
{
	applet = ga;
	addComponentListener(ga);
	connect(ga.comm);
}

/**
 * Connects this bean to the specified communications bean.
 * @param	The communications bean to bind to.
 */
void connect(CommBean cb)
{
	comm = cb;
	connectBean();
}

/**
 * Disconnects me from the communications bean; removes my listeners.
 */
void disconnect()
{
	disconnectBean();
	if (applet != null) {
		removeComponentListener(applet);
	}
}

/**
 * Sets whether user input is enabled or disabled for this object when the
 * GDE is in Run Mode.
 * @param	True to enable user input, false to disable it.
 */
void setUserInputEnabled(boolean flag)
{
	GraphicalObject go = getGraphicalObject();
	if (go != null) {
		if (flag) {
			go.enableUserInput();
		}
		else {
			go.disableUserInput();
		}
	}
}

/**
 * Returns the contained bean.
 * @return	The Component-based object that this wrapper wraps.
 */
Component getBean()
{
	// Assumes the bean is the only child, at index 0, as added by the constructor.
	return getComponents()[0];
}

/**
 * Returns the contained bean.
 * @return	The contained widget, or null if it is not a GraphicalObject.
 */
GraphicalObject getGraphicalObject()
{
	try {
		return (GraphicalObject) getBean();
	}
	catch (ClassCastException ignore) {
		return null;
	}
}

/**
 * @return	True if this bean is selected.
 */
boolean isSelected()
{
	return selected;
}

/**
 * @param	True to draw handles and enable move/resize; false otherwise.
 */
void setSelected(boolean flag)
{
	selected = flag;
	repaint();
}

/**
 * Set whether a widget should draw crossed out.
 * @param fState	True if the widget is in error state.
 */
void setErrorStatus(boolean fState)
{
	fErrorState = fState;
	// The global error flag is only ever set here, never cleared.
	if (fErrorState)
		GdeTopPanel.bWidgeterror  = true;
	repaint();
}

/**
 * Called by the UI when I should resize, and forwards that request
 * onto my contained bean as well.
 * @param The new x coordinate.
 * @param The new y coordinate.
 * @param The new width.
 * @param The new height.
 */
public void setBounds(int x, int y, int width, int height)
{
	// The bean is sized first and the wrapper then takes the bean's actual size plus both borders,
	// so a bean that refuses a size still decides the wrapper's size.
	getBean().setBounds(BORDER_WIDTH, 
		BORDER_WIDTH, width - BORDER_WIDTH_X2, height - BORDER_WIDTH_X2);
	Dimension d = getBean().getSize();

	super.setBounds(x, y, d.width + BORDER_WIDTH_X2, d.height + BORDER_WIDTH_X2);
}

/**
 * Overridden to reduce flicker.
 * @param The graphics context to paint into; we call paint().
 */
public void update(Graphics g)
{
	// Skips the default background clear; paint clears or fills what it needs itself.
	paint(g);
}

/**
 * Overridden to draw selection handles when I am selected.
 * @param The graphics context to paint into.
 */
public void paint(Graphics g)
{
	g.setColor(getBackground());
	// Error marking only shows in run mode; entering edit mode drops the error state for good.
	if (fErrorState && (applet != null) && applet.fEditMode) {
		// user switched to edit mode, unconditionally clear error state
		fErrorState = false;
	}
	if (fErrorState && ! isExtendedWidget() ) {
		// draw a crossed out box.
		if (border3 == null) {
			border3 = createBorder(this, Color.magenta);
		}
		g.drawImage(border3, 0, 0, null);
		Rectangle r = getBean().getBounds();
		// Filling the bean's area with the background leaves the pattern visible only in the
		// border strip around it.
		g.fillRect(r.x, r.y, r.width, r.height);
	}
	else if (selected) {
		// Blue marks the wrapper that is the editor's reference; other selected wrappers get
		// black.
		if (applet.editorPanel.bb.reference == this) {
			if (border1 == null) {
				border1 = createBorder(this, Color.blue);
			}
			g.drawImage(border1, 0, 0, null);
		}
		else {
			if (border2 == null) {
				border2 = createBorder(this, Color.black);
			}
			g.drawImage(border2, 0, 0, null);
		}
		Rectangle r = getBean().getBounds();
		g.fillRect(r.x, r.y, r.width, r.height);
	}
	else {
		Dimension d = getSize();
		g.clearRect(0, 0, d.width, d.height);
		// Class names containing ".Ext" mark extended widgets, which get no border and fill the
		// whole wrapper.
		if (isExtendedWidget()) {
			// resize the bean to fill me
			getBean().setBounds(0, 0, d.width, d.height);
		}
	}
	super.paint(g);
}

public boolean isExtendedWidget() {
	if (getBean().getClass().getName().indexOf(".Ext") > -1) {
		return true;
	}
	else return false;
}

/**
 * Called by the wrapped bean to report on its status.
 * @param	The symbolic address of the I/O reference being read or written.
 * @param	The status text.
 */
public void reportStatus(String symAddr, String status)
{
	GraphicalObject go = getGraphicalObject();
	if (go != null) {
		setErrorStatus(go.isErrorStatus());
	}

	if (status != null) {
		printBeanError(GdeStrings.getFormattedString(
			"BEAN_STATUS", new Object[] { symAddr, status }));
	}
	getBean().repaint();
}

/**
 * Called by the wrapped bean whenever it has trouble reading data from
 * its PLC reference.
 * @param	The address of the I/O reference being read.
 * @param	The error status text.
 */
public void reportReadError(String symAddr, String error)
{
	if (error == null)
		error = "???";
	printBeanError(GdeStrings.getFormattedString(
		"BEAN_READ_ERROR", new Object[] { symAddr, error }));
}

/**
 * Called by the wrapped bean whenever it has trouble writing data to
 * its PLC reference.
 * @param	The address of the I/O reference being written.
 * @param	The error status text.
 */
public void reportWriteError(String symAddr, String error)
{
	if (error == null)
		error = "???";
	printBeanError(GdeStrings.getFormattedString(
		"BEAN_WRITE_ERROR", new Object[] { symAddr, error }));
}

/**
 * Sets the cursor to a resize icon whenever it is over one of the
 * resize handles that are drawn when this bean is selected.
 * @param e		The mouse event generated by the event system.
 */
public void mouseMoved(MouseEvent e)
{
	if ( (applet != null) && (applet.idBeanInsert < 0) &&
		(applet.fEditMode) )
	{
		Component c = (Component) e.getSource();
		Dimension dim = getSize();

		// Handles are the outer NEWBORDER pixels. For a 50 by 30 wrapper, x below 3 is the left
		// edge and x of 47 or more is the right edge.
		if (e.getX() < NEWBORDER) {
			// Left border
			if (e.getY() < NEWBORDER) { // Top border
				c.setCursor(GdeEditor.NW_RESIZE_CURSOR);
			} else if (e.getY() >= (dim.height - NEWBORDER)) {
				// Bottom border
				c.setCursor(GdeEditor.SW_RESIZE_CURSOR);
			} else {
				c.setCursor(GdeEditor.W_RESIZE_CURSOR);
			}
		} else if (e.getX() >= (dim.width - NEWBORDER)) {
			// Right border
			if (e.getY() < NEWBORDER) { // Top border
				c.setCursor(GdeEditor.NE_RESIZE_CURSOR);
			} else if (e.getY() >= (dim.height - NEWBORDER)) {
				// Bottom border
				c.setCursor(GdeEditor.SE_RESIZE_CURSOR);
			} else {
				c.setCursor(GdeEditor.E_RESIZE_CURSOR);
			}
		} else if (e.getY() < NEWBORDER) {
			// Top border
			c.setCursor(GdeEditor.N_RESIZE_CURSOR);
		} else if (e.getY() >= (dim.height - NEWBORDER)) {
			// Bottom border
			c.setCursor(GdeEditor.S_RESIZE_CURSOR);
		}

		// The centre test is strict, so a point exactly NEWBORDER in from an edge keeps whatever
		// cursor was set before.
		if ( (e.getX() > NEWBORDER) && (e.getX() < (dim.width - NEWBORDER)) &&
				(e.getY() > NEWBORDER) && (e.getY() < (dim.height - NEWBORDER)) )
		{
			// Center
			c.setCursor(GdeEditor.MOVE_CURSOR);
		}
	}
}

/**
 * Invokes a Property Sheet or Bean Customizer dialog when this bean is
 * double-clicked.
 * @param e		The mouse event generated by the event system.
 */
public void mouseClicked(MouseEvent e)
{
	if ( (applet != null) && (applet.idBeanInsert < 0) &&
		(applet.fEditMode) && (e.getClickCount() == 2) )
	{
		// A bean class with a customizer gets that instead of the generic property sheet.
		if (BeanLoader.getCustomizerClass(getBean().getClass()) != null) {
			applet.showCustomizer();
		}
		else {
			applet.showPropertySheet();
		}
	}
}

/**
 * Starts drag to move or drag-resize this bean.
 * @param e		The mouse event generated by the event system.
 */
public void mousePressed(MouseEvent e)
{
	if ( (applet != null) && (applet.idBeanInsert < 0) &&
		(applet.fEditMode) )
	{
		if (e.getClickCount() == 1) {
			// Ctrl toggles this bean in the selection, Shift adds it, and a plain click makes it
			// the only selection.
			if (e.isControlDown()) {
				if (selected) {
					applet.editorPanel.bb.unsetCurrentComponent(this);
				}
				else {
					applet.editorPanel.bb.setCurrentComponent(this, false);
				}
			}
			else {
				applet.editorPanel.bb.setCurrentComponent(this,
					!e.isShiftDown());	// clear previous selections unless shift down
			}
			// when selection changes, make sure cursor shape changes
			mouseMoved(e);
		}
		// A drag starts only if the bean is selected after the click above; the cursor set here
		// tells startDrag whether to move or resize.
		if (selected) {
			Component c = (Component) e.getSource();
			if (c != this) {
				// User pressed on my contained bean.
				c.setCursor(GdeEditor.MOVE_CURSOR);
				setCursor(GdeEditor.MOVE_CURSOR);
				setResizeCursor(e.getX(), e.getY());
			}
			else {
				// User pressed on the wrapper itself.
				if (getBean().getBounds().contains(e.getPoint())) {
					// User dragged from center - move whole bean
					setCursor(GdeEditor.MOVE_CURSOR);
					setResizeCursor(e.getX(), e.getY());
				}
				else {
					// User dragged from border - resize bean
					setResizeCursor(e.getX(), e.getY());
				}
			}
			applet.editorPanel.bb.startDrag(this, getCursor(), e);
		}
	}
}

/**
 * Initiates or continues moving or resizing of the selected bean, as the
 * case may be.
 * @param e		The mouse event generated by the event system.
 */
public void mouseDragged(MouseEvent e)
{
	// Unlike mousePressed, edit mode is not checked here.
	if ( (applet != null) && (applet.idBeanInsert < 0) ) {
		applet.editorPanel.bb.doDrag(e);
	}
}

/**
 * Finalizes move or resize of this bean.
 * @param e		The mouse event generated by the event system.
 */
public void mouseReleased(MouseEvent e)
{
	if ( (applet != null) && (applet.idBeanInsert < 0) ) {
		applet.editorPanel.bb.endDrag();
	}
}

public void mouseEntered(MouseEvent e)
{
}

public void mouseExited(MouseEvent e)
{
}

/**
 * Prints bean error messages to the output status manager if it exists,
 * otherwise reports them through the ErrorHandler.
 * @param s		The error message.
 */
private void printBeanError(String s)
{
	// Falls back to the global error handler when there is no status output.
	if ( (applet != null) && (applet.statusOut != null) ) {
		applet.statusOut.printErr(s);
	}
	else {
		ErrorHandler.report(s);
	}
}

/**
 * Registers the wrapped bean as a server change listener of the
 * communications bean.
 */
private void connectBean()
{
	GraphicalObject go = getGraphicalObject();
	// A bean that is not a GraphicalObject, or a wrapper with no comm bean, registers nothing.
	if (go != null) {
		if (comm != null) {
			comm.addServerChangeListener(go);
		}
	}
}

/**
 * Removes the wrapped bean from the server change listeners of the
 * communications bean.
 */
private void disconnectBean()
{
	GraphicalObject go = getGraphicalObject();
	if (go != null) {
		if (comm != null) {
			comm.removeServerChangeListener(go);
		}
	}
}

/**
 * Sets the cursor to a resize cursor if (x,y) is one of the resize
 * handles that are drawn when this bean is selected.
 *   Assumes that (x,y) is within our bounds already.
 * @param x		The mouse's x coordinate.
 * @param y		The mouse's y coordinate.
 * @see		#mousePressed
 */
private void setResizeCursor(int x, int y)
{
	Dimension dim = getSize();

	if (x < NEWBORDER) {
		// Left border
		if (y < NEWBORDER) { // Top border
			setCursor(GdeEditor.NW_RESIZE_CURSOR);
		} else if (y >= (dim.height - NEWBORDER)) {
			// Bottom border
			setCursor(GdeEditor.SW_RESIZE_CURSOR);
		}
		else {
			setCursor(GdeEditor.W_RESIZE_CURSOR);
		}
	}
	else if (x >= (dim.width - NEWBORDER)) {
		// Right border
		if (y < NEWBORDER) { // Top border
			setCursor(GdeEditor.NE_RESIZE_CURSOR);
		} else if (y >= (dim.height - NEWBORDER)) {
			// Bottom border
			setCursor(GdeEditor.SE_RESIZE_CURSOR);
		}
		else {
			setCursor(GdeEditor.E_RESIZE_CURSOR);
		}
	}
	else if (y < NEWBORDER) {
		// Top border
		setCursor(GdeEditor.N_RESIZE_CURSOR);
	}
	else if (y >= (dim.height - NEWBORDER)) {
		// Bottom border
		setCursor(GdeEditor.S_RESIZE_CURSOR);
	}
}

/**
 * Generates a Border image for drawing in our background.
 * @param Our parent component.
 * @param Forecolor to create the border with.
 */
private static final synchronized Image createBorder(Component parent, Color fore)
{
	Image border = parent.createImage(MAX_WRAPPER_SIZE, MAX_WRAPPER_SIZE);
	Graphics g = border.getGraphics();
	g.setColor(Color.white);
	g.fillRect(0, 0, MAX_WRAPPER_SIZE, MAX_WRAPPER_SIZE);
	g.setColor(fore);
	// Lines run from (0,i) to (i,0) every 2 pixels; i goes up to twice the size so the diagonals
	// cover the whole square, not just its upper-left triangle.
	for (int i = 0; i < MAX_WRAPPER_SIZE * 2; i += 2) {
		g.drawLine(0, i, i, 0);
	}
	g.dispose();

	return border;
}

/**
 * Adds all mouse listeners to all the components on the container,
 * including itself.
 *   This allows us to keep track of drags that extend beyond the
 * bounds of the Wrapper container.
 * @param	The container to add listeners to.
 */
private final void addMouseListeners(Container c)
{
	c.addMouseListener(this);
	c.addMouseMotionListener(this);
	Component comps[] = c.getComponents();
	for (int i = 0; i < comps.length; i++) {
		// Containers get listeners through the recursive call, which also descends into their
		// children.
		if (comps[i] instanceof Container) {
			// add listeners to the nested container
			addMouseListeners((Container) comps[i]);
		}
		else {
			// add listeners straight to the component
			comps[i].addMouseListener(this);
			comps[i].addMouseMotionListener(this);
		}
	}
}

}
