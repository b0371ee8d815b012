package com.milatec.pf.reportcy.report.ui.advancedquery;

import com.fr.base.XMLable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * 高级查询列表模型
 * 
 */
public class AdvancedQueryListModel extends AbstractListModel {

	private static final long serialVersionUID = 964175994436417981L;

	List list = new ArrayList();

    /**
     * 增加元素
     */
    public void addElement(Object obj) {
        // Only XMLable objects are added. Anything else is dropped silently and no event fires.
        if (obj instanceof XMLable) {
            int index = list.size();
            list.add(obj);
            fireIntervalAdded(this, index, index);
        }
    }

    public Object getElementAt(int index) {
        // An index out of range returns null instead of throwing.
        if (index < getSize() && index >= 0) {
            return list.get(index);
        }
        return null;
    }

    public int getSize() {
        return list.size();
    }

    /**
     * 移除元素
     */
    public Object remove(int index) {
        // An invalid index makes List.get throw before any removal or event.
        Object rtv = list.get(index);
        list.remove(index);
        fireIntervalRemoved(this, index, index);

        return rtv;
    }

    /**
     * 设置某个索引的元素
     */
    public void setElementAt(Object obj, int index) {
        // An index past the end is ignored. A negative index still throws from List.set.
        if (index > list.size() - 1)
            return;
        list.set(index, obj);
        fireContentsChanged(this, index, index);
    }

    /**
     * The caller's list becomes the backing list. It must not be null, and later changes made
     * through it fire no events. contentsChanged covers only the new range, and rows beyond it
     * are reported as removed.
     */
    public void setShowData(List list) {
        int oldSize = this.list.size();
        this.list = list;
        if (oldSize > this.list.size()) {
            fireIntervalRemoved(this, this.list.size(), oldSize - 1);
        }
        if (this.list.size() > 0) {
            fireContentsChanged(this, 0, this.list.size() - 1);
        }
    }

    public List getList() {
        return list;
    }
}
