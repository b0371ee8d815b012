/*
 * Oracle dialect of DBManager. It derives a thin-driver JDBC URL and the Oracle driver class from
 * the inherited connection settings, and overrides the SQL fragment builders with Oracle functions
 * such as SYSDATE, SUBSTR, NVL, INSTR and TO_CHAR. Each builder concatenates its arguments into
 * the returned text without adding quotes, so arguments must already be SQL expressions or
 * literals. getSelectTopRows uses the private getOrderOrGroupSQL to splice a ROWNUM limit into an
 * existing statement.
 */
package com.milatec.pf.util.dao;

class OracleDBManager extends DBManager {

	protected static String BIT = "NUMBER";

	public OracleDBManager() {
	}

	public void setDatabaseURLExt() {
		super.setDatabaseURL("jdbc:oracle:thin:@" + super.getHostName() + ":" + super.getHostPort() + ":"
				+ super.getDatabaseName());
	}

	public void setDriverClassNameExt() {
		super.setDriverClassName(SysInfo.ORACLE_CLASS_NAME);
	}

	public String getCurDate() {
		return "SYSDATE";
	}

	public String getDateFromDate(String exp) {
		return "TO_DATE('" + exp + "','YYYY-MM-DD HH24-MI-SS')";
	}
	
	public String getDateFromMethod(String exp) {
		return "TO_DATE(" + exp + ",'YYYY-MM-DD')";
	}

	public String getSubString(String str, int from, int length) {
		return "SUBSTR(" + str + "," + String.valueOf(from) + "," + String.valueOf(length) + ")";
	}

	public String getConcatString(String str1, String str2) {
		return "CONCAT(" + str1 + "," + str2 + ")";
	}

	/**
	 * REPLACE substitutes str2 for every occurrence of the text found at start for length
	 * characters, not only the occurrence at that position.
	 */
	public String getReplaceString(String str1, int start, int length, String str2) {
		return "REPLACE(" + str1 + ",SUBSTR(" + str1 + "," + String.valueOf(start) + "," + String.valueOf(length) + "),"
				+ str2 + ")";
	}

	public String getInString(String str1, String str2) {
		return "INSTR(" + str1 + "," + str2 + ",1,1)";
	}

	/**
	 * Pads str with copies of itself up to num times its length, so 'ab' and 3 give
	 * RPAD('ab',LENGTH('ab')*3,'ab'), which evaluates to 'ababab'.
	 */
	public String getReplicateString(String str, int num) {
		return "RPAD(" + str + ",LENGTH(" + str + ")*" + String.valueOf(num) + "," + str + ")";
	}

	public String getNum2Char(float num, int length, int decimal) {
		String strNumFormat = "";
		// Adds one 9 for each integer digit (length minus decimal); if that count is zero or less,
		// the mask stays empty and Float.parseFloat throws NumberFormatException.
		for (int i = 0; i < length - decimal; i++)
			strNumFormat += "9";
		float lengthNum = Float.parseFloat(strNumFormat);
		// A value larger than the integer mask would not fit, so it is converted without a format.
		if (num > lengthNum)
			return "TO_CHAR(" + String.valueOf(num) + ")";
		strNumFormat += ".";
		for (int i = 0; i < decimal; i++)
			strNumFormat += "9";
		// For example, num 123.45, length 6 and decimal 2 give the integer mask 9999, then
		// 9999.99, and the result TO_CHAR(123.45,9999.99).
		return "TO_CHAR(" + String.valueOf(num) + "," + strNumFormat + ")";
	}

	public String getFieldToChar(String exp) {
		return "TO_CHAR(" + exp + ")";
	}

	public String getNULL() {
		return "null";
	}

	public String getNotNULL() {
		return "not null";
	}

	public String getIsNull(String exp1, String exp2) {
		return "NVL(" + exp1 + "," + exp2 + ")";
	}

	public String getConcateChar() {
		return "||";
	}

	public String getYear(String exp) {
		return "TO_NUMBER(TO_CHAR(" + exp + ",'YYYY'))";
	}

	public String getMonth(String exp) {
		return "TO_NUMBER(TO_CHAR(" + exp + ",'MM'))";
	}

	public String getDay(String exp) {
		return "TO_NUMBER(TO_CHAR(" + exp + ",'DD'))";
	}

	public String getDate(String exp) {
		return "TO_NUMBER(TO_CHAR(" + exp + ",'YYYYMMDD'))";
	}

	public String getSelectTopRows(String sqlStr, int number) {
		String strSelectSQL = "";
		String strAndRowNum = " and ROWNUM <= " + String.valueOf(number);
		String tempSqlStr = sqlStr.toLowerCase();
		String strWhere = "where";
		String strOrderBy = "order by";
		String strGroupBy = "group by";
		// The keyword checks run on a lower-cased copy, so WHERE, ORDER BY and GROUP BY match in
		// any case.
		if (tempSqlStr.indexOf(strWhere) != -1) {
			int iOrderByIndex = tempSqlStr.indexOf(strOrderBy);
			int iGroupByIndex = tempSqlStr.indexOf(strGroupBy);
			if (iOrderByIndex == -1 && iGroupByIndex == -1) {
				strSelectSQL = sqlStr + strAndRowNum;
			} else if ((iOrderByIndex != -1 && iGroupByIndex == -1)
					|| (iOrderByIndex != -1 && iGroupByIndex != -1 && iOrderByIndex <= iGroupByIndex)) {
				// ORDER BY is the cut point when it is present and GROUP BY is absent or comes
				// later; in every other case GROUP BY is the cut point.
				strSelectSQL = getOrderOrGroupSQL(iOrderByIndex, sqlStr, number);
			} else {
				strSelectSQL = getOrderOrGroupSQL(iGroupByIndex, sqlStr, number);
			}
		} else {
			// With no where clause, one is appended, so ("select * from t", 5) gives "select *
			// from t where ROWNUM <= 5".
			strSelectSQL = sqlStr + " where ROWNUM <= " + String.valueOf(number);
		}

		return strSelectSQL;
	}

	/**
	 * Inserts the ROWNUM condition just before iIndex, so "select * from t where a=1 order by b"
	 * with 10 becomes "select * from t where a=1  and ROWNUM <= 10 order by b".
	 */
	private String getOrderOrGroupSQL(int iIndex, String sqlStr, int number) {
		String strAndRowNum = " and ROWNUM <= " + String.valueOf(number) + " ";
		String strBeforeOrder = sqlStr.substring(0, iIndex);
		String strAfterOrder = sqlStr.substring(iIndex, sqlStr.length());
		return strBeforeOrder + strAndRowNum + strAfterOrder;
	}

	/**
	 * 返回前idays天的时间开始值 参数：strTimeStamp 可以是是getCurDate()的返回值，也可以是某一个日期类型的字段名
	 * 
	 * @param strTimeStamp
	 * @param idays
	 */
	public String getBeforeDays(String strTimeStamp, int idays) {
		// Oracle date arithmetic counts in days, so the bare number is subtracted with no unit.
		return " ( " + strTimeStamp + " - " + String.valueOf(idays) + ")";
	}
	
	/**
	 * 返回前iHours小时的时间开始值 参数：strTimeStamp 可以是是getCurDate()的返回值，也可以是某一个日期类型的字段名
	 * 
	 * @param strTimeStamp
	 * @param iHours
	 */
	public String getBeforeHours(String strTimeStamp, int iHours) {
		// Hours become a fraction of a day, so 6 with getCurDate() gives " ( SYSDATE - 6/24 )".
		return " ( " + strTimeStamp + " - " + String.valueOf(iHours) + "/24 )";
	}
	
	/**
	 * 字符串转成大写
	 * 
	 * @param str,bDataBaseField
	 */
	public String getUpperCase(String str,boolean bDataBaseField) {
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
		if (bDataBaseField)
			return "Lower(" + str + ")";
		else
			return "Lower('" + str + "')";
	}

}
