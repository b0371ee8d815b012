/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.milatec.pf.gl.core.ui.table;

/**
 * 表格的设置不满足操作要求(如表格不在 JScrollPane 中)
 */
public class TableException extends Exception {

    private static final long serialVersionUID = 1L;

    public TableException(String message) {
        super(message);
    }
}
