package com.prinofen.gde;

/**
 * Receives the communication status of a bean.
 */
public interface BeanErrorHandler
{
	/**
	 * @param status	The error text, or null when the bean is fine.
	 */
	void reportStatus(String symAddr, String status);

	void reportReadError(String symAddr, String error);

	void reportWriteError(String symAddr, String error);
}
