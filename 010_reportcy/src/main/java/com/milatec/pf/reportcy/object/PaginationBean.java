/*
 * Holds paging state: a zero-based page index, the total page count, title rows per page, the
 * result count, and previous/next flags. setPageIndex derives the flags from the current
 * totalPageCount, so setTotalPageCount must be called first. setTotalPageCount does not recompute
 * the flags on its own.
 */
package com.milatec.pf.reportcy.object;

/**
 * 分页查询时候的查询条件，该对象标识了页索引、总页数等
 *
 */
public class PaginationBean implements java.io.Serializable {

	/**
     * 页索引
     */
    private int pageIndex;

    /**
     * 总共的页数
     */
    private int totalPageCount;

    /**
     * 每页的标题行数
     */
    private int titleOfPage;

    /**
     * 当前分页查询条件能查询出的总结果数
     */
    protected int resultCount;
    
    /**
     * Both flags stay false until setPageIndex or their own setters run, because the constructor
     * does not compute them.
     */
    private boolean hasPrevious=false;
    
    private boolean hasNext=false;

    /**
     * 构造函数
     */
    public PaginationBean() {
        // 默认为第一页
        this.pageIndex = 0;
        // 默认总页数为1
        totalPageCount = 1;
    }

    public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public boolean isHasPrevious() {
		return hasPrevious;
	}

	public void setHasPrevious(boolean hasPrevious) {
		this.hasPrevious = hasPrevious;
	}

	public int getPageIndex() {
        return pageIndex;
    }
	/**
	 * Example with totalPageCount 3: index 0 gives previous false and next true, index 1 gives
	 * both true, and index 2 gives previous true and next false. When totalPageCount is 0 or less,
	 * only pageIndex is stored and both flags keep their old values.
	 */
	public void setPageIndex(int index) {
		this.pageIndex = index;
		if(totalPageCount>0){
			hasPrevious = (index>0&&index<=totalPageCount)?true:false;
			if(index==totalPageCount-1)
				hasNext = index<totalPageCount-1?true:false;
			else if( index < totalPageCount-1)
				hasNext = true;
			setHasNext(hasNext);
			setHasPrevious(hasPrevious);
		}
	}

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }
    /**
     * 获得该对象的字符串属性
     */
    public String toString() {
        StringBuffer strSb = new StringBuffer();
        strSb.append("pageIndex=").append(pageIndex).append(";");
        strSb.append("totalPageCount=").append(totalPageCount).append(";");
        strSb.append("titleOfPage=").append(titleOfPage).append(";");
        strSb.append("resultCount=").append(resultCount).append(";");
        strSb.append("hasPrevious=").append(hasPrevious).append(";");
        strSb.append("hasNext=").append(hasNext).append(";");
        return strSb.toString();
    }

    public int getTitleOfPage() {
        return titleOfPage;
    }

    public void setTitleOfPage(int titleOfPage) {
        this.titleOfPage = titleOfPage;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }
}
