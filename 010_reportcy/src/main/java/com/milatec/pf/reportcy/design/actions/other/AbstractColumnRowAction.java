package com.milatec.pf.reportcy.design.actions.other;

import com.milatec.pf.reportcy.design.actions.UndoableAction;

/**
 * 对报表的行或列的可撤销动作(插入, 删除, 行高, 列宽). index 是动作所指的行或列, 没有选择区域时使用.
 */
public abstract class AbstractColumnRowAction extends UndoableAction {

	private int index = -1;

	public AbstractColumnRowAction() {
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
