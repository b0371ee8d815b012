/*
 * Rebuilds three local tables (SYS_APP, SYS_ACTION, SYS_MENU) from the exchange server. update()
 * first runs setEnv to copy login settings from Global into the static ClientConfig, then drops
 * the tables, fetches each table's create SQL from BaseDataSynchronizer.ibaseDataSynServer,
 * recreates the tables and fills them through ExchangeHandle.updateTable. The progress bar of the
 * shared dialog moves forward as each stage ends. commit() does nothing.
 */
package com.milatec.pf.framework.offservice;

import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.exchange.client.bs.ClientConfig;
import com.milatec.pf.exchange.client.bs.ExchangeHandle;
import com.milatec.pf.exchange.client.bs.PoolManager;
import com.milatec.pf.framework.interfaces.ISynchronizer;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.dao.localdao.DBPool;

import java.sql.Connection;
import java.sql.Statement;

public    class SalarySynchronizerTest implements ISynchronizer
{
    /**
     * Must be set through the constructor or setDlg before update(), which calls getProgressbar()
     * on it without a null check.
     */
    private FProgressBarDlg dlg = null;

    public SalarySynchronizerTest()
    {
    }
    public SalarySynchronizerTest(FProgressBarDlg dlg)
    {
        this.dlg = dlg;
    }


    public void commit()
    {

    }
    public void update()
    {
        String table1 = "SYS_APP";
        String table2 = "SYS_ACTION";
        String table3 = "SYS_MENU";

        DBPool pool = null;
        // Runs before any connection or ExchangeHandle is made, so the exchange client sees the
        // current user, year and server address.
        setEnv();
        Connection conn = null;
        Statement stmt = null;

        try
        {
            pool = DBPool.getInstance();
            conn = pool.getConnection();
            stmt = conn.createStatement();
            dlg.getProgressbar().setValue(10);
            // If any drop throws, the outer catch prints it and update() throws; none of the later
            // steps run.
            stmt.executeUpdate("drop table " + table1);
            stmt.executeUpdate("drop table " + table2);
            stmt.executeUpdate("drop table " + table3);
            dlg.getProgressbar().setValue(30);
            ExchangeHandle handle = new ExchangeHandle();
            // The create SQL for all three tables is fetched after the drops and before any table
            // is recreated.
            String createSql1 = BaseDataSynchronizer.ibaseDataSynServer.getTableCreateSql(table1);
            String createSql2 = BaseDataSynchronizer.ibaseDataSynServer.getTableCreateSql(table2);
            String createSql3 = BaseDataSynchronizer.ibaseDataSynServer.getTableCreateSql(table3);

            dlg.getProgressbar().setValue(50);
            // Each table is created and then filled before the next one. A failure skips the
            // remaining tables, the bar keeps the last value reached, and update() throws.
            try
            {
                stmt.execute(createSql1);
                handle.updateTable(table1);
                dlg.getProgressbar().setValue(60);
                stmt.execute(createSql2);
                handle.updateTable(table2);
                dlg.getProgressbar().setValue(80);
                stmt.execute(createSql3);
                handle.updateTable(table3);
                dlg.getProgressbar().setValue(100);

            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                throw ex;
            }

        }
        catch(Exception ex)
        {

            ex.printStackTrace();
            // update() declares no checked exception, so any failure, including one already
            // printed by the inner catch, leaves wrapped in a RuntimeException.
            throw new RuntimeException(ex);
        }
        finally
        {
            if(stmt!=null)
            {
                try
                {
                    stmt.close();
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            if(conn!=null)
            {
                // The connection goes back to the pool instead of being closed; pool is non-null
                // here because conn is only assigned after getInstance().
                pool.freeConnection(conn);
            }
        }
    }
    private void setEnv()
    {

        String ipandport = (String)Global.clientContext.getAttribute("ipandport");
        // The value is split at its first colon, so "host:9000" gives ip "host" and port 9000; a
        // value without a colon makes indexOf return -1 and substring throw.
        String ip = ipandport.substring(0,ipandport.indexOf(":"));
        String port = ipandport.substring(ipandport.indexOf(":")+1);
        ClientConfig.ExchangeIP = ip;
        ClientConfig.ExchangePort = Integer.parseInt(port);
        ClientConfig.UserName = Global.user_code;
        ClientConfig.DatabaseCon_Min = 1;
        ClientConfig.DatabaseType = "SYBASEODBC";
        ClientConfig.SetYear = Integer.parseInt(Global.loginYear);
        ClientConfig.AppCode = Global.user_sys_id;
        ClientConfig.UserPassword = Global.exchangepwd;
        PoolManager poolMan = PoolManager.getInstance();
        // The pool is built only on the first call and reused afterwards.
        if(poolMan.getPool() == null)
        {
         poolMan.buildPool("jdbc:odbc:dsn=dsn_local");
        }
    }
    public static void main(String args[])
    {
    }
    public FProgressBarDlg getDlg()
    {
        return dlg;
    }

    public void setDlg(FProgressBarDlg dlg)
    {
        this.dlg = dlg;
    }
}
