/*
 * Combo box of three sort choices keyed 1, 2 and 0. It converts between the selected item's key
 * and a SortOrder.
 */
package com.milatec.pf.reportcy.design.core;

import com.milatec.pf.reportcy.common.gui.uibean.IntKeyValuePair;
import com.fr.data.util.SortOrder;

import javax.swing.JComboBox;

/**
 * 选择排序方式的下拉框: 升序(1), 降序(2), 不排序(0).
 */
public class SortOrderComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;

	public SortOrderComboBox() {
		super(new IntKeyValuePair[] { new IntKeyValuePair(1, "升序"), new IntKeyValuePair(2, "降序"),
				new IntKeyValuePair(0, "不排序") });
	}

	public SortOrder getSortOrder() {
		IntKeyValuePair selected = (IntKeyValuePair) getSelectedItem();
		// With no selection the key falls back to 0, the no-sort entry.
		return new SortOrder(selected == null ? 0 : selected.getKey());
	}

	public void setSortOrder(SortOrder sortOrder) {
		// An order that matches no key leaves the selection unchanged, and a null sortOrder throws
		// at getOrder.
		for (int i = 0; i < getItemCount(); i++) {
			if (((IntKeyValuePair) getItemAt(i)).getKey() == sortOrder.getOrder()) {
				setSelectedIndex(i);
				return;
			}
		}
	}
}
