/*
 * Describes VarField for bean introspection: a display name and tooltip for the palette, and the
 * five properties the GDE may edit. The address is given AddressEditor, so it is not edited as
 * plain text.
 */
package com.prinofen.widgets;

import com.prinofen.factorycast.AddressEditor;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The properties of VarField offered in the GDE; its address is edited with the AddressEditor.
 */
public class VarFieldBeanInfo extends SimpleBeanInfo
{
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd = new BeanDescriptor(VarField.class);
		bd.setDisplayName("VarField");
		bd.setShortDescription("Shows and writes a PLC variable");
		return bd;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try {
			PropertyDescriptor address = new PropertyDescriptor("address", VarField.class);
			address.setPropertyEditorClass(AddressEditor.class);
			return new PropertyDescriptor[] {
				address,
				new PropertyDescriptor("columns", VarField.class),
				new PropertyDescriptor("background", VarField.class),
				new PropertyDescriptor("foreground", VarField.class),
				new PropertyDescriptor("font", VarField.class),
			};
		}
		catch (IntrospectionException ex) {
			ex.printStackTrace();
			// Returning null makes the Introspector fall back to reflecting VarField's properties
			// itself.
			return null;
		}
	}
}
