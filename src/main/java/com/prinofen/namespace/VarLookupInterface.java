package com.prinofen.namespace;

import java.util.Enumeration;

/**
 * Lists the variables of the PLC's namespace.
 */
public interface VarLookupInterface
{
	/**
	 * @return	An Enumeration of VarInfo.
	 * @throws Exception	If the namespace cannot be read.
	 */
	Enumeration getSymbols() throws Exception;
}
