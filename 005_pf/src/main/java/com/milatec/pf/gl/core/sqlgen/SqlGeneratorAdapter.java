/*
 * Base for generators whose SQL text depends on neither the condition nor the BusVouAccount;
 * generateStatement prefixes the subclass's toSqlString result with the condition's connecting
 * operator.
 */
package com.milatec.pf.gl.core.sqlgen;

import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.dao.IConditionItem;

public abstract class SqlGeneratorAdapter implements SqlGenerator
{

    public SqlGeneratorAdapter()
    {
    }

    public String generateStatement(IConditionItem condItem,BusVouAccount sumType)
    {
        StringBuffer statement=new StringBuffer();
        // sumType is ignored here; operator and fragment are joined by one space, with no leading
        // space.
        statement.append(condItem.getConnectOper()+" ").append(toSqlString());
        return statement.toString();
    }


    public abstract String toSqlString();
}
