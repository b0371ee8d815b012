package com.milatec.pf.esb;

import com.milatec.pf.esb.servicemanage.bs.ServiceManageBO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Properties;

import junit.framework.TestCase;

import org.hibernate.SessionFactory;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * A service entered on the service registry screen is found by its JNDI name, WSDL included, and
 * is gone once deleted.
 */
public class ServiceRegistryTest extends TestCase {

	public void testRegisteredServiceIsFound() throws Exception {
		DriverManagerDataSource ds = new DriverManagerDataSource();
		ds.setDriverClassName("org.h2.Driver");
		ds.setUrl("jdbc:h2:mem:esb;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/001_schema.sql'\\;RUNSCRIPT FROM 'classpath:sql/001_seed.sql'\\;RUNSCRIPT FROM 'classpath:sql/001_sysmanage.sql'\\;RUNSCRIPT FROM 'classpath:sql/001_esb.sql'");
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(ds);
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.Oracle10gDialect");
		factory.setHibernateProperties(props);
		factory.afterPropertiesSet();
		GeneralDAO dao = new GeneralDAO();
		dao.setSessionFactory((SessionFactory) factory.getObject());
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
