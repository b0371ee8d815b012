/*
 * Turns a java.text.Format chosen in the properties pane into a new cell style. The result is
 * stored in the inherited derivedStyle field, and the method returns true only when a Format was
 * supplied.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.base.Style;

import java.beans.PropertyChangeEvent;
import java.text.Format;

/**
 *
 * <p>
 * Title:修改“格式”属性改变相应事件侦听器
 * </p>
 */
public class FormatPropListener extends AbstractStyleListener {

	public FormatPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();

		// A null value or a value that is not a Format skips the assignment, so derivedStyle keeps
		// whatever it held before.
		if (newValue instanceof Format) {
			derivedStyle = style.deriveFormat((Format) newValue);
		} else {
			return false;
		}

		return true;
	}

}
