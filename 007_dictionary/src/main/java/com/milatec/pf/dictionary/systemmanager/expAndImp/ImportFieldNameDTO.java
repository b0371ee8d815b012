/*
 * A plain serializable holder whose setters store values unchecked; index stays 0 until setIndex
 * is called.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import java.io.Serializable;

/**
 * 导入文件中的一个字段：字段名、中文名及其所在列（表头形如 "中文名[FIELD]"）
 */
public class ImportFieldNameDTO implements Serializable
{
    /**
     * A fixed version id keeps already serialized instances readable after this class is
     * recompiled, as long as its fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    // 字段名
    private String fieldName;

    // 字段中文名
    private String fieldCNName;

    // 所在列号
    private int index;

    public String getFieldName()
    {
        return fieldName;
    }

    public void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }

    public String getFieldCNName()
    {
        return fieldCNName;
    }

    public void setFieldCNName(String fieldCNName)
    {
        this.fieldCNName = fieldCNName;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }
}
