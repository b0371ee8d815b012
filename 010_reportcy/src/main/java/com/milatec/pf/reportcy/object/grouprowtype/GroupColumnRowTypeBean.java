/*
 * Extends a row-type bean with one GroupColumnRowBean per grouping column, so rows split inside a
 * column can be looked up by that column's index. create builds that array from parallel index and
 * name arrays, and every new bean gets this bean's row type.
 */
package com.milatec.pf.reportcy.object.grouprowtype;

import com.milatec.pf.reportcy.common.ifun.IGroupColumnRowType;
import com.milatec.pf.reportcy.common.util.StringEx;

/**
 * 有分组列，分组列分行
 *
 */
public class GroupColumnRowTypeBean extends GroupRowTypeBean {
    
    public GroupColumnRowTypeBean(int rowType) {
        super(rowType);
    }
    
    /**
     * 分组列，在该列内分行，分行后的行信息
     */
    private GroupColumnRowBean[] groupColumnRowBean = null;
    
    /**
     * 获取指定分组列的分行对象
     * 
     * @param groupColumnIndex
     * @return
     */
    public IGroupColumnRowType getBeanByGroupColumnIndex(int groupColumnIndex) {
        if (groupColumnRowBean == null) {
            return null;
        }
        // Linear search that returns the first bean whose column index matches, so with duplicate
        // indices the later ones are never found.
        for (int i = 0; i < groupColumnRowBean.length; i++) {
            GroupColumnRowBean gcrb = groupColumnRowBean[i];
            if (groupColumnIndex == gcrb.getGroupColumnIndex()) {
                return gcrb;
            }
        }
        return null;
    }
    
    /**
     * 根据分组列和分组列名模型生成分组类
     * @param groupColumnIndex
     * @param groupColumnName
     */
	public void create(int[] groupColumnIndex, String[] groupColumnName) {
		// A null index array leaves any existing beans unchanged; otherwise the whole array is
		// replaced.
		if (groupColumnIndex == null) {
			return;
		}
		int length = groupColumnIndex.length;
		groupColumnRowBean = new GroupColumnRowBean[length];
		for (int i = 0; i < length; i++) {
			groupColumnRowBean[i] = new GroupColumnRowBean(rowType);
			groupColumnRowBean[i].setGroupColumnIndex(groupColumnIndex[i]);
			// Names pair with indices by position: indices {3, 5} with names {"A"} give beans (3,
			// "A") and (5, "").
			String columnName = getColumnName(groupColumnName, i);
			groupColumnRowBean[i].setGroupColumnName(columnName);
		}
	}

	private String getColumnName(String[] groupColumnName, int index) {
		// Also covers a null names array, so every bean gets "" instead of failing.
		if (groupColumnName == null || index < 0) {
			return "";
		}
		
		// 分组列与分组列名的个数可能不一致，所以可能越界
		if (index >= groupColumnName.length) {
			return "";
		}
		
		return StringEx.sNull(groupColumnName[index]);
	}
    
    public GroupColumnRowBean[] getGroupColumnRowBean() {
        return groupColumnRowBean;
    }
    
    public void setGroupColumnRowBean(GroupColumnRowBean[] groupColumnRowBean) {
        this.groupColumnRowBean = groupColumnRowBean;
    }
    
}
