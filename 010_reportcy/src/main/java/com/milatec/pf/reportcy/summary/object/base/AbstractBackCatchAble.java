/*
 * Holds the settings for server-side interception of a query: a cache flag, a query model number,
 * a temporary table name for the cached table data, and an array of AddColumn items. asXML writes
 * an Attributes element, then an AddColumnArray element when the array has entries, and readXML
 * reads the same two names back. clone copies the scalar fields and gives the copy its own
 * AddColumn clones. writeXML prints what asXML builds.
 */
package com.milatec.pf.reportcy.summary.object.base;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.IBackCatchAble;
import com.milatec.pf.reportcy.summary.object.source.AddColumn;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  后台拦截处理的抽象类。</br>
 * * 该类不创建IO对象
 */
public abstract class AbstractBackCatchAble implements IBackCatchAble {
	private static final long serialVersionUID = 3589243026902426362L;

	// ==========================
	// 成员变量声明
	// ==========================

	/**
	 * 是否需要缓存。 </br>
	 * true--使用缓存</br>
	 * false--不使用缓存</br>
	 */
	protected boolean isNeedCache = false;

	/**
	 * 查询模型。 </br>
	 */
	protected int queryModel = 0;

	/**
	 * 服务器端缓存ITableData对应的临时表名。</br>
	 */
	protected String tmpTableName;

	/**
	 * 固定列表达式Array
	 */
	protected AddColumn[] addColumnArray;

	// ==========================
	// 方法声明
	// ==========================

	/**
	 * 获得AddColumnArray 。</br>
	 * 
	 * @return AddColumnArray
	 */
	public AddColumn[] getAddColumnArray() {
		return addColumnArray;
	}

	/**
	 * 设置固定列表达式ArrayAddColumn[]
	 * 
	 * @param addColumnArray
	 */
	public void setAddColumnArray(AddColumn[] addColumnArray) {
		this.addColumnArray = addColumnArray;
	}

	/**
	 * 判断是否需要缓存。true--使用缓存，false--不使用缓存。 </br>
	 * 
	 * @return boolean 缓存标志。
	 */
	public boolean isNeedCache() {
		return isNeedCache;
	}

	/**
	 * 设置是否需要缓存。true--使用缓存，false--不使用缓存。 </br>
	 * 
	 * @param isNeedCache
	 *            boolean 缓存标志。
	 */
	public void setNeedCache(boolean isNeedCache) {
		this.isNeedCache = isNeedCache;
	}

	/**
	 * 获得查询模型。 </br>
	 * 
	 * @return queryModel 查询模型。
	 */
	public int getQueryModel() {
		return queryModel;
	}

	/**
	 * 设置查询模型。 </br>
	 * 
	 * @param queryModel
	 *            int 查询模型。
	 */
	public void setQueryModel(int queryModel) {
		this.queryModel = queryModel;
	}

	/**
	 * 获得服务器端缓存ITableData对应的临时表名。
	 * 
	 * @return
	 */
	public String getTmpTableName() {
		return tmpTableName;
	}

	/**
	 * 设置服务器端缓存ITableData对应的临时表名。</br>
	 * 
	 * @param tmpTableName
	 */
	public void setTmpTableName(String tmpTableName) {
		this.tmpTableName = tmpTableName;
	}

	// ==================================================
	// 工具方法
	// ==================================================

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.milatec.pf.reportcy.common.ifun.IXMLAble#asXML(java.lang.StringBuffer
	 * )
	 */
	public void asXML(StringBuffer buffer) {
		// 属性信息
		buffer.append("<Attributes");

		// isNeedCache
		AsXMLUtil.append(buffer, "isNeedCache", isNeedCache());
		// queryModel
		AsXMLUtil.append(buffer, "queryModel", getQueryModel());
		// tmpTableName
		AsXMLUtil.append(buffer, "tmpTableName", getTmpTableName());

		buffer.append("/>");

		AddColumn[] addColumnArray = getAddColumnArray();
		if (addColumnArray != null) {
			int length = addColumnArray.length;
			// An empty array is written like a null one, with no AddColumnArray element, so
			// reading the XML back leaves the field as it was instead of setting an empty array.
			if (length > 0) {
				buffer.append("<AddColumnArray ");
				// length
				AsXMLUtil.append(buffer, "length", length).append(">");
				for (int i = 0; i < length; i++) {
					if (addColumnArray[i] != null) {
						// Each AddColumn writes its own element; null slots are skipped while
						// length still counts them.
						addColumnArray[i].asXML(buffer);
					}
				}
				buffer.append("</AddColumnArray>");
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.milatec.pf.reportcy.common.ifun.IXMLAble#readXML(org.w3c.dom.Element
	 * )
	 */
	public void readXML(Element element) {
		if (element == null) {
			return;
		}

		// Children other than Attributes and AddColumnArray elements are ignored, and absent
		// attributes leave their fields untouched.
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element childElement = (Element) node;
				String tmpName = childElement.getNodeName();
				if ("Attributes".equals(tmpName)) {
					// Attributes
					String tmpVal = null;

					// isNeedCache
					if ((tmpVal = BaseUtils.getAttrValue(childElement, "isNeedCache")) != null) {
						setNeedCache(StringEx.parseBoolean(tmpVal, false));
					}

					// queryModel
					if ((tmpVal = BaseUtils.getAttrValue(childElement, "queryModel")) != null) {
						// The 0 passed here and the false passed for isNeedCache match the initial
						// values of those two fields.
						setQueryModel(StringEx.parseInt(tmpVal, 0));
					}
					// tmpTableName
					if ((tmpVal = BaseUtils.getAttrValue(childElement, "tmpTableName")) != null) {
						setTmpTableName(tmpVal);
					}
				} else if ("AddColumnArray".equals(tmpName)) {
					// AddColumnArray
					AddColumn[] addColumnArray = readAddColumnArray(childElement);
					// An AddColumnArray element without a length attribute reads as null, which
					// then clears any array already set.
					setAddColumnArray(addColumnArray);
				}
			}
		}
	}

	/**
	 * 读取AddColumnArray
	 * 
	 * @param arrayElement
	 * @return
	 */
	private AddColumn[] readAddColumnArray(Element arrayElement) {
		if (arrayElement == null) {
			return null;
		}

		AddColumn[] array = null;
		List list = new ArrayList();
		// length
		String lengthAttr = BaseUtils.getAttrValue(arrayElement, "length");
		// The length attribute only has to be present and its value is not used: the array is
		// sized by the AddColumn children found, so length="3" over two AddColumn children yields
		// two entries.
		if (lengthAttr != null) {
			NodeList childNodes = arrayElement.getChildNodes();
			int childCount = childNodes.getLength();
			for (int i = 0; i < childCount; i++) {
				Node node = childNodes.item(i);
				if (node instanceof Element) {
					Element childElement = (Element) node;
					String name = childElement.getNodeName();
					if ("AddColumn".equals(name)) {
						// Each entry is a fresh AddColumn filled by its own readXML; child
						// elements with other names are skipped.
						AddColumn ref = new AddColumn();
						ref.readXML(childElement);
						list.add(ref);
					}
				}
			}
			int listSize = list.size();
			array = new AddColumn[listSize];
			list.toArray(array);
		}
		return array;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.milatec.pf.reportcy.common.ifun.IXMLAble#writeXML(java.io.PrintWriter
	 * )
	 */
	public void writeXML(PrintWriter writer) {
		// A null writer is ignored; otherwise the whole XML is built in memory and printed as one
		// line.
		if (writer == null) {
			return;
		}
		StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
		asXML(buffer);
		writer.println(buffer);
	}

	/**
	 * 克隆。
	 * 
	 * @return Object 复制成功返回复制后的对象，不成功返回null
	 */
	public Object clone() {
		try {
			AbstractBackCatchAble cloneObj = (AbstractBackCatchAble) super.clone();

			// addColumnArray
			AddColumn[] addColumnArray = getAddColumnArray();
			// Every slot must be non-null, since clone is called on each without a check; a null
			// array is simply kept as null by the shallow copy.
			if (addColumnArray != null) {
				AddColumn[] tmpArray = new AddColumn[addColumnArray.length];
				for (int i = 0; i < tmpArray.length; i++) {
					tmpArray[i] = (AddColumn) addColumnArray[i].clone();
				}
				cloneObj.setAddColumnArray(tmpArray);
			}

			return cloneObj;
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
		}
		// Reached only if super.clone throws; the error is logged and null is returned.
		return null;
	}

}
