/*
 * Sets the left parent of every selected cell's expansion from a ParentColumnRowAttr panel value.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.ParentColumnRowAttr;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.report.cellElement.CellExpandAttr;

import java.beans.PropertyChangeEvent;

public class CellExpandLeftParentPropListener extends AbstractCellExpandListener {

	public CellExpandLeftParentPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeCellExpandAttr(CellExpandAttr cellExpandAttr, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof ParentColumnRowAttr) {
			ParentColumnRowAttr parentColumnRowAttr = (ParentColumnRowAttr) newValue;
			// Both the default flag and the parent column-row are copied from the same value, so
			// the two stay consistent. Any other value type leaves the attributes alone and
			// returns false.
			cellExpandAttr.setLeftParentDefault(parentColumnRowAttr.isParentDefault());
			cellExpandAttr.setLeftParentColumnRow(parentColumnRowAttr.getParentColumnRow());
			return true;
		}
		return false;
	}
}
