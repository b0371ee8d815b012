/*
 * Maps cell IDs to the name of the area each cell belongs to; the style cache looks up this name
 * to choose the area container for a cell's style.
 */
package com.milatec.pf.reportcy.object.stylecache;

import com.milatec.pf.reportcy.common.util.StringEx;

import java.util.HashMap;
import java.util.Map;

/**
 * 单元格所属区域的类<br>
 */
public class CellElementOwnedArea {
    private Map cellAreaMap = new HashMap();

    /**
     * 构造函数<br>
     */
    public CellElementOwnedArea() {
        super();
    }

    /**
     * 根据单元格唯一ID获取其所属区域名称<br>
     * 
     * @param cellEleID
     *            单元格唯一ID
     * @return 区域名称；不存在时返回null
     */
    public String getCellElementOwnedAreaByID(String cellEleID) {
        // Empty IDs and entries that are not strings give null, so callers must handle a missing
        // area name.
        if (StringEx.isEmpty(cellEleID)) {
            return null;
        }
        Object obj = cellAreaMap.get(cellEleID);
        if (obj == null || !(obj instanceof String)) {
            return null;
        }
        return (String) obj;
    }

    /**
     * 向列所属区域的键值数据中添加元素<br>
     * 
     * @param cellID
     *            单元格唯一ID
     * @param areaName
     *            区域名称
     */
    public void put(String cellID, String areaName) {
        cellAreaMap.put(cellID, areaName);
    }

}
