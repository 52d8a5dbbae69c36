package com.prinofen.gde;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * The GDE's toolbar: the palette of beans, the library name with Save, and the edit/run switch.
 */
public class GdeTopPanel extends Panel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Set once any widget has reported an error.
	 */
	static boolean bWidgeterror;
	static Color panelBkgnd = Color.lightGray;

	private GdeApplet applet;
	private Vector palettes = new Vector();
	/**
	 * The palette's beans, indexed by the GdeApplet's idBeanInsert.
	 */
	Vector objects = new Vector();
	private Panel palettePanel = new Panel(new FlowLayout(FlowLayout.LEFT));
	TextField libName;
	Checkbox runMode = new Checkbox(GdeStrings.getString("RUN_MODE_LBL"));

GdeTopPanel(GdeApplet ga, String lib)
{
	applet = ga;
	setBackground(panelBkgnd);
	setLayout(new BorderLayout());
	libName = new TextField(lib != null ? lib : "", 12);
	JButton save = new JButton(GdeStrings.getString("SAVE_BTN_LBL"));
	save.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			applet.save(libName.getText().trim());
		}
	});
	runMode.addItemListener(new ItemListener()
	{
		public void itemStateChanged(ItemEvent e)
		{
			applet.setEditMode(!runMode.getState());
		}
	});
	Panel controls = new Panel(new FlowLayout(FlowLayout.RIGHT));
	controls.add(new Label(GdeStrings.getString("LIBRARY_LBL")));
	controls.add(libName);
	controls.add(save);
	controls.add(runMode);
	add(palettePanel, BorderLayout.CENTER);
	add(controls, BorderLayout.EAST);
	new BeanLoader(this, palettes, null).start();
}

/**
 * Called by the BeanLoader when it is done: builds the palette, one button a bean.
 */
synchronized void beanInitDone()
{
	for (int i = 0; i < palettes.size(); i++) {
		PaletteDescriptor pd = (PaletteDescriptor) palettes.elementAt(i);
		palettePanel.add(new Label(pd.name));
		for (int j = 0; j < pd.objects.size(); j++) {
			ObjectDescriptor od = (ObjectDescriptor) pd.objects.elementAt(j);
			final int id = objects.size();
			objects.addElement(od);
			JButton button = (od.icon != null) ? new JButton(od.label, new ImageIcon(od.icon))
				: new JButton(od.label);
			button.setToolTipText(od.desc);
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The next click on the panel inserts this bean.
					applet.idBeanInsert = id;
				}
			});
			palettePanel.add(button);
		}
	}
	applet.validate();
}
}
