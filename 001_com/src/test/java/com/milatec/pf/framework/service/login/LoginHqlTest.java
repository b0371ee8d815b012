/*
 * Builds one SessionFactory from every sysdb mapping file, on a new in-memory H2 database in
 * Oracle mode with schema validation on. A mapping that does not match the sysdb schema script
 * fails setUp. Each setUp takes a new database name from a static counter, so no test sees another
 * test's tables. The tests check that validation really runs and that the login queries of
 * LoginDAO and ParaManageBO return only the rows they should.
 */
package com.milatec.pf.framework.service.login;

import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.paramanage.ParaManageBO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.Connection;
import java.sql.Types;
import java.util.List;
import java.util.Properties;

import junit.framework.TestCase;

import mappingfiles.sysdb.EleBookSet;
import mappingfiles.sysdb.SysUserpara;
import mappingfiles.sysdb.SysYear;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.dialect.Oracle10gDialect;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * All sysdb mappings in one SessionFactory, validated against the sysdb schema on H2 in Oracle
 * mode, and the HQL of the login path run on it.
 */
public class LoginHqlTest extends TestCase {

	/**
	 * Counts the databases opened in this JVM. It is incremented before use, so the setUps open
	 * sysdb1, sysdb2 and so on.
	 */
	private static int dbs;

	/**
	 * Oracle10gDialect whose numeric column types read as H2 reports them (NUMERIC), so that the
	 * validation compares them; everything else is Oracle's.
	 */
	public static class H2OracleDialect extends Oracle10gDialect {
		public H2OracleDialect() {
			// All six type codes get the same name, so an Integer property (Types.INTEGER) and a
			// Long one (Types.BIGINT) both expect numeric.
			int[] numbers = { Types.BIT, Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.NUMERIC };
			for (int i = 0; i < numbers.length; i++)
				registerColumnType(numbers[i], "numeric");
		}
	}

	private DriverManagerDataSource ds;
	private LoginDAO dao;

	protected void setUp() throws Exception {
		ds = new DriverManagerDataSource();
		ds.setDriverClassName("org.h2.Driver");
		// DB_CLOSE_DELAY=-1 keeps the in-memory database after the connection below closes, so the
		// session factory's later connections still find the schema.
		ds.setUrl("jdbc:h2:mem:sysdb" + (++dbs) + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
		Connection conn = ds.getConnection();
		// RUNSCRIPT is H2's command for running a SQL script, and the classpath: prefix loads the
		// script from the test resources.
		conn.createStatement().execute("RUNSCRIPT FROM 'classpath:sql/001_sysdb_schema.sql'");
		// read by Hibernate's schema validation (Oracle's dictionary view)
		conn.createStatement().execute("create view user_sequences as select sequence_name from information_schema.sequences");
		conn.close();
		dao = new LoginDAO();
		// The factory is built in setUp, so each test starts only after validation has passed.
		dao.setSessionFactory(sessionFactory());
	}

	private SessionFactory sessionFactory() throws Exception {
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(ds);
		factory.setMappingLocations(new org.springframework.core.io.support.PathMatchingResourcePatternResolver()
				.getResources("classpath*:mappingfiles/sysdb/*.hbm.xml"));
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", H2OracleDialect.class.getName());
		// validate compares the mappings with the existing tables and throws HibernateException on
		// a mismatch. It creates or alters no table.
		props.setProperty("hibernate.hbm2ddl.auto", "validate");
		factory.setHibernateProperties(props);
		// The factory is built in afterPropertiesSet, and validation runs at that point; getObject
		// returns the built factory.
		factory.afterPropertiesSet();
		return (SessionFactory) factory.getObject();
	}

	public void testAllMappingsValidateAgainstTheSchema() throws Exception {
		// setUp has built them; the validation does run: a missing table stops the factory
		dao.executeBySql("drop table sys_year");
		try {
			sessionFactory();
			fail("validation must find that SYS_YEAR is missing");
		} catch (HibernateException expected) {
			// The message must name the missing table, which shows that the failure came from
			// validating that mapping.
			assertTrue(expected.getMessage(), expected.getMessage().indexOf("SYS_YEAR") >= 0);
		}
	}

	public void testLoginQueriesFilterAsTheirHqlSays() {
		// Two years are inserted, but only 2024 has init_flag 1, and it is the only year expected
		// back.
		dao.executeBySql("insert into sys_year (set_year, year_name, enabled, init_flag) values (2024, '2024', 1, 1)");
		dao.executeBySql("insert into sys_year (set_year, year_name, enabled, init_flag) values (2025, '2025', 1, 0)");
		dao.executeBySql("insert into sys_app (sys_id, sys_name, enabled) values ('001', '总账', 1)");
		// Two 2024 book sets: b1 is a leaf and b0 is not. Only the leaf is expected back.
		dao.executeBySql("insert into ele_book_set (chr_id, set_year, chr_code, enabled, is_leaf) values ('b1', 2024, '01', 1, 1)");
		dao.executeBySql("insert into ele_book_set (chr_id, set_year, chr_code, enabled, is_leaf) values ('b0', 2024, '0', 1, 0)");
		// as the seed writes them: no is_edit
		dao.executeBySql("insert into sys_userpara (chr_id, chr_code, sys_id, is_visible, group_name) values ('p1', 'switch01', '001', 1, 'g')");
		// p2 has is_visible 0, so it must not be listed.
		dao.executeBySql("insert into sys_userpara (chr_id, chr_code, sys_id, is_visible, group_name) values ('p2', 'hidden', '001', 0, 'g')");

		List years = dao.queryBusiYear();
		assertEquals(1, years.size());
		assertEquals(new Integer(2024), ((SysYear) years.get(0)).getSET_YEAR());
		assertEquals("总账", dao.getSystemNameById("001"));
		// An unknown subsystem id gives the empty string, not null.
		assertEquals("", dao.getSystemNameById("002"));
		List books = dao.queryBookSet(2024);
		assertEquals(1, books.size());
		assertEquals("b1", ((EleBookSet) books.get(0)).getCHR_ID());

		// on the server, as after the context's refresh event
		SessionUtil.setApplicationContext(new StaticApplicationContext());
		try {
			ParaManageBO paras = new ParaManageBO();
			paras.setDao(dao);
			// Only switch01 comes back: p2 is hidden, and the missing is_edit must not exclude p1.
			List visible = paras.getAllEnabledSysPara("001");
			assertEquals(1, visible.size());
			assertEquals("switch01", ((SysUserpara) visible.get(0)).getCHR_CODE());
		} finally {
			// The context is static SessionUtil state, so it is cleared even when an assertion
			// fails.
			SessionUtil.setApplicationContext(null);
		}
	}
}
