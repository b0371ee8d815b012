/*
 * Tests SyncTableServiceImpl.vertifyUploadData on a test database. The first test stages a
 * collection in TEMP_UNTAX_COLLECTION together with an unused bill number. It expects errcode
 * r0002 while user1 has no grant for unit u9. After the user, bill type, unit item and bank rows
 * are added, it expects no errors and IS_USED set to 1. The second test configures
 * UNTAX_COLLECTIONDETAIL as a sync table for user1, stages a row in its TEMP_ table, and expects
 * that row copied into the table.
 */
package com.milatec.pf.offline.server.service.impl;

import com.milatec.pf.offline.systemmanager.service.OffLineTableManageBO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;


/**
 * The upload check refuses a collection whose unit the user may not collect for, and once the unit,
 * bill type and bank are granted it passes and closes the printed bill number.
 */
public class SyncTableServiceImplTest extends TestCase {

	public void testUploadCheckRefusesUngrantedUnitThenClosesPrintedNumber() throws Exception {
		GeneralDAO dao = H2TestDAO.create("offlinesync", "001_schema", "004_offline");
		SyncTableServiceImpl service = new SyncTableServiceImpl();
		service.setDao(dao);
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		// A set year is placed in the client context before the check runs.
		Global.clientContext.setAttribute("set_year", "2026");

		// The staged collection's FLOW_BILL_NO F1 matches the BILL_NO of the bill number row added
		// next, and its PRINTFLAG is "1".
		dao.executeBySql("insert into TEMP_UNTAX_COLLECTION (CHR_ID, BILLTYPE_ID, BILL_NO, FLOW_BILL_NO, PRINTFLAG, IEN_ID, EN_ID, INCITEMID) values (?,?,?,?,?,?,?,?)",
				new Object[] { "c1", "b1", "0001", "F1", "1", "u9", "e1", "a1" });
		dao.executeBySql("insert into UNTAX_BILL_NUMBER (BILLTYPE_ID, BILL_NO, IS_USED) values ('b1', 'F1', 0)");
		// Both calls use the same user and the argument "121"; only the first error's errcode is
		// checked.
		List errors = service.vertifyUploadData("user1", "121");
		assertEquals("r0002", ((Map) errors.get(0)).get("errcode"));

		// The grants: user1 on unit u9, bill type b1 for u9, and item i1 on u9 whose ACCOUNT_ID a1
		// matches the collection's INCITEMID. The item is ISEND 1, not deleted and enabled, and
		// has a bank row for i1.
		dao.executeBySql("insert into UNTAX_IENUSERMANAGE (IEN_ID, USERID) values ('u9', 'user1')");
		dao.executeBySql("insert into UNTAX_UNITITEM_BILLFORM (MAIN_ID, BILLTYPE_ID) values ('u9', 'b1')");
		dao.executeBySql("insert into UNTAX_UNIT_ITEM (CHR_ID, IEN_ID, ACCOUNT_ID, ISEND, IS_DELETED, ENABLED) values ('i1', 'u9', 'a1', 1, 0, 1)");
		dao.executeBySql("insert into UNTAX_UNITITEM_BANK (MAIN_ID) values ('i1')");
		assertEquals(0, service.vertifyUploadData("user1", "121").size());
		// The bill number row for b1/F1 was inserted with IS_USED 0; the result map key is
		// lower-case is_used.
		assertEquals("1", ((Map) dao.findBySql("select IS_USED from UNTAX_BILL_NUMBER").get(0)).get("is_used"));
	}

	/** Once the check passes, the uploaded rows kept in a TEMP_ table go into the table itself */
	public void testPassedUploadCheckMovesRowsIntoTheTable() throws Exception {
		GeneralDAO dao = H2TestDAO.createMapped("offlinecopy", "classpath:mappingfiles/sysdb/SysOffline*.hbm.xml",
				"001_schema", "004_offline");
		SyncTableServiceImpl service = new SyncTableServiceImpl();
		service.setDao(dao);
		HashMap context = new HashMap();
		context.put("sys_id", "121");
		// The offline session type and sys_id 121 are set on SessionUtil before
		// OffLineTableManageBO is used.
		SessionUtil.setType(SessionUtil.OFFLINE_TYPE);
		SessionUtil.setContext(context);
		OffLineTableManageBO screens = new OffLineTableManageBO();
		screens.setDao(dao);
		XMLData table = new XMLData();
		table.put("table_name", "UNTAX_COLLECTIONDETAIL");
		screens.saveTableMessage(table, 0, "S2");
		List fields = screens.getAllFieldByTableName("UNTAX_COLLECTIONDETAIL");
		for (int i = 0; i < fields.size(); i++) {
			Map field = (Map) fields.get(i);
			// CHR_ID is made the key field of the detail table.
			if ("CHR_ID".equals(field.get("field_code"))) {
				field.put("is_pk", "1");
			}
		}
		screens.saveSelectTableField(fields, "S2");
		XMLData user = new XMLData();
		user.put("user_id", "user1");
		table.put("sync_id", "S2");
		table.put("pk_id", "P2");
		screens.savaOffLineUserTable(user, table);

		// Only the TEMP_ table gets this row, so finding it in UNTAX_COLLECTIONDETAIL afterwards
		// can come only from vertifyUploadData.
		dao.executeBySql("insert into TEMP_UNTAX_COLLECTIONDETAIL (CHR_ID, MAIN_ID, INCITEMID) values ('d1', 'c1', 'a1')");
		assertEquals(0, service.vertifyUploadData("user1", "121").size());
		List rows = dao.findBySql("select MAIN_ID from UNTAX_COLLECTIONDETAIL where CHR_ID = 'd1'");
		assertEquals(1, rows.size());
		assertEquals("c1", ((Map) rows.get(0)).get("main_id"));
	}
}
