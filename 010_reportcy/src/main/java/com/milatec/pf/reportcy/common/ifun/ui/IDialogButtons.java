package com.milatec.pf.reportcy.common.ifun.ui;

/**
 * 表示客户端可操作对话框的接口
 *
 */
public interface IDialogButtons 
{
	/**
	 * 在客户端模拟点击了“确定”按钮
	 */
	public void doOK();
	
	/**
	 * 在客户端模拟点击了“取消”按钮
	 */
	public void doCancel();
}
