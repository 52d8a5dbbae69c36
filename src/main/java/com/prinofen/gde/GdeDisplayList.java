package com.prinofen.gde;

import java.io.IOException;
import java.util.Locale;

/**
 * PLACEHOLDER (issue 3): the libraries on the module.
 */
public class GdeDisplayList
{
	public GdeDisplayList(Locale locale) {}
	public void connect(String host) throws IOException {}
	public void disconnect() {}
	public String getPassword() throws IOException { return null; }
	public BeanBox get(String libName) throws IOException { return null; }
	public void put(String libName, BeanBox box) throws IOException {}
}
