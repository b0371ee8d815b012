/*
 * Supplies database connections to the report engine through the reporting library's
 * AbstractDatabase. Each connection comes from the data source held by MakeLocalDataSource. If a
 * listener is set, the connection is counted with the online-users listener. It is then handed
 * back inside a ReportConnectin that carries the same listener.
 */
package com.milatec.pf.reportcy.report.dao;

import com.milatec.pf.reportcy.common.debug.MakeLocalDataSource;
import com.milatec.pf.reportcy.common.ifun.IOnlineUsersConnectionAble;
import com.milatec.pf.reportcy.common.service.dao.DBHelper;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.report.ibs.IOnlineUsersConnectionListener;
import com.fr.data.impl.AbstractDatabase;

import java.sql.Connection;

import javax.sql.DataSource;

public class ReportcyDAO extends AbstractDatabase implements IOnlineUsersConnectionAble {

    private static final long serialVersionUID = 5133415588060317480L;
    /** 数据源 */
    private DataSource dataSource;
    private IOnlineUsersConnectionListener onlineUsersConnectionListener;

    /**
     * The listener counts a connection only after getConnection succeeds, so a failed connect adds
     * nothing to the count. When no listener is set, no count is kept and the ReportConnectin
     * receives null.
     */
    public Connection createConnection() throws Exception {
        DataSource ds = getDataSource();
        if (Log.isDebugEnabled()) {
            Log.logger.debug(DBHelper.displayDataSource(ds));
        }
        Connection conn = this.getDataSource().getConnection();

        IOnlineUsersConnectionListener listener = getOnlineUsersConnectionListener();
        if (listener != null) {
            listener.addOneUsedConnection();
        }
        ReportConnectin reportConnectin = new ReportConnectin(conn);
        reportConnectin.setOnlineUsersConnectionListener(listener);
        if (Log.isDebugEnabled()) {
            Log.logger.debug(DBHelper.displayDataSource(ds));
        }
        return reportConnectin;
    }

    public void testConnection() throws Exception {

    }

    /**
     * Each call fetches the data source from the MakeLocalDataSource singleton and stores it in
     * the field, so a value given to setDataSource lasts only until the next call here.
     */
    public DataSource getDataSource() throws Exception {
        dataSource = null;
        dataSource = MakeLocalDataSource.getInst().getDataSource();
        return dataSource;
    }

    public void setDataSource(javax.sql.DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public IOnlineUsersConnectionListener getOnlineUsersConnectionListener() {
        return onlineUsersConnectionListener;
    }

    public void setOnlineUsersConnectionListener(IOnlineUsersConnectionListener onlineUsersConnectionListener) {
        this.onlineUsersConnectionListener = onlineUsersConnectionListener;
    }

}
