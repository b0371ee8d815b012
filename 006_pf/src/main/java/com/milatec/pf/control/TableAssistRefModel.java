/*
 * Reference data model shown as a table. On top of its base it holds parallel arrays of column
 * field ids and column titles, which subclasses fill in because the fields are protected.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.assist.AbstractAssistSourceRefModel;

/**
 * 以表格显示的参照数据模型：另有表格各列的字段与标题
 */
public abstract class TableAssistRefModel extends AbstractAssistSourceRefModel {

    protected String[] columnId;

    protected String[] columnTitle;

    public TableAssistRefModel() {
        super();
    }

    public String[] getColumnId() {
        return columnId;
    }

    public String[] getColumnTitle() {
        return columnTitle;
    }
}
