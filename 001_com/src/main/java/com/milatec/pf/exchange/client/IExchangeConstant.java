/*
 * Shared string constants: status codes of the form ws_OK or ws_Error_ plus a number, and two mode
 * names. The codes are grouped by hundreds as their names show: 1xx user, password, data and table
 * rights; 2xx file; 3xx parameters and send role; 500 database; 9xx connection, exchange and
 * completion.
 */
package com.milatec.pf.exchange.client;

/**
 * 一些常量信息
 */

public interface IExchangeConstant {

	/**
	 * ws_OK is the only success value, and every error value differs from every other.
	 */
	public static final String ws_OK = "ws_OK";

	public static final String ws_Error_Unknown = "ws_Error_0";

	public static final String ws_Error_UserNotExist = "ws_Error_100";

	public static final String ws_Error_WrongPassword = "ws_Error_101";

	public static final String ws_Error_NoDataExist = "ws_Error_102";

	public static final String ws_Error_NoTableRight = "ws_Error_103";

	public static final String ws_Error_FileIO = "ws_Error_200";

	public static final String ws_Error_FileNotExist = "ws_Error_201";

	public static final String ws_Error_FileWriteError = "ws_Error_202";

	public static final String ws_Error_FileDecompress = "ws_Error_203";

	public static final String ws_Error_DataBase = "ws_Error_500";

	public static final String ws_Error_Parameter = "ws_Error_300";

	public static final String ws_Error_NotSendRole = "ws_Error_301";

	public static final String ws_Error_NoConnect = "ws_Error_900";

	public static final String ws_Error_Exchange = "ws_Error_901";

	public static final String ws_Error_Complete = "ws_Error_903";

	public static final String Mode_Finance = "Mode_Finance";

	public static final String Mode_Public = "Mode_Public";

}
