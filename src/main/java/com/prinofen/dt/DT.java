package com.prinofen.dt;

/**
 * The PLC data types.
 */
public class DT
{
	/**
	 * The PLC data type names, indexed by data type code.
	 */
	public static final String[] typeNames = {
		"BOOL", "INT", "DINT", "UINT", "WORD", "DWORD", "REAL", "TIME", "STRING", "STRUCT"
	};
}
