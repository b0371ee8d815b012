/*
 * SQL source on top of IGetSQLAble: it holds an array of IAuthorityAble entries with an authority
 * type code, and exposes a query, a new query and a type code.
 */
package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.common.ifun.operator.IGetSQLAble;

public interface ISQLAble extends IGetSQLAble {

    public IAuthorityAble[] getAuthorityAbleArray();

    public void setAuthorityAbleArray(IAuthorityAble[] authorityAbles);

    public int getAuthorityType();

    public void setAuthorityType(int authorityType);

    public String getQuery();

    public String getNewQuery();

    public void setType(int type);

    public int getType();

}
