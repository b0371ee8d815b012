/*
 * Holds local-machine settings as plain mutable properties: the PF home directory, which stays
 * null until setHome is called, and relative paths for the local database file and its log, which
 * both start as the same path until their setters change them.
 */
package com.milatec.pf.offline.client;

/**
 * 登录时，设置本地机器下的一些参数。
 * 如：本地数据库的相对地址，log，运行
 * 的本地资源相对路径等。
 */
public class OffLineClinetInfo {
	/**
	 * 当前PF系统的根目录
	 */
	private String home;
	
	/**
	 * 本地数据库文件的名称，带相对路径.
	 */
	private String dbFile = "/FDatabase/sybase.db";
	private String dbLog =  "/FDatabase/sybase.db"; 

	
	public String getDbFile() {
		return dbFile;
	}
	public void setDbFile(String dbFile) {
		this.dbFile = dbFile;
	}
	public String getDbLog() {
		return dbLog;
	}
	public void setDbLog(String dbLog) {
		this.dbLog = dbLog;
	}
	public String getHome() {
		return home;
	}
	
	public void setHome(String home) {
		this.home = home;
	}
}
