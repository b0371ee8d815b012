/*
 * Caches cell styles on disk, grouped by area name and then by row, so they can be read back by
 * area, row and cell ID. The in-memory map leads from area name to a StyleCacheByCellOwnedArea,
 * then to one StyleCacheByRow per row, which holds the path of a serialized style file per cell.
 * The files live in a STYLE-prefixed folder under the FRContext cache directory. putCellStyle
 * converts a sheet row into the row index recorded in the area note before storing, while the read
 * methods take that converted index as given. reintit empties both the maps and the files on disk.
 */
package com.milatec.pf.reportcy.object.stylecache;

import com.milatec.pf.reportcy.common.ifun.column.IFZReportAreaNote;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.note.IFZNote;
import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报表样式缓存的入口类，按区域和行保存单元格样式缓存。<br>
 */
public class StyleCacheByReport implements IStyleCacheAble {

    /**
     * Folder for this instance's cache files, created once and handed to every StyleCacheByRow.
     */
    private File cacheDirectory;

    private Map styleCacheByRowMap = new HashMap();

    /**
     * Cell-to-area lookup set by setCellElementOwnedArea; StyleCacheUtil uses it to find the area
     * name of each selected cell.
     */
    private CellElementOwnedArea cellElementOwnedArea = null;

    private CellElementOwnedArea cellArea;


    /**
     * 构造函数
     */
    public StyleCacheByReport() {
        super();
        // The field is still null at this point, so this call always creates a fresh folder, named
        // by StyleCacheUtil.getFile so it matches no existing entry.
        cacheDirectory = this.getCacheDirectory();

    }
    
	private File getCacheDirectory() {
		if (cacheDirectory == null) {
            // 创建缓存目录
			File file = StyleCacheUtil.getFile(
                        FRContext.getFRContext().getCacheDirectory(), "STYLE"); //$NON-NLS-1$
            Utils.mkdirs(file);
            // deleteOnExit removes entries in reverse order of registration, so the cache files
            // registered later are deleted before this folder, which can only be removed once it
            // is empty.
            file.deleteOnExit();
            cacheDirectory = file;
        }
	    return cacheDirectory;
	}

    /**
     * Resets the cache: the area map is emptied, or recreated if null, and then the files inside
     * every STYLE folder are deleted.
     */
    public void reintit() {
    if(styleCacheByRowMap!=null){
    	styleCacheByRowMap.clear();
     }
    else
    	styleCacheByRowMap = new HashMap();
    
    clearCacheStyle();
}

    /**
     * Deletes only the files directly inside each STYLE-prefixed folder of the cache directory and
     * keeps the folders, so cacheDirectory stays usable for later writes. Every such folder is
     * cleared, including folders made by other instances.
     */
    private void clearCacheStyle(){
		
		String cachePath = FRContext.getFRContext().getCacheDirectory().getPath();
		File cacheFile = new File(cachePath);
		if(cacheFile.isDirectory()){
			String[] filelist = cacheFile.list();

				if(filelist!=null){
				 for (int i=0;i<filelist.length;i++){	
					if(filelist[i].startsWith("STYLE")){
						File styleFile = new File(cacheFile, filelist[i]);
						
								if(styleFile.isDirectory()){
								String[] stylefileList = 	styleFile.list();
									if(stylefileList!=null){
										 for (int j=0;j<stylefileList.length;j++){	
										   File styleFile2 = new  File(styleFile, stylefileList[j]);
										   styleFile2.delete();
										 }
									}
								}
					
					}
				 
				 }
				}
			
		}
	}

  /**
 * 判断缓存文件中是否有样式缓存文件
 * @return
 */
private boolean haveCacheStyle(){
    // True as soon as any STYLE-prefixed folder in the cache directory holds at least one entry;
    // it does not check that the entry belongs to this instance.
    boolean flag = false;
    String cachePath = FRContext.getFRContext().getCacheDirectory().getPath();
    File cacheFile = new File(cachePath);
    if(cacheFile.isDirectory()){
        String[] filelist = cacheFile.list();
        if(filelist!=null){
            for (int i=0;i<filelist.length;i++){
                if(filelist[i].startsWith("STYLE")){
                    File styleFile = new File(cacheFile, filelist[i]);
                    if(styleFile.isDirectory()){
                        String[] stylefileList = styleFile.list();
                        if(stylefileList!=null&&stylefileList.length>0){
                            flag = true;
                            break;
                        }
                    }
                }
            }
        }
    }
    return flag;
    }


    /**
     * 获取缓存的单元格样式<br>
     * 
     * @param cellOwnedAreaName
     *            区域名称
     * @param row
     *            指定需要获取的源单元格的行
     * @param cellID
     *            单元格唯一标识符
     * @return 缓存的样式；不存在时返回null
     */
    public Style getCacheCellStyle(String cellOwnedAreaName,int row, String cellID) {
        // The row is used as given, so it must be the converted row index that putCellStyle stored
        // under, not the sheet row. The result is null when nothing is cached for the area, row or
        // cell, or when the file cannot be read.
        StyleCacheByRow cacheRow = this.getStyleCacheByRow(cellOwnedAreaName,row);
        if (cacheRow != null) {

            CellElementStyleCache cacheStyle = cacheRow
                    .getCellElementStyleCacheByColumn(cellID);
            if (cacheStyle != null) {
                return cacheStyle.getStyle();
            }
        }
        return null;
    }

    /**
     * 获取在两个指定范围之内的行索引<br>
     * 
     * 说明：所谓的包括两个指定范围，包括极值的判断<br>
     * 
     * @param startRow
     *            指定范围的起始行
     * @param endRow
     *            指定范围的结束行
     * @return 符合条件的行索引
     */
    public int[] getIncludesRows(String cellOwnedAreaName,int startRow, int endRow) {

        // Negative bounds are raised to 0 and reversed bounds are swapped. For example, with rows
        // 2, 5 and 9 cached, a request for 8 to -1 becomes 0 to 8 and returns 2 and 5.
        if (startRow < 0) {
            startRow = 0;
        }
        if (endRow < 0) {
            endRow = 0;
        }

        if (startRow > endRow) {
            int temp = startRow;
            startRow = endRow;
            endRow = temp;
        }

        List tempRowIdx = new ArrayList();

        int[] sourceRowIndex = this.getRowIndex(cellOwnedAreaName);

        if (sourceRowIndex == null || sourceRowIndex.length < 1) {
            return null;
        }

        // Each row in the range is binary-searched in the sorted index array, so the work grows
        // with the width of the range. The result comes out ascending and is null when nothing
        // matches.
        for (int i = startRow; i <= endRow; i++) {
            int index = Arrays.binarySearch(sourceRowIndex, i);
            if (index >= 0) {
                tempRowIdx.add(new Integer(i));
            }
        }

        int listLength = tempRowIdx.size();

        if (listLength < 1) {
            return null;
        }
        int[] existsIndex = new int[listLength];

        for (int i = 0; i < listLength; i++) {
            existsIndex[i] = ((Integer) tempRowIdx.get(i)).intValue();
        }

        return existsIndex;
    }

    /**
     * 获取行索引数组<br>
     * 
     * @param cellOwnedAreaName
     *            区域名称
     * @return 依据行索引升序排列的int型数组
     */
    public int[] getRowIndex(String cellOwnedAreaName) {

        Object obj = styleCacheByRowMap.get(cellOwnedAreaName);

        if (obj == null || !(obj instanceof StyleCacheByCellOwnedArea)) {
            return null;
        }

        Map allRowMap = ((StyleCacheByCellOwnedArea) obj).getAreaMap();

        return StyleCacheUtil.getIntArrayFromMap(allRowMap);
    }

    /**
     * 获取某个区域中单独行的样式缓存对象<br>
     * 
     * @param cellOwnedAreaName
     *            区域名称
     * @param rowIdx
     *            为行号
     * @return 样式缓存对象
     */
    public StyleCacheByRow getStyleCacheByRow(String cellOwnedAreaName,int rowIdx) {
        if (rowIdx < 0)
            return null;

        Object obj = styleCacheByRowMap.get(cellOwnedAreaName);

        if (obj == null || !(obj instanceof StyleCacheByCellOwnedArea)) {
            return null;
        }

        Object objCacheByRow = ((StyleCacheByCellOwnedArea) obj)
                .getStyleCacheByRow(rowIdx);

        if (objCacheByRow == null || !(objCacheByRow instanceof StyleCacheByRow)) {
            return null;
        }

        return (StyleCacheByRow) objCacheByRow;
    }

    /**
     * 保存样式缓存对象到具体的行中去<br>
     * 
     * 说明：先通过区域名称的获取某个行的Map，然后可以到行的Map中。<br>
     * 然后再从行Map中获取某行的缓存对象<br>
     * 操作完毕后，再将此缓存对象保存到对应的行中<br>
     * 
     * @param rptObj
     *            当前报表非预览报表的对象
     * @param cellOwnedAreaName
     *            区域名称
     * @param rowIdx
     *            为行号
     * @param cellID
     *            单元格唯一标识符
     * @param style
     *            跟单元格唯一标识符对应的样式对象
     * @return
     */
    public boolean putCellStyle(Report rptObj, String cellOwnedAreaName,
            int rowIdx, String cellID, Style style) {

        // The sheet row is replaced by the area row index taken from the column-0 cell's note. A
        // failed conversion or an empty area name, including the null name given for unmapped
        // cells, stops the store with false.
        rowIdx = this.getTotalRow(rptObj, rowIdx);
        if (rowIdx < 0 || StringEx.isEmpty(cellOwnedAreaName)) {
            return false;
        }

        StyleCacheByRow cacheRow = null;

        Object obj = styleCacheByRowMap.get(cellOwnedAreaName);

        // Area and row containers are created on demand and registered before the file is written,
        // so they remain even when the write then fails.
        if (obj == null) {
            StyleCacheByCellOwnedArea cellAreaBean = new StyleCacheByCellOwnedArea(
                    cellOwnedAreaName);
            styleCacheByRowMap.put(cellOwnedAreaName, cellAreaBean);
            cacheRow = new StyleCacheByRow(cacheDirectory);
            cellAreaBean.putStyleCacheByRow(rowIdx, cacheRow);
        } else {
            StyleCacheByCellOwnedArea cellAreaBean = (StyleCacheByCellOwnedArea) obj;
            Object rowTemp = cellAreaBean.getStyleCacheByRow(rowIdx);
            if (rowTemp == null) {
                cacheRow = new StyleCacheByRow(cacheDirectory);
                cellAreaBean.putStyleCacheByRow(rowIdx, cacheRow);
            } else {
                cacheRow = (StyleCacheByRow) rowTemp;
            }

        }
        return cacheRow.putCellElementStyle(style, cellID);
    }

    /**
     * 获取相对于整个报表的行号<br>
     * 
     * @param rptObj
     *            当前报表对象（非预览报表对象）
     * @param rowIdx
     *            为行号
     * @return 返回相对于整个报表的行号；否则返回负数。如-1
     */
	private int getTotalRow(Report rptObj, int rowIdx) {

        // Returns -1 when the report is null, the row is negative, column 0 has no cell at that
        // row, or that cell has no area note; otherwise it returns the note's KEY_CELL_ROW_INDEX,
        // which itself defaults to -1.
        if (rptObj == null || rowIdx < 0)
            return -1;

        int col = 0;
        int row = rowIdx;

        CellElement cellObj = rptObj.getCellElement(col, row);

        if (cellObj == null) {
            return -1;
        }

        int firstRow = cellObj.getRow();

        IFZNote note = ReportAreaTools.getFzNote(cellObj, false);

        if (note == null || !(note instanceof IFZReportAreaNote)) {
            return -1;
        }

        IFZReportAreaNote fzNote = (IFZReportAreaNote) note;
        rowIdx = ReportAreaTools.getInt(fzNote, "KEY_CELL_ROW_INDEX",
                -1);
        // For a cell spanning several rows, its own row can lie above the requested one, so the
        // offset inside the span is added: a cell on rows 4 to 6 whose note holds 10, asked for
        // row 6, gives 10 + 6 - 4 = 12.
        if (cellObj.getRowSpan() > 1) {
            rowIdx = rowIdx + row - firstRow;
        }
        return rowIdx;
    }

    /**
     * 保存列所属区域的类<br>
     * 
     * @param cellAreaMap
     *            列所属区域的类
     */
    public void setCellElementOwnedArea(CellElementOwnedArea cellAreaMap) {
        this.cellElementOwnedArea = cellAreaMap;
    }

    /**
     * 获取列所属区域的类<br>
     * 
     * @return 列所属区域的类
     */
    public CellElementOwnedArea getCellElementOwnedArea() {
        return cellElementOwnedArea;
    }

    /**
     * 判断是否有缓存的样式<br>
     * 
     * @return true代表有缓存的样式
     */
    public boolean hasCacheStyle() {
        // Both conditions must hold: entries in memory and at least one file in some STYLE folder
        // on disk.
        if (styleCacheByRowMap == null || styleCacheByRowMap.size() <= 0) {
            return false;
        }
        if(!haveCacheStyle())
			return false;
        return true;
    }

    


}
