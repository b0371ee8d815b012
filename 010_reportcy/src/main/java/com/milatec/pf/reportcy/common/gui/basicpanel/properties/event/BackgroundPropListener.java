/*
 * Sets the background of the selected float element or cells when the panel value is a Background;
 * any other value reports no change.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.base.Style;
import com.fr.base.background.Background;

import java.beans.PropertyChangeEvent;

public class BackgroundPropListener extends AbstractStyleListener {

	public BackgroundPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Background) {
			// The derived style goes into derivedStyle, which the base class sets on the element.
			derivedStyle = style.deriveBackground((Background) newValue);
			return true;
		}
		return false;
	}
}
