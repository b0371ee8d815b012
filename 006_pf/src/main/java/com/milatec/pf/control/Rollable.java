package com.milatec.pf.control;

/**
 * A control that can scroll or jump to a position.
 */
public interface Rollable {

	/**
	 * 在水平方向上需要滚动的单元格宽度，在垂直方向上需要滚动的单元格高度或
	 * 要跳转到的行，纵向（上下）滚动时值不能超过模型的最大行数-此Control的行数加1。
	 * 横向（左右）滚动时值不能超过模型的(最大列数-此Control的列数加1)。
	 * @param position 此位置根据辅助类型得到：水平方向上需要滚动的单元格宽度或
	 * 垂直方向上需要滚动的单元格高度或要跳转到的行
	 * @param typeOfAssist 辅助类型
	 * @return 调整后的position
	 */
	public int jump(int position, int typeOfAssist);
}
