// Stands in for WebLogic's server configuration MBean (weblogic.management.configuration.ServerMBean):
// the project only passes it on as a deployment target.
package weblogic.management.configuration;

public interface ServerMBean {
}
