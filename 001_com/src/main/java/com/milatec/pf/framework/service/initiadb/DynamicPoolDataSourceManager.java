/*
 * Manages per-year JDBC connection pools and transactional data sources on a WebLogic server
 * through its admin MBeanHome. The server is reached over a t3 URL built from the DTO's IP and
 * port, using the DTO's WebLogic credentials. Creation replaces any pool and data source of the
 * same name, then registers the new data source as the default in the shared multiDataSource bean,
 * keyed by year. Deletion removes both objects, using the name datasource plus the year. A query
 * reports whether a pool exists for the DTO's database user. Each method opens its own JNDI
 * context and closes it in finally.
 */
package com.milatec.pf.framework.service.initiadb;

import com.milatec.pf.util.datasource.MultiDataSource;
import com.milatec.pf.util.exception.InitiaDBException;
import com.milatec.pf.util.sec.InitiaDBDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.sql.DataSource;

import weblogic.jndi.Environment;
import weblogic.management.MBeanHome;
import weblogic.management.configuration.JDBCConnectionPoolMBean;
import weblogic.management.configuration.JDBCTxDataSourceMBean;
import weblogic.management.configuration.ServerMBean;

public class DynamicPoolDataSourceManager {
    /**
     * 根据年度数据源信息,创建连接池和年度数据源
     * 
     * @param initiaDBDTO
     *            保存年度数据源信息的对象
     * @throws InitiaDBException
     */
    public void createConnectionPoolAndDataSource(InitiaDBDTO initiaDBDTO)
            throws InitiaDBException {
        // A null DTO is ignored without any error.
        if (null == initiaDBDTO) {
            return;
        }
        String url = "t3://"+initiaDBDTO.getIpAndPort();
        String poolName = initiaDBDTO.getPoolName();
        String dbUrl= InitiaDBTool.getDBUrl(initiaDBDTO);
        Context ctx = null;
        try {
            Environment env = new Environment();
            env.setProviderUrl(url);
            env.setSecurityPrincipal(initiaDBDTO.getWeblogicUser());
            env.setSecurityCredentials(initiaDBDTO.getWeblogicPassword());
            ctx = env.getInitialContext();
            MBeanHome mbeanHome = (MBeanHome) ctx
                    .lookup("weblogic.management.adminhome");
            // The server MBean named myserver is the target that old pools are detached from and
            // that the new pool and data source are attached to.
            Object object = mbeanHome.getAdminMBean("myserver", "Server");
            ServerMBean serverMBean = (ServerMBean) object;
            Set connectionPools = mbeanHome
                    .getMBeansByType("JDBCConnectionPool");
            Iterator poolIt = connectionPools.iterator();
            // An existing pool with the same name is detached and deleted first, so
            // createAdminMBean below does not meet a duplicate name; only the first match is
            // removed.
            while (poolIt.hasNext()) {
                JDBCConnectionPoolMBean poolMBean = (JDBCConnectionPoolMBean) poolIt
                        .next();
                if (poolMBean.getName().equals(poolName)) {
                    poolMBean.removeTarget(serverMBean);
                    mbeanHome.deleteMBean(poolMBean);
                    break;
                }
            }
            JDBCConnectionPoolMBean connectionPool = (JDBCConnectionPoolMBean) mbeanHome
                    .createAdminMBean(poolName, "JDBCConnectionPool", mbeanHome
                            .getDomainName());

            // The pool logs in as the DTO's new database user, not as the WebLogic user that
            // opened the context.
            Properties properties = new Properties();
            properties.put("user", initiaDBDTO.getDbNewUser());
            properties.put("password", initiaDBDTO.getDbNewPassword());
            connectionPool.setURL(dbUrl);
            connectionPool.setDriverName(initiaDBDTO.getDbDriver());
            connectionPool.setProperties(properties);
            connectionPool.addTarget(serverMBean);

            Set dataSources = mbeanHome.getMBeansByType("JDBCTxDataSource");
            Iterator it = dataSources.iterator();
            // The same replace step for the transactional data source. It is created after the
            // pool, so setPoolName refers to the pool just built.
            while (it.hasNext()) {
                JDBCTxDataSourceMBean dsMBean = (JDBCTxDataSourceMBean) it
                        .next();
                if (dsMBean.getName().equals(poolName)) {
                    mbeanHome.deleteMBean(dsMBean);
                    break;
                }
            }
            JDBCTxDataSourceMBean dataSourceMBean = (JDBCTxDataSourceMBean) mbeanHome
                    .createAdminMBean(poolName, "JDBCTxDataSource", mbeanHome
                            .getDomainName());
            dataSourceMBean.setJNDIName(initiaDBDTO.getJndiName());
            dataSourceMBean.setPoolName(poolName);
            dataSourceMBean.addTarget(serverMBean);
            dataSourceMBean.setPersistenceEnabled(true);
            
            //将新的数据源加入到存数据源的map中
            DataSource ds = (DataSource) ctx.lookup(poolName);
    		// The data source was looked up under the pool name, not getJndiName. It becomes the
    		// default of the shared multiDataSource bean and is stored in that bean's map under
    		// dbNewYear.
    		MultiDataSource multiDataSource = (MultiDataSource) SessionUtil.getServerBean("multiDataSource");
    		//把dataSource设成默认的dataSource
    		multiDataSource.setDefaultDataSource(ds);
    		multiDataSource.getDataSources().put(initiaDBDTO.getDbNewYear(),ds);
    		
        } catch (Exception e) {
            // Any failure is wrapped with code INITIA_000013. Steps already done are not undone,
            // so an earlier delete can stand without its replacement.
            throw new InitiaDBException("INITIA_000013", "修改config.xml文件,配置新年度数据库出错!", e);
        } finally {
            closeContext(ctx);
        }
    }

    /**
     * 根据年度，删除对应的连接池和数据源
     * @param initiaDBDTO
     * @throws InitiaDBException
     */
    public void deleteConnectionPoolAndDataSource(InitiaDBDTO initiaDBDTO)throws InitiaDBException{
        if (null == initiaDBDTO) {
            return;
        }
        //按年度删除的数据源命名规则为：datasource+新年度
        StringBuffer nameSb = new StringBuffer("datasource");
        nameSb.append(initiaDBDTO.getDbNewYear());
       
        String dataSourceName = nameSb.toString();
        initiaDBDTO.setPoolName(dataSourceName);
        initiaDBDTO.setJndiName(dataSourceName);
               
    
        String url = "t3://"+initiaDBDTO.getIpAndPort();
        String poolName = initiaDBDTO.getPoolName();
        Context ctx = null;
        try {
            Environment env = new Environment();
            env.setProviderUrl(url);
            env.setSecurityPrincipal(initiaDBDTO.getWeblogicUser());
            env.setSecurityCredentials(initiaDBDTO.getWeblogicPassword());
            ctx = env.getInitialContext();
            MBeanHome mbeanHome = (MBeanHome) ctx
                    .lookup("weblogic.management.adminhome");
            // The data source is deleted before the pool it names, the reverse of the order used
            // for creation.
            Set dataSources = mbeanHome.getMBeansByType("JDBCTxDataSource");
            Iterator it = dataSources.iterator();
            while (it.hasNext()) {
                JDBCTxDataSourceMBean dsMBean = (JDBCTxDataSourceMBean) it
                        .next();
                if (dsMBean.getName().equals(poolName)) {
                    mbeanHome.deleteMBean(dsMBean);
                    break;
                }
            }
            Object object = mbeanHome.getAdminMBean("myserver", "Server");
            ServerMBean serverMBean = (ServerMBean) object;
            Set connectionPools = mbeanHome
                    .getMBeansByType("JDBCConnectionPool");
            Iterator poolIt = connectionPools.iterator();
            while (poolIt.hasNext()) {
                JDBCConnectionPoolMBean poolMBean = (JDBCConnectionPoolMBean) poolIt
                        .next();
                if (poolMBean.getName().equals(poolName)) {
                    poolMBean.removeTarget(serverMBean);
                    mbeanHome.deleteMBean(poolMBean);
                    break;
                }
            }               
        } catch (Exception e) {
            throw new InitiaDBException("INITIA_000013", "修改config.xml文件,配置新年度数据库出错!", e);
        } finally {
            closeContext(ctx);
        }
        
    }
    /**
     * 获取指定IP和端口上是否已拥有跟sec库指定用户对应的连接池和数据源 0:不存在 1:存在 2:存在,但是名字不唯一
     * 
     * @param initiaDBDTO
     * @return 0:不存在 1:存在 2:存在, 但是名字不唯一.存在两个或多个name指向同一个dataSource，但是这两个connectionPool确实是指向同一个用户
     * @throws InitiaDBException
     */
    public int getConnectionPoolAndDataSourceInformation(
            InitiaDBDTO initiaDBDTO) throws InitiaDBException {
        // Example: with dbNewYear Y, the first pool whose user property equals dbNewUser yields 1
        // if it is named datasourceY and 2 under any other name. No matching pool leaves 0.
        int flag = 0;
        if (null == initiaDBDTO) {
            return flag;
        }
        String url = "t3://"+initiaDBDTO.getIpAndPort();
        Context ctx = null;
        try {
            Environment env = new Environment();
            env.setProviderUrl(url);
            env.setSecurityPrincipal(initiaDBDTO.getWeblogicUser());
            env.setSecurityCredentials(initiaDBDTO.getWeblogicPassword());
            ctx = env.getInitialContext();
            MBeanHome mbeanHome = (MBeanHome) ctx
                    .lookup("weblogic.management.adminhome");
            Set connectionPools = mbeanHome
                    .getMBeansByType("JDBCConnectionPool");
            Iterator poolIt = connectionPools.iterator();
            while (poolIt.hasNext()) {
                JDBCConnectionPoolMBean poolMBean = (JDBCConnectionPoolMBean) poolIt
                        .next();
                String poolUserName = (String) poolMBean.getProperties().get(
                        "user");
                // The break stops at the first pool with a matching user, so any later pools for
                // that user are not examined.
                if (poolUserName != null && poolUserName.equals(initiaDBDTO.getDbNewUser())){
                    String jndiName="datasource"+initiaDBDTO.getDbNewYear();
                    if (poolMBean.getName().equals(jndiName)) {
                        flag = 1;
                    } else {
                        flag = 2;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            throw new InitiaDBException("INITIA_000013", "判断新年度数据库出错!", e);
        } finally {
            closeContext(ctx);
        }
        return flag;
    }
    
    /**
     * 测试连接
     * @param ipAndPort
     * @param user
     * @param password
     * @return
     * @throws Exception
     */
    public boolean testConnection(String ipAndPort,String user,String password) throws Exception {
        // Success only means that a JNDI context could be opened with these credentials. A failure
        // comes out as the thrown exception, so the method never returns false.
        String url = "t3://"+ipAndPort;
        Environment env = new Environment();
        env.setProviderUrl(url);
        env.setSecurityPrincipal(user);
        env.setSecurityCredentials(password);
        closeContext(env.getInitialContext());
        return true;
    }

    /**
     * A NamingException on close is swallowed, so cleanup in finally cannot replace an exception
     * that is already being thrown.
     */
    private static void closeContext(Context ctx) {
        if (ctx != null) {
            try {
                ctx.close();
            } catch (NamingException e) {
                // ignore
            }
        }
    }

    public static void main(String[] args) {

    }

}
