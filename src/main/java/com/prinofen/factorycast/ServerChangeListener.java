package com.prinofen.factorycast;

import java.util.EventListener;

/**
 * Handed the CommBean that it is added to, so that it subscribes its references.
 */
public interface ServerChangeListener extends EventListener
{
	/**
	 * @param comm	The connection to subscribe to, or null when the listener is removed.
	 */
	void serverChanged(CommBean comm);
}
