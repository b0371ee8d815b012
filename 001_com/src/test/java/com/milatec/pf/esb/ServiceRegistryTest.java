package com.milatec.pf.esb;

import com.milatec.pf.esb.servicemanage.bs.ServiceManageBO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;


import junit.framework.TestCase;

import org.springframework.context.support.StaticApplicationContext;

/**
 * A service entered on the service registry screen is found by its JNDI name, WSDL included, and
 * is gone once deleted.
 */
public class ServiceRegistryTest extends TestCase {

	public void testRegisteredServiceIsFound() throws Exception {
		GeneralDAO dao = H2TestDAO.create("esb", "001_schema", "001_seed", "001_sysmanage", "001_esb");
		ServiceManageBO manage = new ServiceManageBO();
		manage.setDao(dao);
		ServiceBusImpl bus = new ServiceBusImpl();
		bus.setDao(dao);
		SessionUtil.setApplicationContext(new StaticApplicationContext());
		try {
			XMLData service = new XMLData();
			service.put("service_code", "001001");
			service.put("service_jndiname", "pendingWork");
			service.put("service_name", "to-do list");
			service.put("service_interfaceclass", "com.milatec.pf.framework.webservices.pendingwork.IPendingWorkService");
			service.put("service_url", "http://127.0.0.1/systemframe/remote/pendingWorkServiceInvoker");
			service.put("service_type", "1");
			service.put("service_wedl", "http://127.0.0.1/pendingWork?wsdl");
			service.put("sys_id", "001");
			manage.saveorUpdateSysService(service);

			ServiceBean found = bus.find("pendingWork");
			assertEquals("001001", found.getCode());
			assertEquals(1, found.getType());
			assertEquals("http://127.0.0.1/pendingWork?wsdl", found.getWsdl());

			manage.deleteSysService(service);
			try {
				bus.find("pendingWork");
				fail("deleted service found");
			} catch (java.rmi.RemoteException e) {
			}
		} finally {
			SessionUtil.setApplicationContext(null);
		}
	}
}
