/*
 * Opens one page for the whole class: a LiveBeanMgrApplet and three LiveBeanApplets. Each applet
 * shows its own copy of bean VarField 1 from library t, stored just before, with different
 * PROPERTIES. Standard error is captured before the page opens, so tests can search the applets'
 * reports. Tests share the page, so a test that enables input disables it again.
 */
package com.prinofen.gde;

import static com.prinofen.gde.Pages.*;
import static org.junit.Assert.*;

import com.prinofen.TestModule;
import com.prinofen.widgets.VarField;
import stubs.AppletHost;
import stubs.ModuleServer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.PrintStream;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JPasswordField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The live page: a LiveBeanMgrApplet and LiveBeanApplets joined by the applet host.
 */
public class LiveBeanTest
{
	/**
	 * Kept so close can restore the real standard error after captureErr replaced it.
	 */
	private static PrintStream stderr = System.err;
	private static ModuleServer module;
	private static AppletHost page;

	@BeforeClass
	public static void openPage() throws Exception
	{
		module = TestModule.start();
		BeanBox box = new BeanBox();
		ObjectDescriptor od = new ObjectDescriptor("com.prinofen.widgets.VarField");
		od.label = "VarField";
		Wrapper w = new Wrapper(od, 1);
		w.setBounds(0, 0, 80, 30);
		((VarField) w.getBean()).setText("saved");
		box.add(w);
		GdeDisplayList list = new GdeDisplayList(Locale.getDefault());
		list.connect(HOST);
		list.put("t", box);
		captureErr();
		// BEAN names the stored bean by its label and the id 1 its Wrapper was given.
		String lib = param("LIBRARY", "t") + param("BEAN", "VarField 1");
		// Applet a mixes good and bad entries. junk has no '=', nosuch is no property, background
		// has no text editor, and columns=x is no number. The later columns=12 is the one that
		// takes effect.
		page = open("t.html", applet("LiveBeanMgrApplet", "mgr", 20, 20, param("MODE", "READWRITE"))
			+ applet("LiveBeanApplet", "a", 200, 100, lib
				+ param("PROPERTIES", "address=Level|junk|nosuch=1|background=red|columns=x|columns=12"))
			+ applet("LiveBeanApplet", "b", 200, 100, lib + param("PROPERTIES", "address=Nope"))
			+ applet("LiveBeanApplet", "c", 200, 100, lib + param("PROPERTIES", "address=Message")));
	}

	@AfterClass
	public static void close()
	{
		System.setErr(stderr);
		page.close();
		module.stop();
	}

	private static Wrapper wrapper(String applet)
	{
		return (Wrapper) ((java.awt.Container) page.getApplet(applet)).getComponent(0);
	}

	private static VarField field(String applet)
	{
		return (VarField) wrapper(applet).getBean();
	}

	@Test
	public void beanIsCopiedCentredWithItsPropertiesAndFollowsItsVariable() throws Exception
	{
		Wrapper w = wrapper("a");
		assertNotSame(w, wrapper("b"));
		// Each copy is centred, offset by half the space the Wrapper leaves in the 200 by 100
		// applet.
		assertEquals((200 - w.getWidth()) / 2, w.getX());
		assertEquals((100 - w.getHeight()) / 2, w.getY());
		assertEquals("Level", field("a").getAddress());
		assertEquals(12, field("a").getColumns());
		String out = err.toString();
		assertTrue(out, out.contains(GdeStrings.getFormattedString("INVALID_TOKEN_ERROR", new Object[] { "junk" })));
		assertTrue(out, out.contains(GdeStrings.getFormattedString("NO_SUCH_PROPERTY_ERROR", new Object[] { "nosuch" })));
		assertTrue(out, out.contains(GdeStrings.getFormattedString("NO_TEXTEDIT_ERROR", new Object[] { "background" })));
		assertTrue(out, out.contains(GdeStrings.getFormattedString("ILLEGAL_VALUE_ERROR", new Object[] { "x", "columns" })));

		put("var/Level", "42".getBytes());
		waitFor(() -> field("a").getText().equals("42"));
	}

	@Test
	public void firstReadOfAnEmptyVariableReplacesTheSavedText() throws Exception
	{
		waitFor(() -> field("c").getText().isEmpty());
	}

	@Test
	public void failedReadCrossesTheBeanOutAndIsReported() throws Exception
	{
		waitFor(() -> field("b").isErrorStatus());
		waitFor(() -> err.toString().contains("VarField 1 (Nope):"));
		assertTrue(strip(wrapper("b"), Color.magenta) > 0);
		assertEquals(0, strip(wrapper("a"), Color.magenta));
	}

	@Test
	public void failedWriteIsReportedOncePerNewText() throws Exception
	{
		VarField f = field("a");
		f.enableUserInput();
		String report = GdeStrings.getFormattedString("BEAN_WRITE_ERROR", new Object[] { "VarField 1 (Level):", "" });
		int before = count(report);
		f.setText("abc");
		enter(f);
		// Two Enters on the same refused text give one report. After the good write of 7, the same
		// bad text counts as new and is reported again.
		enter(f);
		waitFor(() -> count(report) == before + 1);
		f.setText("7");
		enter(f);
		waitFor(() -> field("a").getText().equals("7"));
		f.setText("abc");
		enter(f);
		waitFor(() -> count(report) == before + 2);
		f.disableUserInput();
	}

	private static int count(String report)
	{
		String out = err.toString();
		// Each removal of report shortens the output by report's length, so dividing the removed
		// length by it gives the count.
		return (out.length() - out.replace(report, "").length()) / report.length();
	}

	private static void enter(VarField f)
	{
		f.dispatchEvent(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, ""));
	}

	@Test
	public void passwordEnablesInputOnEveryBean() throws Exception
	{
		field("a").disableUserInput();
		answer("plc");
		assertTrue(field("a").isEditable() && field("b").isEditable());
		// Cancelling leaves input as it was. A wrong password disables it on every bean, and so
		// does an empty answer after a good one.
		answer(null);
		assertTrue(field("a").isEditable());
		answer("wrong");
		assertFalse(field("a").isEditable() || field("b").isEditable());
		answer("plc");
		answer("");
		assertFalse(field("a").isEditable());
	}

	/**
	 * Clicks the manager's key and answers the password dialog; null cancels it.
	 */
	private static void answer(String password) throws Exception
	{
		LiveBeanMgrApplet mgr = (LiveBeanMgrApplet) page.getApplet("mgr");
		// The click is sent on its own thread because handling it shows the password dialog and
		// waits for it. join waits until the answer has been handled.
		Thread click = new Thread(() -> mgr.dispatchEvent(
			new MouseEvent(mgr, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		click.start();
		PasswordDialog dialog = waitForShown(PasswordDialog.class);
		if (password == null) {
			JButton cancel = find(dialog, JButton.class);
			while (!cancel.getText().equals(GdeStrings.getString("CANCEL_BTN_LBL"))) {
				// If the first button found is not Cancel, the second component of its container
				// is taken instead.
				cancel = (JButton) cancel.getParent().getComponent(1);
			}
			cancel.doClick();
		}
		else {
			JPasswordField field = find(dialog, JPasswordField.class);
			field.setText(password);
			field.postActionEvent();
		}
		click.join();
	}

	@Test
	public void noManagerTurnsTheAppletMagenta() throws Exception
	{
		AppletHost alone = open("alone.html", applet("LiveBeanApplet", "c", 100, 50,
			param("LIBRARY", "t") + param("BEAN", "VarField 1")));
		// With no manager on the page, the applet turns magenta and prints NO_MGR_ERROR.
		assertEquals(Color.magenta, alone.getApplet("c").getBackground());
		assertTrue(err.toString().contains(GdeStrings.getString("NO_MGR_ERROR")));
		alone.close();
	}
}
