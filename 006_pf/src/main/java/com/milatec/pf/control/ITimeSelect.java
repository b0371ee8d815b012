package com.milatec.pf.control;

import java.util.Date;

/**
 * <p>
 * 该接口为时间选择器预留的接口
 * </p>
 */
public interface ITimeSelect
{

	/**
	 * 选择的时间变化时调用
	 * 
	 * @param dtTime
	 *            Date
	 */
	public abstract void timeSelect(Date dtTime);
}
