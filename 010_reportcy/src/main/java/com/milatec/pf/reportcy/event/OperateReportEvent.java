package com.milatec.pf.reportcy.event;

import java.util.EventObject;

/**
 * 操作报表事件类
 * 
 */
public class OperateReportEvent extends EventObject
{
	/**
	 * 保存报表
	 */
	public static final String SAVE_REPORT = "SAVE_REPORT";

	/**
	 * 删除报表
	 */
	public static final String DELETE_REPORT = "DELETE_REPORT";

	/**
	 * 执行操作类型
	 */
	private String operateType = null;

	/**
	 * 操作报表ID
	 */
	private String reportId = null;

	/**
	 * 
	 * @param source
	 */
	public OperateReportEvent(Object source)
	{
		this(source, null, null);
	}

	/**
	 * 
	 * @param source
	 * @param operateType
	 * @param reportId
	 */
	public OperateReportEvent(Object source, String operateType,
			String reportId)
	{
		super(source);

		this.operateType = operateType;
		this.reportId = reportId;
	}

	/**
	 * 获取执行操作类型
	 * @return
	 */
	public String getOperateType()
	{
		return operateType;
	}

	/**
	 * 设置执行操作类型
	 * 
	 * @param operateType
	 */
	public void setOperateType(String operateType)
	{
		this.operateType = operateType;
	}

	/**
	 * 获取操作报表ID
	 * 
	 * @return
	 */
	public String getReportId()
	{
		return reportId;
	}

	/**
	 * 设置操作报表ID
	 * 
	 * @param reportId
	 */
	public void setReportId(String reportId)
	{
		this.reportId = reportId;
	}
}
