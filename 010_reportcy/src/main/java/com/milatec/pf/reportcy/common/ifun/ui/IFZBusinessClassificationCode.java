/*
 * Extends IFZSysElement with a business classification code plus the lei, kuan and xiang strings.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.reportcy.common.ifun.column.IFZSysElement;

/**
 * <p>
 * Title:业务分类系统元素接口
 * </p>
 * 
 *
 */
public interface IFZBusinessClassificationCode extends IFZSysElement
{
	public String getBsCode();
	
	public String getLei();
	
	public String getKuan();
	
	public String getXiang();
}
