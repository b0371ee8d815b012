/*
 * Holds the report tool's shared constants and a few values resolved once when the class is first
 * initialized. The static block reads the dialog flags and the connection type through
 * PropertiesManager, logs the chosen connection type, and looks up the local host's IP and name.
 * Java runs static initializers in text order, so fields declared above the block already hold
 * their first values when it runs, and fields declared below it are set afterwards. Static final
 * primitives and strings with constant values are inlined into callers. Reading only those does
 * not initialize the class; reading a field such as CONNECTION_TYPE does run the static block.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.fr.base.KeyValuePair;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.SumFunction;

import java.awt.Cursor;
import java.net.InetAddress;

/**
 * 常量
 * 
 */
public class Globals {

	/** 是否显示成功对话框. */
	static boolean isShowSuccessfulDialog1 = false;

	/** 是否显示异常堆栈信息. */
	static boolean isShowErrorMessageStackTraceInDialog1 = false;

	/** 0、三层方式(spring), 1、二层方式. */
	public static int CONNECTION_TYPE = -1;

	/**
	 * Starts empty; the static block replaces it with the host address only if
	 * InetAddress.getLocalHost succeeds.
	 */
	public static String LOCAL_HOST_IP = "";
	/**
	 * Copies the value LOCAL_HOST_IP has at this point, which is still the empty string. The
	 * static block later sets this field to the resolved LOCAL_HOST_IP as well.
	 */
	public static String LOCAL_HOST_ADDRESS = LOCAL_HOST_IP;
	/**
	 * Stays null unless the local host lookup in the static block succeeds.
	 */
	public static String LOCAL_HOST_NAME = null;

	/** 表名类型：1、枚举管理. */
	public static final String TXT_IFRA_MESS_TAB_ENUMERATE = "枚举管理";
	/** 表名类型：2、高级查询设置. */
	public static final String TXT_IFRA_MESS_TAB_ADVANCEDQUERY = "高级查询设置";
	/** 名称为空时的显示值. */
	public static final String VALUE_FOR_NULL = "空";

	/** 服务器方式. */
	public static final int CONNECTION_TYPE_SERVER = 0;
	/** 本地方式. */
	public static final int CONNECTION_TYPE_LOCAL = 1;

	/**
	 * Command string for moving forward; it pairs with COMMAND_PREV.
	 */
	public static final String COMMAND_NEXT = "NEXT";

	public static final String COMMAND_PREV = "PREV";

	static {
		// Missing or unreadable settings fall back to the default passed here, so the success
		// dialog is off unless the property turns it on.
		isShowSuccessfulDialog1 = PropertiesManager
				.getBoolean("isShowSuccessfulDialog", false);
		// Defaults to CONNECTION_TYPE_SERVER (0) when the property is absent. The check below then
		// narrows the value to 0 or 1.
		CONNECTION_TYPE = PropertiesManager.getInt("CONNECTION_TYPE",
				Globals.CONNECTION_TYPE_SERVER);
		/* 如果不存在该类型则采用默认的：三层连接方式. */
		if (CONNECTION_TYPE != Globals.CONNECTION_TYPE_SERVER
				&& CONNECTION_TYPE != Globals.CONNECTION_TYPE_LOCAL) {
			// Any configured value other than 0 or 1 is replaced by the server mode. For example,
			// CONNECTION_TYPE=5 becomes 0.
			CONNECTION_TYPE = Globals.CONNECTION_TYPE_SERVER;
		}
		/* 输出系统采用的连接方式. */
		if (CONNECTION_TYPE == Globals.CONNECTION_TYPE_SERVER) {
			// The message is built only when debug logging is enabled, so normal runs skip the
			// string work.
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("系统采用 三层(SPRING) 方式连接服务器");
				Log.logger.debug(txt1.toString());
			}
		} else if (CONNECTION_TYPE == Globals.CONNECTION_TYPE_LOCAL) {
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("系统采用 两层 方式连接.");
				Log.logger.debug(txt1.toString());
			}
		}
		// Read after the connection type, with the same false default as the success-dialog flag.
		isShowErrorMessageStackTraceInDialog1 = PropertiesManager
				.getBoolean("isShowErrorMessageStackTraceInDialog", false);
		/* 取得本机IP地址信息. */
		try {
			// If getLocalHost throws, the empty catch leaves LOCAL_HOST_IP and LOCAL_HOST_ADDRESS
			// as empty strings and LOCAL_HOST_NAME as null. Code reading these fields has to
			// handle those values.
			InetAddress addr = InetAddress.getLocalHost();
			LOCAL_HOST_IP = addr.getHostAddress();
			// Assigned again here because the field's initializer copied LOCAL_HOST_IP before the
			// lookup ran.
			LOCAL_HOST_ADDRESS = LOCAL_HOST_IP;
			LOCAL_HOST_NAME = addr.getHostName();
		} catch (Exception ex) {
		}
	}

	/** 表类别：101、基础字典表. */
	public static final Integer TABLE_TYPE_101_JCSJB = new Integer(101);
	/** 表类别：101基础数据表的标题. */
	public static final String TABLE_TYPE_NAME_101_JCSJB = "基础数据表";
	/** 表类别：201、业务明细表. */
	public static final Integer TABLE_TYPE_201_YWMXB = new Integer(201);
	/** 表类别：201业务明细表的标题 */
	public static final String TABLE_TYPE_NAME_201_YWMXB = "业务明细表";
	/** 表类别：202、业务单表. */
	public static final Integer TABLE_TYPE_202_YWDB = new Integer(202);
	/** 表类别：202业务单表的标题 */
	public static final String TABLE_TYPE_NAME_202_YWDB = "业务单表";
	/** 表类别：203、额度表. */
	public static final Integer TABLE_TYPE_203_EDB = new Integer(203);
	/** 表类别：203额度表的标题 */
	public static final String TABLE_TYPE_NAME_203_EDB = "额度表";
	/** 表类别：301、系统表. */
	public static final Integer TABLE_TYPE_301_XTB = new Integer(301);
	/** 表类别：301系统表的标题 */
	public static final String TABLE_TYPE_NAME_301_XTB = "系统表";
	/** 表类别：其他. */
	public static final Integer TABLE_TYPE_1_QT = new Integer(-1);
	/** 表类别：其他的标题 */
	public static final String TABLE_TYPE_NAME_1_QT = "其他";
	/** 树显示类型：表. */
	public static final Integer TREE_DISPLAY_TYPE_TABLES = new Integer(0);
	/** 树显示类型：字段. */
	public static final Integer TREE_DISPLAY_TYPE_COLUMN = new Integer(1);

	/** 函数填充型报表. */
	public static final String REPORT_TYPE_TXT_0_DETAIL = "新建函数填充型报表说明";
	/** 明细查询型报表. */
	public static final String REPORT_TYPE_TXT_2_DETAIL = "简单明细查询报表的说明";
	/** 线型报表. */
	public static final String REPORT_TYPE_TXT_5_DETAIL = "线性报表的说明。";
	/** 报表类型6的说明. */
	public static final String REPORT_TYPE_TXT_6_DETAIL = "简单明细分组报表的说明";
	/** 单据套打报表. */
	public static final String REPORT_TYPE_TXT_1_DETAIL = "单据套打报表的说明。";

	/**
	 * Tab titles in the same style as the TXT_IFRA_MESS_TAB constants above; note that the casing
	 * of the names differs.
	 */
	public static final String TXT_IFra_MESS_TAB_REPORT_PARAMETER = "报表参数属性";
	public static final String TXT_IFra_MESS_TAB_OWNER_FUNCTION = "可用自定义函数";
	public static final String TXT_IFra_MESS_TAB_GROUP_REPORT_ATTB = "属性";
	public static final String TXT_IFRA_MESS_TAB_TRACE_BACK_SETTING = "追溯设定";
	/** 权限附加SQL. */
	public static final String TXT_IFRA_MESS_TAB_ASSISTEXTEND = "权限附加SQL";

	/** 查找类型：字段. */
	public static final int FIND_TYPE_COLUMNS = 0;
	/** 查找类型：表. */
	public static final int FIND_TYPE_TABLES = 1;

	/**
	 * Short prefixes used to tell file kinds apart; FILE_PREFIX_CY_LOCALE is the lowercase tag
	 * "cylocal".
	 */
	public static final String FILE_PREFIX_CPT = "cpt";

	public static final String FILE_PREFIX_TXT = "txt";

	public static final String FILE_PREFIX_CY_LOCALE = "cylocal";

	/** 报表表头区域. */
	public static final int GROUT_ROW_TYPE_REPORT_HEADER = 0;
	/** 页眉区域. */
	public static final int GROUT_ROW_TYPE_PAGE_HEADER = 1;
	/** 组头区域. */
	public static final int GROUT_ROW_TYPE_GROUPHEADER = 2;
	/** 明细区域. */
	public static final int GROUT_ROW_TYPE_DETAIL = 3;
	/** 组尾区域. */
	public static final int GROUT_ROW_TYPE_GROUP_FOOTER = 4;
	/** 页脚区域. */
	public static final int GROUT_ROW_TYPE_PAGE_FOOTER = 5;
	/** 报表表尾区域. */
	public static final int GROUT_ROW_TYPE_REPORT_FOOTER = 6;
	/** 区域类型数组. */
	public static final int[] GROUT_ROW_TYPE_ARRAY = new int[] {
			GROUT_ROW_TYPE_REPORT_HEADER, GROUT_ROW_TYPE_PAGE_HEADER,
			GROUT_ROW_TYPE_GROUPHEADER, GROUT_ROW_TYPE_DETAIL,
			GROUT_ROW_TYPE_GROUP_FOOTER, GROUT_ROW_TYPE_PAGE_FOOTER,
			GROUT_ROW_TYPE_REPORT_FOOTER };

	/**
	 * Name of the fields node in the variables tree.
	 */
	public static final String VARIABLES_TREE_FIELDS_NODE = "FIELDS";

	/** FineReport表达式的汇总函数. */
	public static final String FUNCTION_STR_SUM_OF = "SumOf";
	/** FineReport表达式的汇总函数. */
	public static final String FUNCTION_STR_AVG_OF = "AvgOf";
	/** FineReport表达式的汇总函数. */
	public static final String FUNCTION_STR_COUNT_OF = "CountOf";
	/** FineReport表达式的汇总函数. */
	public static final String FUNCTION_STR_MAX_OF = "MaxOf";
	/** FineReport表达式的汇总函数. */
	public static final String FUNCTION_STR_MIN_OF = "MinOf";

	/**
	 * Holds one entry, SumOf, matching the single SumFunction in FUNCTION_DATA_FUNCTION by
	 * position. Both arrays must keep the same length and order for any lookup that pairs them by
	 * index.
	 */
	public static final String[] FUNCTION_STR = new String[] {
		FUNCTION_STR_SUM_OF
	};

	/**
	 * Created once during class initialization and shared through this public array. Any caller
	 * can replace its element, because only the array reference is final.
	 */
	public static final DataFunction[] FUNCTION_DATA_FUNCTION = new DataFunction[] {
		new SumFunction()
	};

	/**
	 * Server-side folder prefix; SERVER_FUNC_FILE_NAME_PREFIX below nests under it as
	 * "cptfile/func".
	 */
	public static final String SERVER_FILE_NAME_PREFIX = "cptfile";

	public static final String SERVER_FUNC_FILE_NAME_PREFIX = "cptfile/func";

	/**
	 * Fetched once during class initialization. The arrow cursor and the busy cursor below are
	 * meant to be swapped around long-running actions.
	 */
	public static final Cursor DEFAULT_CURSOR = Cursor
			.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor WAIT_CURSOR = Cursor
			.getPredefinedCursor(Cursor.WAIT_CURSOR);

	/**
	 * Resource names for the report settings file and the log4j configuration file.
	 */
	public static final String REPORT_PROP_FILE_NAME = "reportcy.properties";
	
	public static final String LOG4J_PROP_NAME = "log4j_cy_report.properties";

	/**
	 * Keys for stored settings or properties. The dotted names group them by the screen or server
	 * reload step they control.
	 */
	public static final String KEY_RDP_RGP_SP_ORIENTAION = "ReportDisplayPanel.ResizeGridPanel.JSplitPane.Orientation";

	public static final String KEY_MLDS_INIT_ONCE = "MakeLocalDataSource.init.once";

	public static final String KEY_WHER_OPEN_CPT_GENERAL_NEW_REPORT_ID = "DesignerFrame.WHER_OPEN_CPT_GENERAL_NEW_REPORT_ID";

	public static final String KEY_IS_RELOAD_ALL_CPT_FILES = "server.reload.reload_all_cpt_files";

	public static final String KEY_IS_REMOVE_ALL_DATA_WHEN_DATA_FILE_NOT_EXITS = "server.reload.remove_all_db_data_when_cpt_not_exit";

	public static final String KEY_IS_RESAVE_CPT_GENERNAL_CELLID = "server.reload.resave_cpt_genernal_cell_id";

	/**
	 * Keys for client-side objects; the two keys below share this one's prefix and name its column
	 * width and column name.
	 */
	public static final String KEY_CLIENT_OBJ = "KEY_CLIENT_OBJ";

	public static final String KEY_CLIENT_OBJ_COLUMN_WIDTH = "KEY_CLIENT_OBJ_COLUMN_WIDTH";

	public static final String KEY_CLIENT_OBJ_COLUMN_NAME = "KEY_CLIENT_OBJ_COLUMN_NAME";

	/**
	 * Integer flags: 1 means open and 0 means not open.
	 */
	public static final int ENABLE_OPENING = 1;

	public static final int ENABLE_NOT_OPENING = 0;

	/** 数据源显示模式：0、编码. */
	public static final int DISPLAY_MODE_0_CODE = 0;
	/** 数据源显示模式：1、名称. */
	public static final int DISPLAY_MODE_1_CH = 1;
	/** 数据源显示模式：2、显示编码加名称. */
	public static final int DISPLAY_MODE_2_BOTH = 2;
	/** 数据源显示模式：3、编号. */
	public static final int DISPLAY_MODE_3_ID = 3;

	/** 统一业务分类编码前缀. */
	public static final String BUSINESS_CLASSIFICATION_CODE_PREFIX = "BS";

	/** 系统字段类型： ID *. */
	public static final String SYS_ELEMENT_SUFFIX_TXT_ID = "ID";

	/** 系统字段的后缀： _ID *. */
	public static final String SYS_ELEMENT_SUFFIX_ID = "_ID";

	/** 系统字段类型： NAME *. */
	public static final String SYS_ELEMENT_SUFFIX_TXT_NAME = "NAME";

	/** 系统字段的后缀： _NAME *. */
	public static final String SYS_ELEMENT_SUFFIX_NAME = "_NAME";

	/** 系统字段类型： CODE *. */
	public static final String SYS_ELEMENT_SUFFIX_TXT_CODE = "CODE";

	/** 系统字段的后缀： _CODE. */
	public static final String SYS_ELEMENT_SUFFIX_CODE = "_CODE";

	/** 编码名称， （编码 + 连接串 + 名称）. */
	public static final String SYS_ELEMENT_SUFFIX_CODE_NAME = "_CODE_NAME";

	/** 排序类型：中文：倒序. */
	public static final String SORT_TYPE_TXT_DESC = "倒序";
	/** 排序类型：中文：正序. */
	public static final String SORT_TYPE_TXT_ASC = "正序";
	/** 排序类型：英文：正序. */
	public static final String SORT_TYPE_ASC = "ASC";
	/** 排序类型：英文：倒序. */
	public static final String SORT_TYPE_DESC = "DESC";

	/** 矩型区域宽. */
	public static final int RECTANGLE_WIDTH = 10;

	/** 数据源树节点：2、私有组（本地管理的）. */
	public static final int DATASOURCE_TREE_NODE_PRIVATE = 2;

	/** 数据源树节点：1、公有组（远程管理的）. */
	public static final int DATASOURCE_TREE_NODE_PUBLIC = 1;

	/** 数据源显示模式：显示编码加名称. */
	public static final String DISPLAY_MODE_2_BOTH_TXT = "显示编码加名称";
	/** 数据源显示模式：1、名称. */
	public static final String DISPLAY_MODE_1_CH_TXT = "只显示名称";

	/** 数据源显示模式：0、编码. */
	public static final String DISPLAY_MODE_0_CODE_TXT = "只显示编码";

	/** 系统字段默认级次. */
	public static final int SYS_ELEMENT_DEFAULT_LEVEL = 1;

	/**
	 * Default column width as a double; the unit is whatever the grid code that reads it expects.
	 */
	public static final double DEFAULT_COLUMN_WIDTH = 72.0;

	/** 无排序 *. */
	public static final int SORT_ORIGINAL = 0;

	/** 正序 *. */
	public static final int SORT_ASC = 1;

	/** 反序 *. */
	public static final int SORT_DESC = 2;

	/** 报表页面设置的键值. */
	public static final String LOCAL_CATCH_MANAGER_KEY_REPORT_SETTING = "ReportSettings";

	/** 中文：报表页面设置. */
	public static final String LOCAL_CATCH_MANAGER_KEY_REPORT_SETTING_CH = "报表页面设置";

	/** 行高的键值. */
	public static final String LOCAL_CATCH_MANAGER_KEY_REPORT_ROW_HEIGHT = "ReportSettings";
	/** 列宽的键值. */
	public static final String LOCAL_CATCH_MANAGER_KEY_REPORT_COLUMN_WIDTH = "ReportSettings";
	/** 中文：行高 *. */
	public static final String LOCAL_CATCH_MANAGER_KEY_REPORT_ROW_HEIGHT_CH = "行高";
	/** 自定义条件查询的键值 */
	public static final String LOCAL_CATCH_MANAGER_KEY_CUSTOM_QUERY_CONDITIONS = "CustomizingQueryConditions";
	/** 中文：列宽 *. */
	public static final String LOCAL_CATCH_MANAGER_KEY_REPORT_COLUMN_WIDTH_CH = "列宽";
	/** 中文：自定义条件查询的名称 */
	public static final String LOCAL_CATCH_MANAGER_KEY_CUSTOM_QUERY_CONDITIONS_CH = "自定义查询条件";

	/**
	 * Pairs a storage key with its Chinese display label. The row height and column width pairs
	 * below reuse the same key string "ReportSettings" with different labels.
	 */
	public static final KeyValuePair LOCAL_CATCH_MANAGER_KV_SETTING = new KeyValuePair(
			LOCAL_CATCH_MANAGER_KEY_REPORT_SETTING,
			LOCAL_CATCH_MANAGER_KEY_REPORT_SETTING_CH);

	public static final KeyValuePair LOCAL_CATCH_MANAGER_KV_ROW_HEIGHT = new KeyValuePair(
			LOCAL_CATCH_MANAGER_KEY_REPORT_ROW_HEIGHT,
			LOCAL_CATCH_MANAGER_KEY_REPORT_ROW_HEIGHT_CH);

	public static final KeyValuePair LOCAL_CATCH_MANAGER_KV_COLUMN_WIDTH = new KeyValuePair(
			LOCAL_CATCH_MANAGER_KEY_REPORT_COLUMN_WIDTH,
			LOCAL_CATCH_MANAGER_KEY_REPORT_COLUMN_WIDTH_CH);

	/**
	 * Built like the other pairs, but not included in LOCAL_CATCH_MANAGER_FUNCTION_LIST below.
	 */
	public static final KeyValuePair LOCAL_CATCH_MANAGER_KV_CUSTOM_QUERY_CONDITONS = new KeyValuePair(
			LOCAL_CATCH_MANAGER_KEY_CUSTOM_QUERY_CONDITIONS,
			LOCAL_CATCH_MANAGER_KEY_CUSTOM_QUERY_CONDITIONS_CH);

	/**
	 * Lists three pairs, in the order page settings, row height, column width. The trailing comma
	 * adds no element.
	 */
	public static final KeyValuePair[] LOCAL_CATCH_MANAGER_FUNCTION_LIST = new KeyValuePair[] {
			LOCAL_CATCH_MANAGER_KV_SETTING, LOCAL_CATCH_MANAGER_KV_ROW_HEIGHT,
			LOCAL_CATCH_MANAGER_KV_COLUMN_WIDTH, };

	/**
	 * Keys for designer options; the second key's value is the same as its field name.
	 */
	public static final String KEY_DESGIN_IS_LOAD_LOCAL_CATCH_WHEN_DESGIN_REPORT_FOR_DEBUG = "desgin.isLoadLocalCatchWhenDesginReportForDebug";

	public static final String KEY_DESGIN_CHECK_CLEAR_LOCATIONS = "KEY_DESGIN_CHECK_CLEAR_LOCATIONS";

	/** 合并类型：0、不合并. */
	public static final int MERGE_TYPE_NONE_0 = 0;
	/** 合并类型：1、在1向N情况下，把当前数据合并到多里的字段中. */
	public static final int MERGE_TYPE_SOURCE_1 = 1;
	/** 合并类型：2、在1向N情况下，把多里的相应字段合并到当前数据中. */
	public static final int MERGE_TYPE_TARGET_2 = 2;

	/** 合并类型：合并类型：0、不合并. */
	public static final String MERGE_TYPE_NONE_0_TXT = "不合并";
	/** 合并类型：合并类型：1、在1向N情况下，把当前数据合并到多里的字段中. */
	public static final String MERGE_TYPE_SOURCE_1_TXT = "把当前数据合并到-->";
	/** 合并类型：合并类型：2、在1向N情况下，把多里的相应字段合并到当前数据. */
	public static final String MERGE_TYPE_TARGET_2_TXT = "目的数据列";

	/**
	 * Keys named for on/off flags, one for the report header area and one for the query results
	 * area.
	 */
	public static final String REPORT_AREA_HEADER_BOOLEAN = "REPORT_AREA_HEADER";

	public static final String REPORT_AREA_QUERY_RESULTS_BOOLEAN = "REPORT_AREA_QUERY_RESULTS";

	public static final String TXT_DATA_BASE_NAME = "数据源";

	/**
	 * Length limits for report parameter values: 500 for the name, 100 for the sort and 38 for the
	 * ID.
	 */
	public static final int REPORT_PARAMETER_BEAN_LENGTH_REPORT_NAME = 500;

	public static final int REPORT_PARAMETER_BEAN_LENGTH_REPORT_SORT = 100;

	public static final int REPORT_PARAMETER_BEAN_LENGTH_REPORT_ID = 38;

	/**
	 * Key of the log-service option for storing errors in the database.
	 */
	public static final String LOG_SERVICES_IS_INSERT_ERR_TO_DB = "LOG_SERVICES_IS_INSERT_ERR_TO_DB";

	/**
	 * Key for the log retention interval; when the setting is missing, the value 7 below is the
	 * default.
	 */
	public static final String LOG_SERVICES_DELETE_THE_INTERVAL_BEFORE_THE_DATE_OF_RECORD = "LOG_SERVICES_DELETE_THE_INTERVAL_BEFORE_THE_DATE_OF_RECORD";

	public static final int DEFAULT_LOG_SERVICES_DELETE_THE_INTERVAL_BEFORE_THE_DATE_OF_RECORD = 7;

	/**
	 * Cap for error message text, 4000.
	 */
	public static final int ERROR_MESSAGE_LENGTH = 4000;

	/**
	 * Key for how many times the detail rows repeat before a page break. Its default of 20 is the
	 * same as DETAIL_REPEAT_TIMES_DEFAULT_VALUE.
	 */
	public static final String KEY_PAGE_BREAK_AFTER_DETAIL_REPEAT_TIMES = "PAGE_BREAK_AFTER_DETAIL_REPEAT_TIMES";

	public static final int DEFAYKT_PAGE_BREAK_AFTER_DETAIL_REPEAT_TIMES = 20;

	public static final int DETAIL_REPEAT_TIMES_DEFAULT_VALUE = 20;

	/**
	 * Range for the detail repeat count, from 1 to 200 in steps of 1, which gives 200 allowed
	 * values; the default of 20 falls inside it.
	 */
	public static final int DETAIL_REPEAT_TIMES_MINIMUM = 1;

	public static final int DETAIL_REPEAT_TIMES_MAXIMUM = 200;

	public static final int DETAIL_REPEAT_TIMES_STEP_SIZE = 1;

	/** 全部的值 */
	public static final String TXT_ALL_VALUE = "全部";

	/** 私有的值 */
	public static final String TXT_SY = "私有";
	/** 私有数据源 */
	public static final String TXT_SYSJY = "私有数据源";

	/**
	 * Row count per file when exporting, 500. For example, 1200 rows split by this size gives
	 * files of 500, 500 and 200 rows.
	 */
	public static final int EXPORT_EVERY_FILE_ROW_SIZE = 500;

	/**
	 * File extensions including the leading dot, unlike the dotless FILE_PREFIX_CPT.
	 */
	public static final String TXT_DOT_XML = ".xml";

	public static final String TXT_DOT_CPT = ".cpt";

	/**
	 * Display modes for query results: 0 for none, 1 for the first page, 2 for every page. Each
	 * matches, by its number suffix, the text label below.
	 */
	public static final int QUEEY_RESULT_DIAPLAY_TYPE_0_NOT = 0;

	public static final int QUEEY_RESULT_DIAPLAY_TYPE_1_FIRST_PAGE = 1;

	public static final int QUEEY_RESULT_DIAPLAY_TYPE_2_EVERY_PAGE = 2;

	public static final String QUEEY_RESULT_DIAPLAY_TYPE_TXT_0_NOT = "不显示";

	public static final String QUEEY_RESULT_DIAPLAY_TYPE_TXT_1_FIRST_PAGE = "首页显示";

	public static final String QUEEY_RESULT_DIAPLAY_TYPE_TXT_2_EVERY_PAGE = "每页显示";

	/**
	 * Hyperlink parameter source: 0 for a column value, 1 for a parameter.
	 */
	public static final int HTPERLINK_PARAMETER_TYPE_0_COLUMN = 0;

	public static final int HTPERLINK_PARAMETER_TYPE_1_PARAMETER = 1;

	/**
	 * Where the local cache is saved from: 0 for the current data, 1 for the server.
	 */
	public static final int LOCAL_CATCH_SAVE_TYPE_0_FROM_CURRENT = 0;

	public static final int LOCAL_CATCH_SAVE_TYPE_1_FROM_SERVER = 1;

	/**
	 * Named false and true values for the preview "do not display next time" choice.
	 */
	public static final boolean LOCAL_CATCH_PREVIEW_NEXT_NOT_DISPLAY_FALSE = false;

	public static final boolean LOCAL_CATCH_PREVIEW_NEXT_NOT_DISPLAY_TRUE = true;

	/**
	 * Message shown when the report server has reached its maximum number of connections.
	 */
	public static final String EXCEPTION_MAX_ONLINE_USERS = "对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。";

	public static final String TXT_DATASOURCE_NAME = "新数据源名称";

	/**
	 * Prefix marking a system parameter name.
	 */
	public static final String TXT_SYS_PARAM_PREFIX = "$";

	/**
	 * Data type names that are compared as plain strings.
	 */
	public static final String DATA_TYPE_NUMBER = "NUMBER";

	public static final String DATA_TYPE_DATE = "DATE";

	/**
	 * Chinese labels for joining conditions with "and" and "or".
	 */
	public static final String CONNECT_CHAR_AND = "并且";

	public static final String CONNECT_CHAR_OR = "或者";

	/**
	 * Key whose value is the same as its field name, including the spelling "Verfy".
	 */
	public static final String CONTROL_VERIFY_CONDITION_WHEN_CHANGE_TABLE_OR_CONDITION = "isVerfyConditionWhenChangeTableOrCondition";

	public static final String TXT_OK = "确定";

	/** 单元格隐藏显示的标记. */
	public static final String CELLELEMENT_MARK_FOR_HIDEDISPLAY = "CellElementMarkForHideDisplay";

	/**
	 * Lowercase ID, code and name column names, which differ from the uppercase SYS_ELEMENT
	 * suffixes above.
	 */
	public static final String CHR_ID = "chr_id";

	public static final String CHR_CODE = "chr_code";

	public static final String CHR_NAME = "chr_name";
	/** 是否保存备份文件到工作区. */
	public static final String TXT_SAVE_BAK_FILE_TO_WORKSPACE = "isSaveBakFileToWorkspace";

	/** 工作区文件夹. */
	public static final String TXT_WORKSPACE_FILE_FOLDER = "WorkspaceCptFileFolder";

	/**
	 * Setting keys for the maximum number of items selected in an IN condition and for the timer
	 * interval that clears unused server cache.
	 */
	public static final String MAX_IN_CONDITION_SELECTED_ITEM_NUMBER = "MAX_IN_CONDITION_SELECTED_ITEM_NUMBER";

	public static final String REMOVE_SERVER_NOT_USE_CATCH_TIMER_INTERVAL = "REMOVE_SERVER_NOT_USE_CATCH_TIMER_INTERVAL";

	/**
	 * Key under which a cell's row index is stored.
	 */
	public static final String KEY_CELL_ROW_INDEX = "KEY_CELL_ROW_INDEX";

}
