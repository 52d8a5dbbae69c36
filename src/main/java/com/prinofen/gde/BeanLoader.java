package com.prinofen.gde;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Thread that reads the toolbar configuration into palette descriptors and then loads each bean's
 * BeanInfo.
 */
public class BeanLoader extends Thread {

	private GdeTopPanel topPanel;

	private Vector palettes;

	private String paletteParam;
	
	private InputStream is;
	private DataInputStream dis;
	private String ligne; // ligne du fichier
	private String tablo = "";
	
	private int nbMaxConcat = 0;
	
	private int indexnbmax = 0;
	
	private String PathFile = "tt";
    

	/**
	 * Static cache shared by all loaders, keyed by class name plus "BeanInfo".
	 */
	private static Hashtable beaninfo = new Hashtable();

	BeanLoader(GdeTopPanel topPanel, Vector palettes, String paletteParam) {
		this.topPanel = topPanel;
		this.palettes = palettes;
		this.paletteParam = paletteParam;
	}

	/**
	 * The finally block makes sure the top panel is told loading is done even if building or
	 * loading throws.
	 */
	public void run() {
		try {	
			if (GdeApplet.m_isApplet) {
				buildPalette();
				loadBeans();
			}
		}
		finally {
		    topPanel.beanInitDone();
		}
	}
	
	// Define the path of the toolbar configuration file
	public void setPathFile(String path) {
		PathFile = path;
	}
	
	// return the path of config file of toolbar
	public String getPathFile(){
		return PathFile;
	}
	
	 void buildPalette() {
		// Read the toolbar configuration and build the palette vector.
		try {
			// An applet reads Toolbar.txt from the classpath; otherwise the file at PathFile is
			// read.
			if(GdeApplet.m_isApplet)
			{
				is = getClass().getResourceAsStream("/Toolbar.txt");
				// creates an object with the flux of the file
				dis = new DataInputStream(is);
			}
			else{
				is = new FileInputStream(PathFile);
				dis = new DataInputStream(is);
			}
			ligne = dis.readLine();
			while(ligne != null) // read all file until the end
			{
				// Lines are joined with no separator, so only '[' and ';' delimit. For example,
				// "[Basic]A;B" followed by "C;D" becomes "[Basic]A;BC;D".
				tablo =  tablo + ligne;
				ligne = dis.readLine();
			}
		} catch (Exception e) {
			System.out.println("Error reading File");
		} finally {
			try { if (is != null) is.close(); } catch (Exception e) {}
		}
		// On a read error, whatever was read before the error is parsed.
		paletteParam = tablo;

		// For each '['-separated entry
		StringTokenizer st = new StringTokenizer(paletteParam, "[");
		while (st.hasMoreTokens()) {
			String paletteDesc = st.nextToken();
			
			int compteur = 0;
			try {
			    
				// Break into palette name (before ']') and the
				// ';'-separated object definitions (after ']').
				String paletteName = "";
				// Without ']', j is -1 and substring(0, -1) throws; the catch below reports the
				// entry and skips it.
				int j = paletteDesc.indexOf("]");
				
				String definitions = paletteDesc.substring(j + 1);
				
				paletteName = paletteDesc.substring(0, j).trim();
                
				// "[widgetLoadermax]=5" sets the per-palette cap to 5. The cap starts at 0, so
				// palettes listed before this entry get no objects.
				if (paletteName.equals("widgetLoadermax")){
					indexnbmax = paletteDesc.indexOf("=");
			        nbMaxConcat = Integer.parseInt(paletteDesc.substring(indexnbmax + 1).trim());	
			        continue;
				}
				
				
				// Create a descriptor for the palette, containing a vector of objects.
				PaletteDescriptor palDesc = new PaletteDescriptor(paletteName);

				// Scan the palette's definition
				StringTokenizer st2 = new StringTokenizer(definitions, ";");
				// Whitespace-only tokens count toward the cap. With a cap of 2, "A; ;B" yields
				// only A.
				while( (st2.hasMoreTokens()) && (compteur < nbMaxConcat) )
				{
					compteur++; 
					String name = st2.nextToken();
					name = name.trim();
					if (name.length() > 0)
					{
						ObjectDescriptor desc = new ObjectDescriptor(name);
						palDesc.objects.addElement(desc);
					}
				}
				

				// Add the palette to the overall palette vector
				palettes.addElement(palDesc);
			}
			catch (Exception e) {
				// Ignore syntax errors
				System.err.println("Syntax error parsing 'PALETTE' parameter: " + paletteDesc);
			}

		}
	}
	
	
	
	
	/**
	 * Fills icon, label and description for each palette object, and drops objects whose BeanInfo
	 * cannot be obtained.
	 */
	void loadBeans() {
		// Find the BeanLoader's classloader
		ClassLoader cl = this.getClass().getClassLoader();

		// Organize the palette into separate categories

		for (int i = 0; i < palettes.size(); i++) {
			PaletteDescriptor pd = (PaletteDescriptor) palettes.elementAt(i);
			// Load the beans
			for (int j = 0; j < pd.objects.size(); j++) {
				ObjectDescriptor od = (ObjectDescriptor) pd.objects.elementAt(j);
				// On null, the entry is removed and j-- re-checks the element that shifted into
				// this slot.
				BeanInfo bi = getBeanInfo(cl, od.name);

				// If the bean loaded, build the palette object
				if (bi != null) {
					od.icon = bi.getIcon(BeanInfo.ICON_COLOR_32x32);

					BeanDescriptor bd = bi.getBeanDescriptor();
					if (bd != null) {
						od.label = bd.getDisplayName();
						od.desc = bd.getShortDescription();
					}

					// If no label, use the class name (minus the package).
					if (od.label == null)
						od.label = od.name.substring(od.name.lastIndexOf('.') + 1);
				}
				// If the bean failed to load, remove the palette object
				else
					pd.objects.removeElementAt(j--);
			}

		}
	
	}

	// Returns the customizer class declared by the bean's BeanInfo, or null.
	static Class getCustomizerClass(Class cls) {
		BeanInfo bi = getBeanInfo(cls);
		if (bi != null) {
			BeanDescriptor bd = bi.getBeanDescriptor();
			if (bd != null)
				return bd.getCustomizerClass();
		}
		return null;
	}

	public static BeanInfo getBeanInfo(Class cls) {
		return getBeanInfo(cls.getClassLoader(), cls.getName());
	}

    /**
     * Synchronized because the cache is static and this runs on the loader thread. Failures are
     * not cached, so they are retried and return null each time.
     */
    public static synchronized BeanInfo getBeanInfo(ClassLoader cl, String className) {
        String biName = className+"BeanInfo";
        // Introspected results are also stored under the BeanInfo name.
        BeanInfo bi = (BeanInfo)beaninfo.get(biName);
        if (bi == null)
		{
            try {
				Class cls = null;
				// First attempt to load the named BeanInfo class
				if (cl != null)
					cls = cl.loadClass(biName);
				else
					cls = Class.forName(biName);
				// Requires an accessible no-arg constructor; other failures fall to the Exception
				// catch below and return null.
				bi = (BeanInfo)cls.newInstance();
                beaninfo.put(biName, bi);
			}
			catch (ClassNotFoundException ex) {
				// The named BeanInfo does not exist, so introspect the bean
				// to synthesize a BeanInfo class from the naming patterns.
				try {
					// Load the underlying bean class
					Class cls = null;
					if (cl != null)
						cls = cl.loadClass(className);
					else
						cls = Class.forName(className);
					bi = Introspector.getBeanInfo(cls);
					beaninfo.put(biName, bi);
				}
				catch (ClassNotFoundException ex2) {
					// Failed to find the bean
					System.err.println("Unable to find class " + className);
				}
				catch (IntrospectionException ex2) {
					// Failed to analyze the bean
					System.err.println("Unable to introspect " + className + ": " + ex2.getMessage());
				}
				catch (SecurityException ex2) {
					// An unsigned applet does not have enough privilege to introspect
					System.err.println("Security Exception loading " + className);
				}
				catch (Exception ex2) {
					// Unable to load bean
					System.err.println("Exception loading "+className);
					ex2.printStackTrace();
				}
			}
			catch (Exception ex) {
				// Unable to instantiate BeanInfo class
				System.err.println("Exception loading "+biName);
				ex.printStackTrace();
			}
			catch (Error err) {
				// An unsigned applet does not have enough privilege to introspect
				System.err.println("Error loading "+biName+": "+err);
			}
		}

		return bi;
	}


}
