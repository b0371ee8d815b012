/*
 * Shared constants: a temporary file directory, key names, import codes, right levels, report
 * types and check flags.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util;

public class Constants {
	/**
	 * The Windows-style path ends with a separator, so a file name can be appended directly.
	 */
	public final static String TEMP_FILE_PATH = "C:\\founder\\report\\";

	/**
	 * Key names are kept with their exact mixed case, for example "Report_ID" and "IS_sum".
	 */
	public static final String REPORT_ID = "Report_ID";

	public static final String SYS_TYPE = "SYS_TYPE";

	public static final String RG_CODE = "rg_code";

	public static final String FI_CODE = "fi_code";

	public static final String SET_TYPE = "Set_Type";

	public static final String SET_YEAR = "set_year";

	public static final String V_MONTH = "V_month";

	public static final String ID = "id";

	public static final String NAME = "name";

	public static final String REPORT = "report";

	public static final String USER_CODE = "user_code";

	public static final String USER_NAME = "user_name";

	public static final String INPUTDATE = "inputdate";

	public static final String SUMMARY = "summary";

	public static final String MOULD_ID = "mould_id";

	public static final String IS_SUM = "IS_sum";

	public static final String BEGIN_DATE = "Begin_date";

	public static final String END_DATE = "End_date";

	/**
	 * Import source codes as ints: 0 for a database file and 1 for a connection.
	 */
	public static final int IMPORT_UNIT_DBFILE = 0;

	public static final int IMPORT_UNIT_DBCONN = 1;

	/**
	 * "0" and "1" match the importType values that ImportUnionAction maps to its two procedures.
	 * "2" and "9" are further import codes.
	 */
	public static final String IMPORT_UNION = "0";

	public static final String IMPORT_ELEMENT = "1";

	public static final String IMPORT_UNION_ELEMENT = "2";

	public static final String IMPORT_EMPTY = "9";

	/**
	 * Right levels increase from none (0) through part (1) to all (2).
	 */
	public static final int NO_RIGTH = 0;

	public static final int PART_RIGHT = 1;

	public static final int ALL_RIGHT = 2;

	/**
	 * Report kinds as ints: 0 for a report, 1 for a link and 2 for a retro item.
	 */
	public static final int REPORT_TYPE = 0;

	public static final int LINK_TYPE = 1;

	public static final int RETRO_TYPE = 2;

	/**
	 * Three check states, coded 0, 1 and 2.
	 */
	public static final int CHECK_NO_FLAG = 0;

	public static final int CHECK_OK_FLAG = 1;

	public static final int CHECK_FAIL_FLAG = 2;
}
