/*
 * Drives one GDE applet through its palette, bean loader, mouse editing, customizer and save. The
 * applet is opened once for the class, on a page with library g and a namespace file. Tests share
 * the applet and its BeanBox, so beans inserted by one test remain for later ones.
 */
package com.prinofen.gde;

import static com.prinofen.gde.Pages.*;
import static org.junit.Assert.*;

import com.prinofen.TestModule;
import com.prinofen.widgets.VarField;
import stubs.AppletHost;
import stubs.ModuleServer;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The GDE applet on its page: palette, editing, customizer, save.
 */
public class GdeAppletTest
{
	private static ModuleServer module;
	private static AppletHost page;
	private static GdeApplet gde;

	@BeforeClass
	public static void openPage() throws Exception
	{
		module = TestModule.start();
		page = open("g.html", gdePage("g"));
		gde = (GdeApplet) page.getApplet("gde");
		// The palette is built on the BeanLoader's thread, so the tests wait until beanInitDone
		// has filled objects.
		waitFor(() -> gde.topPanel.objects.size() > 0);
	}

	@AfterClass
	public static void close()
	{
		page.close();
		module.stop();
	}

	private static String gdePage(String lib)
	{
		return applet("GdeApplet", "gde", 800, 500, param("LIBRARY", lib) + param("NAMESPACE", "namespace.txt"));
	}

	private static void mouse(Component c, int id, int x, int y, int modifiers, int clicks)
	{
		// dispatchEvent handles the event on the calling thread, so its effect is visible on the
		// next line.
		c.dispatchEvent(new MouseEvent(c, id, 0, modifiers, x, y, clicks, false, MouseEvent.BUTTON1));
	}

	/** Chooses the palette's first bean (the VarField) and clicks the panel at (x, y). */
	private static Wrapper insert(int x, int y)
	{
		// Index 0 is the id the palette's first button would set. The press on the BeanBox inserts
		// that bean and leaves its Wrapper as the reference.
		gde.idBeanInsert = 0;
		mouse(gde.editorPanel.bb, MouseEvent.MOUSE_PRESSED, x, y, 0, 1);
		return gde.editorPanel.bb.reference;
	}

	@Test
	public void paletteOffersTheBeansOfToolbar()
	{
		assertEquals("VarField", ((ObjectDescriptor) gde.topPanel.objects.elementAt(0)).label);
		assertEquals("Label", ((ObjectDescriptor) gde.topPanel.objects.elementAt(1)).label);
	}

	@Test
	public void beanLoaderCapsEachPaletteAndDropsBeansItCannotLoad() throws Exception
	{
		File f = File.createTempFile("toolbar", ".txt");
		Files.write(f.toPath(), "[widgetLoadermax]=2\n[P]com.prinofen.widgets.VarField;no.Such;java.awt.Label\n".getBytes());
		Vector palettes = new Vector();
		BeanLoader loader = new BeanLoader(null, palettes, null);
		loader.setPathFile(f.getPath());
		// m_isApplet is static and shared with the open page's applet. It is therefore cleared
		// only around the direct buildPalette and loadBeans calls and restored in finally.
		GdeApplet.m_isApplet = false;
		try {
			loader.buildPalette();
			loader.loadBeans();
		}
		finally {
			GdeApplet.m_isApplet = true;
		}
		PaletteDescriptor pd = (PaletteDescriptor) palettes.elementAt(0);
		// With a cap of 2, only VarField and no.Such are taken. no.Such cannot load and is
		// dropped, and java.awt.Label is past the cap, so one bean remains.
		assertEquals(1, pd.objects.size());
		assertEquals("VarField", ((ObjectDescriptor) pd.objects.elementAt(0)).label);
	}

	@Test
	public void insertSelectMoveResizeAndRun() throws Exception
	{
		BeanBox bb = gde.editorPanel.bb;
		Wrapper w1 = insert(20, 20);
		assertEquals(20, w1.getX());
		assertTrue(w1.getBean() instanceof VarField);
		Wrapper w2 = insert(300, 20);
		assertFalse(w1.isSelected());
		int cx = w1.getWidth() / 2, cy = w1.getHeight() / 2;
		// Shift-press adds w1 to the selection insert left on w2 and makes w1 the reference. The
		// reference gets a blue strip and other selected beans a black one.
		mouse(w1, MouseEvent.MOUSE_PRESSED, cx, cy, InputEvent.SHIFT_DOWN_MASK, 1);
		mouse(w1, MouseEvent.MOUSE_RELEASED, cx, cy, 0, 1);
		assertTrue(w1.isSelected() && w2.isSelected());
		assertSame(w1, bb.reference);
		assertTrue(strip(w1, Color.blue) > 0);
		assertTrue(strip(w2, Color.black) > 0);
		mouse(w2, MouseEvent.MOUSE_PRESSED, cx, cy, InputEvent.CTRL_DOWN_MASK, 1);
		assertFalse(w2.isSelected());

		mouse(w1, MouseEvent.MOUSE_PRESSED, cx, cy, 0, 1);
		// Dragging from the centre by (10, 5) moves w1 from (20, 20) to (30, 25).
		mouse(w1, MouseEvent.MOUSE_DRAGGED, cx + 10, cy + 5, 0, 1);
		mouse(w1, MouseEvent.MOUSE_RELEASED, cx + 10, cy + 5, 0, 1);
		assertEquals(30, w1.getX());
		assertEquals(25, w1.getY());

		int width = w1.getWidth();
		// A press on the last column, at width - 1, grabs the right edge. Dragging to width + 19
		// widens the Wrapper by 20 and leaves x at 30.
		mouse(w1, MouseEvent.MOUSE_PRESSED, width - 1, cy, 0, 1);
		mouse(w1, MouseEvent.MOUSE_DRAGGED, width + 19, cy, 0, 1);
		mouse(w1, MouseEvent.MOUSE_RELEASED, width + 19, cy, 0, 1);
		assertEquals(width + 20, w1.getWidth());
		assertEquals(30, w1.getX());

		gde.setEditMode(false);
		assertTrue(((VarField) w1.getBean()).isEditable());
		((VarField) w1.getBean()).setAddress("Nope");
		waitFor(() -> gde.statusOut.getText().contains(w1.getBean().getName() + " (Nope):"));
		assertTrue(strip(w1, Color.magenta) > 0);
		gde.setEditMode(true);
		assertFalse(((VarField) w1.getBean()).isEditable());
	}

	@Test
	public void customizerChangesReachTheBeanAndItsWrapper() throws Exception
	{
		ObjectDescriptor od = new ObjectDescriptor(CustomizedBean.class.getName());
		od.label = "Custom";
		Wrapper w = new Wrapper(od, 99);
		gde.editorPanel.bb.add(w);
		w.setBounds(400, 200, 50, 20);
		w.connect(gde);
		mouse(w, MouseEvent.MOUSE_PRESSED, 5, 5, 0, 1);
		// A press followed by a CLICKED event with two clicks is a double click, which opens the
		// bean's customizer.
		mouse(w, MouseEvent.MOUSE_CLICKED, 5, 5, 0, 2);
		CustomizedBeanCustomizer c = waitForShown(CustomizedBeanCustomizer.class);
		assertSame(w.getBean(), c.bean);
		c.grow();
		// The customizer makes the bean 100 wide, and the Wrapper adds its border on both sides.
		assertEquals(100 + Wrapper.BORDER_WIDTH_X2, w.getWidth());
		gde.editorPanel.bb.remove(w);
	}

	@Test
	public void savedLibraryLoadsWithTheSameBeans() throws Exception
	{
		insert(100, 200);
		gde.save("saved");
		Component[] saved = gde.editorPanel.bb.getComponents();

		// Reopening library saved must give the same beans, in the same order and with the same
		// bounds.
		AppletHost again = open("saved.html", gdePage("saved"));
		Component[] loaded = ((GdeApplet) again.getApplet("gde")).editorPanel.bb.getComponents();
		assertEquals(saved.length, loaded.length);
		for (int i = 0; i < saved.length; i++) {
			assertEquals(((Wrapper) saved[i]).getBean().getName(), ((Wrapper) loaded[i]).getBean().getName());
			assertEquals(saved[i].getBounds(), loaded[i].getBounds());
		}
		again.close();
	}
}
