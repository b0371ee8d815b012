/*
 * Serializable holder that pairs a cell ID with its own copy of that cell's style; it is the
 * object StyleCacheByRow writes to and reads back from each cache file.
 */
package com.milatec.pf.reportcy.object.stylecache;

import com.fr.base.Style;

import java.io.Serializable;

/**
 * 每个单元格的样式缓存<br>
 * 
 */
public class CellElementStyleCache implements Serializable {

    private static final long serialVersionUID = 1912269665134162590L;

    private Style style;
    private String cellID;

    /**
     * 构造函数<br>
     * 
     * @param style
     *            单元格的样式，是被克隆后，保存到单元格样式对象中
     * @param cellID
     *            单元格的唯一标识符
     */
    public CellElementStyleCache(Style style, String cellID) {
        super();
        setStyle(style);
        this.cellID = cellID;
    }

    /**
     * 获取样式<br>
     * 
     * @return 返回当前缓存的克隆后的样式
     */
    public Style getStyle() {
        return style;
    }

    /**
     * 设置样式<br>
     * 
     * @param style
     *            样式，是被克隆后，保存到单元格样式对象中
     */
    public void setStyle(Style style) {
        // Cloning keeps later edits to the caller's style out of the cache. If cloning fails, the
        // trace is printed and the previously held style stays, which in the constructor means
        // null.
        if (style != null) {
            try {
                this.style = (Style) style.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            this.style = null;
        }
    }

    /**
     * 获取单元格标识符<br>
     * 
     * @return 返回单元格的唯一标识符
     */
    public String getCellID() {
        return cellID;
    }

    /**
     * 设置单元格标识符<br>
     * 
     * @param cellID
     *            单元格的唯一标识符
     */
    public void setCellID(String cellID) {
        this.cellID = cellID;
    }
}
