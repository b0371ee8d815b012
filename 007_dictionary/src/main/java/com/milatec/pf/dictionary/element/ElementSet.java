package com.milatec.pf.dictionary.element;

/**
 * 辅助类
 */

public interface ElementSet {
	/**
	 * 获取维度ID
	 * 
	 */
	public String getChrId();

	/**
	 * 获取维度代码
	 * 
	 */
	public String getEleCode();

	/**
	 * 获取维度源表
	 * 
	 */
	public String getEleSource();

	/**
	 * 获取维度名称
	 * 
	 */
	public String getEleName();

	/**
	 * 获取维度最大层次
	 * 
	 */
	public int getMaxLevel();

	/**
	 * 获取维度设置年度
	 * 
	 */
	public String getSetYear();

	/**
	 * 获取维度显示顺序
	 */
	public String getDispOrder();
}
