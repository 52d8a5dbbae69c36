/*
 * Edits an address string held by an AddressEditor through a text field, with an optional
 * variable-selection dialog. Typed text is written back to the editor, with a property change
 * fired, whenever the field loses focus, and a choice made in the dialog is written back the same
 * way. The dialog is created on the first button click, kept in varSelect while open, and cleared
 * through the varSelectClosed callback.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.AddressEditor;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.navigator.VarSelect;
import com.prinofen.navigator.VarSelectEvent;
import com.prinofen.navigator.VarSelectOwner;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JTextField;

public class AddressViewPanel extends Panel implements FocusListener, VarSelectOwner
{
	/**
	 * Shared by every panel: each newly created selection dialog is placed at this screen point.
	 */
	private static Point location = new Point(100, 100);
	private JTextField address = new JTextField(10);
	private JButton lookupButton = new JButton("...");
	private AddressEditor editor;
	private BitSet datatypes;
	private VarLookupInterface varLookup;
	private VarSelect varSelect;

	public AddressViewPanel(AddressEditor editor)
	{
		this(editor, null, null);
	} 

	/**
	 * datatypes and lookup may be null; a null lookup leaves the lookup button disabled.
	 */
	public AddressViewPanel(AddressEditor editor, BitSet datatypes, VarLookupInterface lookup)
	{
		this.editor = editor;
		this.datatypes = datatypes;
		// Called before the button is laid out, so its enabled state matches the lookup from the
		// start.
		setVarLookup(lookup);
		address.setText((String) editor.getValue());
		address.addFocusListener(this);
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(layout);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets.right = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.gridx = 0;
		// Column 0 takes all extra horizontal space, while the button in column 1 keeps its
		// natural width.
		constraints.weightx = 1.0;
		add(address, constraints);
		constraints.gridx = 1;
		constraints.weightx = 0.0;

		// The lookup button is only shown when a namespace file is configured
		if(GlobalConfig.getNamespaceFile() != null)
		{
			lookupButton.setVisible(true);
			lookupButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					lookupVar();
				}
			});
			add(lookupButton, constraints);
		}
	}

	/**
	 * Reloads the field text from the editor value, so a change to the property made elsewhere
	 * shows up when the panel is repainted.
	 */
	public void repaint()
	{
		address.setText((String) editor.getValue());
	}
	
	public void setVarLookup(VarLookupInterface lookup)
	{
		varLookup = lookup;
		lookupButton.setEnabled(lookup != null);		
	}

	public void closeVarLookupDlg()
	{
		if (varSelect != null)
			varSelect.dispose();
	}
	    
	/**
	 * Commits on every focus loss, even when the text is unchanged, so listeners get a property
	 * change each time.
	 */
	public  void focusLost(FocusEvent event)
	{
		editor.setValue(address.getText());
		editor.firePropertyChange();
	}
	
	public void focusGained(FocusEvent event)
	{
		;	
	}
	
	/**
	 * A single-entry selection is used as is; otherwise the element three places from the end is
	 * taken. The two editor calls below sit outside the if/else and run in both cases.
	 */
	public void  varSelectionPerformed(VarSelectEvent e)
	{
		String[] selection = e.getSelection();
		if(selection.length == 1)
		{
			address.setText(selection[0]);
		}
		else
		  address.setText(selection[selection.length-3]);
			editor.setValue(address.getText());
			editor.firePropertyChange();
	}
	
	public void  varSelectClosed()
	{
	 varSelect = null; 
	}
	
	private void lookupVar()
	{	
	    // Reuses an open dialog; once varSelectClosed has reset the field, the next click builds a
	    // fresh one with the current filter and lookup.
	    if (varSelect == null)
	    {
		    varSelect = new VarSelect(getFrameParent(), this,true,false,getLocale());
			varSelect.setLocation(location);
			try
			{
				varSelect.setDatatypeFilter(datatypes);
				varSelect.initSelection(varLookup);
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
	    }

		// Runs even if the filter or initialisation threw, since those exceptions are only
		// printed.
		try
		{
			varSelect.showMe();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Walks up the parent chain to the nearest enclosing Frame, which becomes the owner of the
	 * selection dialog.
	 */
	private Frame getFrameParent()
	{
		Frame f;
		for (Container p = getParent() ; true ; )
		{
			if (p instanceof Frame)
			{
				f = (Frame) p;
				break;
			}
			else
				p = p.getParent();
		}
			
		return f;
	}
	
}
