package com.milatec.pf.offline.server.service.impl;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import junit.framework.TestCase;

import org.hibernate.SessionFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * The upload check refuses a collection whose unit the user may not collect for, and once the unit,
 * bill type and bank are granted it passes and closes the printed bill number.
 */
public class SyncTableServiceImplTest extends TestCase {

	public void testUploadCheckRefusesUngrantedUnitThenClosesPrintedNumber() throws Exception {
		DriverManagerDataSource ds = new DriverManagerDataSource();
		ds.setDriverClassName("org.h2.Driver");
		ds.setUrl("jdbc:h2:mem:offlinesync;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/004_offline.sql'");
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(ds);
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.Oracle10gDialect");
		factory.setHibernateProperties(props);
		factory.afterPropertiesSet();
		GeneralDAO dao = new GeneralDAO();
		dao.setSessionFactory((SessionFactory) factory.getObject());
		SyncTableServiceImpl service = new SyncTableServiceImpl();
		service.setDao(dao);
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		Global.clientContext.setAttribute("set_year", "2026");

		dao.executeBySql("insert into TEMP_UNTAX_COLLECTION (CHR_ID, BILLTYPE_ID, BILL_NO, FLOW_BILL_NO, PRINTFLAG, IEN_ID, EN_ID, INCITEMID) values (?,?,?,?,?,?,?,?)",
				new Object[] { "c1", "b1", "0001", "F1", "1", "u9", "e1", "a1" });
		dao.executeBySql("insert into UNTAX_BILL_NUMBER (BILLTYPE_ID, BILL_NO, IS_USED) values ('b1', 'F1', 0)");
		List errors = service.vertifyUploadData("user1", "121");
		assertEquals("r0002", ((Map) errors.get(0)).get("errcode"));

		dao.executeBySql("insert into UNTAX_IENUSERMANAGE (IEN_ID, USERID) values ('u9', 'user1')");
		dao.executeBySql("insert into UNTAX_UNITITEM_BILLFORM (MAIN_ID, BILLTYPE_ID) values ('u9', 'b1')");
		dao.executeBySql("insert into UNTAX_UNIT_ITEM (CHR_ID, IEN_ID, ACCOUNT_ID, ISEND, IS_DELETED, ENABLED) values ('i1', 'u9', 'a1', 1, 0, 1)");
		dao.executeBySql("insert into UNTAX_UNITITEM_BANK (MAIN_ID) values ('i1')");
		assertEquals(0, service.vertifyUploadData("user1", "121").size());
		assertEquals("1", ((Map) dao.findBySql("select IS_USED from UNTAX_BILL_NUMBER").get(0)).get("is_used"));
	}
}
