package com.prinofen.factorycast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * The connection to the PLC through the network module at a host. A daemon thread reads the
 * variables of the subscribed MonitorRefs about every half second; SetRefs write through write().
 * The module answers GET /var/NAME with the value, PUT /var/NAME with "" or an error text.
 */
public class CommBean implements Runnable
{
	private static final int PERIOD = 500;
	private static final int TIMEOUT = 5000;

	private String host;
	private Vector<MonitorRef> refs = new Vector<MonitorRef>();
	private Vector<ServerChangeListener> listeners = new Vector<ServerChangeListener>();
	private Thread thread;
	private boolean running = true;
	private boolean readNow;

	/**
	 * Connects to the module at the host and starts reading.
	 */
	public CommBean(String host)
	{
		this.host = host;
		thread = new Thread(this, "CommBean " + host);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * The one place that knows the module's port: the system property module.port, 80 when unset.
	 * @param host	The module's host.
	 * @param file	The path on the module, without the leading "/".
	 */
	public static URL moduleURL(String host, String file) throws MalformedURLException
	{
		return new URL("http", host, Integer.getInteger("module.port", 80).intValue(), "/" + file);
	}

	/**
	 * Keeps the listener and hands it this connection, so that it subscribes its references.
	 */
	public void addServerChangeListener(ServerChangeListener l)
	{
		listeners.addElement(l);
		l.serverChanged(this);
	}

	/**
	 * Drops the listener and hands it null, so that it unsubscribes its references.
	 */
	public void removeServerChangeListener(ServerChangeListener l)
	{
		listeners.removeElement(l);
		l.serverChanged(null);
	}

	public void subscribe(MonitorRef ref)
	{
		if (!refs.contains(ref)) {
			refs.addElement(ref);
		}
		ref.setSubscribed(true);
	}

	public void unsubscribe(MonitorRef ref)
	{
		refs.removeElement(ref);
		ref.setSubscribed(false);
	}

	/**
	 * Writes a value to a variable.
	 * @return	"" when written, the error text otherwise.
	 */
	public String write(String address, String value)
	{
		try {
			request("PUT", address, value);
			return "";
		}
		catch (IOException e) {
			return errorText(e);
		}
	}

	/**
	 * Makes the thread read the variables at once.
	 */
	public synchronized void refresh()
	{
		readNow = true;
		notifyAll();
	}

	/**
	 * Ends the thread.
	 */
	public synchronized void stop()
	{
		running = false;
		notifyAll();
	}

	/**
	 * Reads each subscribed variable into its MonitorRef: the value, or the error text as its
	 * subscribe status.
	 */
	public void run()
	{
		while (isRunning()) {
			Object[] list = refs.toArray();
			for (int i = 0; i < list.length; ++i) {
				MonitorRef ref = (MonitorRef) list[i];
				try {
					ref.setValue(request("GET", ref.getAddress(), null));
					ref.setSubscribeStatus("");
				}
				catch (IOException e) {
					ref.setSubscribeStatus(errorText(e));
				}
			}
			synchronized (this) {
				try {
					if (running && !readNow) {
						wait(PERIOD);
					}
				}
				catch (InterruptedException e) {
					running = false;
				}
				readNow = false;
			}
		}
	}

	private synchronized boolean isRunning()
	{
		return running;
	}

	/**
	 * Sends one request on a variable.
	 * @param value	The value to write, or null to read.
	 * @return	The module's answer.
	 * @throws IOException	The module's error text, or the connection's failure.
	 */
	private String request(String method, String address, String value) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) moduleURL(host, "var/" + encode(address)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method);
		if (value != null) {
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(value.getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = conn.getResponseCode();
		InputStream in = (code == HttpURLConnection.HTTP_OK) ? conn.getInputStream() : conn.getErrorStream();
		String text = "";
		if (in != null) {
			try (InputStream is = in) {
				text = new String(is.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException(text.length() > 0 ? text : "HTTP " + code + " " + conn.getResponseMessage());
		}
		return text;
	}

	/**
	 * @return	The name, URL-encoded for a path on the module.
	 */
	public static String encode(String s) throws UnsupportedEncodingException
	{
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
	}

	/**
	 * @return	The module's error text (a plain IOException of request()), or the failure's text.
	 */
	private static String errorText(IOException e)
	{
		return (e.getClass() == IOException.class) ? e.getMessage() : e.toString();
	}
}
