package com.prinofen.navigator;

import com.prinofen.dt.DT;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.vars.SymbolItem;
import com.prinofen.vars.VarInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
*  Select a variable.
*/

public class VarSelect extends JDialog
							implements 	Runnable,
										ActionListener,
										TextListener,
										ItemListener
{
		private static final long serialVersionUID = 1L;
	private static final int		WIDTH_NAME		= 120;
	private static final int		WIDTH_ADDR		= 70;
	private static final int		WIDTH_TYPE		= 100;
	
	private static ResourceBundle	strings;
	
	//local
	private static final short VT_STRUCT = 2;
	private int	cxSpace	= 1;
	/**
	 * Holds at least WIDTH_NAME characters, built in steps of ten, so padColumn can cut any pad
	 * count up to 120 from it.
	 */
	private static final String SPACES;
	
	static
	{
		StringBuffer sb = new StringBuffer();
		while(sb.length() < WIDTH_NAME)
		{
			sb.append("          ");
		}
		SPACES = new String(sb);
	}

	//components
	private FontMetrics	fm;
	private VarList		varList;
	private TextField		varNameFilter;
	private JCheckBox		varTypeFilter;
	private JButton		okButton;
	private JButton		applyButton;
	private JButton		cancelButton;
	private JLabel		filterLbl;

	private VarSelectOwner	owner;
	private Thread			engine;
	private VarSortVector	vars;
	private BitSet			dtFilter;

	// whether the list reflects the current filters
	private boolean			filtered;
	// counts ticks since the name filter was last edited; 0 when idle
	private int				nameFilterModified;
	/**
	 * Variable being visited by filterVars.
	 */
	private VarInfo			var;
	/**
	 * The list rows that show a variable with a group; getSelection parses the selected rows by
	 * the first one's kind.
	 */
	private BitSet			groupRows = new BitSet();


	/**
	 *  Constructor
	 * @param frame The main frame for this application
	 * @param owner The owner of this dialog
	 **/
	public VarSelect(	Frame frame, VarSelectOwner owner,
						boolean modal, boolean multipleMode,
						Locale locale )
	{
		super( frame, modal );
		this.owner = owner;

		try
		{
			setLocale(locale);
			// Strings are shared by all dialogs and reloaded on each construction. They use the
			// global locale, not the locale argument.
			strings = ResourceBundle.getBundle("com.prinofen.navigator.VarSelectStrBundle", GlobalConfig.getLocale());
		}
	    catch ( Exception er )
		{
			er.printStackTrace();
		}

		// create components
		varList = new VarList(multipleMode);
		varNameFilter = new TextField(15);
		varTypeFilter = new JCheckBox(getString("TYPEFILT_LBL"));
		okButton = new JButton(getString("OK_BTN_LBL"));
		applyButton = new JButton(getString("APPLY_BTN_LBL"));
		cancelButton = new JButton(getString("CANCEL_BTN_LBL"));
		filterLbl= new JLabel(getString("SHOW_ONLY_LBL"));
		vars = new VarSortVector();

		// explicitly setting these guys fonts
		unicodeFont(varTypeFilter);
		unicodeFont(okButton);
		unicodeFont(applyButton);
		unicodeFont(cancelButton);
		unicodeFont(filterLbl);

		// add text and item listeners
		varNameFilter.addTextListener(this);
		varTypeFilter.addItemListener(this);

		// add action listeners
		okButton.addActionListener(this);
		applyButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// add list listeners
		varList.addActionListener(this);
		varList.addItemListener(this);

		// window listener
		addWindowListener(	new WindowAdapter()
							{
			               		public void windowClosing(WindowEvent evt)
								{
									dispose();
								}
			               		public void windowClosed(WindowEvent evt)
								{
			                   		stop();
									VarSelect.this.owner.varSelectClosed();
								}
			           		}
		);

		// prepare panel for ok, apply and cancel
		JPanel controlPanel = new JPanel();
		controlPanel.add(okButton);
		// Apply only makes sense while the dialog stays open, so a modal dialog gets only OK and
		// Cancel.
		if (!modal)
			controlPanel.add(applyButton);
		controlPanel.add(cancelButton);

		setBackground(Color.lightGray);
		setTitle(getString("TITLE"));

// The variable list control goes on it's own line:
// Set positions in our panel for all the controls we need.
		setLayout(new GridBagLayout());
		GridBagConstraints gbcLayout = new GridBagConstraints();

		gbcLayout.anchor = GridBagConstraints.WEST;
		gbcLayout.gridheight = 1;
		gbcLayout.fill = GridBagConstraints.NONE;
		gbcLayout.gridwidth = 1;

		gbcLayout.gridx = 0; gbcLayout.gridy = 0;
		add(filterLbl, gbcLayout);
		gbcLayout.gridx++;
		add(varNameFilter, gbcLayout);

		gbcLayout.fill = GridBagConstraints.HORIZONTAL;
		gbcLayout.gridwidth = 2;
		gbcLayout.gridx = 0; gbcLayout.gridy = 1;
		add(varTypeFilter, gbcLayout);

		gbcLayout.gridy++;
		add(varList, gbcLayout);

		gbcLayout.gridy++;
		add(controlPanel, gbcLayout);

		setResizable(false);
		pack();

		Insets insets = getInsets();
		Dimension size = getSize();
        // Adds the bottom inset to the packed height so the button row is not clipped.
        setSize(size.width, size.height + insets.bottom);

		// padColumn depends on these metrics, so filterVars must not run before the constructor
		// finishes.
		fm = getFontMetrics(varList.getFont());
		cxSpace = fm.stringWidth(" ");
	}

	/* sets a Unicode-capable font, keeping the component's style and size */
	public void unicodeFont(JComponent j) {
    	// Keeps the component's style and size and swaps only the face.
    	j.setFont(new Font("Arial Unicode MS", j.getFont().getStyle(), j.getFont().getSize()));
	}

	/**
	*  Notify VarSelect of datatype filter constraints.
	* @param dtFilter The filter
	*/
	public synchronized void setDatatypeFilter(BitSet dtFilter)
	{
		this.dtFilter = dtFilter;

		//invalidate the current filtering
		filtered = false;
	}

	/**
	*  Show this.
	*/
	public void showMe()
	{
		// Fills the list before the window appears. Start the watcher before showing so
		// name-filter edits are picked up at once.
		filterVars();
		start();
		setVisible(true);
	}

	/**
	*  Hide this.
	*/
	public void hideMe()
	{
		dispose();
	}

	/**
	*  Init the selection.
	* @param reader The lookup supplying the symbols.
	* @throws Exception If someone throws one.
	*/
	public synchronized void initSelection(	VarLookupInterface reader )
																throws Exception
	{
		// Replaces the contents, but the visible list is rebuilt only at the next filterVars.
		vars.removeAllElements();
		filtered = false;

		for(Enumeration e = reader.getSymbols();	e.hasMoreElements(); )
		{
			vars.addElement((VarInfo)e.nextElement());
		}
	}
	
	/**
	 * Get the selection.
	 * @return The variable selection.
	 */
	public synchronized String[] getSelection()
	{
		// Indexes are captured first, so the deselect calls below do not change which rows are
		// read.
		int[] selected = varList.getSelectedIndexes();
		String[] names = new String[0];
		int k = 0;
		String temp;
		
		try
		{	
			if(selected.length > 0 && groupRows.get(selected[0]))
			{
				
				for(int j=0; j < selected.length; j++)
				{
					varList.deselect(selected[j]);
					temp = varList.getItem(selected[j]);
					// Group rows are split on whitespace into their column values, row after row.
					StringTokenizer st = new StringTokenizer(temp);
					names = Arrays.copyOf(names, k + st.countTokens());
					while(st.hasMoreTokens())
					{
						names[k] = st.nextToken();
						k++;
					}
					okButton.setEnabled(false);
					applyButton.setEnabled(false);
				}
			}
			else
			{
				names = new String[selected.length];
				for(int j=0; j < selected.length; j++)
				{
					varList.deselect(selected[j]);
					temp = varList.getItem(selected[j]);
					// Row text ends with at least one space added by padColumn, so the name is the
					// text before the first space.
					names[j] = temp.substring(0, temp.indexOf(" "));
				}
			}
		}
		catch(Error e)
		{
			names = new String[selected.length];
			for(int j=0; j < selected.length; j++)
			{
				varList.deselect(selected[j]);
				temp = varList.getItem(selected[j]);
				names[j] = temp.substring(0, temp.indexOf(" "));
			}
		}
		return names;
	}

	/* ActionListener interface */
	public void actionPerformed(ActionEvent e)
	{
		// OK, Apply and a double-click in the list all deliver the selection. An empty selection
		// sends no event.
		if(e.getSource() != cancelButton)
		{
			String[] sel = getSelection();

			//just sending one event with the entire selection list.
			if(sel.length > 0)
			{
				owner.varSelectionPerformed(	new VarSelectEvent(	this,
														sel));
			}
		}
		// Every action except Apply closes the dialog. Closing then stops the watcher and notifies
		// the owner through windowClosed.
		if(e.getSource() != applyButton)
		{
			dispose();
		}
	}

	/* TextListener interface */
	public synchronized void textValueChanged(TextEvent e)
	{
		filtered = false;
		// Starts the quiet-period count. Each keystroke resets it to 1, so filtering waits until
		// typing pauses.
		nameFilterModified = 1;
	}

	/* ItemListener interface */
	public synchronized void itemStateChanged(ItemEvent e)
	{
		boolean enable;

		// The type checkbox refilters at once. Only the name filter goes through the delay in run.
		if(e.getSource() == varTypeFilter)
		{
			filtered = false;
			filterVars();
		}
		else
		{
			// Enables OK and Apply exactly while at least one row is selected.
			enable = (varList.getSelectedIndexes().length > 0);
			okButton.setEnabled(enable);
			applyButton.setEnabled(enable);
		}
	}

	/* refilters once the name filter has been left unchanged for a while */
	public void run()
	{
		while(engine != null)
		{
			try
			{
            	Thread.sleep(100);
	        }
	        catch(InterruptedException e)
			{
				//intentional
			}

			synchronized(this)
			{
				// The count goes 2, 3 ... 9, one step per 100 ms tick, so the list refilters about
				// 800 ms after the last edit.
				if(nameFilterModified > 0 && ++nameFilterModified > 8)
				{
					//reset counter
					nameFilterModified = 0;

					//filter
					filterVars();
				}
			}
		}
	}

	//need to do this before showing the varlist and then
	//let the varlist sit around until we use it again for efficent
	//use of resources
	private synchronized void filterVars()
	{
		// Skips the rebuild when neither filters nor contents changed since the last pass.
		if(!filtered)
		{
			//set filter flag to true
			filtered = true;

			//disable buttons until something is selected
			okButton.setEnabled(false);
			// Rebuilding the list clears the selection, so the buttons must start disabled.
			applyButton.setEnabled(false);

			//filter predicate for names
			String filter = varNameFilter.getText().toLowerCase();

			//determine simple filter from check box
			boolean simple = varTypeFilter.isSelected();

			//clear the list
			varList.removeAll();
			groupRows.clear();

			for(int j = 0; j < vars.size(); j++)
			{
				var = (VarInfo) vars.elementAt(j);
				try
				{
					// Group rows show group, name and address columns plus the network address.
					// Other rows show name, type and comments.
					if(var.getGroup()!=null)
					{
						String name =var.getName();
						
						//filter out:
																//has appropriate data type
						if((	dtFilter == null ||
								dtFilter.get(var.getDataType())) &&
							
																//has appropriate name
							(	filter.length() == 0 ||
								name.toLowerCase().startsWith(filter)) &&
							
																//has appropriate simplicity
							(	simple == false ||
								var.getVariableType() != VT_STRUCT))
						{
							//add this puppy to the list
							StringBuffer sbaddr = new StringBuffer(var.getAddress());
							StringBuffer sbname = new StringBuffer(name);
							StringBuffer net_id = new StringBuffer(var.getNetworkAddress());
							StringBuffer sbtype = new StringBuffer(DT.typeNames[var.getDataType()]);
							StringBuffer sbcmt = new StringBuffer();
							StringBuffer sbgrp = new StringBuffer(var.getGroup());

							if(var instanceof SymbolItem )
							{
								sbcmt.append( ((SymbolItem)var).getComments() );
								if( sbcmt.length() > 0 )
								{
									padColumn(sbtype, WIDTH_TYPE);
								}
							}

							padColumn(sbaddr, WIDTH_ADDR);
							padColumn(sbgrp, WIDTH_NAME);
							padColumn(sbname, WIDTH_NAME);
							padColumn(sbtype, WIDTH_TYPE);

							groupRows.set(varList.getItemCount());
							varList.add(sbgrp.toString() + sbname.toString() + sbaddr.toString() + net_id.toString());
						}
					}
					else
					{
						String name =var.getName();
						//filter out:
																//has appropriate data type
						if((	dtFilter == null ||
								dtFilter.get(var.getDataType())) &&
							
																//has appropriate name
							(	filter.length() == 0 ||
								name.toLowerCase().startsWith(filter)) &&
							
																//has appropriate simplicity
							(	simple == false ||
								var.getVariableType() != VT_STRUCT))
						{
							//add this puppy to the list
							StringBuffer sbname = new StringBuffer(name);
							StringBuffer sbtype = new StringBuffer(DT.typeNames[var.getDataType()]);
							StringBuffer sbcmt = new StringBuffer();

							if(var instanceof SymbolItem )
							{
								sbcmt.append( ((SymbolItem)var).getComments() );
								if( sbcmt.length() > 0 )
								{
									// The type column is padded only when a comment follows, so
									// comments line up.
									padColumn(sbtype, WIDTH_TYPE);
								}
							}

							padColumn(sbname, WIDTH_NAME);

							varList.add(sbname.toString() + sbtype.toString() + sbcmt.toString() );
						}
					}					
				}
				catch(Error e)
				{
					String name =var.getName();
					//filter out:
															//has appropriate data type
					if((	dtFilter == null ||
							dtFilter.get(var.getDataType())) &&
						
															//has appropriate name
						(	filter.length() == 0 ||
							name.toLowerCase().startsWith(filter)) &&
						
															//has appropriate simplicity
						(	simple == false ||
							var.getVariableType() != VT_STRUCT))
					{
						//add this puppy to the list
						StringBuffer sbname = new StringBuffer(name);
						StringBuffer sbtype = new StringBuffer(DT.typeNames[var.getDataType()]);
						StringBuffer sbcmt = new StringBuffer();

						if(var instanceof SymbolItem )
						{
							sbcmt.append( ((SymbolItem)var).getComments() );
							if( sbcmt.length() > 0 )
							{
								padColumn(sbtype, WIDTH_TYPE);
							}
						}

						padColumn(sbname, WIDTH_NAME);

						varList.add(sbname.toString() + sbtype.toString() + sbcmt.toString() );
					}
				}
			}
		}
	}

	private void padColumn(StringBuffer sb, int maxWidth)
	{
		sb.append(" ");

		int k = fm.stringWidth(sb.toString());
		// Padding is measured in pixels. For example, with maxWidth 120, text plus space 50 px
		// wide and a 4 px space, 70/4 = 17 spaces are added. Text already wider gets only the
		// single space.
		int count = (maxWidth - k)/(cxSpace);

		if(count > 0)
		{	
			sb.append(SPACES.substring(0, count));
		}
	}

	private void start()
	{
		if(engine == null)
		{
			engine = new Thread(this);
			engine.start();
		}
	}
	
	private void stop()
	{
		if(engine != null)
		{
			Thread e = engine;
			// Clearing engine first lets the run loop exit. join then waits at most about one 100
			// ms sleep.
			engine = null;
	
			try
			{
	            e.join();
	        }
	        catch(InterruptedException er)
			{
				//intentional
			}
		}
	}
	
	private String getString(String key)
	{
		String result;

		try
		{
			// A missing bundle yields fixed text, and a missing key yields the key in angle
			// brackets, so labels are never null.
			result = (strings != null) ? strings.getString(key) : "resources not loaded"; //$NON-NLS-1$

		}
		catch (MissingResourceException mre)
		{
			result = "<" + key + ">"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return result;
	}

}
