/*
 * Reads key app_version from reportcy_version.properties through PropertiesManager and returns it
 * as the platform version string.
 */
package com.milatec.pf.reportcy.common.util;

/**
 * <p>
 * Title: 报表平台版本
 * </p>
 */
public class ReportVersion {

	public static String getReportVersion() {
		String versionKeyName = "app_version";
		String versionFileName = "reportcy_version.properties";
		return PropertiesManager.getStringFromPropFileID(
				versionKeyName, versionFileName);
	}

}
