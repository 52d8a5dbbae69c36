package com.prinofen.gde;

import com.prinofen.factorycast.ServerChangeListener;

/**
 * A widget that shows or writes PLC data; it is handed its CommBean as a ServerChangeListener.
 */
public interface GraphicalObject extends ServerChangeListener
{
	void enableUserInput();

	void disableUserInput();

	/**
	 * @return	True while the widget cannot read its PLC data.
	 */
	boolean isErrorStatus();
}
