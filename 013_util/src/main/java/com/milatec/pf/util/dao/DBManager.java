/*
 * Builds JDBC connections and SQL text fragments for a configured database. createDBManager picks
 * a subclass from a SysInfo type code. The caller fills host, port, database name and credentials
 * through the setters, then calls setDatabaseURLExt and setDriverClassNameExt so a subclass can
 * derive the URL and driver from them before getConnection uses them. When useJNDI is true,
 * getConnection instead looks up a DataSource by JNDIName. The remaining methods return SQL
 * snippets that subclasses override with their own dialect.
 */
package com.milatec.pf.util.dao;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DBManager {

	private String hostName;

	private String hostPort;

	private String databaseName;

	private String userName;

	private String userPassword;

	private String driverClassName;

	private String databaseURL;

	private String JNDIName;

	/**
	 * Defaults to false, so getConnection goes through DriverManager unless setUseJNDI(true) is
	 * called.
	 */
	private boolean useJNDI = false;

	/**
	 * This is an instance method, so an existing DBManager is needed to make another; codes other
	 * than DB_DB2 and DB_ORACLE, such as DB_MSSQL or DB_SYBASE, yield null.
	 */
	public DBManager createDBManager(int dbType) {
		if (dbType == SysInfo.DB_DB2)
			return new DB2DBManager();
		if (dbType == SysInfo.DB_ORACLE)
			return new OracleDBManager();
		return null;
	}

	public final String getHostName() {
		return hostName;
	}

	public final void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public final String getHostPort() {
		return hostPort;
	}

	public final void setHostPort(String hostPort) {
		this.hostPort = hostPort;
	}

	public final String  getJNDIName() 
	{
		return JNDIName;
	}
	  
	public final void setJNDIName(String JNDIName) 
	{
		this.JNDIName = JNDIName;
	}
	public final String getDatabaseName() {
		return databaseName;
	}

	public final void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getUserPassword() {
		return userPassword;
	}

	public final void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	
	public final boolean getUseJNDI() {
		return useJNDI;
	}
	public final void setUseJNDI(boolean useJNDI) {
		this.useJNDI = useJNDI;
	}

	public final void setDatabaseURL(String URL) {
		this.databaseURL = URL;
	}

	/**
	 * Empty here; a subclass overrides it to build databaseURL from host, port and database name,
	 * so those must be set first.
	 */
	public void setDatabaseURLExt() {
	}

	public final void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	/**
	 * Empty here; a subclass overrides it to set driverClassName, which getConnection loads when
	 * useJNDI is false.
	 */
	public void setDriverClassNameExt() {
	}

	/**
	 * Returns null whenever any step throws, because the exception is only printed, so callers
	 * must test the result.
	 */
	public Connection getConnection() {
		Connection conn = null;
		try {

			if (useJNDI==false) {
				// Loading the driver class lets it register with DriverManager before the URL is
				// resolved.
				Class.forName(driverClassName).newInstance();
			    conn = DriverManager.getConnection(databaseURL, userName,
						userPassword);
			} else {
				InitialContext cx = new InitialContext();
		        DataSource ds = (DataSource) cx.lookup ( this.JNDIName);
		        // A non-empty userName is passed with the password to the DataSource; an empty one
		        // uses the DataSource's own configured credentials.
		        if(!(this.userName).equals(""))
		        	 conn = ds.getConnection(this.userName,this.userPassword);
		        else
		        	conn = ds.getConnection();
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("connect to db error!");
		}
		return conn;
	}

	public String getCurDate() {
		return "getdate()";
	}

	public String getSubString(String str, int from, int length) {
		return "substring(str, from, length)";
	}

	public String getConcatString(String str1, String str2) {
		return "(str1 + str2)";
	}

	public String getReplaceString(String str1, int start, int length,
			String str2) {
		return "";
	}

	public String getInString(String str1, String str2) {
		return "";
	}

	public String getReplicateString(String str, int num) {
		return "REPLICATE(str, num)";
	}

	public String getNum2Char(float num, int length, int decimal) {
		return "";
	}

	public String getFieldToChar(String exp) {
		return exp;
	}

	public String getNULL() {
		return "null";
	}

	public String getNotNULL() {
		return "not null";
	}

	public String getIsNull(String exp1, String exp2) {
		return "isnull(exp1, exp2)";
	}

	public String getConcateChar() {
		return "+";
	}

	public String getYear(String exp) {
		return "exp";
	}

	public String getMonth(String exp) {
		return "exp";
	}

	public String getDay(String exp) {
		return "exp";
	}

	public String getDateFromDate(String exp) {
		return "TO_DATE('" + exp + "','YYYY-MM-DD')";
	}
	
	public String getDateFromMethod(String exp) {
		return "TO_DATE(" + exp + ",'YYYY-MM-DD')";
	}

	public String getSelectTopRows(String sqlStr, int number) {
		return "";
	}

	/**
	 * 返回前idays天的时间开始值 参数：strTimeStamp 可以是是getCurDate()的返回值，也可以是某一个日期类型的字段名
	 * 
	 * @param strTimeStamp
	 * @param idays
	 */
	public String getBeforeDays(String strTimeStamp, int idays) {
		// For example, getBeforeDays("col", 3) gives " ( col - 3 days )"; the timestamp expression
		// is inserted verbatim.
		return " ( " + strTimeStamp + " - " + String.valueOf(idays) + " days )";
	}
	
	/**
	 * 返回前iHours小时的时间开始值 参数：strTimeStamp 可以是是getCurDate()的返回值，也可以是某一个日期类型的字段名
	 * 
	 * @param strTimeStamp
	 * @param iHours
	 */
	public String getBeforeHours(String strTimeStamp, int iHours) {
		return " ( " + strTimeStamp + " - " + String.valueOf(iHours)
				+ " hour )";
	}
	
	/**
	 * 字符串转成大写
	 * 
	 * @param str,bDataBaseField
	 */
	public String getUpperCase(String str,boolean bDataBaseField) {
		// When bDataBaseField is true, str is a column or expression and is inserted bare;
		// otherwise it is quoted as a literal, so "abc" gives " Upper('abc')".
		if (bDataBaseField)
			return " Upper(" + str + ")";
		else
			return " Upper('" + str + "')";
	}
	
	/**
	 * 字符串转成小写
	 * 
	 * @param str,bDataBaseField
	 */
	public String getLowerCase(String str,boolean bDataBaseField) {
		// Same quoting rule as getUpperCase, but the result has no leading space.
		if (bDataBaseField)
			return "Lower(" + str + ")";
		else
			return "Lower('" + str + "')";
	}
	
	
}
