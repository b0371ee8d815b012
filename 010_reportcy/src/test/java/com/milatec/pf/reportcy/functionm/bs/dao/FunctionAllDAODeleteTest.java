/*
 * Points ReportGlobalDataSource at an in-memory H2 database in Oracle mode and inserts two
 * functions through FunctionAllDAO. It then removes one by English name and the other by deleting
 * its template, checking each with findFuncbyEnName. The DAO is given no data source here, so it
 * relies on the global one that setUp installs before each test.
 */
package com.milatec.pf.reportcy.functionm.bs.dao;

import com.milatec.pf.reportcy.common.service.dao.ReportGlobalDataSource;
import com.milatec.pf.reportcy.object.FunctionBean;

import junit.framework.TestCase;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 函数管理 deletes: a function removed by its English name, and the functions of a template removed
 * with the template, are gone from REPORTCY_FUNC_MANAGER (H2 in Oracle mode).
 */
public class FunctionAllDAODeleteTest extends TestCase {

	private FunctionAllDAO dao = new FunctionAllDAO();

	protected void setUp() throws Exception {
		DriverManagerDataSource ds = new DriverManagerDataSource();
		ds.setDriverClassName("org.h2.Driver");
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections. INIT
		// runs both SQL scripts on each connection, and the escaped semicolon separates the two
		// RUNSCRIPT commands inside the URL.
		ds.setUrl("jdbc:h2:mem:funcdelete;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/001_schema.sql'\\;RUNSCRIPT FROM 'classpath:sql/010_reportcy.sql'");
		ReportGlobalDataSource.setDataSource(ds);
	}

	private void insert(String id, String eName, String templetId) throws Exception {
		FunctionBean bean = new FunctionBean();
		bean.setFuncID(id);
		bean.setFuncEName(eName);
		bean.setFuncName(eName);
		bean.setTempletID(templetId);
		// Name and English name get the same text; each insert must report success or the test
		// stops here.
		assertTrue(dao.insertFunctionTemplet(bean));
	}

	public void testDeletedFunctionsAreGone() throws Exception {
		insert("F1", "UserCount", "T1");
		insert("F2", "RoleCount", "T2");

		assertTrue(dao.deleteFunctionByEName("UserCount"));
		// findFuncbyEnName answers false once no function with that English name remains.
		assertFalse(dao.findFuncbyEnName("UserCount"));

		assertTrue(dao.deleteTempletById("T2"));
		assertFalse(dao.findFuncbyEnName("RoleCount"));
	}
}
