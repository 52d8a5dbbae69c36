package com.prinofen.navigator;

import com.prinofen.misc.Compare;
import com.prinofen.misc.SortVector;
import com.prinofen.vars.VarInfo;

/**
 * Vector of variables sorted by group, or by name when there is no group.
 */
class VarSortVector
{
	private SortVector v;
	/**
	 * Sorting is deferred to the first read after additions, so a batch of adds sorts once.
	 */
	private boolean sorted = false;
	
	/**
	*  Constructor
	**/
	VarSortVector()
	{
		v = new SortVector(new VarCompare());
	}
	
	/**
	*  Add element.
	*/
	void addElement(VarInfo var)
	{
		v.addElement(var);
		sorted = false;
	}
	
	/**
	*  Remove all the elements.
	*/
	void removeAllElements()
	{
		v.removeAllElements();
	}
	
	/**
	*  Get the element at i.
	* @param i The index.
	* @return The varinfo.
	*/
	VarInfo elementAt(int i)
	{
		// Any read, including from filterVars, triggers the pending sort, so indexes always refer
		// to sorted order.
		if(sorted == false)
		{
			v.sort();
			sorted = true;
		}
		return (VarInfo)v.elementAt(i);
	}
	
	/**
	*  Get the size.
	* @return The size.
	*/
	int size()
	{
		return v.size();
	}
	
	/**
	 * Local compare class.
	 */
	static class VarCompare
                             implements Compare
	{
	/* Compare interface */
		/**
		*  Less than.
		* @param o1 The first guy.
		* @param o2 The second guy.
		* @return <CODE>true</CODE> If the first is less than the second.
		*/
		public boolean lessThan(Object o1, Object o2)
		{
			VarInfo var1 = (VarInfo)o1;
			VarInfo var2 = (VarInfo)o2;
			
			try
			{
				// Each variable is ordered by its group name, or by its variable name when it
				// has no group, ignoring case.
				if(var1.getGroup()!=null)
				{
				
					if(var1.getGroup().toLowerCase().compareTo(
					   key(var2)) < 0)
					{
						return true;
					}
					return false;
				}
				else
				{
					if(var1.getName().toLowerCase().compareTo(
						key(var2)) < 0)
					{
						return true;
					}
					return false;
				}
			}
			catch(Error e)
			{
				if(var1.getName().toLowerCase().compareTo(
					var2.getName().toLowerCase()) < 0)
					{
						return true;
					}
					return false;
			}
		}	
	
		/**
		*  Less than or equal.
		* @param o1 The first guy.
		* @param o2 The second guy.
		* @return <CODE>true</CODE> If the first sorts before the second.
		*/
		public boolean lessThanOrEqual(Object o1, Object o2)
		{
			VarInfo var1 = (VarInfo)o1;
			VarInfo var2 = (VarInfo)o2;

			try
			{
	
			
				// This follows the same ordering rule as lessThan.
				if(var1.getGroup()!=null)
				{
				
					if(var1.getGroup().toLowerCase().compareTo(
					   key(var2)) < 0)
					{
						return true;
					}
				
					return false;
				}
				else
				{
					if(var1.getName().toLowerCase().compareTo(
						key(var2)) < 0)
					{
						return true;
					}
					return false;
				}
			}
			catch(Error e)
			{
				if(var1.getName().toLowerCase().compareTo(
					var2.getName().toLowerCase()) < 0)
					{
						return true;
					}
					return false;
			}
		}	

		/**
		*  The sort key of a variable.
		* @param var The variable.
		* @return Its group, or its name when it has none, in lower case.
		*/
		private static String key(VarInfo var)
		{
			return (var.getGroup()!=null ? var.getGroup() : var.getName()).toLowerCase();
		}
	}
}
