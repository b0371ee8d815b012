// Stands in for WebLogic's transactional data source MBean
// (weblogic.management.configuration.JDBCTxDataSourceMBean): only the members this project calls.
package weblogic.management.configuration;

public interface JDBCTxDataSourceMBean {

    String getName();

    void setJNDIName(String jndiName) throws Exception;

    void setPoolName(String poolName) throws Exception;

    void setPersistenceEnabled(boolean enabled);

    void addTarget(ServerMBean target) throws Exception;
}
