/*
 * Sets the font name of the selected float element or cells when the panel value is a String.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.base.Style;
import com.fr.base.core.StyleUtils;

import java.beans.PropertyChangeEvent;

public class FRFontNamePropListener extends AbstractStyleListener {

	public FRFontNamePropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof String) {
			// derivedStyle is left as the style passed in, so the base class stores that same
			// style object back.
			StyleUtils.setReportFontName(style, (String) newValue);
			return true;
		}
		return false;
	}
}
