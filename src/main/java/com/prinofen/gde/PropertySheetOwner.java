package com.prinofen.gde;

/**
 * Told when a PropertySheet changes a property of its target.
 */
public interface PropertySheetOwner
{
	void propertyModified();
}
