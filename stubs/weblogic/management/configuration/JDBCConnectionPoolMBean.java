// Stands in for WebLogic's JDBC connection pool MBean
// (weblogic.management.configuration.JDBCConnectionPoolMBean): only the members this project calls.
package weblogic.management.configuration;

import java.util.Properties;

public interface JDBCConnectionPoolMBean {

    String getName();

    void setURL(String url) throws Exception;

    void setDriverName(String driverName) throws Exception;

    Properties getProperties();

    void setProperties(Properties properties) throws Exception;

    void addTarget(ServerMBean target) throws Exception;

    void removeTarget(ServerMBean target) throws Exception;
}
