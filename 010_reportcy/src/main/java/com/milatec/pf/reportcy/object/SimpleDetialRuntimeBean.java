/*
 * Holds the runtime state of a detail (list) query: a data filter, display row counts, the current
 * user, custom column info, dynamic sub-table beans, system parameters, summary grouping settings,
 * a cached query result and a map of extra named table data. readXML and writeXML carry part of
 * this state through XML and dispatch on element names. The row counts, user, system parameters,
 * reports and cache file live only in memory. clone shares every field with the copy except the
 * cached query result, which it clones separately.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.data.TableData;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.filter.TableDataFilter;
import com.fr.report.Report;

import java.io.File;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 清单查询运行时数据持有类
 */
public class SimpleDetialRuntimeBean implements IXMLAble {

	private static final long serialVersionUID = 1663689104444210444L;

	/**
	 * 数据过滤器
	 */
	private TableDataFilter tableDataFilter;

	/**
	 * 查询结果最大显示行数
	 */
	private int queryResultsDisplayRowCount = 0;

	/**
	 * 查询结果每页增加的显示行数,第一页增加的行数
	 */
	private int queryResultsDisplayAddedRowCountForFirstPage = 0;

	/**
	 * 查询结果每页增加的显示行数,其他页增加的行数
	 */
	private int queryResultsDisplayAddedRowCountForOtherPage = 0;

	/**
	 * 当前用户
	 */
	private SysUserBean sysUserBean;

	/**
	 * 自定义字段信息
	 */
	private IFZColumn[] sortColumnBeans;

	/**
	 * 动态子表信息
	 */
	private TableBean[] tableBeanArray;

	/**
	 * 系统参数
	 */
	private IParameter[] systemParameterBeans;

	/**
	 * 汇总分组列设置
	 */
	private com.milatec.pf.reportcy.object.SummayColumnDrogAttributeBean summayColumnDrogAttributeBean;

	/**
	 * 本地缓存的查询结果
	 */
	private LocalCatchQueryResultBean localCatchQueryResultBean;

	/**
	 * 查询到的columsLevelTree的临时缓存文件
	 */
	private File cacheFile_ColumnLevelTree;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone makes a shallow copy, so the arrays, the map, the reports, the filter and
		// the user stay shared with the original; the cached result is cloned so the copy can
		// change its cache without touching the original.
		SimpleDetialRuntimeBean simpleDetialRuntimeBean = (SimpleDetialRuntimeBean) super.clone();
		if (this.localCatchQueryResultBean != null) {
			LocalCatchQueryResultBean cloneLocal = (LocalCatchQueryResultBean) this.localCatchQueryResultBean.clone();
			simpleDetialRuntimeBean.setLocalCatchQueryResultBean(cloneLocal);
		}
		return simpleDetialRuntimeBean;
	}

	/**
	 * Only direct child elements are inspected, and names are matched ignoring case, so their
	 * order in the XML does not matter. Unknown elements are ignored, and any field whose element
	 * is absent keeps its current value. A null element changes nothing.
	 */
	public void readXML(Element element) {
		if (element == null) {
			return;
		}
		Element tmpElem;
		String tmpVal;
		Node tmpNode;
		NodeList childNodes = element.getChildNodes();
		String className;
		int length = childNodes.getLength();
		for (int i = 0; i < length; i++) {
			tmpNode = childNodes.item(i);
			if (tmpNode instanceof Element) {
				String tmpName;
				tmpElem = (Element) tmpNode;
				tmpName = tmpElem.getNodeName();
				if ("tableDataFilter".equalsIgnoreCase(tmpName)) {
					// The filter class is named by the class attribute and instantiated
					// reflectively. Without the attribute nothing happens, an instance that is not
					// a TableDataFilter is ignored, and any exception is logged before the loop
					// moves on to the next element.
					if ((className = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
						try {
							Class cls = FRCoreContext.classForName(className);
							Object value = cls.newInstance();
							if (value instanceof TableDataFilter) {
								tableDataFilter = (TableDataFilter) value;
								tableDataFilter.readXML(tmpElem);
							}
						} catch (Exception e) {
							Log.logger.error("", e);
						}
					}
				} else if ("a".equalsIgnoreCase(tmpName)) {
					// A missing isAMP attribute leaves the flag as it is; the value is parsed by
					// StringEx.parseBoolean with false as the fallback.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isAMP")) != null) {
						setAutoMatchParameters(StringEx.parseBoolean(tmpVal, false));
					}
				} else if ("TableDataMap".equalsIgnoreCase(tmpName)) {
					readInnerTableDataMap(tmpElem);
				}
				//到查询数据LevelTree缓存信息
				else if ("QueryResult".equalsIgnoreCase(tmpName)) {
					// The cached result is replaced by a fresh bean rather than merged into the
					// existing one.
					LocalCatchQueryResultBean tmpBean = new LocalCatchQueryResultBean();
					tmpBean.readXML(tmpElem);
					localCatchQueryResultBean = tmpBean;
				}
				//字段自定义信息
				else if ("SortColumnBeans".equalsIgnoreCase(tmpName)) {
					sortColumnBeans = ReportTools.readSortColumn(tmpElem);
				}
				//获取动态子表信息
				else if ("TableBeanList".equalsIgnoreCase(tmpName)) {
					// The length attribute sizes the array, and the child elements fill it in
					// document order. With no attribute, or a length of zero or less, the existing
					// array is kept. A non-numeric length throws NumberFormatException out of
					// readXML. With length="3" but only two children, slot 2 stays null.
					int tableBeanLength = 0;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "length")) != null) {
						tableBeanLength = Integer.parseInt(tmpVal);
					}
					if (tableBeanLength > 0) {
						tableBeanArray = new TableBean[tableBeanLength];
						Node nodeTemp;
						NodeList tableBeanNodes = tmpElem.getChildNodes();
						int index = 0;
						int size = tableBeanNodes.getLength();
						for (int j = 0; j < size; j++) {
							nodeTemp = tableBeanNodes.item(j);
							if (nodeTemp instanceof Element) {
								// Reusing tmpElem is harmless here because the outer loop
								// reassigns it before it reads the next element name.
								tmpElem = (Element) nodeTemp;
								TableBean tableBean = new TableBean();
								tableBean.readXML(tmpElem);
								tableBeanArray[index] = tableBean;
								index++;
							}
						}
					}
				}
				//汇总分组列设置
				else if ("SummayColumnDrogAttributeBean".equalsIgnoreCase(tmpName)) {
					SummayColumnDrogAttributeBean tmpBean = new SummayColumnDrogAttributeBean();
					tmpBean.readXML(tmpElem);
					this.setSummayColumnDrogAttributeBean(tmpBean);
				}
			}
		}
	}

	/**
	 * Rebuilds extendedTableData from a TableDataMap element. The map is created or emptied first,
	 * so afterwards it holds only this element's entries. Tags here are matched case-sensitively,
	 * unlike in readXML.
	 */
	private void readInnerTableDataMap(Element ele) {
		if (extendedTableData == null) {
			extendedTableData = new HashMap();
		} else {
			extendedTableData.clear();
		}

		NodeList children = ele.getChildNodes();
		int childCount = children.getLength();
		for (int i = 0; i < childCount; i++) {
			Node childNode = children.item(i);
			if (childNode instanceof Element) {
				Element tmpElem = (Element) childNode;
				String tmpTagName = null;
				String tmpVal = null;
				tmpTagName = tmpElem.getTagName();
				if (tmpTagName.equals("NameTableData")) {
					String name = null;
					TableData tableData = null;
					// Without a name attribute, the entry is stored under a null key.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
						name = tmpVal;
					}
					NodeList tableDataNodes = tmpElem.getChildNodes();
					int tableDataCount = tableDataNodes.getLength();
					for (int j = 0; j < tableDataCount; j++) {
						Node tableDataNode = tableDataNodes.item(j);
						if (tableDataNode instanceof Element) {
							Element tableDataElem = (Element) tableDataNode;
							String tagName = tableDataElem.getNodeName();
							// If there are several TableData children, the last one wins. With
							// none, the name maps to null, which matches the empty NameTableData
							// that writeXML writes for a null value.
							if (tagName.equals("TableData")) {
								tableData = DataXMLUtils.readXMLTableData(tableDataElem);
							}
						}
					}
					extendedTableData.put(name, tableData);
				}
			}
		}
	}

	/**
	 * Writes the filter, then the a element with the isAMP flag, which is always written, then
	 * each non-empty part wrapped in the element name that readXML dispatches on.
	 */
	public void writeXML(PrintWriter writer) {
		if (null != tableDataFilter) {
			tableDataFilter.writeXML(writer);
		}
		TextXML.xmlElemBegin(writer, "a");
		TextXML.appendSyhToBeginEnd(writer, "isAMP", isAutoMatchParameters() + "");
		TextXML.xmlElemEnd(writer);

		if (extendedTableData != null) {
			int size = extendedTableData.size();
			if (size > 0) {
				String name;
				ITableData tableData;
				writer.println("<TableDataMap>");
				Iterator iter = extendedTableData.keySet().iterator();
				while (iter.hasNext()) {
					name = StringEx.sNull(iter.next());
					// Keys pass through StringEx.sNull before both the lookup and the name
					// attribute. Every value must be an ITableData, or this cast throws
					// ClassCastException.
					tableData = (ITableData) extendedTableData.get(name);
					// The name is attribute-encoded so that characters such as quotes or
					// ampersands cannot break the tag.
					writer.println("<NameTableData name=\"" + BaseXMLUtils.xmlAttrEncode(name + "") + "\">");
					if (tableData != null) {
						DataXMLUtils.writeXMLTableData(writer, tableData);
					}
					writer.println("</NameTableData>");
				}
				writer.println("</TableDataMap>");
			}
		}

		//如果有查询结果要缓存的话
		if (localCatchQueryResultBean != null) {
			writer.println("<QueryResult>");
			localCatchQueryResultBean.writeXML(writer);
			writer.println("</QueryResult>");
		}

		//如果是自定义字段信息不为空
		if (sortColumnBeans != null) {
			ReportTools.writeSortColumnArrays(writer, sortColumnBeans);
		}

		//写入子表信息
		if (tableBeanArray != null && tableBeanArray.length > 0) {
			TextXML.xmlElemBegin(writer, "TableBeanList");
			// readXML uses this length to size tableBeanArray before it reads the children; it
			// matches the number of beans written because both come from the same array.
			TextXML.appendSyhToBeginEnd(writer, "length", tableBeanArray.length + "");
			
			writer.println(">");
			int length = tableBeanArray.length;
			TableBean tableBean;
			for (int i = 0; i < length; i++) {
				tableBean = tableBeanArray[i];
				// Each array entry must be non-null, or this call throws NullPointerException.
				tableBean.writeXML(writer);
			}
			writer.println("</TableBeanList>");
		}

		// The wrapper element lets readXML find this bean by name; the bean's own readXML then
		// looks for its SummayColumnDrogAttribute child inside it.
		SummayColumnDrogAttributeBean sumBean = this.getSummayColumnDrogAttributeBean();
		if (null != sumBean) {
			writer.println("<SummayColumnDrogAttributeBean>");
			sumBean.writeXML(writer);
			writer.println("</SummayColumnDrogAttributeBean>");
		}
	}

	/**
	 * @return Returns the tableDataFilter.
	 */
	public TableDataFilter getTableDataFilter() {
		return tableDataFilter;
	}

	/**
	 * @param tableDataFilter
	 *            The tableDataFilter to set.
	 */
	public void setTableDataFilter(TableDataFilter tableDataFilter) {
		this.tableDataFilter = tableDataFilter;
	}

	public File getCacheFile_ColumnLevelTree() {
		return this.cacheFile_ColumnLevelTree;
	}

	public void setCacheFile_ColumnLevelTree(File cacheFile_ColumnLevelTree) {
		this.cacheFile_ColumnLevelTree = cacheFile_ColumnLevelTree;
	}

	/**
	 * The report references and cacheFile_ColumnLevelTree are kept only in memory: writeXML does
	 * not write them, readXML does not restore them, and clone shares the same objects.
	 */
	private Report sourceReport = null;

	private Report runtime_base_Report;

	public Report getSourceReport() {
		return sourceReport;
	}

	public void setSourceReport(Report sourceReport) {
		this.sourceReport = sourceReport;
	}

	public Report getRuntime_base_Report() {
		return runtime_base_Report;
	}

	public void setRuntime_base_Report(Report runtime_base_Report) {
		this.runtime_base_Report = runtime_base_Report;
	}

	public int getQueryResultsDisplayAddedRowCountForFirstPage() {
		return queryResultsDisplayAddedRowCountForFirstPage;
	}

	public void setQueryResultsDisplayAddedRowCountForFirstPage(int queryResultsDisplayAddedRowCountForFirstPage) {
		this.queryResultsDisplayAddedRowCountForFirstPage = queryResultsDisplayAddedRowCountForFirstPage;
	}

	public int getQueryResultsDisplayAddedRowCountForOtherPage() {
		return queryResultsDisplayAddedRowCountForOtherPage;
	}

	public void setQueryResultsDisplayAddedRowCountForOtherPage(int queryResultsDisplayAddedRowCountForOtherPage) {
		this.queryResultsDisplayAddedRowCountForOtherPage = queryResultsDisplayAddedRowCountForOtherPage;
	}

	public int getQueryResultsDisplayRowCount() {
		return queryResultsDisplayRowCount;
	}

	public void setQueryResultsDisplayRowCount(int queryResultsDisplayRowCount) {
		this.queryResultsDisplayRowCount = queryResultsDisplayRowCount;
	}

	/**
	 * Persisted as the isAMP attribute of the a element.
	 */
	private boolean isAutoMatchParameters = false; //是否可显式时过滤出没有在报表中定义的参数

	public boolean isAutoMatchParameters() {
		return isAutoMatchParameters;
	}

	public void setAutoMatchParameters(boolean isAutoMatchParameters) {
		this.isAutoMatchParameters = isAutoMatchParameters;
	}

	/**
	 * Maps a table data name to its table data and is rebuilt by readInnerTableDataMap; writeXML
	 * casts each value to ITableData.
	 */
	private Map extendedTableData;

	public Map getExtendedTableData() {
		return extendedTableData;
	}

	public void setExtendedTableData(Map extendedTableData) {
		this.extendedTableData = extendedTableData;
	}

	public SysUserBean getSysUserBean() {
		return sysUserBean;
	}

	public void setSysUserBean(SysUserBean sysUserBean) {
		this.sysUserBean = sysUserBean;
	}

	/**
	 * Because this getter creates the bean on demand, it never returns null. After one call,
	 * though, writeXML always emits a QueryResult element, even for an empty cache.
	 */
	public LocalCatchQueryResultBean getLocalCatchQueryResultBean() {
		//如果不存在localCatchQueryResultBean，那么将自动创建这个结果来以供使用
		if (localCatchQueryResultBean == null) {
			this.localCatchQueryResultBean = new LocalCatchQueryResultBean();
		}
		return localCatchQueryResultBean;
	}

	public void setLocalCatchQueryResultBean(LocalCatchQueryResultBean localCatchQueryResultBean) {
		this.localCatchQueryResultBean = localCatchQueryResultBean;
	}

	public IFZColumn[] getSortColumnBeans() {
		return sortColumnBeans;
	}

	public void setSortColumnBeans(IFZColumn[] sortColumnBeans) {
		this.sortColumnBeans = sortColumnBeans;
	}

	public TableBean[] getTableBeanArray() {
		return tableBeanArray;
	}

	public void setTableBeanArray(TableBean[] tableBeanArray) {
		this.tableBeanArray = tableBeanArray;
	}

	public IParameter[] getSystemParameterBeans() {
		return systemParameterBeans;
	}

	public void setSystemParameterBeans(IParameter[] systemParameterBeans) {
		this.systemParameterBeans = systemParameterBeans;
	}

	/**
	 * @return the summayColumnDrogAttributeBean
	 */
	public SummayColumnDrogAttributeBean getSummayColumnDrogAttributeBean() {
		return summayColumnDrogAttributeBean;
	}

	/**
	 * @param summayColumnDrogAttributeBean the summayColumnDrogAttributeBean to set
	 */
	public void setSummayColumnDrogAttributeBean(SummayColumnDrogAttributeBean summayColumnDrogAttributeBean) {
		this.summayColumnDrogAttributeBean = summayColumnDrogAttributeBean;
	}

	public void asXML(StringBuffer buffer) {
		if (buffer == null) {
			return;
		}
	}

};
