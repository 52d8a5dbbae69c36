package com.prinofen.gde;

import java.awt.Component;
import java.io.Serializable;

/**
 * Keeps the communication status of a GraphicalObject.
 */
public class CommSupport implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected GraphicalObject bean;
	private String status = "";

	public CommSupport(GraphicalObject obj)
	{
		bean = obj;
	}

	/**
	 * @param error	True if text is an error.
	 * @param text	The status text.
	 */
	public void setStatus(boolean error, String text)
	{
		status = text;
	}

	public String getStatus()
	{
		return status;
	}

	/**
	 * @return	The Wrapper that hosts the bean, or null when it has none.
	 */
	public BeanErrorHandler getErrorHandler()
	{
		Object parent = ((Component) bean).getParent();
		return (parent instanceof BeanErrorHandler) ? (BeanErrorHandler) parent : null;
	}
}
