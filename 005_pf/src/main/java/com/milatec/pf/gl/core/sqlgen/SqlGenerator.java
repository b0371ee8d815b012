/*
 * Declares the single operation that turns a condition item and a BusVouAccount into a SQL
 * fragment string.
 */
package com.milatec.pf.gl.core.sqlgen;

import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.dao.IConditionItem;

import java.io.Serializable;

public interface SqlGenerator extends Serializable
{
    public String generateStatement(IConditionItem condItem,BusVouAccount sumType);

}
