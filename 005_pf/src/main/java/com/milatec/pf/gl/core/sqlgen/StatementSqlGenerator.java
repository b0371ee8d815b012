/*
 * Generator that holds a fixed SQL fragment given at construction and returns it after the
 * condition's connecting operator; the BusVouAccount argument is ignored.
 */
package com.milatec.pf.gl.core.sqlgen;

import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.dao.IConditionItem;

public class StatementSqlGenerator implements SqlGenerator
{

    private String sqlStatement=null;

    public StatementSqlGenerator(String sql)
    {
        this.sqlStatement=sql;
    }

    public String generateStatement(IConditionItem condItem,BusVouAccount sumType)
    {
        StringBuffer sql=new StringBuffer();

        // The result starts with a space: for example, operator AND and fragment "x=1" give " AND
        // x=1".
        sql.append(" "+condItem.getConnectOper()+" "+sqlStatement);

        return sql.toString();
    }


}
