/*
 * Hands report code a JDBC DataSource through a single instance from getInst. getDataSource
 * returns the source held by ReportGlobalDataSource when there is one. Otherwise it fetches a
 * server bean for offline non-debug runs, or under local debug builds a BasicDataSource from the
 * server's database properties or fixed defaults and publishes it globally. getConnection wraps
 * that lookup. The static field that getDataSource fills is also replaced by
 * reEstablishDbConnection and released by close.
 */
package com.milatec.pf.reportcy.common.debug;

import com.milatec.pf.reportcy.common.service.dao.ReportGlobalDataSource;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.DbProp;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * 这个还是可以debug的
 */
public class MakeLocalDataSource {
    /**
     * Overwritten from the global source on every getDataSource call, so a value set by
     * reEstablishDbConnection lasts only until the next call.
     */
    private static DataSource ds = null;
    private static final MakeLocalDataSource inst = new MakeLocalDataSource();

    /**
     * 数据源bean ID的关键字
     */
    public static final String KEY_DATASOURCE_BEAN_ID = "DATASOURCE_BEAN_ID";
    /**
     * 数据库配置文件名称的关键字
     */
    public static final String KEY_DATASOURCE_PROPFILE_NAME = "DATASOURCE_PROPFILE_NAME";
    public static final String DEFAULT_BEAN_ID_DATASOURCE_DEV = "datasource_dev";
    public static final String DEFAULT_PROP_FILE_NAME = "public-context.xml";

    private MakeLocalDataSource() {
    }

    public static MakeLocalDataSource getInst() {
        return inst;
    }

    /**
     * Set once a local source is built while init-once is on; never reset.
     */
    private static boolean isToInit = false;

    public DataSource getDataSource() throws Exception {
        ds = ReportGlobalDataSource.getDataSource();
        if (ds == null) {
            if (IS.isOfflineApplication() && !IS.isLocalDebug()) {
                // 离线系统且非本地调试时，从服务端取数据源bean
                String beanID = PropertiesManager.getString(KEY_DATASOURCE_BEAN_ID, DEFAULT_BEAN_ID_DATASOURCE_DEV);
                ds = (DataSource) SessionUtil.getServerBean(beanID);
            }
            // Outside local debug the method ends here, returning the server bean when offline and
            // otherwise the null global value.
            if (!IS.isLocalDebug()) {
                return ds;
            }

            boolean isInitOnce = PropertiesManager.getBoolean("MakeLocalDataSource.init.once", false);
            // With init-once on, only the first local-debug call that finds no global source
            // builds one; later such calls return the field as reassigned above.
            if (isInitOnce && isToInit) {
                return ds;
            }

            // This local shadows the static field, hence the class-qualified assignment below.
            BasicDataSource ds = new BasicDataSource();
            DbProp prop = FunctionOpFactory.getOP().getDbPropAtServer();
            if (prop == null) {//如果找不到则使用默认的连接
                prop = new DbProp();
                prop.setDriverClassName("oracle.jdbc.driver.OracleDriver");
                prop.setUrl("jdbc:oracle:thin:@dbhost.example:1521:reportdb");
                prop.setUsername("DB_USERNAME");
                prop.setPassword("DB_PASSWORD");

                if (Log.isDebugEnabled()) {
                    StringBuffer message = new StringBuffer();
                    message.append("错误 现在连接 dbhost.example 的数据库");
                    Log.logger.debug(message.toString());
                }
            }
            ds.setDriverClassName(prop.getDriverClassName());
            ds.setUrl(prop.getUrl());
            ds.setUsername(prop.getUsername());
            ds.setPassword(prop.getPassword());
            MakeLocalDataSource.ds = ds;

            // Once published, later calls return it from the check at the top without rebuilding.
            ReportGlobalDataSource.setDataSource(ds);
            if (isInitOnce) {
                isToInit = true;
            }
        }
        return ds;
    }

    /**
     * Builds a new source from prop into the static field only; the global source and the previous
     * source are left as they are.
     */
    public void reEstablishDbConnection(DbProp prop) {
        BasicDataSource ds = new BasicDataSource();
        ds.setDriverClassName(prop.getDriverClassName());
        ds.setUrl(prop.getUrl());
        ds.setUsername(prop.getUsername());
        ds.setPassword(prop.getPassword());
        MakeLocalDataSource.ds = ds;
    }

    /**
     * A null source from getDataSource also ends in the catch, so every failure reaches callers as
     * an SQLException carrying the cause's message.
     */
    public Connection getConnection() throws SQLException {
        try {
            return this.getDataSource().getConnection();
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new SQLException(ex.getMessage());
        }
    }

    protected void finalize() throws Throwable {
        super.finalize();
        this.close();
    }

    /**
     * 如果当前数据源是 BasicDataSource，则将其关闭
     *
     * @throws Exception
     */
    public void close() throws Exception {
        // Only a BasicDataSource is closed; a server bean of another type stays open.
        if (ds != null && ds instanceof BasicDataSource) {
            BasicDataSource bds = (BasicDataSource) ds;
            bds.close();
        }
    }
}
