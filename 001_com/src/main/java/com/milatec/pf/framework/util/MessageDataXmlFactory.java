/*
 * Parses a GBK-encoded XML message into a HashMap. The map holds the text of fixed root/header
 * child elements, each under its own element name, plus a list under the key "record" with one map
 * per root/body/object/record element, built from its attribute children. parseXML stores the
 * document, the map and the record list in instance fields and overwrites them on every call, and
 * getInstance returns a fresh instance each time. main parses one local file and prints its
 * version.
 */
package com.milatec.pf.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class MessageDataXmlFactory
{

	private static Logger log = Logger
			.getLogger(MessageDataXmlFactory.class);
	private Document xmlDoc = null;
	private HashMap xmlMap;
	private List recordList;

	public static MessageDataXmlFactory getInstance()
	{
		return new MessageDataXmlFactory();
	}

	/**
	 * 解析XMl并通过getText循环取得XML的数据
	 * 
	 * @param inputStream
	 *            XML 输入流
	 * @return HashMap 报文头信息及记录列表
	 */

	public HashMap parseXML(InputStream inputStream)
	{
		// External general and parameter entities and external DTD loading are switched off before
		// reading. If the parser rejects a feature, only a warning is logged and parsing goes on.
		SAXReader docReader = new SAXReader();
		try
		{
			// 禁止加载外部实体
			docReader.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			docReader.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			docReader.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd",
					false);
		} catch (SAXException e)
		{
			log.warn(e.getMessage());
		}
		try
		{
			// A malformed document is logged and rethrown as a RuntimeException that keeps the
			// DocumentException as its cause, so callers get an unchecked failure.
			docReader.setEncoding("GBK");
			xmlDoc = docReader.read(inputStream);

		} catch (DocumentException e)
		{
			e.printStackTrace();
			log.error("退款消息xml数据格式不正确！" + e.getMessage());
			throw new RuntimeException(e.getMessage(), e);
		}

		// Every header child except encrptCode is read with element(...).getText(), so each must
		// be present. elementText gives null for a missing encrptCode instead. The receivers and
		// receiver elements are not read.
		Element headerElement = xmlDoc.getRootElement().element(
				ConstantsUtil.ELE_HEADER);
		xmlMap = new HashMap();
		xmlMap.put(ConstantsUtil.ATT_HEADER_VERSION, headerElement.element(
				ConstantsUtil.ATT_HEADER_VERSION).getText());
		xmlMap.put(ConstantsUtil.ATT_HEADER_COMPRESSCODE, headerElement
				.element(ConstantsUtil.ATT_HEADER_COMPRESSCODE).getText());
		xmlMap.put(ConstantsUtil.ATT_HEADER_ENCRPTCODE, headerElement
				.elementText(ConstantsUtil.ATT_HEADER_ENCRPTCODE));
		xmlMap.put(ConstantsUtil.ATT_HEADER_NAME, headerElement.element(
				ConstantsUtil.ATT_HEADER_NAME).getText());
		xmlMap.put(ConstantsUtil.ATT_HEADER_DESCRIPTION, headerElement.element(
				ConstantsUtil.ATT_HEADER_DESCRIPTION).getText());
		xmlMap.put(ConstantsUtil.ATT_HEADER_EXCHANGEID, headerElement.element(
				ConstantsUtil.ATT_HEADER_EXCHANGEID).getText());
		xmlMap.put(ConstantsUtil.ATT_HEADER_RESPONSEFLAG, headerElement
				.element(ConstantsUtil.ATT_HEADER_RESPONSEFLAG).getText());
		xmlMap.put(ConstantsUtil.ATT_HEADER_SENDTIME, headerElement.element(
				ConstantsUtil.ATT_HEADER_SENDTIME).getText());
		xmlMap.put(ConstantsUtil.ATT_HEADER_YEAR, headerElement.element(
				ConstantsUtil.ATT_HEADER_YEAR).getText());
		xmlMap.put(ConstantsUtil.ATT_HEADER_SENDAPP, headerElement.element(
				ConstantsUtil.ATT_HEADER_SENDAPP).getText());
		xmlMap.put(ConstantsUtil.ATT_HEADER_SENDER, headerElement.element(
				ConstantsUtil.ATT_HEADER_SENDER).getText());
		xmlMap.put(ConstantsUtil.ATT_HEADER_DATATYPE, headerElement.element(
				ConstantsUtil.ATT_HEADER_DATATYPE).getText());
		xmlMap.put(ConstantsUtil.ATT_HEADER_AGENCYCODE, headerElement.element(
				ConstantsUtil.ATT_HEADER_AGENCYCODE).getText());
		xmlMap.put(ConstantsUtil.ATT_HEADER_ADMDIVCODE, headerElement.element(
				ConstantsUtil.ATT_HEADER_ADMDIVCODE).getText());
		xmlMap.put(ConstantsUtil.ATT_HEADER_PAYBANKCODE, headerElement.element(
				ConstantsUtil.ATT_HEADER_PAYBANKCODE).getText());
		xmlMap.put(ConstantsUtil.ATT_HEADER_CLEARBANKCODE, headerElement
				.element(ConstantsUtil.ATT_HEADER_CLEARBANKCODE).getText());

		/*
		 * 获取发送数据表
		 * */

		List fieldsLst = xmlDoc.getRootElement().element(ConstantsUtil.ELE_BODY)
				.element(ConstantsUtil.ELE_RECORD_SET).elements(
						ConstantsUtil.ELE_RECORD);
		// The field is reset so that a document without records stores null under "record", not a
		// list from an earlier call.
		recordList = null;
		if (fieldsLst != null && fieldsLst.size() > 0)
		{
			recordList = new ArrayList();
			Iterator recordIt = fieldsLst.iterator();
			while (recordIt.hasNext())
			{// 循环记录
				Map recordMap = new HashMap();
				Element recordEle = (Element) recordIt.next();
				List fieldEleLst = recordEle
						.elements(ConstantsUtil.ELE_FIELD);
				Iterator fieldEleIt = fieldEleLst.iterator();
				while (fieldEleIt.hasNext())
				{// 循环记录中的所有字段
					Element fieldEle = (Element) fieldEleIt.next();
					// The key is the name attribute and the value is the element text. A repeated
					// name in one record keeps the last value. For example, <attribute
					// name="MSG_TITLE">Refund</attribute> gives {MSG_TITLE=Refund}.
					recordMap.put(fieldEle.attributeValue("name"), fieldEle
							.getText());
				}
				recordList.add(recordMap);
			}
		}
		xmlMap.put(ConstantsUtil.ELE_RECORD, recordList);
		return xmlMap;
	}

	/**
	 * Parses a fixed local file and prints its version. The stream is closed in finally even when
	 * parsing throws.
	 */
	public static void main(String[] args)
	{
		MessageDataXmlFactory xmlFactory = new MessageDataXmlFactory();
		try
		{
			File file = new File("d:\\001002_1.xml");
			InputStream inputStream = new FileInputStream(file);
			try
			{
				HashMap map = xmlFactory.parseXML(inputStream);
				System.out.println(map.get("version"));
			} finally
			{
				inputStream.close();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
