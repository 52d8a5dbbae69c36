/*
 * Tests that PropertySheet builds one view per property descriptor of its target and writes an
 * edited value back to the bean. Each test calls sheet to build a Wrapper around a Bean and open a
 * sheet on it, which sets the wrapper and sheet fields. The After method then closes that sheet
 * with a window-closing event. The view indices the tests use follow the order of BeanBeanInfo's
 * descriptors.
 */
package com.prinofen.gde;

import static org.junit.Assert.*;

import com.prinofen.factorycast.AddressEditor;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.junit.After;
import org.junit.Test;

public class PropertySheetTest
{
	/**
	 * A widget-like bean; setting its width resizes it, as a widget's columns or font do.
	 */
	public static class Bean extends Canvas
	{
		private String label = "a";
		private boolean on;
		private String address = "%MW0";
		/**
		 * No getter is declared here: the width property reads Component.getWidth, and setting it
		 * keeps the current height.
		 */
		public void setWidth(int w) { setSize(w, getHeight()); }
		public String getLabel() { return label; }
		public void setLabel(String s) { label = s; }
		public boolean isOn() { return on; }
		public void setOn(boolean b) { on = b; }
		public String getAddress() { return address; }
		public void setAddress(String s) { address = s; }
	}

	/**
	 * The Introspector finds this class because its name is the bean's class name plus BeanInfo.
	 * Changing the order of descriptors changes the indices that getView is asked for in the
	 * tests.
	 */
	public static class BeanBeanInfo extends SimpleBeanInfo
	{
		public PropertyDescriptor[] getPropertyDescriptors()
		{
			try {
				PropertyDescriptor address = new PropertyDescriptor("address", Bean.class);
				// With this editor, the address property is shown as an AddressViewPanel.
				address.setPropertyEditorClass(AddressEditor.class);
				return new PropertyDescriptor[] { new PropertyDescriptor("width", Bean.class),
					new PropertyDescriptor("label", Bean.class), new PropertyDescriptor("on", Bean.class),
					new PropertyDescriptor("background", Bean.class), address };
			}
			catch (IntrospectionException ex) {
				// getPropertyDescriptors cannot throw a checked exception, so the failure is
				// wrapped.
				throw new RuntimeException(ex);
			}
		}
	}

	static Frame frame = new Frame();
	/**
	 * Counts the owner's propertyModified calls; each test gets a fresh instance, so it starts at
	 * 0.
	 */
	int modified;
	Wrapper wrapper;
	PropertySheet sheet;

	/**
	 * A sheet on a wrapped Bean 50 by 20, as the editor opens it.
	 */
	PropertySheet sheet(PropertySheetOwner owner) throws Exception
	{
		ObjectDescriptor od = new ObjectDescriptor(Bean.class.getName());
		od.label = "Bean";
		wrapper = new Wrapper(od, 1);
		// BORDER_WIDTH_X2 is added to both sides, so the bean inside is 50 by 20, which is the
		// "50" that the width view shows.
		wrapper.setBounds(0, 0, 50 + Wrapper.BORDER_WIDTH_X2, 20 + Wrapper.BORDER_WIDTH_X2);
		sheet = new PropertySheet(frame, owner, new Point(10, 10), null);
		sheet.setTarget(wrapper.getBean());
		return sheet;
	}

	@After
	public void close()
	{
		// Closes the sheet as a user would; sheet must have been called by the test, or sheet is
		// null here.
		sheet.dispatchEvent(new WindowEvent(sheet, WindowEvent.WINDOW_CLOSING));
	}

	@Test
	public void eachEditorGetsItsView() throws Exception
	{
		// A null owner is enough when nothing is edited. The title joins the descriptor label with
		// the number passed to the Wrapper.
		sheet(null).setVisible(true);
		assertEquals("Properties - Bean 1", sheet.getTitle());
		assertTrue(sheet.getView(0) instanceof PropertyText);
		assertTrue(sheet.getView(1) instanceof PropertyText);
		assertEquals("False", ((PropertySelector) sheet.getView(2)).getSelectedItem());
		assertTrue(sheet.getView(3) instanceof PropertyCanvas);
		assertTrue(sheet.getView(4) instanceof AddressViewPanel);
		assertTrue(sheet.getView(4).isShowing());

		// Retargeting the same sheet replaces its views with those of the BeanBox properties.
		BeanBox bb = new BeanBox();
		bb.setSize(300, 200);
		sheet.setTarget(bb);
		// BeanBoxBeanInfo: background, width, height, imageName
		assertTrue(sheet.getView(0) instanceof PropertyCanvas);
		assertEquals("300", ((PropertyText) sheet.getView(1)).getText());
		assertEquals("200", ((PropertyText) sheet.getView(2)).getText());
	}

	@Test
	public void typedValueReachesBeanAndWrapper() throws Exception
	{
		sheet(new PropertySheetOwner() {
			public void propertyModified() { modified++; }
		});
		PropertyText width = (PropertyText) sheet.getView(0);
		assertEquals("50", width.getText());
		width.setText("120");
		// Stands in for pressing Enter; the typed value is applied and the owner is told once.
		width.actionPerformed(null);
		assertEquals(1, modified);
		assertEquals(new Dimension(120, 20), wrapper.getBean().getSize());
		// The wrapper follows the bean: 120 + BORDER_WIDTH_X2 wide, with the height unchanged.
		assertEquals(new Dimension(120 + Wrapper.BORDER_WIDTH_X2, 20 + Wrapper.BORDER_WIDTH_X2), wrapper.getSize());
	}
}
