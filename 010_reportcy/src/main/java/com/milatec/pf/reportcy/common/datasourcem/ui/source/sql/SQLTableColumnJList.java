/*
 * A JList of SQL columns that can select an entry by column name, ignoring case, and that stores a
 * reference to its SQLTableComponent. The name-based lookup scans the list model. Entries that are
 * not SQLColumn are skipped, and their class is logged at debug level.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.data.source.sql.SQLColumn;

import javax.swing.JList;
import javax.swing.ListModel;

public class SQLTableColumnJList extends JList {
	private SQLTableComponent sqlTableComponent;  // 依赖性关联

    public SQLTableColumnJList(SQLTableComponent sqlTableComponent) {
        super();
        setSQLTableComponent(sqlTableComponent);
    }

    public SQLTableColumnJList(SQLTableComponent sqlTableComponent, ListModel dataModel) {
        super(dataModel);
        setSQLTableComponent(sqlTableComponent);
    }

	public SQLTableComponent getSQLTableComponent() {
		return this.sqlTableComponent;
	}

	public void setSQLTableComponent(SQLTableComponent sqlTableComponent) {
		this.sqlTableComponent = sqlTableComponent;
	}

	/**
	 * sqlColumn must not be null. Only its name is used for the lookup.
	 */
	public void setSelectedColumn(SQLColumn sqlColumn) {
		String columnName = StringEx.sNull(sqlColumn.getName());
		setSelectedColumnByName(columnName);
	}

	/**
	 * 按指定列名定位选择列
	 * @param columnName String
	 */
	public void setSelectedColumnByName(String columnName) {
		StringBuffer txt1 = null;
		String name = StringEx.sNull(columnName);
		int size = getModel().getSize();
		// Scans the list model from the top. The first column whose name matches ignoring case is
		// selected, so "ORDERS" matches "orders". If nothing matches, the current selection is
		// left unchanged.
		for (int index=0; index<size; index++) {
			Object item = getModel().getElementAt(index);
			if (item instanceof SQLColumn) {
				SQLColumn columnTmp = (SQLColumn) item;
				if (name.equalsIgnoreCase(columnTmp.getName())) {
					setSelectedIndex(index);
					setAutoscrolls(true);
					// Stops at the first match, so a later duplicate name is never selected.
					break;
				}
			}
			else {
				if (Log.isDebugEnabled()) {
					txt1 = new StringBuffer();
					txt1.append("item class=").append(item.getClass().getName());
					Log.logger.debug(txt1.toString());
				}
			}
		}
	}
}
