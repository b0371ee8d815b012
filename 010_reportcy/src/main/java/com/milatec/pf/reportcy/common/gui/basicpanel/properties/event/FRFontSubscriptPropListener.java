/*
 * Applies a subscript on/off value from the properties pane to a style. It returns a flag to the
 * inherited listener logic, which uses it to tell whether the style was changed.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.base.Style;
import com.fr.base.core.StyleUtils;

import java.beans.PropertyChangeEvent;

/**
 * 
 * <p>
 * Title:修改（下标）属性改变相应事件侦听器
 * </p>
 */
public class FRFontSubscriptPropListener extends AbstractStyleListener {

	public FRFontSubscriptPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent evt){
		Object newValue = evt.getNewValue();

		// A null or non-Boolean new value fails the instanceof test, so nothing is changed and
		// false is returned.
		if (newValue instanceof Boolean) {
			StyleUtils.setReportSubscript(style, (Boolean) newValue);
			return true;
		}

		return false;
	}

}
