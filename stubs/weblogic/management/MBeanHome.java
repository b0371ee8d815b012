// Stands in for WebLogic's management home (weblogic.management.MBeanHome), looked up over JNDI
// on a WebLogic server: only the members this project calls.
package weblogic.management;

import java.util.Set;

public interface MBeanHome {

    Object getAdminMBean(String name, String type) throws Exception;

    Set getMBeansByType(String type) throws Exception;

    Object createAdminMBean(String name, String type, String domain) throws Exception;

    void deleteMBean(Object mbean) throws Exception;

    String getDomainName();
}
