/*
 * Records, for one grouping column, its column index, its name and how many rows that column
 * holds. The row type is passed to the base class. The index and count start at 0 and the name at
 * null until they are set. GroupColumnRowTypeBean.create sets the index and name but not the row
 * count.
 */
package com.milatec.pf.reportcy.object.grouprowtype;

public class GroupColumnRowBean extends GroupRowTypeBean {
    
    public GroupColumnRowBean(int rowType) {
        super(rowType);
    }
    
    /**
     * 分组列，在该列内分行
     */
    private int groupColumnIndex = 0;
    
    /**
     * 分组列的名称
     */
    private String groupColumnName = null;
    
    /**
     * 该groupColumnIndex列拥有的行数
     */
    private int groupColumnIndexRowCount = 0;
    
    public int getGroupColumnIndex() {
        return groupColumnIndex;
    }
    
    public void setGroupColumnIndex(int groupColumnIndex) {
        this.groupColumnIndex = groupColumnIndex;
    }
    
    public int getGroupColumnIndexRowCount() {
        return groupColumnIndexRowCount;
    }
    
    public void setGroupColumnIndexRowCount(int groupColumnIndexRowCount) {
        this.groupColumnIndexRowCount = groupColumnIndexRowCount;
    }
    
    public String getGroupColumnName() {
        return groupColumnName;
    }
    
    public void setGroupColumnName(String groupColumnName) {
        this.groupColumnName = groupColumnName;
    }
    
}
