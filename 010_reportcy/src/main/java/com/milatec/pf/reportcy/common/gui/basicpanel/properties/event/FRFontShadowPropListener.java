/*
 * Turns the font shadow on or off for the selected float element or cells from a Boolean panel
 * value.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.base.Style;
import com.fr.base.core.StyleUtils;

import java.beans.PropertyChangeEvent;

public class FRFontShadowPropListener extends AbstractStyleListener {

	public FRFontShadowPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Boolean) {
			// derivedStyle is left as the style passed in, so the base class stores that same
			// style object back.
			StyleUtils.setReportFontShadow(style, (Boolean) newValue);
			return true;
		}
		return false;
	}
}
