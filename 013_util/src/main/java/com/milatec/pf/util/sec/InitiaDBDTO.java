/*
 * Carries database connection settings, a second "new" set of year, user and password values,
 * application-server login, JNDI and pool names, a driver name, a combined address string and an
 * export path, plus one boolean flag. Each field has a getter and setter that store and return the
 * value unchanged, with no validation, trimming or defaulting, so a field that is never set reads
 * back as null. The only value that starts out non-null is the flag, which starts as true.
 */
package com.milatec.pf.util.sec;

import com.milatec.pf.util.DTO;

/**
 * <p>
 * Title: systm数据处理类
 * </p>
 */
public class InitiaDBDTO extends DTO {
	// 版本ID
	private static final long serialVersionUID = 1L;

	/**
	 * Pairs with dbNewYear, dbNewUser and dbNewPassword below; nothing in this class copies or
	 * compares the plain and New values, so callers keep the two sets consistent themselves.
	 */
	private String dbYear;

	/**
	 * Starts as true, so a caller that never calls setExImportdb still gets true from
	 * isExImportdb().
	 */
	private boolean isExImportdb = true;

//本地相关
	private String dbHost;

	/**
	 * Kept as a String, so the port is neither parsed nor range-checked here.
	 */
	private String dbPort;

	private String dbSid;

	private String dbUser;

	/**
	 * Stored as given and returned by the getter as the same string.
	 */
	private String dbPassword;

	private String dbTnsName;

	private String dbNewYear;

	private String dbNewUser;

	private String dbNewPassword;

	private String weblogicUser;

	private String weblogicPassword;

	private String jndiName;

	private String poolName;

	private String dbDriver;

	/**
	 * A single combined value; this class neither splits it nor keeps it in step with dbHost and
	 * dbPort.
	 */
	private String ipAndPort;

	private String expPath;

	/**
	 * The is-prefix on a boolean getter makes JavaBeans introspection see a property named
	 * exImportdb, matching setExImportdb.
	 */
	public boolean isExImportdb() {
		return isExImportdb;
	}

	public void setExImportdb(boolean isExImportdb) {
		this.isExImportdb = isExImportdb;
	}

	public String getDbHost() {
		return dbHost;
	}

	public void setDbHost(String dbHost) {
		this.dbHost = dbHost;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

	public String getDbPort() {
		return dbPort;
	}

	public void setDbPort(String dbPort) {
		this.dbPort = dbPort;
	}

	public String getDbSid() {
		return dbSid;
	}

	public void setDbSid(String dbSid) {
		this.dbSid = dbSid;
	}

	public String getDbTnsName() {
		return dbTnsName;
	}

	public void setDbTnsName(String dbTnsName) {
		this.dbTnsName = dbTnsName;
	}

	public String getDbUser() {
		return dbUser;
	}

	public void setDbUser(String dbUser) {
		this.dbUser = dbUser;
	}

	public String getDbYear() {
		return dbYear;
	}

	public void setDbYear(String dbYear) {
		this.dbYear = dbYear;
	}

	public String getDbNewUser() {
		return dbNewUser;
	}

	public void setDbNewUser(String dbNewUser) {
		this.dbNewUser = dbNewUser;
	}

	public String getDbNewPassword() {
		return dbNewPassword;
	}

	public void setDbNewPassword(String dbNewPassword) {
		this.dbNewPassword = dbNewPassword;
	}

	public String getDbNewYear() {
		return dbNewYear;
	}

	public void setDbNewYear(String dbNewYear) {
		this.dbNewYear = dbNewYear;
	}

	public String getIpAndPort() {
		return ipAndPort;
	}

	public void setIpAndPort(String ipAndPort) {
		this.ipAndPort = ipAndPort;
	}

	public String getWeblogicUser() {
		return weblogicUser;
	}

	public void setWeblogicUser(String weblogicUser) {
		this.weblogicUser = weblogicUser;
	}

	public String getWeblogicPassword() {
		return weblogicPassword;
	}

	public void setWeblogicPassword(String weblogicPassword) {
		this.weblogicPassword = weblogicPassword;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public String getPoolName() {
		return poolName;
	}

	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	public String getDbDriver() {
		return dbDriver;
	}

	public void setDbDriver(String dbDriver) {
		this.dbDriver = dbDriver;
	}

	public String getExpPath() {
		return expPath;
	}

	public void setExpPath(String expPath) {
		this.expPath = expPath;
	}

}
