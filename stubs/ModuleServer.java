// STAND-IN for the PLC's network module and its PLC, for use on this machine only (it listens on
// the loopback address). It serves a folder (the applet pages, the libraries, the namespace file,
// images), stores the files put to it (the libraries the GDE saves), checks a password against the
// one of the folder's settings file module.properties, and holds in memory the PLC variables of the
// namespace file that the settings name.
//
// Start:	java stubs/ModuleServer.java <port> [folder]	(port 0: any free port; folder: stubs/www)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The HTTP protocol:
 * <pre>
 * POST /password	200 when the request body is the password of module.properties (password=...), else 403
 * GET /var/NAME		the value of the variable NAME (a name or an address, URL-encoded), as text
 * PUT /var/NAME		writes the request body as its value; 400 and an error text when its type refuses it
 * GET /PATH		the file PATH of the folder; 404 when missing
 * PUT /PATH		stores the request body as the file PATH
 * </pre>
 * An unknown variable is answered 404 and an error text.
 */
public class ModuleServer implements HttpHandler
{
	/**
	 * A PLC variable of the namespace file.
	 */
	static class Var
	{
		String name, address, type, value;
	}

	private HttpServer server;
	private File folder;
	private Hashtable<String, Var> vars = new Hashtable<String, Var>();

	/**
	 * Starts a module on the loopback address.
	 * @param port		The port, or 0 for any free port.
	 * @param folder	The folder served; holds module.properties.
	 */
	public static ModuleServer start(int port, File folder) throws IOException
	{
		ModuleServer module = new ModuleServer();
		module.folder = folder;
		module.readNamespace();
		module.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		module.server.createContext("/", module);
		module.server.start();
		return module;
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1) {
			System.err.println("usage: java stubs/ModuleServer.java <port> [folder]");
			System.exit(2);
		}
		ModuleServer module = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/www"));
		System.out.println("Module stand-in at http://127.0.0.1:" + module.getPort() + "/ serving " + module.folder);
	}

	/**
	 * @return	The settings of module.properties (none when it is missing).
	 */
	private Properties settings() throws IOException
	{
		Properties props = new Properties();
		File file = new File(folder, "module.properties");
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			}
		}
		return props;
	}

	/**
	 * Reads the variables of the namespace file: lines name;address;type;comment[;group;network address].
	 */
	private void readNamespace() throws IOException
	{
		String name = settings().getProperty("namespace");
		if (name == null || !new File(folder, name).isFile()) {
			return;
		}
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(new File(folder, name)), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] fields = line.split(";", -1);
				if (line.trim().length() == 0 || line.startsWith("#") || fields.length < 3) {
					continue;
				}
				Var v = new Var();
				v.name = fields[0].trim();
				v.address = fields[1].trim();
				v.type = fields[2].trim();
				v.value = (v.type.equals("STRING") || v.type.equals("STRUCT")) ? "" : "0";
				vars.put(v.address, v);
				vars.put(v.name, v);
			}
		}
	}

	public void handle(HttpExchange ex) throws IOException
	{
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (!method.equals("GET") && !method.equals("PUT") && !(method.equals("POST") && path.equals("/password"))) {
				answer(ex, 405, "method not allowed: " + method);
			}
			else if (path.startsWith("/var/")) {
				String name = URLDecoder.decode(ex.getRequestURI().getRawPath().substring(5), "UTF-8");
				variable(ex, method, name, new String(body, StandardCharsets.UTF_8));
			}
			else if (path.equals("/password")) {
				String password = settings().getProperty("password", "");
				answer(ex, method.equals("POST") && new String(body, StandardCharsets.UTF_8).equals(password) ? 200 : 403, "");
			}
			else if (path.contains("..")) {
				answer(ex, 400, "bad path " + path);
			}
			else {
				file(ex, method, path, body);
			}
		}
		finally {
			ex.close();
		}
	}

	private synchronized void variable(HttpExchange ex, String method, String name, String text) throws IOException
	{
		Var v = vars.get(name);
		if (v == null) {
			answer(ex, 404, "unknown variable " + name);
		}
		else if (method.equals("GET")) {
			answer(ex, 200, v.value);
		}
		else if (v.type.equals("STRUCT")) {
			answer(ex, 400, "variable " + v.name + " is a STRUCT and cannot be written");
		}
		else {
			String value = check(v.type, text);
			if (value == null) {
				answer(ex, 400, "bad value '" + text + "' for " + v.type + " variable " + v.name);
			}
			else {
				v.value = value;
				answer(ex, 200, "");
			}
		}
	}

	/**
	 * @return	The value that a variable of the type holds for the text, or null when the type refuses it.
	 */
	private static String check(String type, String text)
	{
		String s = text.trim();
		try {
			if (type.equals("BOOL")) {
				return (s.equals("0") || s.equals("1")) ? s : null;
			}
			if (type.equals("INT")) {
				return range(s, -32768, 32767);
			}
			if (type.equals("UINT") || type.equals("WORD")) {
				return range(s, 0, 65535);
			}
			if (type.equals("DINT")) {
				return range(s, Integer.MIN_VALUE, Integer.MAX_VALUE);
			}
			if (type.equals("DWORD")) {
				return range(s, 0, 4294967295L);
			}
			if (type.equals("REAL")) {
				return String.valueOf(Float.parseFloat(s));
			}
			return text;	// TIME, STRING
		}
		catch (NumberFormatException e) {
			return null;
		}
	}

	private static String range(String s, long min, long max)
	{
		long n = Long.parseLong(s);
		return (n >= min && n <= max) ? String.valueOf(n) : null;
	}

	private void file(HttpExchange ex, String method, String path, byte[] body) throws IOException
	{
		File file = new File(folder, path.substring(1));
		if (method.equals("PUT")) {
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				out.write(body);
			}
			answer(ex, 200, "");
		}
		else if (file.isFile()) {
			String type = URLConnection.guessContentTypeFromName(file.getName());
			ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
			send(ex, 200, Files.readAllBytes(file.toPath()));
		}
		else {
			answer(ex, 404, "not found: " + path);
		}
	}

	private static void answer(HttpExchange ex, int code, String text) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		send(ex, code, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException
	{
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			ex.getResponseBody().write(bytes);
		}
	}
}
