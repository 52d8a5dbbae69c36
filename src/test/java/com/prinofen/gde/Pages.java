/*
 * Shared helpers for the GDE and navigator tests. put sends bytes to the module on the loopback
 * address with an HTTP PUT, and open uses it to store an HTML page that it then loads in
 * AppletHost, which creates and starts the page's applets. applet and param build the tag text
 * that such a page holds. waitFor polls a condition and fails the test if it stays false, and
 * waitForShown uses it with find to locate a component among showing windows.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.CommBean;
import stubs.AppletHost;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/**
 * Puts files on the running module stand-in and opens its pages in the applet host.
 */
public class Pages
{
	static final String HOST = "127.0.0.1";

	/** What the applets report on standard error, while a test captures it. */
	static ByteArrayOutputStream err = new ByteArrayOutputStream();

	/**
	 * Clearing the buffer first means a test reads only what was printed after its own call; the
	 * stream flushes on each println.
	 */
	static void captureErr()
	{
		err.reset();
		System.setErr(new PrintStream(err, true));
	}

	static void put(String path, byte[] data) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) CommBean.moduleURL(HOST, path).openConnection();
		c.setRequestMethod("PUT");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(data);
		}
		// Reading the response code sends the request and waits for the answer, so the file is
		// stored before put returns.
		c.getResponseCode();
	}

	static AppletHost open(String name, String body) throws Exception
	{
		put(name, ("<html><body>" + body + "</body></html>").getBytes("UTF-8"));
		return AppletHost.open(CommBean.moduleURL(HOST, name));
	}

	static String applet(String code, String name, int w, int h, String params)
	{
		return "<applet code=\"com.prinofen.gde." + code + "\" name=\"" + name + "\" width=\"" + w
			+ "\" height=\"" + h + "\">" + params + "</applet>";
	}

	static String param(String name, String value)
	{
		return "<param name=\"" + name + "\" value=\"" + value + "\">";
	}

	/**
	 * At most 100 polls 50 ms apart, about 5 s, then one last check before an AssertionError.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/**
	 * @return	How many pixels of the wrapper's left border strip it paints in that color.
	 */
	static int strip(Wrapper w, Color color)
	{
		// The wrapper is painted into an off-screen image of its own size, and only columns 0 to
		// BORDER_WIDTH - 1 are counted.
		BufferedImage img = new BufferedImage(w.getWidth(), w.getHeight(), BufferedImage.TYPE_INT_RGB);
		w.paint(img.getGraphics());
		int n = 0;
		for (int y = 0; y < w.getHeight(); y++) {
			for (int x = 0; x < Wrapper.BORDER_WIDTH; x++) {
				n += (img.getRGB(x, y) == color.getRGB()) ? 1 : 0;
			}
		}
		return n;
	}

	/**
	 * Waits for a showing window that is, or holds, a component of that type.
	 */
	public static <T> T waitForShown(Class<T> type) throws InterruptedException
	{
		// A one-element array because the lambda cannot assign a local; the first match found is
		// kept.
		Object[] shown = new Object[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && shown[0] == null) {
					shown[0] = type.isInstance(w) ? w : find(w, type);
				}
			}
			return shown[0] != null;
		});
		return type.cast(shown[0]);
	}

	/**
	 * Depth-first in component order, returning the first match; c itself is not tested, and the
	 * result is null when nothing matches.
	 */
	public static <T> T find(Container c, Class<T> type)
	{
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
