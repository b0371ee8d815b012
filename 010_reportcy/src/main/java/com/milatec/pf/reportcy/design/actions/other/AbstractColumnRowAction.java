package com.milatec.pf.reportcy.design.actions.other;

import com.milatec.pf.reportcy.design.actions.UndoableAction;

import java.awt.Point;

/**
 * 对报表的行或列的可撤销动作(插入, 删除, 行高, 列宽). index 是动作所指的行或列, 没有选择区域时使用;
 * location 是触发动作的鼠标位置 (相对报表面板), 对话框显示在那里.
 */
public abstract class AbstractColumnRowAction extends UndoableAction {

	private int index = -1;

	private Point location = new Point();

	public AbstractColumnRowAction() {
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/** A copy, so callers may convert it to screen coordinates. */
	public Point getLocation() {
		return new Point(location);
	}

	public void setLocation(Point location) {
		this.location = new Point(location);
	}
}
