package com.prinofen.gde;

import java.awt.Label;
import java.awt.Panel;
import java.beans.BeanDescriptor;
import java.beans.Customizer;
import java.beans.SimpleBeanInfo;

/**
 * A bean whose BeanInfo names a Customizer.
 */
public class CustomizedBean extends Label
{
}

class CustomizedBeanBeanInfo extends SimpleBeanInfo
{
	public BeanDescriptor getBeanDescriptor()
	{
		return new BeanDescriptor(CustomizedBean.class, CustomizedBeanCustomizer.class);
	}
}

class CustomizedBeanCustomizer extends Panel implements Customizer
{
	CustomizedBean bean;

	public void setObject(Object o)
	{
		bean = (CustomizedBean) o;
	}

	/** What a user's edit in the customizer does. */
	void grow()
	{
		bean.setSize(100, 40);
		firePropertyChange("size", null, bean.getSize());
	}
}
