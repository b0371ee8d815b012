package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl;

import java.io.Serializable;

/**
 * 实体字段间相互关系
 * 
 */
public interface IFieldRelation extends Serializable  {

    /**
     * 当前关系是否是自动创建
     * @return the automaticallyCreated
     */
    public boolean isAutomaticallyCreated();

    /**
     * 设置当前关系是否是自动创建
     * @param automaticallyCreated the automaticallyCreated to set
     */
    public void setAutomaticallyCreated(boolean automaticallyCreated);

    /**
     * 获得关系的连接方式
     * @return the op
     */
    public String getOp();

    /**
     * 设置关系的连接方式
     * @param op the op to set
     */
    public void setOp(String op);

    /**
     * 获得来源实体的名字
     * @return the fromEntityName
     */
    public String getFromEntityName();

    /**
     * 获得来源字段名
     * @return the fromEntityFieldName
     */
    public String getFromEntityFieldName();

    /**
     * 设置来源实体名
     * @param fromEntityName the fromEntityName to set
     */
    public void setFromEntityName(String fromEntityName);

    /**
     * 设置来源字段名
     * @param fromEntityFieldName the fromEntityFieldName to set
     */
    public void setFromEntityFieldName(String fromEntityFieldName);

    /**
     * 设置目标实体名
     * @param toEntityName the toEntityName to set
     */
    public void setToEntityName(String toEntityName);

    /**
     * 设置目标字段名
     * @param toEntityFieldName the toEntityFieldName to set
     */
    public void setToEntityFieldName(String toEntityFieldName);

    /**
     * 获得目标实体名
     * @return the toEntityName
     */
    public String getToEntityName();

    /**
     * 获得目标字段名
     * @return the toEntityFieldName
     */
    public String getToEntityFieldName();

}
