/*
 * Static helpers for the style cache. They choose names for new cache files and folders, turn an
 * Integer-keyed map into a sorted int array, and walk a report pane's selection to store each
 * cell's style through an IStyleCacheAble.
 */
package com.milatec.pf.reportcy.object.stylecache;

import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * 公共工具类<br>
 */
public class StyleCacheUtil {

    /**
     * 获取缓存对象文件对象<br>
     * 
     * @param parent
     *            父目录文件对象
     * @param prefix
     *            为缓存对象文件的前缀字符
     * @return 缓存对象文件对象
     */
    public static File getFile(File parent, String prefix) {
        // The name is only chosen, not created. If prefix plus an integer ID is already taken,
        // names from generalDATATIMEID are tried until one does not exist.
        File cacheFile = new File(parent, prefix
                + CellElementTools.generateIntID());
        int i = 0;
        while (cacheFile.exists()) {
            cacheFile = new File(parent, CellElementTools.generalDATATIMEID(prefix));
            i++;
        }
        return cacheFile;
    }

    /**
     * 从具有int型键值的Map中获取key数组，并按照升序排列<br>
     * 
     * @param mapObj
     *            其中的key为Integer对象
     * @return 按照升序排列的int型数组
     */
    public static int[] getIntArrayFromMap(Map mapObj) {

        // A null map or one with no keys gives null. Keys must be Integer, or the cast throws
        // ClassCastException; for keys 9, 2 and 5 the result is 2, 5, 9.
        if (mapObj == null) {
            return null;
        }
        Set keySet = mapObj.keySet();

        if (keySet == null || keySet.size() <= 0) {
            return null;
        }

        int[] rowIndex = null;

        Object[] keyArray = keySet.toArray();
        int length = keyArray.length;

        if (length < 1) {
            return null;
        }

        rowIndex = new int[length];

        for (int i = 0; i < length; i++) {
            Object key = keyArray[i];
            rowIndex[i] = ((Integer) key).intValue();
        }

        if (rowIndex != null && rowIndex.length > 0) {
            Arrays.sort(rowIndex);
        }

        return rowIndex;
    }

    /**
     * 读取所有Cell样式到特定名称区域下<br>
     * 
     * @param reportPane
     *            底层报表面板
     * @param styleCatchAble
     *            样式缓存对象<br>
     */
    public static void cacheSelectedElementStyle(ReportPane reportPane,
    		IStyleCacheAble styleCatchAble) {
        // Nothing is cached when there is no selection or no cache, or when no cell exists at the
        // selection's top-left corner.
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection == null)
            return;
        if (styleCatchAble == null) {
            return;
        }
        Report rptObj = reportPane.getReport();
        CellElement cellEle = rptObj.getCellElement(cellSelection.getColumn(),
                cellSelection.getRow());
        if (cellEle == null)
            return;
        // Visits the selection from bottom-right to top-left. A position covered by a merged cell
        // anchored elsewhere is skipped, so each merged cell is cached once, from its own top-left
        // position.
        for (int i = cellSelection.getRowSpan() - 1; i >= 0; i--)
            for (int j = cellSelection.getColumnSpan() - 1; j >= 0; j--) {
                int col = j + cellSelection.getColumn();
                int row= i + cellSelection.getRow();
                cellEle = rptObj.getCellElement(col, row);
                if (cellEle == null
                        || cellEle.getColumn() != col
                        || cellEle.getRow() != row)
                    continue;
                Style normalStyle = cellEle.getStyle();
                if (styleCatchAble != null) {
                    // Cells without an ID are skipped, and so is every cell when the cache has no
                    // area lookup set. An ID with no area gives a null name, which putCellStyle
                    // rejects.
                    String cellID = CellElementTools.getCellElementID(cellEle, false);
                    if(!StringEx.isEmpty(cellID))
                    {
                        CellElementOwnedArea cellElementOwnedArea = styleCatchAble.getCellElementOwnedArea();
                        if(cellElementOwnedArea!=null)
                        {
                            String cellOwnedAreaName = cellElementOwnedArea.getCellElementOwnedAreaByID(cellID);
                            // The sheet row is passed; putCellStyle converts it to the area row
                            // index itself.
                            styleCatchAble.putCellStyle(rptObj, cellOwnedAreaName ,row,cellID,normalStyle);
                        }
                    }
                }
            }
    }
}
