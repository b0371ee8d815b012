/*
 * Declares a cache of cell styles keyed by a String, an int row and a second String. It offers
 * lookups for cached rows, arrays of row indexes and single styles, and a put that also takes the
 * Report and returns a boolean. It also holds a CellElementOwnedArea. The cache can be
 * reinitialised or asked whether it holds any style.
 */
package com.milatec.pf.reportcy.common.ifun.io;

import com.milatec.pf.reportcy.object.stylecache.CellElementOwnedArea;
import com.milatec.pf.reportcy.object.stylecache.StyleCacheByRow;
import com.fr.base.Style;
import com.fr.report.Report;

public abstract interface IStyleCacheAble {
    public abstract int[] getRowIndex(String paramString);

    public abstract StyleCacheByRow getStyleCacheByRow(String paramString, int paramInt);

    public abstract int[] getIncludesRows(String paramString, int paramInt1, int paramInt2);

    /**
     * The key order is String, int, String; putCellStyle takes the same three keys after its
     * Report argument.
     */
    public abstract Style getCacheCellStyle(String paramString1, int paramInt, String paramString2);

    public abstract boolean putCellStyle(Report paramReport, String paramString1, int paramInt, String paramString2, Style paramStyle);

    public abstract void setCellElementOwnedArea(CellElementOwnedArea paramCellElementOwnedArea);

    public abstract CellElementOwnedArea getCellElementOwnedArea();

    public abstract void reintit();

    public abstract boolean hasCacheStyle();
}
