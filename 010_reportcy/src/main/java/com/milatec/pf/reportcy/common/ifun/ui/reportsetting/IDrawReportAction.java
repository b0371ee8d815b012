package com.milatec.pf.reportcy.common.ifun.ui.reportsetting;

/**
 * 一般是出错时用false，正常时要用true
 * 
 */
public interface IDrawReportAction {

	/**
	 * 画cpt的页面
	 * 
	 * @return
	 */
	boolean toDrawReport() throws Exception;
}
