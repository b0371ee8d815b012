/*
 * For each test, builds a named in-memory H2 database in Oracle mode and loads the sysdb schema
 * script into it. A Hibernate session factory mapped only to SysYear is then wrapped in a
 * GeneralDAO. One test runs plain SQL with and without bound parameters and reads rows back as
 * XMLData. The other saves and then updates SysYear from a map, and checks that an unmapped
 * table_name is refused.
 */
package com.milatec.pf.util.dao.springdao;

import com.milatec.pf.util.XMLData;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import junit.framework.TestCase;

import org.hibernate.SessionFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * GeneralDAO on H2 in Oracle mode, with the sysdb schema and the SysYear mapping.
 */
public class GeneralDAOTest extends TestCase {

	private GeneralDAO dao;

	protected void setUp() throws Exception {
		DriverManagerDataSource ds = new DriverManagerDataSource();
		ds.setDriverClassName("org.h2.Driver");
		// The test name in the URL gives each test its own database. DB_CLOSE_DELAY=-1 keeps that
		// database alive after the schema connection closes.
		ds.setUrl("jdbc:h2:mem:dao_" + getName() + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
		Connection conn = ds.getConnection();
		conn.createStatement().execute("RUNSCRIPT FROM 'classpath:sql/001_sysdb_schema.sql'");
		conn.close();
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(ds);
		factory.setMappingResources(new String[] { "mappingfiles/sysdb/SysYear.hbm.xml" });
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.Oracle10gDialect");
		factory.setHibernateProperties(props);
		// afterPropertiesSet builds the SessionFactory, so it must run before getObject.
		factory.afterPropertiesSet();
		dao = new GeneralDAO();
		dao.setSessionFactory((SessionFactory) factory.getObject());
	}

	public void testSqlWithAndWithoutParamsKeepsNulls() {
		assertEquals(1, dao.executeBySql("insert into sys_year (set_year, year_name, enabled) values (?, ?, ?)",
				new Object[] { new Integer(2024), "2024年", null }));
		assertEquals(1, dao.executeBySql("update sys_year set init_flag = 1"));

		// Columns are selected in upper case but read back under lower-case keys, and numbers come
		// back as strings such as "2024".
		List rows = dao.findBySql("select SET_YEAR, YEAR_NAME, ENABLED, INIT_FLAG from sys_year");
		assertEquals(1, rows.size());
		XMLData row = (XMLData) rows.get(0);
		assertEquals("2024", row.get("set_year"));
		assertEquals("2024年", row.get("year_name"));
		assertEquals("1", row.get("init_flag"));
		// A NULL column is still present as a key and maps to null.
		assertTrue(row.containsKey("enabled"));
		assertNull(row.get("enabled"));

		// The string "2024" matches the numeric set_year, so the parameter's Java type need not
		// match the column type.
		assertEquals(1, dao.findBySql("select * from sys_year where set_year = ?", new Object[] { "2024" }).size());
		assertEquals(0, dao.findBySql("select * from sys_year where set_year = ?", new Object[] { "2023" }).size());
	}

	public void testSaveorUpdateMapSavesThenUpdatesTheNamedEntity() {
		Map data = new HashMap();
		data.put("table_name", "mappingfiles.sysdb.SysYear");
		data.put("set_year", "2025");
		data.put("year_name", "2025年");
		// The empty string given for enabled ends up as NULL, as the assertion below shows.
		data.put("enabled", "");
		dao.saveorUpdate(data);
		data.put("year_name", "二〇二五年");
		data.put("init_flag", "1");
		// The second saveorUpdate, with the same set_year, leaves exactly one row holding the new
		// year_name and the added init_flag.
		dao.saveorUpdate(data);

		List rows = dao.findBySql("select year_name, enabled, init_flag from sys_year where set_year = ?",
				new Object[] { new Integer(2025) });
		assertEquals(1, rows.size());
		Map row = (Map) rows.get(0);
		assertEquals("二〇二五年", row.get("year_name"));
		assertEquals("1", row.get("init_flag"));
		assertNull(row.get("enabled"));

		// A table_name that names no mapped entity must be refused with IllegalArgumentException.
		data.put("table_name", "mappingfiles.sysdb.NoSuchTable");
		try {
			dao.saveorUpdate(data);
			fail("an unknown table_name must be refused");
		} catch (IllegalArgumentException expected) {
		}
	}
}
