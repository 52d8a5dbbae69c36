package com.prinofen.misc;

import java.util.Vector;

/**
 * A Vector that sorts its elements in the order of a Compare.
 */
public class SortVector extends Vector
{
	private static final long serialVersionUID = 1L;
	private Compare compare;

	public SortVector(Compare compare)
	{
		this.compare = compare;
	}

	/**
	 * Sorts the elements in place; elements that compare equal keep their order.
	 */
	public synchronized void sort()
	{
		for (int i = 1; i < size(); i++) {
			Object o = elementAt(i);
			int j = i;
			// Moves o before every element it is strictly less than.
			while (j > 0 && compare.lessThan(o, elementAt(j - 1))) {
				setElementAt(elementAt(j - 1), j);
				j--;
			}
			setElementAt(o, j);
		}
	}
}
