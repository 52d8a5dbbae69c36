package com.prinofen.navigator;

import static com.prinofen.gde.Pages.find;
import static com.prinofen.gde.Pages.waitForShown;
import static org.junit.Assert.*;

import com.prinofen.TestModule;
import com.prinofen.gde.PropertySheet;
import com.prinofen.gde.PropertySheetOwner;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.namespace.NamespaceLookup;
import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.vars.VarInfo;
import com.prinofen.widgets.VarField;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.List;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import org.junit.Test;

import stubs.ModuleServer;

public class VarSelectTest
{
	/**
	 * Clicks the address panel's "..." and waits for the VarSelect it shows.
	 */
	static VarSelect lookup(PropertySheet sheet) throws Exception
	{
		// For a VarField, the view at index 0 is the address panel, and its first JButton is the
		// one that opens the lookup.
		final JButton button = (JButton) find((Container) sheet.getView(0), JButton.class);
		// The click runs on the event thread, and waitForShown polls from the test thread until a
		// VarSelect window shows.
		EventQueue.invokeLater(new Runnable() {
			public void run() { button.doClick(); }
		});
		return waitForShown(VarSelect.class);
	}

	@Test
	public void filtersNarrowTheNamespaceAndOkSetsTheAddress() throws Exception
	{
		ModuleServer module = TestModule.start();
		// The namespace file setting is cleared in the finally block, so later tests do not see
		// it.
		GlobalConfig.setNamespaceFile("namespace.txt");
		VarField field = new VarField();
		PropertySheet sheet = new PropertySheet(new Frame(), new PropertySheetOwner() {
			public void propertyModified() {}
		}, new Point(0, 0), new NamespaceLookup("localhost"));
		try {
			sheet.setTarget(field);
			sheet.setVisible(true);
			VarSelect vs = lookup(sheet);
			List list = (List) find(vs, List.class);
			// All seven variables of the namespace file are listed before any filter is applied.
			assertEquals(7, list.getItemCount());
			JCheckBox simple = (JCheckBox) find(vs, JCheckBox.class);
			simple.setSelected(true);
			assertEquals(6, list.getItemCount());

			BitSet types = new BitSet();
			types.set(0);	// BOOL
			types.set(1);	// INT
			// Bits 0 and 1 select the types that the inline comments name; once the check box is
			// cleared, two entries are left.
			vs.setDatatypeFilter(types);
			simple.setSelected(false);
			assertEquals(2, list.getItemCount());

			// the name filter applies once typing pauses
			((TextField) find(vs, TextField.class)).setText("pu");
			// Up to 60 polls of 50 ms, about 3 s, for the filter to leave a single row.
			for (int i = 0; i < 60 && list.getItemCount() != 1; i++) {
				Thread.sleep(50);
			}
			assertEquals(1, list.getItemCount());
			assertTrue(list.getItem(0).startsWith("Pump "));
			list.select(0);
			// The first JButton in the dialog is passed as the source with the command "OK"; the
			// field gets the variable name "Pump", not the row's whole text.
			vs.actionPerformed(new ActionEvent(find(vs, JButton.class), ActionEvent.ACTION_PERFORMED, "OK"));
			assertEquals("Pump", field.getAddress());

			// closing the sheet closes the lookup it opened
			vs = lookup(sheet);
			sheet.dispatchEvent(new WindowEvent(sheet, WindowEvent.WINDOW_CLOSING));
			assertFalse(vs.isDisplayable());
		}
		finally {
			// Runs even when an assertion fails, so the window, the namespace setting and the
			// module's port are not left over for other tests.
			sheet.dispose();
			GlobalConfig.setNamespaceFile(null);
			module.stop();
		}
	}

	@Test
	public void selectedGroupRowsGiveTheirColumnsWhateverTheLastVariable() throws Exception
	{
		final Vector<VarInfo> vars = new Vector<VarInfo>();
		// a and b have a group and a network address, while z has neither.
		vars.addElement(new VarInfo("a", "%MW0", 1, (short) 0, "g1", "1.1"));
		vars.addElement(new VarInfo("b", "%MW1", 1, (short) 0, "g2", "1.2"));
		vars.addElement(new VarInfo("z", "%MW2", 1, (short) 0, null, null));
		VarSelect vs = new VarSelect(new Frame(), new VarSelectOwner() {
			public void varSelectionPerformed(VarSelectEvent e) {}
			public void varSelectClosed() {}
		}, false, true, Locale.getDefault());
		vs.initSelection(new VarLookupInterface() {
			public Enumeration getSymbols() { return vars.elements(); }
		});
		try {
			vs.showMe();
			List list = (List) find(vs, List.class);
			list.select(0);
			list.select(1);
			// Each selected grouped row gives four strings in the order group, name, address,
			// network address, one row after another.
			assertArrayEquals(new String[] { "g1", "a", "%MW0", "1.1", "g2", "b", "%MW1", "1.2" }, vs.getSelection());
			list.select(2);
			// Once the third row is selected, the result is just z's name.
			assertArrayEquals(new String[] { "z" }, vs.getSelection());
		}
		finally {
			vs.dispose();
		}
	}
}
