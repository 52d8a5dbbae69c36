package com.prinofen.namespace;

import com.prinofen.dt.DT;
import com.prinofen.factorycast.CommBean;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.vars.SymbolItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Lists the variables of the namespace file that GlobalConfig names, read from the module.
 * The file is UTF-8 text, one variable a line:
 * name;address;type;comment[;group;networkAddress]
 * where type is one of DT.typeNames; blank lines and lines starting with # are ignored.
 */
public class NamespaceLookup implements VarLookupInterface
{
	/**
	 * Variable type of a structured variable.
	 */
	private static final short VT_STRUCT = 2;

	private String host;

	/**
	 * @param host	The host of the module that serves the namespace file.
	 */
	public NamespaceLookup(String host)
	{
		this.host = host;
	}

	/**
	 * Reads the namespace file again on each call; a line that does not fit the format is
	 * reported on standard error and skipped.
	 * @return	An Enumeration of SymbolItem.
	 * @throws Exception	If no namespace file is configured or it cannot be read.
	 */
	public Enumeration getSymbols() throws Exception
	{
		String file = GlobalConfig.getNamespaceFile();
		if (file == null) {
			throw new Exception("No namespace file is configured");
		}
		Vector symbols = new Vector();
		BufferedReader in = new BufferedReader(new InputStreamReader(
			CommBean.moduleURL(host, file).openStream(), "UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split(";", -1);
				int type = -1;
				for (int i = 0; f.length >= 4 && i < DT.typeNames.length; i++) {
					if (DT.typeNames[i].equals(f[2].trim())) {
						type = i;
					}
				}
				if (type < 0) {
					System.err.println("Bad line in " + file + ": " + line);
					continue;
				}
				short varType = DT.typeNames[type].equals("STRUCT") ? VT_STRUCT : 0;
				symbols.addElement(new SymbolItem(f[0].trim(), f[1].trim(), type, varType,
					field(f, 4), field(f, 5), f[3].trim()));
			}
		}
		finally {
			in.close();
		}
		return symbols.elements();
	}

	/**
	 * @return	The field at index i, or null when the line has no such field or it is empty.
	 */
	private static String field(String[] f, int i)
	{
		return (i < f.length && f[i].trim().length() > 0) ? f[i].trim() : null;
	}
}
