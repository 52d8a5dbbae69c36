/*
 * Lays out one row, a name label and an editing view, for each readable and writable property of a
 * target component, and keeps the target and the editors in step both ways. setTarget reads each
 * property once into values and builds the editors and views; propertyChange writes an editor's
 * new value through the setter, tells the owning sheet, resizes a surrounding Wrapper and then
 * calls refresh, which re-reads every shown property. The arrays properties, editors, values and
 * views run in parallel on one index, and a slot with no editor or view holds null. setTarget,
 * refresh and propertyChange are synchronized on this panel.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.AddressEditor;
import com.prinofen.namespace.VarLookupInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.JPanel;

class PropertySheetPanel extends JPanel implements PropertyChangeListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Shared empty argument list for invoking the no-argument getters.
	 */
	private static final Object[] ZERO_ARGS = new Object[0];

	private PropertySheet ps;
	private Frame frame;
	private VarLookupInterface vli;
	private Component target;

	/**
	 * Rebuilt by each setTarget; values holds the last value read from or written to the target,
	 * so writes and repaints that change nothing are skipped.
	 */
	private PropertyDescriptor[] properties;
	private PropertyEditor[] editors;
	private Object[] values;
	private Component[] views;

	/**
	 * Returned by getInsets, giving a 4-pixel margin on every side.
	 */
	private Insets insets = new Insets(4, 4, 4, 4);
	private GridBagLayout layout = new GridBagLayout();
	private GridBagConstraints labelConstraints = new GridBagConstraints();
	private GridBagConstraints viewConstraints = new GridBagConstraints();

	PropertySheetPanel(Frame frame, PropertySheet sheet, VarLookupInterface vli)
	{
		ps = sheet;
		this.frame = frame;
		this.vli = vli;
		// Column 0 holds the labels and column 1 the views; only the view column takes spare
		// width, since its weightx is 1.
		labelConstraints.gridx = 0;
		labelConstraints.gridwidth = 1;
		labelConstraints.gridheight = 1;
		labelConstraints.anchor = GridBagConstraints.WEST;
		labelConstraints.fill = GridBagConstraints.HORIZONTAL;
		labelConstraints.insets.bottom = 4;
		viewConstraints.gridx = 1;
		viewConstraints.gridwidth = 1;
		viewConstraints.gridheight = 1;
		viewConstraints.anchor = GridBagConstraints.WEST;
		viewConstraints.fill = GridBagConstraints.BOTH;
		viewConstraints.insets.bottom = 4;
		viewConstraints.weightx = 1;
		setBackground(GdeTopPanel.panelBkgnd);
		setLayout(layout);
    }

    public final Insets getInsets()
    {
		return insets;
	}

	/**
	 * Shows the properties of a new target that can be both read and written, one row a
	 * property: its name and the view that its editor calls for. A property whose editor has
	 * no view gets no row (its view is null).
	 */
	synchronized void setTarget(Component t)
	{
		// The lookup dialogs belong to the old address views, so they are closed before those
		// views are removed.
		closeVarLookupDlgs();
		// Only editors that got a view were registered as listeners, so only those are
		// unregistered.
		if (editors != null) {
			for (int i = 0; i < editors.length; i++) {
				if (views[i] != null) {
					editors[i].removePropertyChangeListener(this);
				}
			}
		}
		removeAll();
		target = t;

		// A null BeanInfo leaves no properties and an empty sheet.
		BeanInfo bi = BeanLoader.getBeanInfo(t.getClass());
		PropertyDescriptor[] all = (bi == null) ? null : bi.getPropertyDescriptors();
		Vector v = new Vector();
		for (int i = 0; all != null && i < all.length; i++) {
			// A row must both show the value and write it back, so read-only and write-only
			// properties are dropped.
			if (all[i].getReadMethod() != null && all[i].getWriteMethod() != null) {
				v.addElement(all[i]);
			}
		}
		properties = new PropertyDescriptor[v.size()];
		v.copyInto(properties);
		editors = new PropertyEditor[properties.length];
		values = new Object[properties.length];
		views = new Component[properties.length];

		for (int i = 0; i < properties.length; i++) {
			String name = properties[i].getDisplayName();
			PropertyEditor editor;
			try {
				Class editorClass = properties[i].getPropertyEditorClass();
				if (editorClass != null) {
					// An editor class named on the descriptor wins over the lookup by property
					// type.
					editor = (PropertyEditor) editorClass.newInstance();
				} else {
					editor = GdePropertyEditorManager.findEditor(properties[i].getPropertyType());
				}
				// With no editor, the slot stays null in editors, values and views.
				if (editor == null) {
					continue;
				}
				editors[i] = editor;
				values[i] = properties[i].getReadMethod().invoke(target, ZERO_ARGS);
				editor.setValue(values[i]);
			}
			catch (Exception ex) {
				// A failure leaves the row out; if the getter threw, editors[i] is already set but
				// views[i] stays null.
				System.err.println(
					"Unexpected exception while reading "
					+ properties[i].getName()
					+ ".  Exception: " + ex);
				continue;
			}

			// The view is chosen by what the editor offers, the address editor first.
			if (editor instanceof AddressEditor) {
				AddressViewPanel address = new AddressViewPanel((AddressEditor) editor);
				address.setVarLookup(vli);
				views[i] = address;
			} else if (editor.isPaintable() && editor.supportsCustomEditor()) {
				views[i] = new PropertyCanvas(editor, frame, ps, name);
			} else if (editor.getTags() != null) {
				views[i] = new PropertySelector(editor);
			} else if (editor.getAsText() != null) {
				views[i] = new PropertyText(editor);
			} else {
				continue;
			}

			// gridy is the property index, not a count of shown rows, so skipped properties leave
			// unused grid indices.
			labelConstraints.gridy = i;
			add(new Label(name), labelConstraints);
			viewConstraints.gridy = i;
			add(views[i], viewConstraints);
			// Listening starts only once the row is shown, so propertyChange only hears from
			// editors that have a view.
			editor.addPropertyChangeListener(this);
		}
		validate();
	}

	/**
	 * Closes the variable lookup dialogs that the address views opened.
	 */
	void closeVarLookupDlgs()
	{
		// views is null before the first target, so the call from setTarget on a new panel does
		// nothing.
		for (int i = 0; views != null && i < views.length; i++) {
			if (views[i] instanceof AddressViewPanel) {
				((AddressViewPanel) views[i]).closeVarLookupDlg();
			}
		}
	}

	/**
	 * Re-reads each property from the target and updates the editors and
	 * views of those that changed.
	 */
	synchronized void refresh()
	{
		if (properties == null) {
			return;
		}
		for (int i = 0; i < properties.length; i++) {
			if (views[i] != null) {
				try {
					Object o = properties[i].getReadMethod().invoke(target, ZERO_ARGS);
					// A null read never replaces the cached value, and an equal one skips setValue
					// and the repaint.
					if (o != null && !o.equals(values[i])) {
						values[i] = o;
						editors[i].setValue(o);
						views[i].repaint();
					}
				}
				catch (InvocationTargetException ex) {
					// The getter's own exception is logged, and the row keeps its old value.
					Throwable t = ex.getTargetException();
					System.err.println(
						"Unexpected exception while reading "
						+ properties[i].getName()
						+ ".  Exception on target: " + t);
				}
				catch (Exception ex) {
					System.err.println(
						"Unexpected exception while reading "
						+ properties[i].getName()
						+ ".  Exception: " + ex);
				}
			}
		}
	}

	public synchronized void propertyChange(PropertyChangeEvent event)
	{
		PropertyEditor editor = (PropertyEditor) event.getSource();
		// Editors are matched by identity to find the index; with no match nothing is written, but
		// the resize and refresh below still run.
		for (int i = 0; i < editors.length; i++) {
			if (editors[i] == editor) {
				PropertyDescriptor propertyDescriptor = properties[i];
				try {
					Object value = editor.getValue();
					// An unchanged value returns at once, skipping the resize and refresh below.
					if (value.equals(values[i])) {
						return;
					}
					Object[] args = {value};
					propertyDescriptor.getWriteMethod().invoke(target, args);
					values[i] = value;
					// The cache and the owner's notice follow only a setter call that returned
					// normally.
					ps.notifyModified();
				}
				catch (InvocationTargetException ex) {
					Throwable t = ex.getTargetException();
					// A veto is logged as a warning on standard output, any other setter failure
					// as an error.
					if (t instanceof PropertyVetoException) {
						System.out.println(
							"Warning: Update vetoed for "
							+ propertyDescriptor.getName());
						System.out.println(
							"    " + t.getMessage());
					} else {
						System.err.println(
							"Unexpected exception while updating "
							+ propertyDescriptor.getName()
							+ ".  Exception on target: " + t);
					}
				}
				catch (Exception ex) {
					System.err.println(
						"Unexpected exception while updating "
							+ propertyDescriptor.getName()
							+ ".  Exception: "
							+ ex);
				}
				// Repainted whether or not the write took effect.
				views[i].repaint();
				break;
			}
		}

		// If this target is inside a Wrapper, require the Wrapper to resize itself...
		if (target.getParent() instanceof Wrapper)
		{
			Wrapper parent = (Wrapper) target.getParent();

			// Marks the target's layout invalid so its minimum size is worked out again after the
			// change.
			target.invalidate();

			// Each side is raised to at least BORDER_WIDTH, then the current size to at least that
			// minimum: with a width of 3, a 50x2 target whose minimum is 10x1 becomes 50x3 and its
			// Wrapper 56x9.
			Dimension min_dim = target.getMinimumSize();
			if (min_dim.width < Wrapper.BORDER_WIDTH) min_dim.width = Wrapper.BORDER_WIDTH;
			if (min_dim.height < Wrapper.BORDER_WIDTH) min_dim.height = Wrapper.BORDER_WIDTH;

			Dimension dim = target.getSize();
			if (dim.width < min_dim.width) dim.width = min_dim.width;
			if (dim.height < min_dim.height) dim.height = min_dim.height;

			parent.setSize(dim.width + Wrapper.BORDER_WIDTH_X2, dim.height + Wrapper.BORDER_WIDTH_X2);

			target.repaint();
		}

		// Re-reads every property so that values the setter changed as a side effect are shown.
		refresh();
	}

	public Component getView(int index)
	{
		// Null for a property with no row.
		return views[index];
	}
}
