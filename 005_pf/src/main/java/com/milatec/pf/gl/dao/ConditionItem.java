/*
 * Holds one condition as connector, field, operator and value, all four set by the constructor,
 * with no setter for any of them; only the strictGenerate flag can be changed afterwards.
 */
package com.milatec.pf.gl.dao;

import com.milatec.pf.gl.core.sqlgen.SqlGenerator;

import java.io.Serializable;

/**
 * 一个条件项：连接符(and/or) 字段 操作符 值
 */
public class ConditionItem implements IConditionItem, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The "and" default never survives, because the only constructor overwrites it with its
     * argument, null included.
     */
    private String andOR = "and";
    private String field = null;
    private String operation = null;
    private String value = null;
    private SqlGenerator customerSqlGen = null;
    /**
     * False until setStrictGenerate is called.
     */
    private boolean strictGenerate = false;

    public ConditionItem(String andOR, String field, String operation, String value) {
        this.andOR = andOR;
        this.field = field;
        this.operation = operation;
        this.value = value;
    }

    public String getAndOR() {
        return andOR;
    }

    /**
     * Returns the same connector as getAndOR.
     */
    public String getConnectOper() {
        return andOR;
    }

    public String getField() {
        return field;
    }

    public String getOperation() {
        return operation;
    }

    public String getValue() {
        return value;
    }

    public SqlGenerator getCustomerSqlGen() {
        return customerSqlGen;
    }

    public boolean isStrictGenerate() {
        return strictGenerate;
    }

    public void setStrictGenerate(boolean strictGenerate) {
        this.strictGenerate = strictGenerate;
    }
}
