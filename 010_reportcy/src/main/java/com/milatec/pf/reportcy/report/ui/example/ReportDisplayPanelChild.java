/*
 * ReportDisplayPanel that keeps the identifier of its last query so that identifier can be handed
 * on when server data is released. executeProc stores a new UUIDRandom identifier in queryID, and
 * releaseServerData passes that field to clearQueryData after the inherited release.
 */
package com.milatec.pf.reportcy.report.ui.example;

import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.UUIDRandom;

import java.util.Map;

public class ReportDisplayPanelChild extends ReportDisplayPanel
{
	private static final long serialVersionUID = 507257145133722261L;

	public ReportDisplayPanelChild(ReportCore reportCore)
	{
		super(reportCore);
	}

	public ReportDisplayPanelChild()
	{
		super();
	}

	public ReportDisplayPanelChild(String reportId)
	{
		super(reportId);
	}

	/**
	 * Null until executeProc first runs and overwritten by each later call, so only the latest
	 * query's identifier reaches clearQueryData.
	 */
	protected String queryID;

	@Override
	public void releaseServerData()
	{
		super.releaseServerData();
		this.clearQueryData(queryID);
	}

	public void clearQueryData(String queyrID)
	{
	}

	@Override
	public void doQuery()
	{
		IParameter[] parameterBeans = super.getReportIParameters();
		SystemParameterOp.converParameterBeanToMap(parameterBeans);
		// 执行原来的查询操作
		super.doQuery();
	}

	protected String executeProc(Map map)
	{
		queryID = UUIDRandom.generate();
		return queryID;
	}
}
