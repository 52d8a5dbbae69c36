/*
 * Text field view of a property editor: it shows the editor's text, and pressing Enter or leaving
 * the field sends the typed text back to the editor.
 */
package com.prinofen.gde;

import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyEditor;

/**
 * A simple TextField based property editor for editing property values.
 */
public class PropertyText extends TextField
    implements ActionListener, FocusListener 
{
	private static final long serialVersionUID = 1L;
	private PropertyEditor editor;

public	PropertyText(PropertyEditor p) {
	super(10);
	editor = p;
	setText(editor.getAsText());
	addActionListener(this);
	addFocusListener(this);
    }

/**
 * Overridden to reload the editor's text rather than paint.
 */
public void repaint() {
    	setText(editor.getAsText());
    } 

protected void updateEditor() {
	try {
	    editor.setAsText(getText());
	} catch (IllegalArgumentException ex) {
	    // Text the editor rejects beeps and is replaced by the editor's current text.
	    Toolkit.getDefaultToolkit().beep();
	    repaint();
	}
    }

public void actionPerformed(ActionEvent evt) {
	updateEditor();
    }

public void focusLost(FocusEvent e) {
	updateEditor();
    }

public void focusGained(FocusEvent e) {
    }
}
