/*
 * Sets the font colour of the selected float element or cells when the panel value is a Color.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.base.Style;
import com.fr.base.core.StyleUtils;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

public class FRFontForegroundPropListener extends AbstractStyleListener {

	public FRFontForegroundPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Color) {
			// derivedStyle is left as the style passed in, so the base class sets that same style
			// object back on the element.
			StyleUtils.setReportFontForeground(style, (Color) newValue);
			return true;
		}
		return false;
	}
}
