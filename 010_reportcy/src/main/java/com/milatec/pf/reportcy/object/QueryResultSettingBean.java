/*
 * Holds three display settings for a query result (a display type, a per-line count and a column
 * interval) and reads and writes them as one XML element tagged "qrs" with attributes disType,
 * eachLineNo and intervalCol. writeXML emits the element and attribute names that readXML looks
 * for, so a written bean reads back with the same values.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 设置查询结果如何显示
 */
public class QueryResultSettingBean implements Serializable, XMLable
{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -6642159552696328956L;

	/**
	 * 显示类型
	 */
	private int displayType;

	/**
	 * 每行显示数
	 */
	private int eachLineNumber;

	/**
	 * 列间隔数
	 */
	private int intervalColumnNumber = 1;

	public int getDisplayType()
	{
		return displayType;
	}

	public void setDisplayType(int displayType)
	{
		this.displayType = displayType;
	}

	public int getEachLineNumber()
	{
		return eachLineNumber;
	}

	public void setEachLineNumber(int eachLineNumber)
	{
		this.eachLineNumber = eachLineNumber;
	}

	public int getIntervalColumnNumber()
	{
		return intervalColumnNumber;
	}

	public void setIntervalColumnNumber(int intervalColumnNumber)
	{
		this.intervalColumnNumber = intervalColumnNumber;
	}

	public void readXML(Element element)
	{
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();

		for (int i = 0; i < length; i++)
		{
			Node node = nodeList.item(i);

			if (!(node instanceof Element))
			{
				continue;
			}

			Element tmpElem = (Element) node;
			String tmpName = tmpElem.getTagName();

			// Only direct child elements tagged "qrs" are read; if several appear, the later ones
			// overwrite earlier values.
			if ("qrs".equals(tmpName))
			{
				// A missing attribute leaves its field unchanged; a value StringEx.parseInt cannot
				// read falls back to 0 for disType and to 1 for the other two.
				String tmpVal = null;

				//显示类型
				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "disType")) != null)
				{
					this.setDisplayType(StringEx.parseInt(tmpVal, 0));
				}

				//默认每行显示数
				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "eachLineNo")) != null)
				{
					this.setEachLineNumber((StringEx.parseInt(tmpVal, 1)));
				}

				//默认隔列数
				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "intervalCol")) != null)
				{
					this.setIntervalColumnNumber(StringEx.parseInt(tmpVal, 1));
				}

			}
		}
	}

	public void writeXML(PrintWriter writer)
	{
		//query_result_setting
		TextXML.xmlElemBegin(writer, "qrs");

		//显示类型
		TextXML.appendSyhToBeginEnd(writer, "disType", this.getDisplayType());

		//默认每行显示数
		TextXML.appendSyhToBeginEnd(writer, "eachLineNo", this
				.getEachLineNumber());

		//默认隔列数
		TextXML.appendSyhToBeginEnd(writer, "intervalCol",
				this.getIntervalColumnNumber());

		TextXML.xmlElemEnd(writer);
	}

	public Object clone()
	{
		try
		{
			// All fields are ints, so the copy shares no state; if cloning is refused, the error
			// is logged and null is returned.
			return super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			Log.logger.error("", ex);
			return null;
		}
	}
}
