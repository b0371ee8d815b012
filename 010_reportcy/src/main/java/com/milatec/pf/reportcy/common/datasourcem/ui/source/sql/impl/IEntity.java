package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl;

import java.awt.Point;
import java.io.Serializable;

/**
 * 实体
 * 
 */
public interface IEntity extends Cloneable ,Serializable ,IName{
    
    /**
     * 获得当前实体坐上角上显示的当前坐标
     * @return
     */
    public Point getLocation();

    /**
     * 设置当前实体坐上角上显示的当前坐标
     * @param point
     */
    public void setLocation(Point point);

    /**
     * 获得当前实体和其它实体的关系
     * @return
     */
    public IFieldRelation[] getRelations();

    /**
     * 获得当前实体的某个字段和其它实体字段的关系
     * @param entityFieldName
     * @return
     */
    public IFieldRelation[] getRelations(String entityFieldName);

    /**
     * 增加当前实体和其它实体的字段关系
     * @param entityFieldName
     * @param relation
     */
    public void addRelation(String entityFieldName, IFieldRelation relation);

    /**
     * 移除当前实体的所有关系
     */
    public void removeAllRelations();

    /**
     * 移除当前实体和其它实体的字段关系
     * @param entityFieldName
     * @param relation
     */
    public void removeRelation(String entityFieldName, IFieldRelation relation);

    /**
     * 移除和特定实体的所有关系
     * @param entity
     */
    public void removeRelationToTable(IEntity entity);

    /**
     * 获得当前实体下字段数量
     * @return
     */
    public int getEntityFieldCount();

    /**
     * 获得当前实体下字段列表
     * @return
     */
    public IEntityField[] getEntityFields();

    /**
     * 根据字段名获得字段
     * @param entityFieldName
     * @return
     */
    public IEntityField getEntityFieldByName(String entityFieldName);
    
    /**
     * 增加一个字段
     * @param entityField
     */
    public void add(IEntityField entityField);

    /**
     * 根据字段名判断字段是否存在
     * @param key
     * @return
     */
    public boolean containsEntityFieldByName(String key);

}
