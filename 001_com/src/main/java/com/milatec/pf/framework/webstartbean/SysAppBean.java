/*
 * Holds one system application entry's text values and its list of years as plain properties; each
 * setter stores its argument unchanged and each getter returns it, with no checks or defaults.
 */
package com.milatec.pf.framework.webstartbean;

/**
 * One &lt;sysapp&gt; entry of sysapp_config.xml, as read by SysAppFactory.
 */
public class SysAppBean {
	private String id;
	private String name;
	private String url;
	private String jnlp;
	/**
	 * The array is stored and returned by reference, so a caller that changes the returned array
	 * also changes this bean's years.
	 */
	private String[] sysYears;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getJnlp() {
		return jnlp;
	}

	public void setJnlp(String jnlp) {
		this.jnlp = jnlp;
	}

	public String[] getSysYears() {
		return sysYears;
	}

	public void setSysYears(String[] sysYears) {
		this.sysYears = sysYears;
	}
}
