/*
 * Holds the per-row cache objects of one area, keyed by boxed row index. StyleCacheByReport
 * creates one per area name on the first store and reads its map to list the cached rows.
 */
package com.milatec.pf.reportcy.object.stylecache;

import java.util.Hashtable;
import java.util.Map;

/**
 * 单个区域的样式缓存对象，按行保存<br>
 */

public class StyleCacheByCellOwnedArea {
    /**
     * Keys are Integer row numbers; StyleCacheUtil.getIntArrayFromMap casts each key to Integer
     * when it sorts them.
     */
    private Map areaMap;
    String type = null;


    /**
     * 构造函数<br>
     * 
     * @param type
     *            区域名称
     */
    public StyleCacheByCellOwnedArea(String type) {
        super();
        areaMap = new Hashtable();
        this.type = type;
    }

    /**
     * 获取区域中每个行的缓存对象<br>
     * 
     * @param row
     *            为行号
     * @return 如果存在，则返回区域中行的缓存对象，否则返回null
     */
    public StyleCacheByRow getStyleCacheByRow(int row) {
        Object obj = areaMap.get(new Integer(row));
        if (obj != null) {
            return (StyleCacheByRow) obj;
        }
        return null;
    }

    /**
     * 在区域中每个行的缓存对象Map中保存该行的缓存对象<br>
     * 
     * @param idx
     *            为行号
     * @param cacheRow
     *            指定行的缓存对象
     */
    public void putStyleCacheByRow(int idx, StyleCacheByRow cacheRow) {
        areaMap.put(new Integer(idx), cacheRow);
    }

    /**
     * 获取区域中行的缓存对象的Map<br>
     * 
     * @return 区域中行的缓存对象的Map
     */
    public Map getAreaMap() {
        return areaMap;
    }

}
