/*
 * Serializable holder for a drag-and-drop payload: an arbitrary object together with the name and
 * display name of the data set it came from, each set and read through plain getters and setters.
 */
package com.milatec.pf.reportcy.common.gui.dnd;

import java.io.Serializable;

/**
 * 要拖拽的数据集实体
 */
public class TransferableObj implements Serializable{
    private static final long serialVersionUID = 4547505706720880953L;

    /**
     * Typed as Object so any kind of entity can be dragged, which leaves the receiver to cast it
     * back.
     */
    private Object object; //拖拽的实体对象
    private String dataSourceName; //数据集名称
    private String dataSourceDisplaName; //数据集显示名称

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getDataSourceDisplaName() {
        return dataSourceDisplaName;
    }

    public void setDataSourceDisplaName(String dataSourceDisplaName) {
        this.dataSourceDisplaName = dataSourceDisplaName;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }
}
