package com.milatec.pf.reportcy.event;

import java.util.EventListener;

/**
 * 操作报表监听器
 * 
 */
public interface OperateReportListener extends EventListener 
{
	/**
	 * 删除报表
	 * 
	 * @param e
	 */
	public void deleteReport(OperateReportEvent e);

	/**
	 * 保存报表
	 * 
	 * @param e
	 */
	public void saveReport(OperateReportEvent e);
}
