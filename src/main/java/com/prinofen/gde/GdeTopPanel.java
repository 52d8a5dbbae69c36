package com.prinofen.gde;

import java.awt.Color;
import java.awt.Panel;

/**
 * PLACEHOLDER (issue 5)
 */
public class GdeTopPanel extends Panel
{
	static boolean bWidgeterror;
	static Color panelBkgnd = Color.lightGray;
	void beanInitDone() {}
}
