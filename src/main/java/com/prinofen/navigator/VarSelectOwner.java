package com.prinofen.navigator;

/**
 * The owner of a VarSelect dialog.
 */
public interface VarSelectOwner
{
	void varSelectionPerformed(VarSelectEvent e);

	void varSelectClosed();
}
