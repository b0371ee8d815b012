package com.milatec.pf.offline.client.dao.sysbaseImpl;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import junit.framework.TestCase;

import mappingfiles.sysdb.SysOfflineDownLoadTable;
import mappingfiles.sysdb.SysOfflineSyncField;

import org.hibernate.SessionFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * Downloading into the local database: a row downloaded again replaces the local one by its key,
 * and the table's download version is the server time the synchroniser hands in.
 */
public class SyncTableDaoImplTest extends TestCase {

	public void testDownloadAgainUpdatesByKeyAndKeepsVersion() throws Exception {
		DriverManagerDataSource ds = new DriverManagerDataSource();
		ds.setDriverClassName("org.h2.Driver");
		ds.setUrl("jdbc:h2:mem:offlinelocal;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/004_offline.sql'");
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(ds);
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.Oracle10gDialect");
		factory.setHibernateProperties(props);
		factory.afterPropertiesSet();
		GeneralDAO dao = new GeneralDAO();
		dao.setSessionFactory((SessionFactory) factory.getObject());
		SyncTableDaoImpl local = new SyncTableDaoImpl();
		local.setGeneralDAO(dao);
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		Global.clientContext.setAttribute("user_id", "user1");

		SysOfflineDownLoadTable table = new SysOfflineDownLoadTable();
		table.setTableName("UNTAX_IENUSERMANAGE");
		List fields = new ArrayList();
		String[] codes = { "IEN_ID", "USERID", "LAST_VER" };
		for (int i = 0; i < codes.length; i++) {
			SysOfflineSyncField field = new SysOfflineSyncField();
			field.setFieldCode(codes[i]);
			field.setFieldType("VARCHAR2");
			field.setIsPk(i < 2);
			fields.add(field);
		}
		local.downLoadTableData(table, fields, rows("2026-01-01 08:00:00"), true);
		local.downLoadTableData(table, fields, rows("2026-01-02 09:00:00"), true);
		List saved = dao.findBySql("select last_ver from UNTAX_IENUSERMANAGE");
		assertEquals(1, saved.size());
		assertEquals("2026-01-02 09:00:00", ((Map) saved.get(0)).get("last_ver"));

		local.updateTableVersion(table, "user1", "2026-01-02 09:00:05");
		assertEquals("2026-01-02 09:00:05", local.queryDownLastVer("UNTAX_IENUSERMANAGE", "user1"));
	}

	private List rows(String lastVer) {
		Map row = new HashMap();
		row.put("ien_id", "u9");
		row.put("userid", "user1");
		row.put("last_ver", lastVer);
		List rows = new ArrayList();
		rows.add(row);
		return rows;
	}
}
