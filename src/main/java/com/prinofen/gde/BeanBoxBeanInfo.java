package com.prinofen.gde;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

// The SimpleBeanInfo class simplifies the construction and use of customized
// BeanInfo descriptors.
public class BeanBoxBeanInfo extends SimpleBeanInfo {
	

	
	/**
	 * Built on the first call and reused afterwards.
	 */
	private PropertyDescriptor pd[];
	
	// This method returns the PropertyDescriptors for all the Properties 
	// offered by BeanBox. The indexing of the array does not matter. 
	public PropertyDescriptor[] getPropertyDescriptors() {
		
		if( pd == null )
		{
			try {
				pd = new PropertyDescriptor[4];
					
				// Each name must match a getter/setter pair on BeanBox, otherwise
				// IntrospectionException is thrown.
				pd[0] = new PropertyDescriptor("background", 
						 BeanBox.class);
				// Display names are localized through GdeStrings.
				pd[0].setDisplayName(GdeStrings.getString("BACKGROUND"));
				pd[1] = new PropertyDescriptor("width", 
											BeanBox.class);
				pd[1].setDisplayName(GdeStrings.getString("WIDTH_PROP"));
				pd[2] = new PropertyDescriptor("height", 
											BeanBox.class);
				pd[2].setDisplayName(GdeStrings.getString("HEIGHT_PROP"));
				pd[3] = new PropertyDescriptor("imageName", BeanBox.class);
				pd[3].setDisplayName(GdeStrings.getString("BK_IMAGE"));
				   
			}
			catch (IntrospectionException ex) {
				ex.printStackTrace();
			}
		}
		return pd;
	}
	

}
