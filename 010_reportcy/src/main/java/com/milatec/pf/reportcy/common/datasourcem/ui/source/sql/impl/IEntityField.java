package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl;

import java.io.Serializable;

/**
 * 实体中的一个字段
 * 
 */
public interface IEntityField extends IName ,Cloneable,Serializable {

    /**
     * 获得字段所属的实体
     * @return
     */
    public IEntity getEntity();

    /**
     * 判断当前字段是否和某个对象相等
     * @param object
     * @return
     */
    public boolean equals(Object object);
}
