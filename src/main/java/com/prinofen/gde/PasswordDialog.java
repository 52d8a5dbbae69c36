/*
 * Modal dialog that asks for a password, has GdeDisplayList check it, and records one of four
 * result codes. Because the constructor shows the modal dialog, it blocks until the dialog is
 * disposed. So the caller, as in LiveBeanMgrApplet's click handler, can read getResult straight
 * after construction. Enter in the field and the OK button both submit; the Cancel button and
 * closing the window both dispose without changing the result.
 */
package com.prinofen.gde;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

//
// Password entry dialog box for Read/Write applets.
//
class PasswordDialog extends Dialog implements ActionListener
{
private static final long serialVersionUID = 1L;

PasswordDialog(Frame frame, GdeDisplayList module)
{
	// Modality is what makes setVisible(true) at the end of the constructor block until dispose.
	super(frame, true);
	this.module = module;
	//
	setTitle(GdeStrings.getString("PASSWORD_DLG_TITLE"));
	//
	// Closing the window leaves the result as cancelled.
	addWindowListener(new WindowAdapter()
	{
		public void windowClosing(WindowEvent e) { dispose(); }
	});
	applyButton.setFont(new Font("Arial Unicode MS",
								   applyButton.getFont().getStyle(),
								   applyButton.getFont().getSize()));
	backButton.setFont(new Font("Arial Unicode MS",
								backButton.getFont().getStyle(),
								backButton.getFont().getSize()));
	
	// Listening on the password field lets Enter submit just like the OK button.
	pwEntered.addActionListener(this); applyButton.addActionListener(this);
	backButton.addActionListener(this);
	//
	JLabel label = new JLabel(GdeStrings.getString("PASSWORD_PROMPT"));
	label.setFont(new Font("Arial Unicode MS",
						   label.getFont().getStyle(),
						   label.getFont().getSize()));
	JPanel buttonPanel = new JPanel();
	buttonPanel.add(applyButton);
	buttonPanel.add(backButton);
	//
	pwEntered.setEchoChar('*');
	setBackground(Color.lightGray);
	//
	// Layout the dialog
	//
	GridBagConstraints gbc = new GridBagConstraints();
	setLayout(new GridBagLayout());
	// Row 0 holds the prompt right-aligned in column 0 and the field left-aligned in column 1; row
	// 1 holds the button panel across both columns.
	gbc.gridheight = 1; gbc.gridwidth = 1;
	gbc.weightx = 1.0; gbc.gridy = 0;
	gbc.anchor = GridBagConstraints.EAST; gbc.gridx = 0;
	add(label, gbc);
	gbc.anchor = GridBagConstraints.WEST; ++gbc.gridx;
	add(pwEntered, gbc);
	//
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 2.0; gbc.gridwidth = 2; gbc.gridx = 0; ++gbc.gridy;
	add(buttonPanel, gbc);
	//
	setResizable(false);
	pack();
	pwEntered.requestFocus();
	//
	Point loc = frame.getLocation();
	// The dialog opens 100 pixels right of and below the owner frame's top-left corner.
	setLocation(loc.x+100, loc.y+100);
	setVisible(true);
}//end create

//################################################################

int getResult() { return idResult; }

//################################################################

public void actionPerformed(ActionEvent event)
{
	if (event.getSource() != backButton)
	{
		// The check order matters: text the module accepts gives PW_OK, other non-empty text gives
		// PW_BAD, and an empty field the module rejects gives PW_CLEAR.
		if (isPassword(pwEntered.getText())) idResult = PW_OK;
		else if (pwEntered.getText().length() > 0) idResult = PW_BAD;
		else idResult = PW_CLEAR;
	}//end if not cancelled
	//
	dispose();
}//end actionPerformed

//################################################################

// The module checks the text, so the password itself never reaches the page.
// A module that cannot be asked counts as a wrong password.
//
private boolean isPassword(String text)
{
	try { return module.checkPassword(text); }
	catch (IOException e) { e.printStackTrace(); return false; }
}//end isPassword

//################################################################

static final int PW_CANCEL = 0;
/**
 * The caller treats only PW_OK as a granted password, so PW_CLEAR and PW_BAD both disable input,
 * while PW_CANCEL leaves the previous state alone.
 */
static final int PW_CLEAR = 1;
static final int PW_BAD = 2;
static final int PW_OK = 3;
//
private int idResult = PW_CANCEL;
private GdeDisplayList module;
private JPasswordField pwEntered = new JPasswordField(16);
private JButton applyButton = new JButton( GdeStrings.getString("OK_BTN_LBL") );
private JButton backButton = new JButton( GdeStrings.getString("CANCEL_BTN_LBL") );


}//end PasswordDialog class
