/*
 * Sets the upper parent of every selected cell's expansion from a ParentColumnRowAttr panel value.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.ParentColumnRowAttr;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.report.cellElement.CellExpandAttr;

import java.beans.PropertyChangeEvent;

public class CellExpandUpParentPropListener extends AbstractCellExpandListener {

	public CellExpandUpParentPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeCellExpandAttr(CellExpandAttr cellExpandAttr, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof ParentColumnRowAttr) {
			ParentColumnRowAttr parentColumnRowAttr = (ParentColumnRowAttr) newValue;
			// Both the default flag and the parent column-row are copied from the same value, so
			// the two stay consistent. Any other value type leaves the attributes alone and
			// returns false.
			cellExpandAttr.setUpParentDefault(parentColumnRowAttr.isParentDefault());
			cellExpandAttr.setUpParentColumnRow(parentColumnRowAttr.getParentColumnRow());
			return true;
		}
		return false;
	}
}
