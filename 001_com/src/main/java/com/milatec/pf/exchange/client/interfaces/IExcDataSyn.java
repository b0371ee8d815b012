/*
 * Declares the data-synchronisation operations that IExcDataSynObject obtains from a bean factory
 * or Hessian proxy and UIExcDataSynOperation wraps.
 */
package com.milatec.pf.exchange.client.interfaces;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据交换数据同步接口
 */
public interface IExcDataSyn {

    public List findAllTable(boolean is_syn) throws java.sql.SQLException;

    public String saveSynTable(List table_sql) throws java.sql.SQLException;

    public String getExpUserTableSql(List tableSqlList, String excMode, String lastVer) throws Exception;

    public void insertDataSynMessage(List tables, String lastVer) throws SQLException;
}
