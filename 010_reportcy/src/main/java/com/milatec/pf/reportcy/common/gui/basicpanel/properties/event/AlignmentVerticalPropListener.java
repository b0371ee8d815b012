/*
 * Sets the vertical alignment of the selected float element or cells from an Integer panel value;
 * any other type changes nothing.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.base.Style;

import java.beans.PropertyChangeEvent;

public class AlignmentVerticalPropListener extends AbstractStyleListener {

	public AlignmentVerticalPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Integer) {
			// The derived style goes into derivedStyle, which the base class sets on the element.
			derivedStyle = style.deriveVerticalAlignment((Integer) newValue);
			return true;
		}
		return false;
	}
}
