package com.milatec.pf.control;

/**
 * 辅助面板组合框数据源接口
 */
public interface FAssistComboBoxModel extends FComboBoxModel{

	/**
	 * 获取组合框数据来源
	 * @return 组合框数据来源
	 */
	public String getDataSource();
	
	/**
	 * 设置数据来源
	 * @param dataSource 数据来源
	 */
	public void setDataSource(String dataSource);
	
	
}
