/*
 * Custom editor panel for ColorEditor that combines a preview swatch, an "r,g,b" text field and a
 * list of named presets. Choosing a preset fills and disables the text field and applies the color
 * at once. Choosing the first entry enables the text field, whose contents are parsed when Enter
 * is pressed or focus leaves it. Every accepted color goes through setValue, which updates the
 * swatch and the editor and fires a property change.
 */
package com.prinofen.gde;

import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JTextField;

class ColorEditorPanel extends Panel
			implements FocusListener, ItemListener, ActionListener {

	/**
	 * Matches colorValues by index; entry 0 has no fixed color and switches to manual RGB entry.
	 */
	private static final String colorNames[] = {
		"<R,G,B", "white", "light gray", "gray", "dark gray", "black", "red", "pink", "orange",	"yellow", "green", "magenta", "cyan", "blue"};
	private static final Color colorValues[] = {
		null, Color.white, Color.lightGray, Color.gray, Color.darkGray, 
		Color.black, Color.red, Color.pink, Color.orange, Color.yellow, Color.green, Color.magenta, Color.cyan, Color.blue};

	private SampleCanvas colorPad	 = new SampleCanvas();
	private JTextField  rgbText		 = new JTextField(12);
	private Choice colorList = new Choice();
	private ColorEditor editor;

	ColorEditorPanel(ColorEditor prop) {
		editor = prop;
		// The editor must already hold a non-null Color, since its components are read below.
		Color c = (Color)editor.getValue();

		this.setBackground(Color.lightGray);
		colorPad.setSize(48, 20);
		colorPad.setForeground(Color.black);
		colorPad.setBackground(c);
		rgbText.setText(c.getRed() + "," + c.getGreen() + "," + c.getBlue());

		for(int i = 0; i < colorNames.length; i++)
			colorList.add(colorNames[i]);
		colorList.select(0);
		// Starts at 1 to skip the null custom slot. A matching preset is selected and the text
		// field locked; otherwise entry 0 stays selected and the field stays editable.
		for (int i = 1; i < colorValues.length; ++i) {
			if (c.equals(colorValues[i])) {
				colorList.select(i);
				rgbText.setEnabled(false);
				break;
			}
		}
		rgbText.addFocusListener(this);
		rgbText.addActionListener(this);
		colorList.addItemListener(this);
		setLayout(new FlowLayout(FlowLayout.CENTER, 8, 0));
		add(colorPad);
		add(rgbText);
		add(colorList);
	}
	
	public void itemStateChanged(ItemEvent ie) {
		// Deselection events are ignored, so each choice is handled once.
		if (ie.getStateChange() != ItemEvent.SELECTED)		
			return;
		Color c = colorValues[colorList.getSelectedIndex()];
		if (c != null) {
			rgbText.setText(c.getRed() + "," + c.getGreen() + "," + c.getBlue());
			rgbText.setEnabled(false);
			setValue(c);
		}
		else
			rgbText.setEnabled(true);
	}

	public void actionPerformed(ActionEvent ce) {
		setWithRGBText();
	}

	public void focusLost(FocusEvent e) {
		setWithRGBText();
	}

	public void focusGained(FocusEvent e) {
	}

	private void setWithRGBText() {
		// The field is disabled while a preset is chosen, so a focus loss there cannot overwrite
		// the preset. Input "10,20,30" becomes Color(10,20,30). Fewer than three numbers,
		// non-numeric text or a component outside 0-255 throws and is silently ignored, and any
		// extra tokens are skipped.
		if (rgbText.isEnabled()) {
			try {
				StringTokenizer st = new StringTokenizer(rgbText.getText(), ",");
				int r = Integer.parseInt(st.nextToken());
				int g = Integer.parseInt(st.nextToken());
				int b = Integer.parseInt(st.nextToken());
				setValue(new Color(r, g, b));
			}
			catch (Exception ex) {
			}
		}
	}

	private void setValue(Color c) {
		colorPad.setBackground(c);
		colorPad.repaint();
		editor.setValue(c);
		editor.firePropertyChange();
	}

	private class SampleCanvas extends Canvas {

		public void paint(Graphics g) {
			Dimension dim = getSize();

			g.setColor(getBackground());
			g.fillRect(0, 0, dim.width, dim.height);
			g.setColor(getForeground());
			g.drawRect(0, 0, dim.width - 1, dim.height - 1);
		}
	}

}
