package com.milatec.pf.framework.util;

/**
 * Element and child names for exchange messages. MessageDataXmlFactory looks up each header value
 * by these exact strings, so changing one changes which child element is read.
 */
public class ConstantsUtil
{

	/**
	 * xml解析静态常量1，基本属性
	 */
	public static String ELE_ROOT = "root"; // <Root> 根节点
	public static String ELE_HEADER = "header"; // <header> 表明信息
	public static String ELE_TABLE = "data"; // <data> 一个数据表
	public static String ELE_BODY = "body"; // <body> 本地区所有机构的信息
	public static String ELE_TABLE_DEFINE = "tableDefine"; // <tableDefine> 
	// 表结构定义信息
	public static String ELE_FIELD = "attribute"; // <attribute> 表字段
	public static String ELE_RECORD_SET = "object"; // <object> 表示数据内容信息
	/**
	 * Also used by parseXML as the result-map key under which the list of record maps is stored.
	 */
	public static String ELE_RECORD = "record"; // <record> 表示记录
	/*
	 * <header>标签
	 */
	public static String ATT_HEADER_VERSION = "version";// `XML模板版本`
	public static String ATT_HEADER_COMPRESSCODE = "compressCode";// `报文 压缩编码`  
	public static String ATT_HEADER_ENCRPTCODE = "encrptCode";// `报文 加密编码`
	public static String ATT_HEADER_NAME = "name";// `报文 名称`
	public static String ATT_HEADER_DESCRIPTION = "description";// `报文 描述`
	public static String ATT_HEADER_EXCHANGEID = "exchangeId";//  报文ID
	public static String ATT_HEADER_RESPONSEFLAG = "responseFlag";// `报文是否进行回执`
	public static String ATT_HEADER_SENDTIME = "sendTime";// `发送时间`
	public static String ATT_HEADER_YEAR = "year";// `年度`
	public static String ATT_HEADER_SENDAPP = "sendApp";//  发送系统简称
	public static String ATT_HEADER_SENDER = "sender";//  发送方名称
	/**
	 * parseXML does not copy this value, or receiver, into its result map.
	 */
	public static String ATT_HEADER_RECEIVERS = "receivers";//  接受方名称，多收方之间“|”分开
	public static String ATT_HEADER_DATATYPE = "dataType";// `数据类型`
	public static String ATT_HEADER_AGENCYCODE = "agencyCode";// `主管部门代码`
	public static String ATT_HEADER_ADMDIVCODE = "admDivCode";// `行政区划代码`
	public static String ATT_HEADER_PAYBANKCODE = "payBankCode";// `缴费银行行号`
	public static String ATT_HEADER_CLEARBANKCODE = "clearBankCode";// `收款银行行号`
	public static String ATT_HEADER_RECEIVER = "receiver";// 接收机构
}
