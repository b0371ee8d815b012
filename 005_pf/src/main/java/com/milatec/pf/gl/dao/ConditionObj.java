/*
 * Builds a Condition by appending ConditionItem objects to the inherited items list in call order.
 * It also carries two flags, both true by default, for adding data-right conditions and for
 * capping the result count.
 */
package com.milatec.pf.gl.dao;

import java.util.List;

/**
 * 以 (连接符, 字段, 操作符, 值) 逐项组成的查询条件
 */
public class ConditionObj extends Condition {

    private static final long serialVersionUID = 1L;

    /**
     * 是否附加数据权限条件
     */
    private boolean allowRight = true;

    /**
     * 是否限制查询的最大记录数
     */
    private boolean queryWithMaxCount = true;

    public ConditionObj() {
    }

    /**
     * 以 and 连接的条件项
     */
    public void add(String field, String operation, String value) {
        // The three-argument form always connects with "and".
        add("and", field, operation, value);
    }

    public void add(String andOR, String field, String operation, String value) {
        items.add(new ConditionItem(andOR, field, operation, value));
    }

    /**
     * 条件项(ConditionItem)列表
     */
    public List getCondition() {
        // Returns the live items list, not a copy, so changes made through it alter this
        // condition.
        return items;
    }

    public boolean isAllowRight() {
        return allowRight;
    }

    public void setAllowRight(boolean allowRight) {
        this.allowRight = allowRight;
    }

    public boolean isQueryWithMaxCount() {
        return queryWithMaxCount;
    }

    public void setQueryWithMaxCount(boolean queryWithMaxCount) {
        this.queryWithMaxCount = queryWithMaxCount;
    }
}
