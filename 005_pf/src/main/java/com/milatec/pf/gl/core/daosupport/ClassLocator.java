package com.milatec.pf.gl.core.daosupport;

/**
 * 分表定位器。
 */
public interface ClassLocator {

    /**
     * 分表字段名
     * @return String
     */
    public String getFieldName();

    /**
     * Position of the split-table field named by getFieldName.
     */
    public int getFieldIndex();

    /**
     * 分表字段的所有值。
     * @return Object[]
     */
    public Object[] fieldValues();

    /**
     * 分表字段的某一值对应的表
     * @param fieldValue Object
     * @return Class
     */
    public Class mappingClass(Object fieldValue);

}
