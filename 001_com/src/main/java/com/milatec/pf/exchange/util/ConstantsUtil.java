/*
 * Holds the element and attribute names that BaseDataXmlFactory uses to build and parse the
 * exchange XML. The ATT_HEADER_ values serve there as names of child elements under the header,
 * not as attributes. The fields are public and not final, so reassigning one changes the format
 * for both building and parsing.
 */
package com.milatec.pf.exchange.util;

/**
 * @description: 基础数据同步常量类
 */
public class ConstantsUtil {
	public static String ELE_ROOT = "root";

    /**
     * 报文头元素节点
     */
	public static String ELE_HEADER = "header";

    /**
     * 正文->数据元素节点
     */
	public static String ELE_TABLE = "data";

	public static String ELE_TABLE_DEFINE = "tableDefine";

	/**
	 * The same element name marks a field definition under tableDefine and a field value inside
	 * each record.
	 */
	public static String ELE_FIELD = "attribute";

	/**
	 * Container element whose record children each hold one row of the table.
	 */
	public static String ELE_RECORD_SET = "object";

	public static String ELE_RECORD = "record";

	public static String ATT_HEADER_VERSION = "version";

	public static String ATT_HEADER_COMPRESSCODE = "compressCode";

	public static String ATT_HEADER_ENCRPTCODE = "encrptCode";

	public static String ATT_HEADER_NAME = "name";

	public static String ATT_HEADER_DESCRIPTION = "description";

	public static String ATT_HEADER_EXCHANGEID = "exchangeId";

	public static String ATT_HEADER_RESPONSEFLAG = "responseFlag";

	public static String ATT_HEADER_SENDTIME = "sendTime";

	public static String ATT_HEADER_YEAR = "year";

	public static String ATT_HEADER_SENDAPP = "sendApp";

	public static String ATT_HEADER_SENDER = "sender";

	public static String ATT_HEADER_RECEIVERS = "receivers";

	public static String ATT_HEADER_DATATYPE = "dataType";

	public static String ATT_HEADER_AGENCYCODE = "agencyCode";

	public static String ATT_HEADER_ADMDIVCODE = "admDivCode";

	public static String ATT_HEADER_PAYBANKCODE = "payBankCode";

	public static String ATT_HEADER_CLEARBANKCODE = "clearBankCode";

	public static String ATT_HEADER_RECEIVER = "receiver";

	public static String ATT_TABLE_NAME = "tableName";

	public static String ATT_TABLE_CNAME = "tableCName";

	public static String ATT_TABLE_STARTVER = "startVersion";

	public static String ATT_TABLE_ENDVER = "endVersion";

	public static String ATT_APP_FILTER = "filter";

	/**
	 * Same string as ATT_HEADER_NAME, but used as an attribute of field elements rather than as a
	 * header child.
	 */
	public static String ATT_FIELD_NAME = "name";

	/**
	 * Same string as ATT_HEADER_DESCRIPTION; on field elements it carries the Chinese field name.
	 */
	public static String ATT_FIELD_CNAME = "description";

	public static String ATT_EXCHANGE_TYPE = "fieldType";

	public static String ATT_FIELD_LENGTH = "fieldLength";

	public static String ATT_IS_PK = "isPK";

	public static String ATT_FIELD_VALUE = "fieldValue";
}
