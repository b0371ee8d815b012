/*
 * Compares two ReportSettings objects: returns false if either is null, otherwise delegates to the
 * old object's equals.
 */
package com.milatec.pf.reportcy.common.util;

import com.fr.report.ReportSettings;

/**
 * <p>
 * Title: 报表属性设置工具类
 * </p>
 * <p>
 * Description: 主要用于向前兼容报表属性设置
 * </p>
 */
public class ReportSettingTools {

	/**
	 * 报表编辑时，原来由程序自动加的配置跟新配置值是否相等
	 */
	public static boolean isEqualsReportSetings(
			ReportSettings reportSetingsOld, ReportSettings reportSetingsNew) {
		if (reportSetingsOld == null) {
			return false;
		} else {
			if (reportSetingsNew == null) {
				return false;
			}
		}
		return reportSetingsOld.equals(reportSetingsNew);
	}
}
