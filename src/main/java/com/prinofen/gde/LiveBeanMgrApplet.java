package com.prinofen.gde;

import com.prinofen.factorycast.LiveLabelMgrApplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//
// The support object for LiveBeanApplet, which does all the real work.
//
public class LiveBeanMgrApplet extends LiveLabelMgrApplet
{

public void init()
{
	super.init();
	//
	String str = getParameter("MODE");
	fPasswordEnabled = str != null ? str.equalsIgnoreCase("READWRITE") : false;
	if (fPasswordEnabled)
	{
		str = getParameter("AUTO_LOGIN");
		if (str != null && str.equalsIgnoreCase("TRUE")) fPasswordOK = true;
	}//end if possibly editable
	//
	try
	{
		gdtFiles = new GdeDisplayList(getLocale());
		gdtFiles.connect( getCodeBase().getHost() );
	}//end try
	catch (IOException e) { setBackground(Color.magenta); e.printStackTrace(); }
	//
	synchronized (this)
	{
		fInitDone = true;
		this.notifyAll();
	}//end synchronized
}//end init

//################################################################

public void destroy()
{
	gdtFiles.disconnect();
	fPasswordEnabled = false;
	super.destroy();
}//end destroy

//################################################################

protected void restart()
{
	super.restart();
	//
	if (icon == null && fPasswordEnabled)
	{
		setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
		addMouseListener(new ClickListener());
		icon = getImage( getClass().getResource(KEY_ICON_NAME) );
		repaint();
	}//end if possibly editable
}//end restart

//################################################################

public void paint(Graphics g)
{
	if (icon != null) g.drawImage(icon, 0, 0, this);
}//end paint

//################################################################

// Prompts for the password when the applet is clicked and
// passes the result on to the registered listeners.
//
class ClickListener extends MouseAdapter
{
	public void mouseClicked(MouseEvent event)
	{
		if (fIgnoreClick) return;
		setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) ); 
		fIgnoreClick = true;	// Ignore multiple clicks
		//
		try
		{
			PasswordDialog dialog = new PasswordDialog(getFrameParent(), gdtFiles);
			if (dialog.getResult() == PasswordDialog.PW_CANCEL) return;
			//
			fPasswordOK = (dialog.getResult() == PasswordDialog.PW_OK);
			Enumeration<LiveBeanApplet> iter = listeners.elements();
			while (iter.hasMoreElements())
			{
				try { iter.nextElement().passwordEntered(fPasswordOK); }
				catch(Exception e) { System.err.println("Exception calling LiveBeanApplet.passwordEntered(): " + e); }
			}//end for each listener
		}//end try
		////////////////////////////////////////////////
		catch (Exception e) { e.printStackTrace(); }
		finally
		{
			setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) ); 
			fIgnoreClick = false;
		}//end finally
	}//end mouseClicked

	private Frame getFrameParent()
	{
		Container container = LiveBeanMgrApplet.this.getParent();
		while (true)
		{
			if (container instanceof Frame) break;
			container = container.getParent();
		}//end while
		return (Frame)container;
	}//end getFrameParent

	private boolean fIgnoreClick;
}//end ClickListener class


//########################################################

boolean isPasswordOK() { return fPasswordOK; }

//########################################################


void addPasswordListener(LiveBeanApplet applet) { listeners.addElement(applet); }

void removePasswordListener(LiveBeanApplet applet) { listeners.removeElement(applet); }


//########################################################

// Request a new instance of a wrapped bean.  This method is synchronized
// to avoid collisions between various calling applets.

synchronized Wrapper getInstance(String libName, String beanName)
{
	if (libName == null || beanName == null) return null;
	//
	// Wait for initialization
	while (!fInitDone)
	{
		try { this.wait(); }
		catch (InterruptedException e) {}
	}//end while waiting for initialization
	//
	byte[] prototype = prototypes.get(libName + beanName);
	if (prototype == null)
	{
		BeanBox box = libraries.get(libName);
		if (box == null)
		{
			try
			{
				box = gdtFiles.get(libName);
				libraries.put(libName, box);
				GdeEditor.setCursor(box, Cursor.getDefaultCursor());
			}//end try
			catch (IOException e)
			{ ErrorHandler.report(GdeStrings.getFormattedString("LOAD_ERROR", new Object[] { libName, e.getMessage() } ) ); }
		}//end if new BeanBox
		//
		if (box != null)
		{
			Component[] components = box.getComponents();
			for (int i = 0; i < components.length; ++i)
			{
				Wrapper wrapper = (Wrapper)components[i];
				if (wrapper.getBean().getName().equals(beanName))
				{
					prototype = makePrototype(wrapper);
					if (prototype != null) prototypes.put(libName + beanName, prototype);
					break;
				}//end if located bean
			}//end for all components
		}//end if got library
	}//end if no prototype
	//
	if (prototype != null) return makeCopy(prototype);
	//
	return null;
}//end getInstance

//################################################################

private byte[] makePrototype(Wrapper wrapper)
{
	try
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		//
		oos.writeObject(wrapper);
		oos.close();
		//
		return baos.toByteArray();
	}//end try
	catch (Exception e) { e.printStackTrace(); }
	//
	return null;
}//end makePrototype

//################################################################

private Wrapper makeCopy(byte[] prototype)
{
	try
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(prototype);
		ObjectInputStream ois = new ObjectInputStream(bais);
		//
		return (Wrapper)ois.readObject();
	}//end try
	catch (Exception e) { e.printStackTrace(); }
	//
	return null;
}//end makeCopy


//################################################################

private static final String KEY_ICON_NAME = "/key.gif";
//
private boolean fPasswordEnabled;
private boolean fPasswordOK;
private boolean fInitDone;
private Vector<LiveBeanApplet> listeners = new Vector<LiveBeanApplet>();
//
@SuppressWarnings("Convert2Diamond")
private Hashtable<String, BeanBox> libraries = new Hashtable<String, BeanBox>();
//
@SuppressWarnings("Convert2Diamond")
private Hashtable<String, byte[]> prototypes = new Hashtable<String, byte[]>();
//
private Image icon;
private GdeDisplayList gdtFiles;


}//end LiveBeanMgrApplet class
