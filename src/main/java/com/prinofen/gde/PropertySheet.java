package com.prinofen.gde;

import com.prinofen.namespace.VarLookupInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class is a Dialog template that contains a GdeScrollPane that is
 * auto-populated with a list of the editable properties of a given object.
 */
public class PropertySheet extends Dialog implements	Runnable
{
	private static final long serialVersionUID = 1L;
	private Thread engine;
	private Component target;
	private PropertySheetOwner owner;

	private GdeScrollPane 	pane;
	private PropertySheetPanel	panel;

/**
 * Primary constructor for the PropertySheet.
 * @param Parent frame window for the sheet.
 * @param Owner of this customizer; will be notified when customizable properties
 * are changed.
 * @param Initial screen position for this dialog.
 * @param Variable lookup interface.
 */
public	PropertySheet(Frame parent, PropertySheetOwner o, Point p, VarLookupInterface vli)
{
	super(parent, false);
	owner = o;
	pane = new GdeScrollPane();
	panel = new PropertySheetPanel(parent, this, vli);
	pane.add(panel);
	add(pane);
	setBackground(Color.lightGray);
	setResizable(false);
	// Fixed 320 by 400 dialog at the requested screen position; it is not resizable.
	setBounds(p.x, p.y, 320, 400);
	// Closing the sheet closes the variable lookups it opened, ends its thread and disposes it.
	addWindowListener(new WindowAdapter()
	{
		public void windowClosing(WindowEvent e)
		{
			panel.closeVarLookupDlgs();
			stop();
			dispose();
		}
	});
	// The thread runs until stop() clears engine.
	engine = new Thread(this);
	engine.start();
}

/**
 * Shows the properties of the given object and wakes the sheet's thread.
 * @param The object whose properties are to be edited.
 */
public void setTarget(Component t)
{
	panel.setTarget(t);
	setTitle(GdeStrings.getFormattedString("PROPERTIES_TITLE", new Object[] { t.getName() }));
	// The new rows are laid out again, as is the scroll pane that holds them.
	validate();
	// Only the wakeup holds this sheet's lock: AWT locks a window too (adding a listener to it
	// while it holds the tree lock), so holding it over the layout above can deadlock.
	synchronized(this) {
		target = t;
		notify();
	}
}

/**
 * Among other things, this causes all the property editors to 
 * refresh themselves with its target object.
 */
public void refresh()
{
	panel.refresh();
}

/**
 * Notifies the owner that some property has changed.
 */
void notifyModified()
{
	owner.propertyModified();
}

/**
 * Main Property Sheet thread.
 * Just a stub for now; waits until told to stop.
 */
public void run()
{
    while (engine != null) {
        synchronized(this) {
            // Both conditions are checked again after every wakeup, so a spurious or interrupted
            // wakeup just waits again.
            while (engine != null && target == null) {
                try {
                    wait();
                } catch (InterruptedException ie) {
                }
            }
            target = null;
        }
    }
}

/**
 * Tells Property Sheet thread to self-terminate.
 */
void stop()
{
    // Local copy, because engine is cleared below before the join.
    Thread leaving = engine;
    if (engine != null) {
	    synchronized(this) {
			engine = null;
			target = null;
			notify();
		}
		// The join happens outside the synchronized block: run() needs this monitor to return from
		// wait() and exit, so joining while holding it would block forever.
		try {
		    leaving.join();
		} catch (InterruptedException ie) {
		}
	}
}

/**
 * Get visual component for given property editor.
 * @param Index of which property is required.
 */
public Component getView(int index)
{
	return panel.getView(index);
}

}
