/*
 * Replaces the whole font of the selected float element or cells when the panel value is an
 * FRFont.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.base.FRFont;
import com.fr.base.Style;

import java.beans.PropertyChangeEvent;

public class FRFontPropListener extends AbstractStyleListener {

	public FRFontPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof FRFont) {
			// The derived style goes into derivedStyle, which the base class sets on the element.
			derivedStyle = style.deriveFRFont((FRFont) newValue);
			return true;
		}
		return false;
	}
}
