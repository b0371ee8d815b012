/*
 * Variant of DoubleList_new that hides the add-all and remove-all buttons and, before each add,
 * sends the items currently selected on the right back to the left list.
 */
package com.milatec.pf.reportcy.functionm.ui;

import javax.swing.DefaultListModel;

public class DoubleList_new_for_single_select extends DoubleList_new
{
	public DoubleList_new_for_single_select()
	{
		super();
		super.addAllButton.setVisible(false);
		super.removeAllButton.setVisible(false);
	}
	
	protected void addItems() {
		removeItem();
		super.addItems();
	}

	/**
	 * Like removeItems, but it leaves the left selection alone, so the following super.addItems
	 * still reads what the user picked on the left.
	 */
	protected void removeItem() {
		
		int sItemSelectedIndex = selectedList.getSelectedIndex();//删除前选择的项
		if(-1 == sItemSelectedIndex) {
			return;
		}
		Object[] sItemSelectedValues = selectedList.getSelectedValues();
		
		DefaultListModel tableListModel = (DefaultListModel) list.getModel();
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
		
		if(selectedTableListModel.size() > 0) {
			for (int i = sItemSelectedValues.length - 1; i >= 0; i--) {
				super.addValue(sItemSelectedValues[i],selectedTableListModel,tableListModel);
			}
		}
		
		int size = selectedTableListModel.size();
		if(size >0) {
			if(sItemSelectedIndex < size) {
				selectedList.setSelectedIndex(sItemSelectedIndex);
			}else {
				selectedList.setSelectedIndex(size-1);
			}
		}
		
		checkInnerButtonEnabled();
	}
}
