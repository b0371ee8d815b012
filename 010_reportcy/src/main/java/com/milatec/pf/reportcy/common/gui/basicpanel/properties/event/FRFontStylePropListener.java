/*
 * Sets the font style of the selected float element or cells from an Integer panel value.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.base.Style;
import com.fr.base.core.StyleUtils;

import java.beans.PropertyChangeEvent;

public class FRFontStylePropListener extends AbstractStyleListener {

	public FRFontStylePropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Integer) {
			// derivedStyle is left as the style passed in, so the base class stores that same
			// style object back.
			StyleUtils.setReportFontStyle(style, (Integer) newValue);
			return true;
		}
		return false;
	}
}
