/*
 * Applies an underline setting from the properties pane to a style. Unlike the subscript and
 * superscript listeners, the pane value here is an Integer code rather than a Boolean.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.base.Style;
import com.fr.base.core.StyleUtils;

import java.beans.PropertyChangeEvent;

/**
 * 
 * <p>
 * Title:修改（下划线）属性改变相应事件侦听器
 * </p>
 */
public class FRFontUnderlinePropListener extends AbstractStyleListener {

	public FRFontUnderlinePropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent evt){
		Object newValue = evt.getNewValue();

		// Only an Integer is accepted; it is passed through unchecked as the underline code.
		// Anything else returns false.
		if (newValue instanceof Integer) {
			StyleUtils.setReportFontUnderline2(style, (Integer) newValue);
			return true;
		}

		return false;
	}

}
