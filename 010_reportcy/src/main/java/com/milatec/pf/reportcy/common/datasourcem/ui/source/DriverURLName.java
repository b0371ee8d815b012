package com.milatec.pf.reportcy.common.datasourcem.ui.source;

/**
 * JDBC 驱动类名及其 URL 样板.
 */
public class DriverURLName {

	private final String driver;

	private final String url;

	public DriverURLName(String driver, String url) {
		this.driver = driver;
		this.url = url;
	}

	public String getDriver() {
		return driver;
	}

	public String getURL() {
		return url;
	}

	public String toString() {
		return driver;
	}
}
