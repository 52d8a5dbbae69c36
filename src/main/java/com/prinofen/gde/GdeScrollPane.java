package com.prinofen.gde;

import java.awt.ScrollPane;

/**
 * The scroll pane of a PropertySheet.
 */
public class GdeScrollPane extends ScrollPane
{
	private static final long serialVersionUID = 1L;
}
