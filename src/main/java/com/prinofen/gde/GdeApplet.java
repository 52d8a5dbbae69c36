package com.prinofen.gde;

import com.prinofen.factorycast.CommBean;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.namespace.NamespaceLookup;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The graphic editor (GDE): edits a library of beans and saves it on the module.
 * Page parameters: LIBRARY (the library to edit), NAMESPACE (the PLC namespace file on the module),
 * Language.
 */
public class GdeApplet extends Applet implements ComponentListener, PropertySheetOwner
{
	private static final long serialVersionUID = 1L;

	/**
	 * True once the GDE runs as an applet; the BeanLoader then reads the palette.
	 */
	static boolean m_isApplet;

	CommBean comm;
	boolean fEditMode = true;
	/**
	 * The palette bean that the next click on the panel inserts; -1 for none.
	 */
	int idBeanInsert = -1;
	GdeTopPanel topPanel;
	GdeEditor editorPanel;
	StatusOutput statusOut;

	private GdeDisplayList gdtFiles;
	private NamespaceLookup vli;
	private PropertySheet sheet;

public void init()
{
	m_isApplet = true;
	GlobalConfig.setLanguage(getParameter("Language"));
	setLocale(GlobalConfig.getLocale());
	GdeStrings.init(getLocale());
	GlobalConfig.setNamespaceFile(getParameter("NAMESPACE"));
	String host = getCodeBase().getHost();
	comm = new CommBean(host);
	vli = new NamespaceLookup(host);

	setLayout(new BorderLayout());
	String lib = getParameter("LIBRARY");
	topPanel = new GdeTopPanel(this, lib);
	editorPanel = new GdeEditor();
	statusOut = new StatusOutput();
	add(topPanel, BorderLayout.NORTH);
	add(editorPanel, BorderLayout.CENTER);
	add(statusOut, BorderLayout.SOUTH);

	gdtFiles = new GdeDisplayList(getLocale());
	try {
		gdtFiles.connect(host);
		if (lib != null) {
			BeanBox box = gdtFiles.get(lib);
			GdeEditor.setCursor(box, Cursor.getDefaultCursor());
			editorPanel.setBeanBox(box);
			Component comps[] = box.getComponents();
			for (int i = 0; i < comps.length; i++) {
				((Wrapper) comps[i]).connect(this);
				((Wrapper) comps[i]).setUserInputEnabled(false);
			}
		}
	}
	catch (FileNotFoundException e) {
		// A new library
	}
	catch (IOException e) {
		statusOut.printErr(GdeStrings.getFormattedString("LOAD_ERROR", new Object[] { lib, e }));
	}
	validate();
}

public void destroy()
{
	if (sheet != null) {
		sheet.stop();
		sheet.dispose();
	}
	comm.stop();
	gdtFiles.disconnect();
}

/**
 * Switches between edit mode and run mode, where the widgets take user input and show errors.
 */
void setEditMode(boolean flag)
{
	fEditMode = flag;
	idBeanInsert = -1;
	Component comps[] = editorPanel.bb.getComponents();
	for (int i = 0; i < comps.length; i++) {
		Wrapper w = (Wrapper) comps[i];
		w.setSelected(false);
		w.setUserInputEnabled(!flag);
		GraphicalObject go = w.getGraphicalObject();
		w.setErrorStatus(!flag && go != null && go.isErrorStatus());
	}
	editorPanel.bb.reference = null;
}

/**
 * Shows the property sheet of the reference bean, or of the BeanBox when none is selected.
 */
void showPropertySheet()
{
	BeanBox bb = editorPanel.bb;
	Component target = (bb.reference != null) ? bb.reference.getBean() : bb;
	if (sheet == null) {
		Point p = getLocationOnScreen();
		sheet = new PropertySheet(getFrame(), this, new Point(p.x + getWidth() - 320, p.y), vli);
		sheet.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				sheet = null;
			}
		});
	}
	sheet.setTarget(target);
	sheet.setVisible(true);
}

/**
 * Shows the customizer that the reference bean's BeanInfo names.
 */
void showCustomizer()
{
	final Wrapper w = editorPanel.bb.reference;
	final Component bean = w.getBean();
	try {
		Customizer customizer =
			(Customizer) BeanLoader.getCustomizerClass(bean.getClass()).newInstance();
		customizer.setObject(bean);
		customizer.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				// The wrapper takes the bean's new size.
				w.setSize(bean.getWidth() + Wrapper.BORDER_WIDTH_X2,
					bean.getHeight() + Wrapper.BORDER_WIDTH_X2);
				bean.repaint();
			}
		});
		final Dialog dialog = new Dialog(getFrame(), GdeStrings.getFormattedString(
			"CUSTOMIZER_TITLE", new Object[] { bean.getName() }), false);
		Button done = new Button(GdeStrings.getString("DONE_BTN_LBL"));
		done.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dialog.dispose();
			}
		});
		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dialog.dispose();
			}
		});
		dialog.add((Component) customizer, BorderLayout.CENTER);
		dialog.add(done, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setVisible(true);
	}
	catch (Exception e) {
		statusOut.printErr(bean.getName() + ": " + e);
	}
}

/**
 * Saves the library on the module, asking first when it already exists.
 */
void save(String lib)
{
	boolean exists;
	try {
		gdtFiles.get(lib);
		exists = true;
	}
	catch (IOException e) {
		exists = false;
	}
	if (exists && !new ConfirmDialog(getFrame(), lib).isYes()) {
		return;
	}
	// Disconnected, the wrappers are saved without their listeners.
	Component comps[] = editorPanel.bb.getComponents();
	for (int i = 0; i < comps.length; i++) {
		((Wrapper) comps[i]).disconnect();
	}
	try {
		gdtFiles.put(lib, editorPanel.bb);
		statusOut.printErr(GdeStrings.getFormattedString("SAVED_MSG", new Object[] { lib }));
	}
	catch (IOException e) {
		statusOut.printErr(GdeStrings.getFormattedString("SAVE_ERROR", new Object[] { lib, e }));
	}
	finally {
		for (int i = 0; i < comps.length; i++) {
			((Wrapper) comps[i]).connect(this);
		}
	}
}

/**
 * A property changed in the sheet: the panel shows it.
 */
public void propertyModified()
{
	editorPanel.validate();
	editorPanel.bb.repaint();
}

/**
 * A wrapper moved or was resized: the open sheet shows its bean's new values.
 */
public void componentResized(ComponentEvent e)
{
	if (sheet != null) {
		sheet.refresh();
	}
}

public void componentMoved(ComponentEvent e)
{
	componentResized(e);
}

public void componentShown(ComponentEvent e)
{
}

public void componentHidden(ComponentEvent e)
{
}

/**
 * @return	The window the applet is shown in.
 */
private Frame getFrame()
{
	Container p = getParent();
	while (!(p instanceof Frame)) {
		p = p.getParent();
	}
	return (Frame) p;
}

/**
 * The GDE's status output: bean messages, load and save results.
 */
static class StatusOutput extends TextArea
{
	private static final long serialVersionUID = 1L;

	StatusOutput()
	{
		super(4, 60);
		setEditable(false);
	}

	void printErr(String s)
	{
		append(s + "\n");
	}
}
}
