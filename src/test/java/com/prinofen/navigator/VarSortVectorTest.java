/*
 * Checks the order in which VarSortVector keeps variables as they are added. A variable with a
 * group is sorted by that group, and one without is sorted by its name, with case ignored either
 * way. The names helper turns the vector's order into one string to compare.
 */
package com.prinofen.navigator;

import static org.junit.Assert.assertEquals;

import com.prinofen.vars.VarInfo;

import org.junit.Test;

public class VarSortVectorTest
{
	/**
	 * Joins the names in vector order with spaces; trim drops the trailing space, and an empty
	 * vector gives "".
	 */
	private static String names(VarSortVector v)
	{
		String s = "";
		for (int i = 0; i < v.size(); i++) {
			s += v.elementAt(i).getName() + " ";
		}
		return s.trim();
	}

	@Test
	public void sortsByGroupElseByNameIgnoringCase()
	{
		VarSortVector plain = new VarSortVector();
		plain.addElement(new VarInfo("pump", "%M1", 0, (short) 0, null, null));
		plain.addElement(new VarInfo("Level", "%MW0", 1, (short) 0, null, null));
		plain.addElement(new VarInfo("count", "%MD4", 2, (short) 0, null, null));
		// Case is ignored: c < L < p, so the order is count Level pump, not the case-sensitive
		// Level count pump.
		assertEquals("count Level pump", names(plain));

		VarSortVector grouped = new VarSortVector();
		grouped.addElement(new VarInfo("a", "%MW0", 1, (short) 0, "Zone2", "1.2"));
		grouped.addElement(new VarInfo("b", "%MW1", 1, (short) 0, "zone1", "1.1"));
		// Groups compare without case, so zone1 comes before Zone2 and b leads.
		assertEquals("b a", names(grouped));

		// a variable with a group is ordered by it, one without by its name
		VarSortVector mixed = new VarSortVector();
		mixed.addElement(new VarInfo("pump", "%M1", 0, (short) 0, null, null));
		mixed.addElement(new VarInfo("a", "%MW0", 1, (short) 0, "Zone1", "1.1"));
		mixed.addElement(new VarInfo("Level", "%MW2", 1, (short) 0, null, null));
		// The keys are Level, pump and Zone1, and l < p < z puts a, by its group, last.
		assertEquals("Level pump a", names(mixed));
	}
}
