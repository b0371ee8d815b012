/*
 * Holds one entry of a column list: a SelectionColumn, an IFZColumn or any other object, with its
 * sort order, page type and repeat count. setSort pushes the order into whichever column object is
 * attached. setSelectionColumn with an FZSelectionColumn and setFzColumn instead pull the order
 * from the column, so after any of these calls the field matches that column. pageType defaults to
 * PageUtils.NOPAGE and the repeat count to 1.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel;

import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.object.FZSelectionColumn;
import com.fr.data.core.define.SelectionColumn;
import com.fr.report.core.PageUtils;

public class SelectionColumnSort
{
    private SelectionColumn selectionColumn;
    
    /**
     * The renderer shows 1 and 2 with ascending and descending icons and 0 with a plain column
     * icon.
     */
    private int sort = 0;

    private int pageType = PageUtils.NOPAGE;

    private int repeatTimesForToPage = 1;

    private IFZColumn fzColumn;

    private Object selectObject;

    // ~ Constructors
    // ============================================================

    public SelectionColumnSort(SelectionColumn selectionColumn)
    {
        // A column given alone gets sort 1.
        this(selectionColumn, 1);
    }

    public SelectionColumnSort(SelectionColumn selectionColumn, int sort)
    {
        this.selectionColumn = selectionColumn;
        // The column is assigned before setSort, so an FZSelectionColumn receives the order and is
        // marked as a sort column.
        this.setSort(sort);
    }

    public SelectionColumn getSelectionColumn()
    {
        return selectionColumn;
    }

    /**
     * Unlike setSort, this takes the order from an FZSelectionColumn rather than pushing it, and
     * marks the column as a sort column. Other column types leave sort unchanged, and fzColumn is
     * not cleared.
     */
    public void setSelectionColumn(SelectionColumn selectionColumn)
    {
        this.selectionColumn = selectionColumn;
        if(null != selectionColumn && selectionColumn instanceof FZSelectionColumn)
        {
            FZSelectionColumn fzc = (FZSelectionColumn) selectionColumn;
            sort = fzc.getOrder();
            fzc.setSortColumn(true);
        }
    }

    public int getSort()
    {
        return sort;
    }

    public void setSort(int sort)
    {
        this.sort = sort;
        if (fzColumn != null)
        {
            fzColumn.setOrder(sort);
        }
        if(null != selectionColumn && selectionColumn instanceof FZSelectionColumn)
        {
            FZSelectionColumn fzc = (FZSelectionColumn) selectionColumn;
            fzc.setOrder(sort);
            fzc.setSortColumn(true);
        }
    }

    public SelectionColumnSort(IFZColumn fzColumn)
    {
        this.setFzColumn(fzColumn);
    }
    
    public IFZColumn getFzColumn()
    {
        return fzColumn;
    }

    /**
     * Clears selectionColumn and takes sort from the column. fzColumn must not be null, because
     * its order is read.
     */
    public void setFzColumn(IFZColumn fzColumn)
    {
        this.fzColumn = fzColumn;
        this.selectionColumn = null;
        this.sort = fzColumn.getOrder();
    }
    
    /**
     * Only selectObject is set: sort stays 0, and both column references stay null.
     */
    public SelectionColumnSort(Object object)
    {
        this.setSelectObject(object);
    }

    public Object getSelectObject()
    {
        return selectObject;
    }

    public void setSelectObject(Object selectObject)
    {
        this.selectObject = selectObject;
    }

    public int getPageType()
    {
        return pageType;
    }

    public void setPageType(int page)
    {
        this.pageType = page;
    }

    public int getRepeatTimesForToPage()
    {
        return repeatTimesForToPage;
    }

    public void setRepeatTimesForToPage(int repeatTimesFotToPage)
    {
        this.repeatTimesForToPage = repeatTimesFotToPage;
    }
}
