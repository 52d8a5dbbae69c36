package com.prinofen.misc;

/**
 * Ordering used by a SortVector.
 */
public interface Compare
{
	/**
	 * @return	True if o1 sorts before o2.
	 */
	boolean lessThan(Object o1, Object o2);

	/**
	 * @return	True if o1 sorts before o2 or with it.
	 */
	boolean lessThanOrEqual(Object o1, Object o2);
}
