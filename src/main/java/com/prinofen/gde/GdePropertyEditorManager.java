package com.prinofen.gde;

import java.awt.Color;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

/**
 * Finds the property editor for a type: the GDE's own ColorEditor for colors, otherwise the JDK's.
 */
public class GdePropertyEditorManager
{
	public static PropertyEditor findEditor(Class type)
	{
		if (type == Color.class) {
			return new ColorEditor();
		}
		return PropertyEditorManager.findEditor(type);
	}
}
