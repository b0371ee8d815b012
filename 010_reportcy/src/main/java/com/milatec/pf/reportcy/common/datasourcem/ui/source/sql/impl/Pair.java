package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl;

/**
 * 实体名和字段的相关关系
 * 
 */
public class Pair
{
    /**
     * Both fields are public; the relation dialog edits relation in place.
     */
    public IEntityField field;
    public IFieldRelation relation;

    /**
     * 建立关联关系
     * @param field 字段
     * @param relation 关联关系
     */
    public Pair(IEntityField field, IFieldRelation relation)
    {
        this.field = field;
        this.relation = relation;
    }
}
