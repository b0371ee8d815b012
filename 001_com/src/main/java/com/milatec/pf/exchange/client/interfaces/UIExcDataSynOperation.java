/*
 * Wraps an IExcDataSyn, chosen at construction from the default bean, a named bean or a remote
 * Hessian address, and exposes its methods without checked exceptions. Each caught failure is
 * printed to standard output and becomes a null result or, for the void method, is ignored.
 */
package com.milatec.pf.exchange.client.interfaces;

import com.milatec.pf.util.UIOperation;

import java.util.List;

public class UIExcDataSynOperation extends UIOperation {

    /**
     * Null when the IExcDataSynObject lookup failed; findAllTable and saveSynTable then throw
     * NullPointerException because they catch only SQLException.
     */
    private IExcDataSyn excDataSyn;

    public UIExcDataSynOperation() {
        excDataSyn = IExcDataSynObject.getExcDataSynObject();
    }

    public UIExcDataSynOperation(String beanID) {
        excDataSyn = IExcDataSynObject.getExcDataSynObject(beanID);
    }

    public UIExcDataSynOperation(String ipAddress, int port) {
        excDataSyn = IExcDataSynObject.getExcDataSynObject(ipAddress, port);
    }

    public List findAllTable(boolean is_syn) {
        try {
            return excDataSyn.findAllTable(is_syn);
        } catch (java.sql.SQLException e) {
            System.out.println(("数据同步findAllTable异常:") + e.getSQLState());
            return null;
        }
    }

    public String saveSynTable(List table_sql) {
        try {
            return excDataSyn.saveSynTable(table_sql);
        } catch (java.sql.SQLException e) {
            System.out.println(("数据同步saveSynTable异常:"));
            e.printStackTrace();
            return null;
        }
    }

    public String getExpUserTableSql(List tableSqlList, String excMode, String last_var) {
        try {
            return excDataSyn.getExpUserTableSql(tableSqlList, excMode, last_var);
        } catch (Exception e) {
            System.out.println(("数据同步getExpUserTableSql异常:"));
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Named differently from the interface method insertDataSynMessage that it delegates to.
     */
    public void insertDataExcMessage(List tables, String last_ver) {
        try {
            this.excDataSyn.insertDataSynMessage(tables, last_ver);
        } catch (Exception e) {
            System.out.println("数据同步保存同步信息异常：");
            e.printStackTrace();
        }

    }

}
