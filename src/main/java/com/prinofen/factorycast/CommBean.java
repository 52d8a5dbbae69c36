package com.prinofen.factorycast;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * PLACEHOLDER (issue 3): the connection to the PLC through the module.
 */
public class CommBean
{
	public CommBean(String host) {}
	public static URL moduleURL(String host, String file) throws MalformedURLException { return new URL("http", host, Integer.getInteger("module.port", 80).intValue(), "/" + file); }
	public void addServerChangeListener(ServerChangeListener l) { l.serverChanged(this); }
	public void removeServerChangeListener(ServerChangeListener l) { l.serverChanged(null); }
	public void subscribe(MonitorRef ref) {}
	public void unsubscribe(MonitorRef ref) {}
	public String write(String address, String value) { return ""; }
	public void refresh() {}
	public void stop() {}
}
