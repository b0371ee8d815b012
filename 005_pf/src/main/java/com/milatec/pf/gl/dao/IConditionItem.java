/*
 * Read-only view of one query condition's connector, field, operation and value, plus a custom
 * SqlGenerator and a settable strict-generation flag.
 */
package com.milatec.pf.gl.dao;

import com.milatec.pf.gl.core.sqlgen.SqlGenerator;

public interface IConditionItem {
    String getConnectOper();

    String getField();

    String getValue();

    String getOperation();

    SqlGenerator getCustomerSqlGen();

    boolean isStrictGenerate();

    void setStrictGenerate(boolean strictGenerate);
}
