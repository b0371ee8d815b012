/*
 * Combo box model that serves items from its own list in place of DefaultComboBoxModel's storage,
 * and carries a table name, display name and map key alongside. setShowData must run before
 * getSize, getElementAt or getIndexByName, because itemList starts null. The selection is held
 * separately and is not checked against the list.
 */
package com.milatec.pf.reportcy.report.ui.advancedquery;

import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.XMLable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class AdvancedQueryComboBoxModel extends DefaultComboBoxModel {
	/* 下拉列表框所显示的数据源 */
	List itemList;

	/* 表名 */
	String tableName;

	String tableDisplayName;

	String mapKey;

	/* 下拉列表框选中的值 */
	XMLable item = null;

	/**
	 * Out-of-range indexes return null instead of throwing.
	 */
	public Object getElementAt(int index) {
		if (index < 0 || index >= itemList.size()) {
			return null;
		} else {
			return itemList.get(index);
		}
	}

	public int getSize() {
		return itemList.size();
	}

	/**
	 * Casts to XMLable, so an object of another type throws ClassCastException; no change event is
	 * fired.
	 */
	public void setSelectedItem(Object anItem) {
		item = (XMLable) anItem;
	}

	public Object getSelectedItem() {
		return item;
	}

	/**
	 * A null list becomes an empty one, so getSize then returns 0.
	 */
	public void setShowData(List list) {
		if (list != null) {
			this.itemList = list;
		} else {
			this.itemList = new ArrayList();
		}
	}

	/**
	 * 设置表名称
	 * 
	 * @param tableName
	 *            表名称
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;

	}

	/**
	 * 设置表显示名称
	 * 
	 * @param displayName
	 *            表显示名称
	 */
	public void setTableDisplayName(String displayName) {
		// A null or empty display name falls back to tableName, so setTableName must run first.
		if (displayName == null || "".equals(displayName)) {
			this.tableDisplayName = this.tableName;
		} else {
			this.tableDisplayName = displayName;
		}

	}

	public int getIndexByName(String name) {
		// Drops everything up to the first dot, so "T.CODE" matches a parameter named "CODE"; a
		// name without a dot is used whole.
		String name1 = name.substring(name.indexOf(".") + 1);
		int size = itemList.size();
		if (size <= 0) {
			return -1;
		}
		// Only the first item's type is checked before every item is cast to IParameter.
		Object obj = itemList.get(0);
		if (!(obj instanceof IParameter)) {
			return -1;
		}
		for (int i = 0; i < size; i++) {
			IParameter bean = (IParameter) itemList.get(i);
			String displayName = bean.getName();
			if (name1.equals(displayName)) {
				return i;
			}
		}
		return -1;
	}

	public String getTableDisplayName() {
		return tableDisplayName;
	}

	public String getTableName() {
		return tableName;
	}

	public String getMapKey() {
		return mapKey;
	}

	public void setMapKey(String key) {
		this.mapKey = key;
	}

}
