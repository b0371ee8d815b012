/*
 * Tests SyncTableDaoImpl against a test database from H2TestDAO. The first test downloads the same
 * keyed row twice with different last_ver values and expects one row holding the later value. It
 * then stores a table download version for a user and reads it back. The second test inserts three
 * rows and asks for the last upload page, expecting only the third row.
 */
package com.milatec.pf.offline.client.dao.sysbaseImpl;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import mappingfiles.sysdb.SysOfflineDownLoadTable;
import mappingfiles.sysdb.SysOfflineSyncField;
import mappingfiles.sysdb.SysOfflineUpLoadTable;


/**
 * Downloading into the local database: a row downloaded again replaces the local one by its key,
 * and the table's download version is the server time the synchroniser hands in.
 */
public class SyncTableDaoImplTest extends TestCase {

	public void testDownloadAgainUpdatesByKeyAndKeepsVersion() throws Exception {
		GeneralDAO dao = H2TestDAO.create("offlinelocal", "001_schema", "004_offline");
		SyncTableDaoImpl local = new SyncTableDaoImpl();
		local.setGeneralDAO(dao);
		// Static client settings are shared with other tests, so they are set here before any DAO
		// call.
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
			// Only IEN_ID and USERID (i = 0 and 1) are key fields and LAST_VER is not, so a second
			// download with the same ien_id and userid matches the row already stored.
			field.setIsPk(i < 2);
			fields.add(field);
		}
		local.downLoadTableData(table, fields, rows("2026-01-01 08:00:00"), true);
		// The same key u9/user1 with a later last_ver; the test expects this to replace the row,
		// not add a second one.
		local.downLoadTableData(table, fields, rows("2026-01-02 09:00:00"), true);
		// Result maps use lower-case column names, which is why the value is read with
		// get("last_ver").
		List saved = dao.findBySql("select last_ver from UNTAX_IENUSERMANAGE");
		assertEquals(1, saved.size());
		assertEquals("2026-01-02 09:00:00", ((Map) saved.get(0)).get("last_ver"));

		// The stored version is the value passed in here, not any row's last_ver.
		local.updateTableVersion(table, "user1", "2026-01-02 09:00:05");
		assertEquals("2026-01-02 09:00:05", local.queryDownLastVer("UNTAX_IENUSERMANAGE", "user1"));
	}

	/** The last page of an upload holds the rows from its first row on, not the whole table again */
	public void testLastUploadPageStartsAtItsFirstRow() throws Exception {
		GeneralDAO dao = H2TestDAO.create("offlineuppage", "001_schema", "004_offline");
		SyncTableDaoImpl local = new SyncTableDaoImpl();
		local.setGeneralDAO(dao);
		for (int i = 1; i <= 3; i++) {
			dao.executeBySql("insert into UNTAX_IENUSERMANAGE (ien_id, userid) values (?, 'user1')", new Object[] { "u" + i });
		}
		SysOfflineUpLoadTable table = new SysOfflineUpLoadTable();
		table.setTableName("UNTAX_IENUSERMANAGE");
		SysOfflineSyncField field = new SysOfflineSyncField();
		field.setFieldCode("IEN_ID");
		List fields = new ArrayList();
		fields.add(field);

		// There are three rows ordered by ien_id and both trailing arguments are 2. The expected
		// page starts at the third row (u3) and holds only that row.
		List page = local.upTableData(table, fields, " order by ien_id", 2, 2);
		assertEquals(1, page.size());
		assertEquals("u3", ((Map) page.get(0)).get("ien_id"));
	}

	/**
	 * Builds a one-row batch with the fixed key u9/user1 and the given last_ver, using lower-case
	 * keys as the DAO's result rows do.
	 */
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
