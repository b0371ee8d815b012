package com.milatec.pf.offline.server.service.impl;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;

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
