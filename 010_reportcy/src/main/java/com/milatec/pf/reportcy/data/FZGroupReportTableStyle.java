/*
 * Group table style that gives the title, header, group header, group footer, detail and footer
 * sections one shared Style from Style.getInstance.
 */
package com.milatec.pf.reportcy.data;

import com.fr.base.Style;
import com.fr.report.core.style.AbstractGroupTableStyle;

/**
 * 此对象用于报表中表格部分的样式信息
 */
public class FZGroupReportTableStyle extends AbstractGroupTableStyle {
	
	public FZGroupReportTableStyle(){
		super();
		Style titleStyle = Style.getInstance();		
		this.setTitleCellStyle(titleStyle);		
		this.setHeaderCellStyle(titleStyle);		
		this.setGroupFooterCellStyle(titleStyle);
		this.setDetailCellStyle(titleStyle);
		this.setGroupHeaderCellStyle(titleStyle);
		this.setFooterCellStyle(titleStyle);
	}

}
