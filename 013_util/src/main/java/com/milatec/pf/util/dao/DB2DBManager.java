package com.milatec.pf.util.dao;

/**
 * This DB's extraction class
 */
class DB2DBManager extends DBManager {
	public String BIT = "SMALLINT";

	public DB2DBManager() {

	}

	/* set the DBURL for the Manager */
	public void setDatabaseURLExt() {
		super.setDatabaseURL("jdbc:db2:" + super.getDatabaseName());
	}

	/* set the Driver Class for the Manager */
	public void setDriverClassNameExt() {
		super.setDriverClassName("COM.ibm.db2.jdbc.app.DB2Driver");
	}

	/* get the current system Date for the Manager */
	public String getCurDate() {
		return "CURRENT TIMESTAMP";
	}

	/* get the sub string for the Manager */
	public String getSubString(String str, int from, int length) {
		return "SUBSTR(" + str + "," + String.valueOf(from) + "," + String.valueOf(length) + ")";
	}

	/* get the CONCAT ',' with other chars for the Manager */
	public String getConcatString(String str1, String str2) {
		return "CONCAT(" + str1 + "," + str2 + ")";
	}

	/*
	 * get the Replace String for the Manager INSERT(string1, start, length,
	 * string2)
	 */
	public String getReplaceString(String str1, int start, int length, String str2) {
		return "INSERT(" + str1 + "," + String.valueOf(start) + "," + String.valueOf(length) + "," + str2 + ")";
	}

	/*
	 * get the In String for the Manager LOCATE(string2, string1)
	 */
	public String getInString(String str1, String str2) {
		// The arguments are swapped because LOCATE takes the searched-for string first, so this
		// finds str2 inside str1.
		return "LOCATE(" + str2 + "," + str1 + ")";
	}

	/*
	 * get the Replicate String for the Manager REPEAT(string, num)
	 */
	public String getReplicateString(String str, int num) {
		return "REPEAT(" + str + "," + String.valueOf(num) + ")";
	}

	/*
	 * get the convert from number to char CHAR(DECIMAL(num, length - 1,
	 * decimal))
	 */
	public String getNum2Char(float num, int length, int decimal) {
		// The precision given to DECIMAL is one less than length. For example, length 10 and
		// decimal 2 give CHAR(DECIMAL(num,9,2)).
		return "CHAR(DECIMAL(" + String.valueOf(num) + "," + String.valueOf(length - 1) + "," + String.valueOf(decimal) + "))";
	}

	/*
	 * get the convert from date or time field to char CHAR(exp)
	 */
	public String getFieldToChar(String exp) {
		return "CHAR(" + exp + ")";
	}

	/* NUll string */
	public String getNULL() {
		// An empty string means nullable columns get no explicit NULL keyword.
		return "";
	}

	/* NOT NUll string */
	public String getNotNULL() {
		return "not null";
	}

	/* get from null to other value */
	public String getIsNull(String exp1, String exp2) {
		// When the first expression is empty or the word null, COALESCE would add nothing, so the
		// fallback is returned alone. exp1 must not be null because it is trimmed.
		if (exp1.trim().equalsIgnoreCase("") || exp1.trim().equalsIgnoreCase("null"))
			return exp2;
		else
			return " COALESCE(" + exp1 + "," + exp2 + ")";
	}

	/* get the string concatenation operator */
	public String getConcateChar() {
		return " CONCAT ";
	}

	/*
	 * 功能：从日期中获得年份参数：exp需要判断的字段或表达式返回：返回日期中的年份描述：
	 */
	public String getYear(String exp) {
		return " YEAR(" + exp + ")";
	}

	/*
	 * 功能：从日期中获得月份参数：exp需要判断的字段或表达式返回：返回日期中的月份描述：
	 */
	public String getMonth(String exp) {
		return " MONTH(" + exp + ")";
	}

	/*
	 * 功能：从日期中获得天数参数：exp需要判断的字段或表达式返回：返回日期中的月份中的天数描述：
	 */
	public String getDay(String exp) {
		return " DAY(" + exp + ")";
	}

	/*
	 * 功能：从字符表达式获得日期 参数：exp需要判断的字段或表达式返回：返回所需类型的日期或时间描述：例如DATA（‘1999-07-20
	 * 10：15：30.456789’） DATA（‘1999-07-20-10.15.30.456789’） DATA（‘1999-07-20
	 * 10:15:30.456’）
	 */
	public String getDateFromMethod(String exp) {
		return "TIMESTAMP(" + exp + ")";
	}

	/* 在只有日期的字符串中补充时间部分(00:00:00) */
	public String getDateFromDate(String exp) {
		// Only strings of 8 to 10 characters after trimming count as a bare date and get a
		// midnight time added. For example, "1999-07-20" (10 characters) becomes
		// TIMESTAMP('1999-07-20 00:00:00'). Longer strings pass through unchanged, and the result
		// is always quoted as a literal.
		if (exp.trim().length() <= 10 && exp.trim().length() >= 8) {
			exp += " 00:00:00";
		}
		return "TIMESTAMP('" + exp + "')";
	}

	/*
	 * 功能：从SQL查询语句中查询前N条记录的值 参数：SQL-原始SQL语句，number-返回的满足查询条件的记录条数
	 * 返回：满足条件的记录信息
	 */
	public String getSelectTopRows(String sqlStr, int number) {
		// The row limit is appended as is, so sqlStr must be a complete query that can take a
		// trailing FETCH FIRST clause.
		return sqlStr + " fetch first " + String.valueOf(number) + " rows only";
	}

	/**
	 * This uses labeled-duration arithmetic. For example, idays 3 gives "( ts - 3 days )", and a
	 * negative value moves forward.
	 */
	public String getBeforeDays(String strTimeStamp, int idays) {
		return " ( " + strTimeStamp + " - " + String.valueOf(idays) + " days )";
	}

	public String getBeforeHours(String strTimeStamp, int iHours) {
		return " ( " + strTimeStamp + " - " + String.valueOf(iHours) + " hour )";
	}

	/**
	 * When bDataBaseField is false, str is wrapped in single quotes as given, so it is treated as
	 * a literal rather than a column.
	 */
	public String getUpperCase(String str, boolean bDataBaseField) {
		if (bDataBaseField) {
			return " Upper(" + str + ")";
		} else {
			return " Upper('" + str + "')";
		}
	}

	public String getLowerCase(String str, boolean bDataBaseField) {
		if (bDataBaseField) {
			return "Lower(" + str + ")";
		} else {
			return "Lower('" + str + "')";
		}
	}
}
