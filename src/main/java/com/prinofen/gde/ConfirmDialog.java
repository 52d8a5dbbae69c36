/*
 * Modal yes/no dialog that asks the user to confirm an action on a named item. The constructor
 * shows the dialog itself, so it returns only after the window is disposed, and the caller then
 * reads isYes. Only the Yes button sets the flag, so pressing No or closing the window both yield
 * false.
 */
package com.prinofen.gde;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ConfirmDialog extends Dialog
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays false unless Yes is pressed.
	 */
	private boolean fYes = false;

	ConfirmDialog(Frame parent, String name)
	{
		super(parent, true);
		setTitle(GdeStrings.getString("CONFIRM_DLG_TITLE"));
		
		// Yes button
		JButton ok = new JButton(GdeStrings.getString("YES_BTN_LBL"));
		ok.setFont(new Font("Arial Unicode MS", ok.getFont().getStyle(), ok.getFont().getSize()));
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fYes = true;
				dispose();
			}
		});
		
		// No button
		JButton cancel = new JButton(GdeStrings.getString("NO_BTN_LBL"));
		cancel.setFont(new Font("Arial Unicode MS", cancel.getFont().getStyle(), cancel.getFont().getSize()));
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent event)
			{
				dispose();
			}
		});
		
		JPanel panel = new JPanel();
		panel.add(ok);
		panel.add(cancel);
		
		setBackground(Color.lightGray);
		
		Object [] labelArgs = { name };
		
		JLabel message = new JLabel(GdeStrings.getFormattedString("CONFIRM_MSG", labelArgs), JLabel.CENTER);
		JLabel proceed = new JLabel(GdeStrings.getString("PROCEED_MSG"), JLabel.CENTER);
		
		message.setFont(new Font("Arial Unicode MS", message.getFont().getStyle(), message.getFont().getSize()));
		proceed.setFont(new Font("Arial Unicode MS", proceed.getFont().getStyle(), proceed.getFont().getSize()));
		
		add(message, BorderLayout.NORTH);
		add(proceed, BorderLayout.CENTER);
		add(panel, BorderLayout.SOUTH);
		
		setResizable(false);
		// Packed before positioning, so the dialog already has its final size when it is placed.
		pack();
		// Initial focus goes to No rather than Yes.
		cancel.requestFocus();

		Point pt = parent.getLocation();
		// Placed 100 pixels right of and 200 pixels below the parent's top-left corner; a parent
		// at (50, 40) puts it at (150, 240).
		setLocation(pt.x + 100, pt.y + 200);
		
		// Blocks here until a button or the window close disposes the dialog.
		setVisible(true);
	}
	
	boolean isYes()
	{
		return fYes;
	}
}
