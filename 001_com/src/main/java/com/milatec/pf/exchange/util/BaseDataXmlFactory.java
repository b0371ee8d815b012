/*
 * Converts one table of exchange data between XML and in-memory state: table name, Chinese name,
 * start and end versions, a list of field-definition maps and a list of record maps, all named by
 * ConstantsUtil. parseXml fills these fields from a GB2312-decoded document with DOCTYPE
 * declarations disallowed. buildXml writes them into a new document with an empty header skeleton,
 * the table attributes, one element per field definition and, per record, one element per defined
 * field. The fields are shared mutable state set by setters or by parseXml, and xmlDoc keeps the
 * last parsed or built document.
 */
package com.milatec.pf.exchange.util;

import com.milatec.pf.exchange.exception.BaseDataExchangeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class BaseDataXmlFactory
{
    private static Logger log = Logger.getLogger(BaseDataXmlFactory.class);
	/**
	 * 表名
	 */
	private String tableName;
	/**
	 * 表中文名
	 */
	private String tableCName;
	/**
	 * 表版本号-开始版本
	 */
	private String startVersion;
	/**
	 * 表版本号-结束版本
	 */
	private String endVersion;
	/**
	 * 表字段列表
	 */
	private List tableFields;
	/**
	 * 表记录集合
	 */
	private List recordList;

	/**
	 * xml
	 */
	private Document xmlDoc = null;

	public String getEndVersion()
	{
		return endVersion;
	}

	public void setEndVersion(String endVersion)
	{
		this.endVersion = endVersion;
	}

	public String getStartVersion()
	{
		return startVersion;
	}

	public void setStartVersion(String startVersion)
	{
		this.startVersion = startVersion;
	}

	public String getTableCName()
	{
		return tableCName;
	}

	public void setTableCName(String tableCName)
	{
		this.tableCName = tableCName;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	public List getRecordList()
	{
		return recordList;
	}

	public void setRecordList(List recordList)
	{
		this.recordList = recordList;
	}

	public List getTableFields()
	{
		return tableFields;
	}

	public void setTableFields(List tableFields)
	{
		this.tableFields = tableFields;
	}

	/**
	 * 获取实例
	 * @return
	 */
	public static BaseDataXmlFactory getInstance() {
        // Each call returns a fresh instance, so state set on one instance is not seen by another.
        return new BaseDataXmlFactory();
	}

	/**
	 * 解析同步基础数据xml文件
	 * @param xmlData
	 * @throws BaseDataExchangeException 
	 */
	public void parseXml(String xmlData) throws BaseDataExchangeException {
		// The bytes are encoded in GB2312, the same charset the reader uses to decode them.
		try {
			parseXml(xmlData.getBytes("GB2312"));
		} catch (UnsupportedEncodingException e) {
			log.error(e.getMessage());
			// Only an unknown charset name ends here; the message is logged but the original
			// exception is not chained as the cause.
			throw new BaseDataExchangeException("解析基础数据同步xml格式交换数据错误！");
		}
	}

	/**
	 * 解析同步基础数据xml文件
	 * @param xmlData
	 * @throws BaseDataExchangeException
	 */
	public void parseXml(byte[] xmlData) throws BaseDataExchangeException
	{
		SAXReader docReader = new SAXReader();
		try {
			// 禁止DOCTYPE声明，防止外部实体注入
			docReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			// If the parser rejects the feature, the failure is only logged and parsing goes on
			// without that setting.
			log.error(e.getMessage());
		}
		
		try {
			InputStream is = new ByteArrayInputStream(xmlData);
			// GB2312 matches the bytes that parseXml(String) produces from its string argument.
			docReader.setEncoding("GB2312");
			xmlDoc = docReader.read(is);			
		} catch (DocumentException e) {
            e.printStackTrace();
            log.error("基础数据同步交换xml数据格式不正确！" + e.getMessage());
            // The caller gets a fixed message; the parser's detail goes only to the log and the
            // stack trace, not into the thrown exception.
            throw new BaseDataExchangeException("解析基础数据同步xml格式交换数据错误！");
        }

		// table节点
		Element tableElement = xmlDoc.getRootElement().element(
				ConstantsUtil.ELE_TABLE);
		// element() returns null for a missing child, so a document without the data element, or
		// without tableDefine or object below it, fails with NullPointerException rather than
		// BaseDataExchangeException; a missing attribute just stores null.
		setTableName(tableElement.attributeValue(ConstantsUtil.ATT_TABLE_NAME));
		setTableCName(tableElement
				.attributeValue(ConstantsUtil.ATT_TABLE_CNAME));
		setStartVersion(tableElement
				.attributeValue(ConstantsUtil.ATT_TABLE_STARTVER));
		setEndVersion(tableElement
				.attributeValue(ConstantsUtil.ATT_TABLE_ENDVER));

		// 表字段定义
		List fieldsLst = tableElement.element(ConstantsUtil.ELE_TABLE_DEFINE)
				.elements(ConstantsUtil.ELE_FIELD);
		// If there are no field elements, tableFields is left empty.
		tableFields = new ArrayList();
		if (fieldsLst != null && fieldsLst.size() > 0)
		{
			Iterator fieldsIt = fieldsLst.iterator();

			while (fieldsIt.hasNext())
			{
				// Each field definition becomes a map keyed by the same attribute names buildXml
				// writes, with null for an absent attribute.
				Map fieldMap = new HashMap();

				Element fieldEle = (Element) fieldsIt.next();
				fieldMap.put(ConstantsUtil.ATT_FIELD_NAME, fieldEle
						.attributeValue(ConstantsUtil.ATT_FIELD_NAME));
				fieldMap.put(ConstantsUtil.ATT_FIELD_CNAME, fieldEle
						.attributeValue(ConstantsUtil.ATT_FIELD_CNAME));
				fieldMap.put(ConstantsUtil.ATT_EXCHANGE_TYPE, fieldEle
						.attributeValue(ConstantsUtil.ATT_EXCHANGE_TYPE));
				fieldMap.put(ConstantsUtil.ATT_FIELD_LENGTH, fieldEle
						.attributeValue(ConstantsUtil.ATT_FIELD_LENGTH));
				fieldMap.put(ConstantsUtil.ATT_IS_PK, fieldEle
						.attributeValue(ConstantsUtil.ATT_IS_PK));

				tableFields.add(fieldMap);
			}
		}

		// 表数据记录
		fieldsLst = tableElement.element(ConstantsUtil.ELE_RECORD_SET)
				.elements(ConstantsUtil.ELE_RECORD);
		// If there are no record elements, recordList is left empty.
		recordList = new ArrayList();
		if (fieldsLst != null && fieldsLst.size() > 0)
		{

			Iterator recordIt = fieldsLst.iterator();
			while (recordIt.hasNext())
			{
				Map recordMap = new HashMap();
				Element recordEle = (Element) recordIt.next();

				// Records are read without consulting tableFields: each field element's name
				// attribute becomes the key and its text the value, so a repeated name keeps only
				// the last text and the description attribute is dropped.
				List fieldEleLst = recordEle.elements(ConstantsUtil.ELE_FIELD);
				Iterator fieldEleIt = fieldEleLst.iterator();
				while (fieldEleIt.hasNext())
				{
					Element fieldEle = (Element) fieldEleIt.next();
					recordMap.put(fieldEle
							.attributeValue(ConstantsUtil.ATT_FIELD_NAME),
							fieldEle.getText());
				}

				recordList.add(recordMap);
			}
		}
	}

	/**
	 * 构造基础数据同步交换xml格式
	 * 
	 * @return String
	 */
	public String buildXml() throws BaseDataExchangeException
	{
		String strXml = "";

		// Every call starts a new document and replaces xmlDoc, so repeated builds do not
		// accumulate elements.
		xmlDoc = DocumentHelper.createDocument();
		xmlDoc.setXMLEncoding("GBK");// 默认是utf-8
		Element rootElement = xmlDoc.addElement(ConstantsUtil.ELE_ROOT);
		rootElement.addComment("交换中心同步基础数据");
		OutputFormat format = OutputFormat.createPrettyPrint();

		// header节点
		Element headerElement = rootElement.addElement(ConstantsUtil.ELE_HEADER);
		// The header children are created empty in this fixed order, and receivers holds a single
		// empty receiver element.
		headerElement.addElement(ConstantsUtil.ATT_HEADER_VERSION);
		headerElement.addElement(ConstantsUtil.ATT_HEADER_COMPRESSCODE);
		headerElement.addElement(ConstantsUtil.ATT_HEADER_ENCRPTCODE);
		headerElement.addElement(ConstantsUtil.ATT_HEADER_NAME);
		headerElement.addElement(ConstantsUtil.ATT_HEADER_DESCRIPTION);
		headerElement.addElement(ConstantsUtil.ATT_HEADER_EXCHANGEID);
		headerElement.addElement(ConstantsUtil.ATT_HEADER_RESPONSEFLAG);
		headerElement.addElement(ConstantsUtil.ATT_HEADER_SENDTIME);
		headerElement.addElement(ConstantsUtil.ATT_HEADER_YEAR);
		headerElement.addElement(ConstantsUtil.ATT_HEADER_SENDAPP);
		headerElement.addElement(ConstantsUtil.ATT_HEADER_SENDER);
		Element receiversElement = headerElement.addElement(ConstantsUtil.ATT_HEADER_RECEIVERS);
		receiversElement.addElement(ConstantsUtil.ATT_HEADER_RECEIVER);
		headerElement.addElement(ConstantsUtil.ATT_HEADER_DATATYPE);
		headerElement.addElement(ConstantsUtil.ATT_HEADER_AGENCYCODE);
		headerElement.addElement(ConstantsUtil.ATT_HEADER_ADMDIVCODE);
		headerElement.addElement(ConstantsUtil.ATT_HEADER_PAYBANKCODE);
		headerElement.addElement(ConstantsUtil.ATT_HEADER_CLEARBANKCODE);

		// 2. 交换信息节点
		// table节点
		Element tableElement = rootElement.addElement(ConstantsUtil.ELE_TABLE);
		tableElement.addAttribute(ConstantsUtil.ATT_TABLE_NAME, tableName);
		tableElement.addAttribute(ConstantsUtil.ATT_TABLE_CNAME, tableCName);
		tableElement.addAttribute(ConstantsUtil.ATT_TABLE_STARTVER,
				startVersion);
		tableElement.addAttribute(ConstantsUtil.ATT_TABLE_ENDVER, endVersion);

		// 2.1定义表字段
		Element tableDefElement = tableElement
				.addElement(ConstantsUtil.ELE_TABLE_DEFINE);
		tableDefElement.addComment("表字段定义");
		// 字段定义
		if (tableFields != null && tableFields.size() > 0)
		{
			// Every definition element gets all five attributes: a missing map entry is written as
			// an empty string and any other value through toString().
			Iterator itFields = tableFields.iterator();
			while (itFields.hasNext())
			{
				Element fieldElement = tableDefElement
						.addElement(ConstantsUtil.ELE_FIELD);
				Map fieldMap = (Map) itFields.next();

				if (fieldMap.get(ConstantsUtil.ATT_FIELD_NAME) != null)
					fieldElement.addAttribute(ConstantsUtil.ATT_FIELD_NAME,
							fieldMap.get(ConstantsUtil.ATT_FIELD_NAME)
									.toString());
				else
					fieldElement.addAttribute(ConstantsUtil.ATT_FIELD_NAME, "");

				if (fieldMap.get(ConstantsUtil.ATT_FIELD_CNAME) != null)
					fieldElement.addAttribute(ConstantsUtil.ATT_FIELD_CNAME,
							fieldMap.get(ConstantsUtil.ATT_FIELD_CNAME)
									.toString());
				else
					fieldElement.addAttribute(ConstantsUtil.ATT_FIELD_CNAME, "");

				if (fieldMap.get(ConstantsUtil.ATT_EXCHANGE_TYPE) != null)
					fieldElement.addAttribute(ConstantsUtil.ATT_EXCHANGE_TYPE,
							fieldMap.get(ConstantsUtil.ATT_EXCHANGE_TYPE)
									.toString());
				else
					fieldElement
							.addAttribute(ConstantsUtil.ATT_EXCHANGE_TYPE, "");

				if (fieldMap.get(ConstantsUtil.ATT_FIELD_LENGTH) != null)
					fieldElement.addAttribute(ConstantsUtil.ATT_FIELD_LENGTH,
							fieldMap.get(ConstantsUtil.ATT_FIELD_LENGTH)
									.toString());
				else
					fieldElement
							.addAttribute(ConstantsUtil.ATT_FIELD_LENGTH, "");

				if (fieldMap.get(ConstantsUtil.ATT_IS_PK) != null)
					fieldElement.addAttribute(ConstantsUtil.ATT_IS_PK,
							fieldMap.get(ConstantsUtil.ATT_IS_PK).toString());
				else
					fieldElement.addAttribute(ConstantsUtil.ATT_IS_PK, "");
			}
		}

		// 2.2.数据记录集
		Element recordSetEle = tableElement
				.addElement(ConstantsUtil.ELE_RECORD_SET);
		recordSetEle.addComment("交换基础数据同步数据记录");
		// 数据记录
		if (recordList != null && recordList.size() > 0)
		{
			Iterator recordIt = recordList.iterator();
			Element recordEle;
			Element fieldEle = null;
			Iterator itFields = null;
			while (recordIt.hasNext())
			{
				recordEle = recordSetEle.addElement(ConstantsUtil.ELE_RECORD);

				Map recordMap = (Map) recordIt.next();
				// Record values are written by walking tableFields, so its order decides field
				// order, record keys not named in it are left out, and a null tableFields with a
				// non-empty recordList throws NullPointerException here.
				itFields = tableFields.iterator();
				String fieldName = "";
				while (itFields.hasNext())
				{
					fieldEle = recordEle.addElement(ConstantsUtil.ELE_FIELD);
					Map fieldMap = (Map) itFields.next();
					fieldName = "";
					// Without a name in the definition, fieldName stays empty and the value lookup
					// below uses that empty key.
					if (fieldMap.get(ConstantsUtil.ATT_FIELD_NAME) != null)
					{
						fieldName = fieldMap.get(ConstantsUtil.ATT_FIELD_NAME)
								.toString();
						fieldEle.addAttribute(ConstantsUtil.ATT_FIELD_NAME,
								fieldMap.get(ConstantsUtil.ATT_FIELD_NAME)
										.toString());
					}
					else
						fieldEle.addAttribute(ConstantsUtil.ATT_FIELD_NAME, "");

					if (fieldMap.get(ConstantsUtil.ATT_FIELD_CNAME) != null)
						fieldEle.addAttribute(ConstantsUtil.ATT_FIELD_CNAME,
								fieldMap.get(ConstantsUtil.ATT_FIELD_CNAME)
										.toString());
					else
						fieldEle.addAttribute(ConstantsUtil.ATT_FIELD_CNAME,
								"");

					// A null or missing value leaves the element without text, which parseXml
					// reads back as an empty string, so null does not survive a round trip.
					if (recordMap.get(fieldName) != null)
						fieldEle.setText(recordMap.get(fieldName).toString());

				}

			}
		}

		try
		{
			// The pretty-printed bytes go to an in-memory stream; an IOException becomes
			// BaseDataExchangeException, while an UnsupportedEncodingException is only printed.
			XMLWriter writer = new XMLWriter(format);
			OutputStream os = new ByteArrayOutputStream();
			writer.setOutputStream(os);
			writer.write(xmlDoc);
			strXml = os.toString();
			writer.flush();
			writer.close();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		} catch (IOException ioe)
		{
			throw new BaseDataExchangeException("构造xml文件错误！");
		}
		// The returned string is the document's compact asXML form, which takes the place of the
		// text the writer produced.
		strXml = xmlDoc.asXML();

		return strXml;
	}

	/**
	 * Sets one field definition and one matching record, builds and prints the XML, then parses
	 * that text back and prints the record list, which again holds the single LAST_VER entry.
	 */
	public static void main(String[] args)
	{
		BaseDataXmlFactory factory = BaseDataXmlFactory.getInstance();
		factory.setTableName("ELE_TABLE");

		// 字段定义
		List fieldsLst = new ArrayList();
		Map fieldsMap = new HashMap();
		fieldsMap.put(ConstantsUtil.ATT_FIELD_NAME, "LAST_VER");
		fieldsMap.put(ConstantsUtil.ATT_IS_PK, "1");
		fieldsMap.put(ConstantsUtil.ATT_FIELD_CNAME, "最后更新时间戳");
		fieldsLst.add(fieldsMap);

		// 数据记录
		List recordLst = new ArrayList();
		Map recordMap = new HashMap();
		recordMap.put("LAST_VER", "2007-04-20 13:00:00");
		recordLst.add(recordMap);

		factory.setTableFields(fieldsLst);
		factory.setRecordList(recordLst);

		try
		{
			String xml = factory.buildXml();
			System.out.println(xml);

			factory.parseXml(xml);
			System.out.println(factory.getRecordList().toString());
		} catch (BaseDataExchangeException e)
		{
			e.printStackTrace();
		}

	}
}
