/*
 * Modal dialog that shows a PropertyEditor's custom editor above a Done button. Done and closing
 * the window both dispose it. The dialog never reads a value back, since edits happen in the
 * editor itself. The constructor does not show the dialog: PropertyCanvas positions it and calls
 * setVisible, which blocks until it is disposed.
 */
package com.prinofen.gde;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyEditor;

import javax.swing.JButton;

/**
 *	Create a 'pop-up' dialog to show a PropertyEditor.
 *	@see java.beans.PropertyEditor
 */

class PropertyDialog extends Dialog
{
private static final long serialVersionUID = 1L;

PropertyDialog(Frame frame, String title, PropertyEditor editor)
{
	super(frame, title, true);

	JButton done = new JButton( GdeStrings.getString("DONE_BTN_LBL") );
	done.setFont(new Font("Arial Unicode MS",
						   done.getFont().getStyle(),
						   done.getFont().getSize()));
	done.addActionListener
	(
		new ActionListener()
		{ public void actionPerformed(ActionEvent ev) { PropertyDialog.this.dispose(); } }
	);
	//
	// Closing the window dismisses the dialog.
	//
	addWindowListener(new WindowAdapter()
	{ public void windowClosing(WindowEvent e) { PropertyDialog.this.dispose(); } });
	//
	setBackground(Color.lightGray);
	setLayout(new GridBagLayout());
    setFont(new Font("Arial Unicode MS",
                    getFont().getStyle(),
                    getFont().getSize()));
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridheight = 1; gbc.gridwidth = 1;
	gbc.insets = new Insets(4,4,4,4);
	//
	gbc.gridx = 0; gbc.gridy = 0;
	// The custom editor goes in row 0 and Done in row 1, each with a 4-pixel inset on every side.
	add(editor.getCustomEditor(), gbc);
	//
	gbc.gridx = 0; gbc.gridy = 1;
	add(done, gbc);
	//
	setResizable(false);
	pack();
	Insets insets = getInsets();
	Dimension dim = getSize();
	// The packed height is extended by the bottom inset, so a 200-pixel dialog with an 8-pixel
	// bottom inset becomes 208 pixels tall.
	setSize(dim.width, dim.height + insets.bottom);
}//end ctor

}
