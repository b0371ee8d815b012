/*
 * Bill panel that gathers and spreads data across its card and table sub-controls. getData merges
 * each FCard child's id-value pairs and each FTable's data under the key row into one XMLData, and
 * setData hands the same XMLData to every card and table.
 */
package com.milatec.pf.dictionary.control;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.DataField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;

import java.util.List;

public class FBill extends FPanel {
	// //////////////////////////////////////////////////////////////////////////
	// 常量定义
	private static final long serialVersionUID = 1L;

	// //////////////////////////////////////////////////////////////////////////
	// 公共方法

	/**
	 * 此方法将会遍历Card及Table，并构造出相应的XMLData。 getValue()方法： Control </br>
	 * getData()方法： FTable </br>
	 * 
	 * @return
	 */
	public XMLData getData() {
		// With no sub-controls the result stays null rather than an empty XMLData.
		XMLData data = null;
		List subCtrls = getSubControls();
		if (subCtrls != null && subCtrls.size() > 0) {
			data = new XMLData();
		}

		for (int index = 0; ((subCtrls != null) && (index < subCtrls.size())); index++) {
			if (subCtrls.get(index) instanceof FCard) {
				List subCardCtrls = ((FCard) subCtrls.get(index))
						.getSubControls();

				for (int j = 0; ((subCardCtrls != null) && (j < subCardCtrls
						.size())); j++) {
					// Each card child must be both a Control, for its id, and a DataField, for its
					// value.
					data.put(((Control) subCardCtrls.get(j)).getId(),
							((DataField) subCardCtrls.get(j)).getValue());
				}
			} else if (subCtrls.get(index) instanceof FTable) {
				// Every table writes under the same key row.
				data.put("row", ((FTable) subCtrls.get(index)).getData());
			}
		}

		return data;
	}

	/**
	 * 此方法将会遍历Card及Table，并为其设置上相应的数据集。 setValue()方法： Control </br>
	 * setData()方法： FTable </br>
	 * 
	 * @param data
	 */
	public void setData(XMLData data) {
		// Null or empty data leaves all sub-controls unchanged.
		if (data != null && !data.isEmpty()) {
			List subCtrls = getSubControls();

			for (int index = 0; ((subCtrls != null) && (index < subCtrls.size())); index++) {
				if (subCtrls.get(index) instanceof FCard) {
					((FCard) subCtrls.get(index)).setData(data);
				} else if (subCtrls.get(index) instanceof FTable) {
					((FTable) subCtrls.get(index)).setData(data);
				}
			}
		}
	}
}
