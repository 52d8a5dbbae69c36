package com.prinofen.gde;

import com.prinofen.factorycast.CommBean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The libraries on the module: each a BeanBox, kept by Java serialization in the module's file
 * libraries/NAME.lib.
 */
public class GdeDisplayList
{
	private String host;

	/**
	 * @param locale	The user's locale (the messages are those of the JDK's exceptions).
	 */
	public GdeDisplayList(Locale locale)
	{
	}

	/**
	 * Keeps the module's host and checks that the module answers.
	 * @throws IOException	When no module answers at the host.
	 */
	public void connect(String host) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) CommBean.moduleURL(host, "").openConnection();
		conn.getResponseCode();
		conn.disconnect();
		this.host = host;
	}

	public void disconnect()
	{
		host = null;
	}

	/**
	 * Asks the module whether the text is the password of its settings; the password stays there.
	 * @return	true when it is.
	 */
	public boolean checkPassword(String text) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) url("password").openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		int code = conn.getResponseCode();
		conn.disconnect();
		return code == HttpURLConnection.HTTP_OK;
	}

	/**
	 * Reads a library from the module.
	 * @throws IOException	When it cannot be read, e.g. a FileNotFoundException when it does not exist.
	 */
	public BeanBox get(String libName) throws IOException
	{
		try (ObjectInputStream in = new ObjectInputStream(url(libFile(libName)).openStream())) {
			return (BeanBox) in.readObject();
		}
		catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Saves a library on the module.
	 */
	public void put(String libName, BeanBox box) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) url(libFile(libName)).openConnection();
		conn.setRequestMethod("PUT");
		conn.setDoOutput(true);
		try (ObjectOutputStream out = new ObjectOutputStream(conn.getOutputStream())) {
			out.writeObject(box);
		}
		int code = conn.getResponseCode();
		conn.disconnect();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + " saving library " + libName);
		}
	}

	private static String libFile(String libName) throws IOException
	{
		return "libraries/" + CommBean.encode(libName) + ".lib";
	}

	private URL url(String file) throws IOException
	{
		if (host == null) {
			throw new IOException("not connected");
		}
		return CommBean.moduleURL(host, file);
	}
}
