package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl;

import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;

/**
 * 图形化SQL数据编辑组件
 * 
 */
public interface ISQLTablePanel extends IPluginPanel {
    
    /**
     * 通知当前实例当前数据是否改变
     * @param modified
     */
    public void setValueChanged(boolean modified);

    /**
     * 当前数据是否改变
     * @return
     */
    public boolean isValueChanged();

    /**
     * 增加两个实体字段间的关联关系
     * @param fromEntity
     * @param fromField
     */
    public void doAddRelationBegin(IEntity fromEntity, IEntityField fromField);
    
    /**
     * 增加两个实体字段间的关联关系
     * @param toEntity
     * @param toField
     */
    public void doAddRelationEnd(IEntity toEntity, IEntityField toField);
    
}
