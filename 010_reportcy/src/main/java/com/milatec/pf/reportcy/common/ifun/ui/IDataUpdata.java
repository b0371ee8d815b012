package com.milatec.pf.reportcy.common.ifun.ui;

/**
 * Both methods take an untyped Object, so each implementation must cast it to the type it expects.
 */
public interface IDataUpdata {
	/**
	 * <p>
	 * 填充数据
	 * </p>
	 * 
	 * @param obj
	 */
	public void populate(Object obj);

	/**
	 * <p>
	 * 更新数据
	 * </p>
	 * 
	 * @param obj
	 */
	public void update(Object obj);
}
