/*
 * Replaces the styles of the cells on one printed report page with styles from a style cache,
 * chosen by each cell's owning area and its running row number across pages. fillCacheStyle first
 * decides whether the page is a sideways split piece. It then has computePageRow and
 * computeOnePageRow group the page's rows into per-area blocks of consecutive rows, kept in a
 * MapList. computePageRow also records each area's row count for the page in
 * eachTypeRowLocalCount, a map from area to an int[] indexed by page. For each cell, its offset
 * inside its area on this page goes to getRowTotalIndex, which adds the counts of the earlier
 * pages held in that shared map, so those counts come from earlier calls that use the same map.
 */
package com.milatec.pf.reportcy.report.op.print;

import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.grouprowtype.GroupRowTypeBean;
import com.milatec.pf.reportcy.object.stylecache.CellElementOwnedArea;
import com.milatec.pf.reportcy.object.stylecache.CellElementStyleCache;
import com.milatec.pf.reportcy.object.stylecache.StyleCacheByRow;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.ReportPage;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.PaintElement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Title:缓存样式填充类
 * </p>
 * <p>
 * Description:按块计算打印页中单元格的总行号，并用样式缓存中的样式替换单元格样式。
 * 一个明细行占多个打印行时也按块的范围计算。
 * </p>
 *
 */
public class FillCacheStyleOP
{

	public FillCacheStyleOP () {
		super();
	}

	/**
	 * 计算当前页时每一块的行数，并把信息添加到localEachTypeIndexAndCount中
	 * 为了计算eachTypeRowLocalCount而存在的
	 */
	public static void computePageRow(IStyleCacheAble styleCache
			, Map eachTypeRowLocalCount
			, MapList localEachTypeIndexAndCount
			, ReportPage reportPage
			, int pageIndex
			, boolean isSplitPage)
	{
		// Without a page or a cache nothing is counted, and eachTypeRowLocalCount is left
		// unchanged.
		if (reportPage == null) {
			return;
		}
		if (styleCache == null) {
			return;
		}
		// The new MapList exists only inside this call: a caller that passed null never receives
		// the blocks computed below.
		if (localEachTypeIndexAndCount == null) {
			localEachTypeIndexAndCount = new MapList();
		}

		int paintElementSize = reportPage.getPaintElementCount();
		if (paintElementSize < 1) {
			return;
		}

		// Each area already known from earlier pages gets one more 0 slot, or a fresh [0] when its
		// value is null. A put on an existing key leaves the key set unchanged, so the iteration
		// is not disturbed.
		Set keySet = eachTypeRowLocalCount.keySet();
		Iterator iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String areaStr = (String) iterator.next();
			Object obj = eachTypeRowLocalCount.get(areaStr);
			if (obj != null) {
				if (obj instanceof int[]) {
					int[] rowArrayTemp = (int[]) obj;
					rowArrayTemp = ArrayUtils.add(rowArrayTemp, 0);
					//重新放入数组对象
					eachTypeRowLocalCount.put(areaStr, rowArrayTemp);
				}
			}
			if (obj == null) {
				int[] rowArray = null;
				rowArray = ArrayUtils.add(rowArray, 0);
				//重新放入数组对象
				eachTypeRowLocalCount.put(areaStr, rowArray);
			}
		}

		computeOnePageRow(styleCache, reportPage, localEachTypeIndexAndCount);
		//如果需要分页打印那么就不需要计算了
		if (isSplitPage) {
			return;
		}
		Set areaSet = localEachTypeIndexAndCount.keySet();
		Iterator localIterator = areaSet.iterator();
		while (localIterator.hasNext()) {
			String area = (String) localIterator.next();
			//看eachTypeRowLocalCount是否有数据了
			Object rowCountObj = eachTypeRowLocalCount.get(area);
			// An area first seen on this page gets pageIndex+1 zero slots, so every earlier page
			// counts as empty for it.
			if (rowCountObj == null || !(rowCountObj instanceof int[])) {
				int[] rowArray = null;
				for (int i = 0; i <= pageIndex; i++) {
					rowArray = ArrayUtils.add(rowArray, 0);
				}
				eachTypeRowLocalCount.put(area, rowArray);
			}
			Object rowCountNewObj = eachTypeRowLocalCount.get(area);
			if (rowCountNewObj instanceof int[]) {
				int[] rowArray = (int[]) rowCountNewObj;
				List rowCountList = localEachTypeIndexAndCount.getList(area);
				int size = rowCountList.size();
				int totalRowCount = 0;
				// The page's total for the area is the sum of the row counts of all its blocks
				// found by computeOnePageRow.
				for (int i = 0; i < size; i++) {
					GroupRowTypeBean rowTypeBean = (GroupRowTypeBean) rowCountList.get(i);
					totalRowCount += rowTypeBean.getRowCount();
				}
				// The loop always appends at least one 0 and keeps appending until pageIndex is a
				// valid index. Example: on page 0 a fresh [0] becomes [0,0] and slot 0 takes the
				// total, giving [5,0]. On page 1 the first loop makes [5,0,0], this loop makes
				// [5,0,0,0], and slot 1 takes page 1's total.
				for (rowArray = ArrayUtils.add(rowArray, 0); pageIndex >= rowArray.length;
						rowArray = ArrayUtils.add(rowArray, 0)) {
				}
				rowArray[pageIndex] = totalRowCount;
				eachTypeRowLocalCount.put(area, rowArray);
			}
		}

	}

	/**
	 * 实现按照每一个块和的行数打印的正确按照每一块的范围计算当前页的行数
	 * @param styleCache IStyleCacheAble
	 * @param reportPage ReportPage
	 * @param localEachTypeIndexAndCount MapList
	 */
	public static void computeOnePageRow(IStyleCacheAble styleCache
			, ReportPage reportPage
			, MapList localEachTypeIndexAndCount)
	{
		// rowMap holds the page rows already counted, so several cells on the same row add that
		// row only once.
		Map rowMap = new HashMap();
		int columnCount = reportPage.getColumnWidthArray().length;
		int paintElementSize = reportPage.getPaintElementCount();
		int pageRowCount = reportPage.getRowHeightArray().length;

		for (int i = 0; i < paintElementSize; i++) {
			// Once every page row has been counted, the remaining paint elements cannot add
			// anything, so the scan stops.
			if (rowMap.size() >= pageRowCount) {
				return;
			}
			PaintElement paintElement = reportPage.getPaintElement(i);
			if (paintElement != null) {
				if (paintElement instanceof CellPaintElement) {
					CellPaintElement cellPaintElement = (CellPaintElement) paintElement;
					//找到CellElement对应的CellID,是通过CellElementOwnedArea在报表设计器解析的时候
					//只是用了出现第一个的那个Area的值，剩下的都是overwrite不会覆盖。
					CellElementOwnedArea areaBean = styleCache.
							getCellElementOwnedArea();
					CellElement cellElement = cellPaintElement.getCellElement();
					String cellID = CellElementTools.getCellElementID(cellElement
							, false);
					// A cell without an ID ends the whole scan, not just this element, so later
					// rows stay uncounted.
					if (StringEx.isEmpty(cellID)) {
						return;
					}
					//找到他对应的Area的值
					String ownedArea = areaBean.getCellElementOwnedAreaByID(cellID);
					//如果AREA值没有找到，那么肯定是分组行了，它不在CellElementOwnedArea记录中
					if (StringEx.isEmpty(ownedArea)) {
						ownedArea = "0";
					}
					int rowIndex = cellPaintElement.getRow();
					int typeRowCount = 0;
					int endRowIndex = 0;
					List localRowCountList = localEachTypeIndexAndCount.getList(
							ownedArea);
					// Only the area's last block is compared. A row at most one past its end
					// extends it, and a row further on starts a new block.
					if (localRowCountList != null && localRowCountList.size() > 0) {
						GroupRowTypeBean rowTypeBean = (GroupRowTypeBean)
								localRowCountList.get(localRowCountList.size() - 1);
						typeRowCount = rowTypeBean.getRowCount();
						endRowIndex = rowTypeBean.getEndOfRowIndex();
						if (rowMap.get(new Integer(rowIndex)) == null) {                //如果存在I行则不做处理
							int rowSpan = cellPaintElement.getRowSpan();
							int columnSpan = cellPaintElement.getColumnSpan();
							// A cell that spans the full page width and several rows accounts for
							// all of those rows at once. A narrower multi-row cell counts only its
							// first row.
							if (columnSpan == columnCount && rowSpan > 1) {     //如果跨的多行，列数相等在放入map中
								for (int spanIndex = 0; spanIndex < rowSpan; spanIndex++) {
									rowMap.put(new Integer(rowIndex + spanIndex)
											, (rowIndex + spanIndex) + "");
								}
								// Example: the last block ends at row 2. A cell at row 4 gives 4 >
								// 3 and opens a new block at row 4, while a cell at row 3 would
								// extend the existing block.
								if (rowIndex > endRowIndex + 1) {      //产生一新块
									GroupRowTypeBean rowTypeBean1 = new GroupRowTypeBean(0);
									rowTypeBean1.setRowCount(rowSpan);
									rowTypeBean1.setEndOfRowIndex(rowIndex + rowSpan - 1);
									localEachTypeIndexAndCount.add(ownedArea, rowTypeBean1);
								}
								else {
									rowTypeBean.setRowCount(typeRowCount + rowSpan);
									if ((rowIndex + rowSpan - 1) > rowTypeBean.getEndOfRowIndex()) {
										rowTypeBean.setEndOfRowIndex(rowIndex + rowSpan - 1);
									}
								}
							}
							else {   //是单行或是多行但是列不相等
								if (rowIndex > endRowIndex + 1) {
									GroupRowTypeBean rowTypeBean1 = new GroupRowTypeBean(0);
									rowTypeBean1.setRowCount(1);
									rowTypeBean1.setEndOfRowIndex(rowIndex);
									localEachTypeIndexAndCount.add(ownedArea, rowTypeBean1);
								}
								else {
									//常用模式
									rowTypeBean.setRowCount(typeRowCount + 1);
									if (rowIndex > rowTypeBean.getEndOfRowIndex()) {
										rowTypeBean.setEndOfRowIndex(rowIndex);
									}
								}
								rowMap.put(new Integer(rowIndex),
										   rowIndex
										   + "");
							}
						}
					}
					else {
						//新块添加起始行
						GroupRowTypeBean rowTypeBean = new GroupRowTypeBean(0);
						// This is the area's first block. Unlike the branch above, rowMap is not
						// consulted here, so the row is counted for this area even if another area
						// has already claimed it.
						int rowSpan = cellPaintElement.getRowSpan();
						int columnSpan = cellPaintElement.getColumnSpan();
						if (columnSpan == columnCount && rowSpan > 1) {     //如果跨的多行，列数相等在放入map中
							for (int spanIndex = 0; spanIndex < rowSpan; spanIndex++) {
								rowMap.put(new Integer(rowIndex + spanIndex)
										, (rowIndex + spanIndex) + "");
							}
							rowTypeBean.setRowCount(rowSpan);
							rowTypeBean.setEndOfRowIndex(rowIndex + rowSpan - 1);
						}
						else {
							rowTypeBean.setRowCount(1);
							rowTypeBean.setEndOfRowIndex(rowIndex);
							rowMap.put(new Integer(rowIndex),
									   rowIndex
									   + "");
						}
						localEachTypeIndexAndCount.add(ownedArea, rowTypeBean);
					}
				}
			}
		}
	}

	/**
	 * 填充样式缓存数据
	 * @param styleCache IStyleCacheAble //需要使用的缓存
	 * @param eachTypeRowLocalCount Map //每一块在各页的行数
	 * @param reportPage ReportPage //报表页
	 * @param pageIndex int //打印页码
	 * @param isRowFirst boolean //缓存目录是否是行优先
	 */
	public static void fillCacheStyle(IStyleCacheAble styleCache
			, Map eachTypeRowLocalCount
			, ReportPage reportPage
			, int pageIndex
			, boolean isRowFirst)
	{
		if (reportPage == null) {
			return;
		}
		if (styleCache == null) {
			return;
		}
		int paintElementSize = reportPage.getPaintElementCount();
		if (paintElementSize < 1) {
			return;
		}
		boolean isSplitPage = false;
		//判断是不是分页打印{当有第一个输出单元格是不在第一列出现了，那么就是打印时分页打印了}
		int rowLength = reportPage.getRowHeightArray().length;
		int rowCountTemp = 0;
		int paintRowIndex = 0;
		// Paint elements are walked until their row spans cover the page's row count. If any of
		// these cells starts past column 0, the page is treated as a sideways split of a wider
		// report.
		while (rowCountTemp < rowLength && paintRowIndex < paintElementSize) {
			PaintElement firstPaintElement = reportPage.getPaintElement(paintRowIndex);
			if (firstPaintElement != null) {
				if (firstPaintElement instanceof CellPaintElement) {
					CellPaintElement cellPaintElement = (CellPaintElement)
							firstPaintElement;
					CellElement cellElement = cellPaintElement.getCellElement();
					rowCountTemp += cellPaintElement.getRowSpan();
					if (cellElement.getColumn() > 0) {
						isSplitPage = true;
						break;
					}
				}
			}
			paintRowIndex++;
		}
		//需要一个MAP来存放当前页的点块信息
		MapList localEachTypeIndexAndCount = new MapList();
		//先计算，填充localEachTypeIndexAndCount中的数据
		//从当前页计算出当前页结束时的所有块总行数放在eachTypeRowLocalCount中
		computePageRow(styleCache, eachTypeRowLocalCount
					   , localEachTypeIndexAndCount, reportPage, pageIndex
					   , isSplitPage);
		//行号对应的总行号
		Map rowToTotalRowMap = new HashMap();
		CellElementOwnedArea areaBean = styleCache.
										getCellElementOwnedArea(); //获取单元格对应的区域标识
		// Without the area mapping no cell can be matched to a cache entry, so every style is left
		// as painted.
		if (areaBean == null) {
			return;
		}
		//单元格进行替换
		for (int i = 0; i < paintElementSize; i++) {
			//通过cellPaintElement进行总行号计算
			PaintElement paintElement = reportPage.getPaintElement(i);
			if (paintElement != null) {
				if (paintElement instanceof CellPaintElement) {
					CellPaintElement cellPaintElement = (CellPaintElement)
							paintElement;
					CellElement cellElement = cellPaintElement.getCellElement();
					String cellID = CellElementTools.getCellElementID(cellElement
							, false);
					String ownedArea = areaBean.getCellElementOwnedAreaByID(cellID);
					int totalRowIndex = 0;
					int cellRow = cellPaintElement.getRow();
					// The cache is keyed by page row only, so the first cell resolved on a row
					// fixes the total index for all later cells on that row, whatever their area.
					Object totalObject = rowToTotalRowMap.get(new Integer(cellRow));
					if (totalObject == null || !(totalObject instanceof Integer)) {
						//寻找此单元格的行总索引
						List rowTypeList = localEachTypeIndexAndCount.getList(ownedArea);
						// Cells whose area has no block on this page keep their original style.
						if (rowTypeList == null || rowTypeList.size() <= 0) {
							continue;
						}
						int size = rowTypeList.size();
						GroupRowTypeBean rowTypeBean = null;
						int localRowTypeCount = 0;
						// The loop sums the rows of the blocks that end before this cell's row and
						// stops at the first block whose end reaches it.
						for (int j = 0; j < size; j++) {
							rowTypeBean = (GroupRowTypeBean) rowTypeList.get(j);
							if (rowTypeBean.getEndOfRowIndex() >= cellRow) {
								break;
							}
							localRowTypeCount += rowTypeBean.getRowCount();
						}
						//得到本块的行数索引
						int typeRowIndex = localRowTypeCount + cellPaintElement.getRow() -
										   1
										   - rowTypeBean.getEndOfRowIndex() +
										   rowTypeBean.getRowCount();
						totalRowIndex = getRowTotalIndex(eachTypeRowLocalCount
								, ownedArea, pageIndex, typeRowIndex, isRowFirst
								, isSplitPage);
						rowToTotalRowMap.put(new Integer(cellRow), new Integer(totalRowIndex));
					}
					else {
						totalRowIndex = ((Integer) totalObject).intValue();
					}
					// The style is replaced only when the cache has an entry for this area and
					// total row, a column entry for the cell ID, and a non-null style.
					StyleCacheByRow styleCacheRow = styleCache.getStyleCacheByRow(ownedArea
							, totalRowIndex);
					if (styleCacheRow != null) {
						CellElementStyleCache cacheStyle = styleCacheRow.
								getCellElementStyleCacheByColumn(cellID);
						if (cacheStyle != null) {
							Style style = cacheStyle.getStyle();
							if (style != null) {
								cellPaintElement.setStyle(style);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 根据块找到块的行索引
	 * @param eachTypeRowLocalCount Map
	 * @param area String
	 * @param pageIndex int
	 * @param rowIndex int
	 * @param isRowFirst boolean
	 * @param isSplitPage boolean 是不是分页打印
	 * @return int
	 */
	public static int getRowTotalIndex(Map eachTypeRowLocalCount, String area
										, int pageIndex, int rowIndex
										, boolean isRowFirst, boolean isSplitPage)
	{
		// A negative in-page offset gives -1, which the caller passes on to the style lookup as
		// the row.
		if (rowIndex < 0) {
			return -1;
		}
		Object rowCountObj = eachTypeRowLocalCount.get(area);
		if (rowCountObj != null && rowCountObj instanceof int[]) {
			int[] rowCountArray = (int[]) rowCountObj;
			int rowTotalIndex = 0;
			int index = pageIndex;
			/**
			 * 以下计算出来的一页总行数数组里面，index并不能正确的指向当前页开始行数总行数
			 * 在分页模式下可能不正确指向当前行的顺序
			 * 算法不够完美，存在局限性
			 */
			if (isSplitPage) {
				// In split mode an empty or unset slot for this page points the sum at the nearest
				// earlier page with rows. Rows are then summed only up to, not including, that
				// page.
				if (rowCountArray.length > pageIndex) {
					if (rowCountArray[pageIndex] <= 0) {       //当发现数组为0时说明num页为空
						for (int i = pageIndex - 1; i >= 0; i--) {
							if (rowCountArray[i] > 0) {
								index = i;
								break;
							}
						}
					}
				}
			}
			// Example: counts [10, 8, 6], pageIndex 2 and rowIndex 4 give 10 + 8 + 4 = 22.
			for (int i = 0; i < index; i++) {
				rowTotalIndex += rowCountArray[i];
			}
			rowTotalIndex += rowIndex;
			return rowTotalIndex;
		}
		else {
			// An area with no array gets pageIndex zero slots stored for it, and the in-page
			// offset is returned as if every earlier page were empty.
			int[] rowArray = null;
			for (int i = 0; i < pageIndex; i++) {
				rowArray = ArrayUtils.add(rowArray, 0);
			}
			//重新放入数组对象
			eachTypeRowLocalCount.put(area, rowArray);
		}
		return rowIndex;
	}

}
