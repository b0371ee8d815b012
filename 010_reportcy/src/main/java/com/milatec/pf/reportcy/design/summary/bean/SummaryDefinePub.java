/*
 * Helpers for the summary designer: they make IDs, work out the next summary and order index from
 * a group report, and answer lookups on a query source's data-source and enum-source managers. The
 * two index methods read the row that CreateGroupReport.getRowIndexs(3, report) lists last. They
 * take the largest index held by any SummaryGroupValue in that row and return one more. The lookup
 * methods walk the arrays from the managers and return on the first match.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.util.DateEx;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.fr.report.GroupReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SummaryDefinePub {

	/**
	 * A static counter that every instance shares, so IDs from separate instances keep counting
	 * from the same value.
	 */
	static private int uuidIndex = 0;
 
	/**
	 * Builds "ID_" + the current time as yyMMddHHmmss + "_" + the counter; for example, the third
	 * call in a run ends in "_3".
	 */
	public String getRandomUUID() {
		uuidIndex++;
		return "ID_" +
				DateEx.getDateStringByFormat("yyMMddHHmmss") + "_"
				+ uuidIndex;
	}
 

	/**
	 * 获取下一个汇总序号
	 * 
	 * @param groupReport
	 * @return
	 */
	public String getSummaryIndex(GroupReport groupReport) {
		// Only columns 0 up to getLastColumn()-1 of the last row returned are scanned. Each
		// summary index must parse as an integer. Example: if the stored indexes are "1" and "4",
		// the method returns "5"; with no SummaryGroupValue cells it returns "1".
		int[] rowIndex = CreateGroupReport
				.getRowIndexs(3, groupReport);
		int rowCur = rowIndex[rowIndex.length - 1];
		int colNum = groupReport.getLastColumn();
		Object object = null;
		IGroupAble[] iGroupAbleArray = null;
		int arrayNum = 0;
		int maxSummaryIndex = 0;
		int curSummaryIndex = 0;
		for (int i = 0; i < colNum; i++) {
			if (groupReport.getCellElement(i, rowCur) != null) {
				object = groupReport.getCellElement(i, rowCur).getValue();
				if (object instanceof SummaryGroupValue) {
					iGroupAbleArray = ((SummaryGroupValue) object)
							.getGroupAbleArray();
					arrayNum = iGroupAbleArray.length;
					for (int j = 0; j < arrayNum; j++) {
						curSummaryIndex = Integer
								.parseInt(iGroupAbleArray[j].getSummaryIndex());
						if (maxSummaryIndex < curSummaryIndex)
							maxSummaryIndex = curSummaryIndex;
					}
				}
			}
		}
		return String.valueOf(maxSummaryIndex + 1);
	}

	/**
	 * Works like getSummaryIndex but over each group-able's order index; for example, if the
	 * stored order indexes are "2" and "3", it returns "4".
	 */
	public String getOrderIndex(GroupReport groupReport) {
		int[] rowIndex = CreateGroupReport
				.getRowIndexs(3, groupReport);
		int row = rowIndex[rowIndex.length - 1];

		int colNum = groupReport.getLastColumn();
		Object object = null;
		IGroupAble[] iGroupAbleArray = null;
		int arrayNum = 0;
		int maxOrderIndex = 0;
		int curOrderIndex = 0;
		for (int i = 0; i < colNum; i++) {
			if (groupReport.getCellElement(i, row) == null)
				continue;
			object = groupReport.getCellElement(i, row).getValue();
			if (object instanceof SummaryGroupValue) {
				iGroupAbleArray = ((SummaryGroupValue) object)
						.getGroupAbleArray();
				arrayNum = iGroupAbleArray.length;
				for (int j = 0; j < arrayNum; j++) {
					curOrderIndex = Integer.parseInt(iGroupAbleArray[j]
							.getOrderIndex());
					if (maxOrderIndex < curOrderIndex)
						maxOrderIndex = curOrderIndex;
				}
			}
		}
		return String.valueOf(maxOrderIndex + 1);
	}

	/**
	 * 用于校验某列是否为枚举列
	 * 
	 * @param querySource
	 * @param sourceID
	 * @param sourceColID
	 * @param bRefTypePri
	 * @return
	 */
	public boolean judgetEnumWithColID(IReportQuerySource querySource,
			String sourceID, String sourceColID, boolean bRefTypePri) {
		IDataSource[] dataSource = querySource.getDataSourceManager()
				.getDataSourceArray();
		IDataSource curDataSource = null;
		ISourceCol[] sourceCol = null;
		int iCount = dataSource.length;
		int iCountJ = 0;
		for (int i = 0; i < iCount; i++) {
			curDataSource = dataSource[i];
			if (sourceID.equalsIgnoreCase(curDataSource.getSourceID())) {
				sourceCol = curDataSource.getColArray();
				iCountJ = sourceCol.length;
				for (int j = 0; j < iCountJ; j++) {
					if (sourceColID.equalsIgnoreCase(sourceCol[j]
							.getSourceColID())) {
						if (bRefTypePri) {
							if (sourceCol[j].getRefEnumSource().getRefType() == 0)
								return true;
							else
								return false;
						} else
							return true;
					}
				}
			}
		}
		return false;

	}

	/**
	 * These two keys are used in each map built by getDataSource.
	 */
	public static String DATASOURCE_NAME = "dataSourceName";

	public static String SOURCE_ID = "sourceID";

	/**
	 * 加载数据源列表
	 * 
	 * @return
	 */
	public List getDataSource(IReportQuerySource querySource) {
		// Returns null when the query source has no data-source manager; otherwise returns one map
		// per data source, in array order, holding its name and source ID.
		IDataSourceManager summaryDataSourceManagerImpl = querySource.getDataSourceManager();
		if (summaryDataSourceManagerImpl == null)
			return null;
		IDataSource[] summaryDataSourceImpl = summaryDataSourceManagerImpl
				.getDataSourceArray();
		List lstDataSource = new ArrayList();
		Map dataSourceMap = null;
		int iCount = summaryDataSourceImpl.length;
		for (int i = 0; i < iCount; i++) {
			dataSourceMap = new HashMap();
			dataSourceMap.put(DATASOURCE_NAME, summaryDataSourceImpl[i]
					.getDataSourceName());
			dataSourceMap
					.put(SOURCE_ID, summaryDataSourceImpl[i].getSourceID());
			lstDataSource.add(dataSourceMap);
		}
		return lstDataSource;
	}

	/**
	 * 根据枚举ID和枚举值获取对应的显示名称
	 * 
	 * @param querySource
	 * @param sSourceID
	 * @param sColID
	 * @return
	 */
	public String getDataSourceColNameWithID(IReportQuerySource querySource,
			String sSourceID, String sColID) {
		// Unlike judgetEnumWithColID, the enum ID is matched case-sensitively; the first matching
		// enum source's dictionary turns sColID into its display value.
		if (sSourceID == null || sColID == null)
			return null;
		IEnumSourceManager summaryDataSourceManagerImpl = querySource
				.getEnumSourceManager();
		if (summaryDataSourceManagerImpl == null)
			return null;
		IEnumSource summaryDataSourceImpl[] = summaryDataSourceManagerImpl
				.getEnumSourceArray();
		int iCount = summaryDataSourceImpl.length;
		String sCurSourceID = null;
		IDictionary defaultDictionaryImpl = null;
		for (int i = 0; i < iCount; i++) {
			sCurSourceID = summaryDataSourceImpl[i].getEnumID();
			if (sSourceID.equals(sCurSourceID)) {
				defaultDictionaryImpl = summaryDataSourceImpl[i]
						.getDictionary();
				return defaultDictionaryImpl.getDisplayValue(sColID);
			}
		}
		return null;
	}

	/**
	 * 根据ID获取对应的枚举Name
	 * 
	 * @param querySource
	 * @param sSourceID
	 * @return
	 */
	public String getDataSourceNameWithID(IReportQuerySource querySource,
			String sSourceID) {
		// Returns the name of the first enum source whose enum ID equals sSourceID exactly, or
		// null when none matches.
		if (sSourceID == null)
			return null;
		IEnumSourceManager summaryEnumSourceManagerImpl = querySource.getEnumSourceManager();
		if (summaryEnumSourceManagerImpl == null)
			return null;
		IEnumSource summaryEnumSourceImpl[] = summaryEnumSourceManagerImpl
				.getEnumSourceArray();
		int iCount = summaryEnumSourceImpl.length;
		String sCurSourceID = null;
		for (int i = 0; i < iCount; i++) {
			sCurSourceID = summaryEnumSourceImpl[i].getEnumID();
			if (sSourceID.equals(sCurSourceID)) {
				return summaryEnumSourceImpl[i].getEnumName();
			}
		}
		return null;
	}
	/**
	 * 判断是否为枚举列
	 * @param sourceid
	 * @param querySource
	 * @return
	 */
	public boolean isEnumCol(String sourceid,IReportQuerySource querySource){
		// True only when the enum-source manager finds an enum source for the given ID.
		boolean flag=false;
		IEnumSourceManager enumSourceManager=querySource.getEnumSourceManager();
		IEnumSource enumSource=enumSourceManager.getEnumSourceByID(sourceid);
		if(enumSource!=null){
			return true;
		}
		return flag;
	}
}
