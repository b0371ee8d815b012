/*
 * A design grid that returns fixed labels for the group-report row regions. The group header and
 * group footer names are localized text. The detail and report-footer regions share the same
 * label.
 */
package com.milatec.pf.reportcy.summary.ui.core;

import com.milatec.pf.reportcy.common.gui.core.DesignGrid;
import com.fr.base.Inter;

public class SummaryReportGrid extends DesignGrid
{

	private static final long serialVersionUID = -1192401190732166889L;

	/**
	 * 返回报表中RowRegion的名称
	 */
	public String getGroupReportRowRegionNameReportHeader() {
		return "标题区";
	}

	/**
	 * 获得PageHeader的名称
	 */
	public String getGroupReportRowRegionNamePageHeader() {
		return "表头区";
	}

	/**
	 * 获得GroupHeader的显示名称
	 */
	public String getGroupReportRowRegionNameGroupHeader() {
		return Inter.getLocText("Utils-Group_Header");
	}
	
	/**
	 * 获得Detail的名称
	 */	
	public String getGroupReportRowRegionNameDetail() {
		return "操作运算区";
	}

	/**
	 * 获得GroupFooter的名称
	 */	
	public String getGroupReportRowRegionNameGroupFooter() {
		return Inter.getLocText("Utils-Group_Footer");
	}

	/**
	 * 获得PageFooter的名称
	 */	
	public String getGroupReportRowRegionNamePageFooter() {
		return "条件区";
	}

	/**
	 * 获得ReportFooter的名称
	 */	
	public String getGroupReportRowRegionNameReportFooter() {
		return "操作运算区";
	}

}
