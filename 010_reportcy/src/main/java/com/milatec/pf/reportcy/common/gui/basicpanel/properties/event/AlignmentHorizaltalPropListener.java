/*
 * Sets the horizontal alignment of the selected float element or cells from an Integer panel
 * value; other value types change nothing.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.base.Style;

import java.beans.PropertyChangeEvent;

public class AlignmentHorizaltalPropListener extends AbstractStyleListener {

	public AlignmentHorizaltalPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Integer) {
			// The new style goes into derivedStyle, which the base class sets on the element.
			derivedStyle = style.deriveHorizontalAlignment((Integer) newValue);
			return true;
		}
		return false;
	}
}
