/*
 * Sets the expand direction of every selected cell from an Integer panel value. The base class has
 * already created the CellExpandAttr, so it is never null here.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.report.cellElement.CellExpandAttr;

import java.beans.PropertyChangeEvent;

public class CellExpandDirectionPropListener extends AbstractCellExpandListener {

	public CellExpandDirectionPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeCellExpandAttr(CellExpandAttr cellExpandAttr, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Integer) {
			cellExpandAttr.setDirection((Integer) newValue);
			return true;
		}
		return false;
	}
}
