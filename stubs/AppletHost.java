// A stand-in for the browser's applet host (its Java plug-in), which no registry serves for this JDK.
// Plain: it reads a page by URL, creates each <applet> of it from the class path with its <param>s and
// one shared AppletContext, shows them in one window, calls init() then start() on each, and stop()
// then destroy() when the window closes. It does only what the project's applets call.
//   java -Dmodule.port=8080 -cp target/classes stubs/AppletHost.java http://127.0.0.1:8080/live.html
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"removal", "deprecation"})
public class AppletHost
{

/** Opens a page: reads it, creates its applets, shows them in one window, calls init() then start() on each. */
public static AppletHost open(URL page) throws Exception
{
	AppletHost host = new AppletHost(page);
	host.frame.pack();
	host.frame.setVisible(true);
	for (Applet applet : host.applets) applet.init();
	for (int i = 0; i < host.applets.size(); i++)
	{
		host.stubs.elementAt(i).active = true;
		host.applets.elementAt(i).start();
	}//end for each applet
	return host;
}//end open

/** Opens the page args[0]; closing its window ends the program. */
public static void main(String[] args) throws Exception
{
	if (args.length != 1)
	{
		System.err.println("usage: java -cp <applet classes> stubs/AppletHost.java <page URL>");
		System.exit(2);
	}//end if no page
	exitOnClose = true;
	open(new URL(args[0]));
}//end main

//################################################################

private AppletHost(URL page) throws Exception
{
	this.page = page;
	frame = new Frame(page.toString());
	frame.setLayout(new FlowLayout());
	String html;
	try (InputStream in = page.openStream()) { html = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
	html = html.replaceAll("(?s)<!--.*?-->", "");
	ClassLoader loader = Thread.currentThread().getContextClassLoader();
	if (loader == null) loader = AppletHost.class.getClassLoader();
	//
	Matcher tag = APPLET.matcher(html);
	while (tag.find())
	{
		// The tag's attributes are parameters too, as in browsers; the <param>s come after them.
		Hashtable<String, String> params = attributes(tag.group(1));
		Matcher param = PARAM.matcher(tag.group(2));
		while (param.find())
		{
			Hashtable<String, String> a = attributes(param.group(1));
			if (a.get("name") != null && a.get("value") != null) params.put(a.get("name").toLowerCase(), a.get("value"));
		}//end for each param
		String code = params.get("code");
		if (code == null) throw new IllegalArgumentException("<applet> without code in " + page);
		code = code.trim().replaceAll("\\.class$", "").replace('/', '.');
		Applet applet = (Applet)Class.forName(code, true, loader).getDeclaredConstructor().newInstance();
		Stub stub = new Stub(applet, params);
		applet.setStub(stub);
		Dimension size = new Dimension(number(params.get("width")), number(params.get("height")));
		applet.setSize(size);
		applet.setPreferredSize(size);
		applets.addElement(applet);
		stubs.addElement(stub);
		if (params.get("name") != null) names.put(params.get("name").toLowerCase(), applet);
		frame.add(applet);
	}//end for each applet
	//
	frame.addWindowListener(new WindowAdapter()
	{
		public void windowClosing(WindowEvent e)
		{
			// Off the event thread, as a browser's applet threads are.
			new Thread(() -> { close(); if (exitOnClose) System.exit(0); }, "AppletHost close").start();
		}//end windowClosing
	});
}//end constructor

/** Calls stop() then destroy() on each applet and disposes of the window; once only. */
public void close()
{
	synchronized (this)
	{
		if (closed) return;
		closed = true;
	}//end synchronized
	for (int i = 0; i < applets.size(); i++)
	{
		stubs.elementAt(i).active = false;
		applets.elementAt(i).stop();
	}//end for each applet
	for (Applet applet : applets) applet.destroy();
	frame.dispose();
}//end close

/** The applet of that name on the page (case ignored), or null. */
public Applet getApplet(String name) { return name == null ? null : names.get(name.toLowerCase()); }

/** The page's applets, in page order. */
public Vector<Applet> getApplets() { return new Vector<Applet>(applets); }

/** The AppletContext that all the page's applets share. */
public AppletContext getAppletContext() { return context; }

/** The window holding the applets. */
public Frame getFrame() { return frame; }

//################################################################

/** The attributes of a tag, names in lower case, values quoted or not. */
private static Hashtable<String, String> attributes(String text)
{
	Hashtable<String, String> table = new Hashtable<String, String>();
	Matcher m = ATTRIBUTE.matcher(text);
	while (m.find())
	{
		String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
		value = value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
		table.put(m.group(1).toLowerCase(), value);
	}//end for each attribute
	return table;
}//end attributes

/** A width or height in pixels (a trailing unit or % is dropped), 0 when missing. */
private static int number(String text)
{
	String digits = text == null ? "" : text.trim().replaceAll("\\D.*$", "");
	return digits.isEmpty() ? 0 : Integer.parseInt(digits);
}//end number

//################################################################

/** Each applet's link to its page. */
private class Stub implements AppletStub
{
	Stub(Applet applet, Hashtable<String, String> params) { this.applet = applet; this.params = params; }
	public boolean isActive() { return active; }
	public URL getDocumentBase() { return page; }
	public URL getCodeBase()
	{
		try { return new URL(page, "."); }
		catch (java.net.MalformedURLException e) { return page; }
	}//end getCodeBase
	public String getParameter(String name) { return name == null ? null : params.get(name.toLowerCase()); }
	public AppletContext getAppletContext() { return context; }
	public void appletResize(int width, int height)
	{
		applet.setPreferredSize(new Dimension(width, height));
		frame.pack();
	}//end appletResize
	private final Applet applet;
	private final Hashtable<String, String> params;
	volatile boolean active;
}//end Stub

/** The one context of the page. */
private class Context implements AppletContext
{
	public Applet getApplet(String name) { return AppletHost.this.getApplet(name); }
	public Enumeration<Applet> getApplets() { return applets.elements(); }
	public Image getImage(URL url) { return url == null ? null : Toolkit.getDefaultToolkit().getImage(url); }
	public AudioClip getAudioClip(URL url) { return null; }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void showStatus(String status) { System.out.println(status); }
	public void setStream(String key, InputStream stream)
	{
		if (stream == null) streams.remove(key);
		else streams.put(key, stream);
	}//end setStream
	public InputStream getStream(String key) { return streams.get(key); }
	public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }
	private final Hashtable<String, InputStream> streams = new Hashtable<String, InputStream>();
}//end Context

//################################################################

private static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
private static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");

private final URL page;
private final Frame frame;
private final Context context = new Context();
private final Vector<Applet> applets = new Vector<Applet>();
private final Vector<Stub> stubs = new Vector<Stub>();
private final Hashtable<String, Applet> names = new Hashtable<String, Applet>();
private boolean closed;
private static volatile boolean exitOnClose;

}//end AppletHost
