/*
 * Holds one ORDER BY column and its direction, and renders it as an SQL sort fragment, with or
 * without a table alias prefix.
 */
package com.milatec.pf.gl.dao;

import com.milatec.pf.gl.core.util.StringUtil;

public class Order {

    public final static String asc = "asc";
    public final static String desc = "desc";

    String field = null;
    //默认正序排列
    boolean ascending = true;

    public Order(String field, boolean ascending) {
        this.ascending = ascending;
        this.field = field;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    /**
     * Same as getStatement(alias) with no alias, so the field name appears bare.
     */
    public String getStatement() {
        return getStatement(null);
    }

    public String getStatement(String alias) {
        if (StringUtil.isEmpty(alias))
            return field + (ascending ? " asc " : " desc ");
        // For Order("code", false) with alias "t" this yields "t.code desc "; the trailing space
        // lets callers append the next clause directly.
        return alias + "." + field + (ascending ? " asc " : " desc ");
    }
}
