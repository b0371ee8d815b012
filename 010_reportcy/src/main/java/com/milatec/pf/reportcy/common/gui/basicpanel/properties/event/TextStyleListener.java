/*
 * Turns an integer text-alignment or text-style code from the properties pane into a new style.
 * The derived style goes in the inherited derivedStyle field, and the method returns true only
 * when an Integer was supplied.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.base.Style;

import java.beans.PropertyChangeEvent;

/**
 *
 * <p>
 * Title:修改“文字对齐”属性改变相应事件侦听器
 * </p>
 */
public class TextStyleListener extends AbstractStyleListener {

	public TextStyleListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();

		// The Integer is unboxed and passed on unchecked. A null or non-Integer value returns
		// false and leaves derivedStyle untouched.
		if (newValue instanceof Integer) {
			derivedStyle = style.deriveTextStyle(((Integer) newValue).intValue());
		} else {
			return false;
		}

		return true;
	}

}
