/*
 * Holds two sets of int codes. One is the send flag of an exchange file: 0 not downloaded, 1
 * downloading and locked, 2 downloaded, 3 download failed. The other is the business status,
 * running from 0 (not downloaded) to 7, with a success and a failure code for handling, closing
 * and parsing.
 */
package com.milatec.pf.exchange.client;

/**
 * Both sets use the values 0 to 3, so a code only has meaning together with the field that stores
 * it.
 */
public class DataExchangeStatus {
	/**
	 * 数据交换文件状态常量值定义
	 */
	/**@Field_int:SendFlag_UnDownload0,未下装*/
	public static int CONST_SENDFLAG_UNDOWNLOAD = 0;
	/**@Field_int:SendFlag_Downloading1,下装过程中（锁定）*/
	public static int CONST_SENDFLAG_DOWNLOADING = 1;
	/**@Field_int:SendFlag_Downloaded2,下装成功*/
	public static int CONST_SENDFLAG_DOWDLOADED = 2;
	/**@Field_int:SendFlag_DownloadFailed3,下装失败*/
	public static int CONST_SENDFLAG_DOWNLOADFAILED = 3;

	//业务状态
	/**@Field_int:Busi_UnDownload0,0：未下装*/
	public static int CONST_STATUS_UNDOWNLOAD = 0;
	/**@Field_int:Busi_DONWLOADED1,1：已下装*/
	public static int CONST_STATUS_DONWLOADED = 1;
	/**@Field_int:Busi_TRADESUCESS2,2：处理成功*/
	public static int CONST_STATUS_TRADESUCESS = 2;
	/**@Field_int:Busi_TRADEFAIL3,3：处理失败*/
	public static int CONST_STATUS_TRADEFAIL = 3;
	/**@Field_int:Busi_CLOSESUCESS4,4：关闭成功*/
	public static int CONST_STATUS_CLOSESUCESS = 4;
		
	/**@Field_int:Busi_CLOSEFAIL5,5：关闭失败*/
	public static int CONST_STATUS_CLOSEFAIL = 5;
	/**@Field_int:Busi_PARSESUCESS6,6：解析成功*/
	public static int CONST_STATUS_PARSESUCESS = 6;	
	/**@Field_int:Busi_PARSFAIL7,7：解析失败*/
	public static int CONST_STATUS_PARSFAIL = 7;
}
