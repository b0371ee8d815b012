/*
 * Builds a server and a client test database from the SysOffline mappings. It configures
 * ELE_ENTERPRISE for download through OffLineTableManageBO on the server side and inserts one
 * enterprise row there. It then runs TableDataDownLoadSynchronizer with the server's
 * SyncTableServiceImpl placed in a static Spring context. The static SessionUtil and
 * Global.clientContext values must be set before the synchroniser runs. The test checks that the
 * row arrives in the client's table and that the client holds a sys_offline_sync_table row for the
 * table.
 */
package com.milatec.pf.offline.client.sync.impl;

import com.milatec.pf.offline.client.dao.sysbaseImpl.SyncTableDaoImpl;
import com.milatec.pf.offline.client.sync.ProgressObservable;
import com.milatec.pf.offline.server.service.impl.SyncTableServiceImpl;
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

import org.springframework.context.support.StaticApplicationContext;


/**
 * A table set up to download on the server's offline screens (table, its fields with the key read from
 * the dictionary views, the user's table) is downloaded into the local database by a first sync, which
 * takes the rows changed since the start of time.
 */
public class TableDataDownLoadSynchronizerTest extends TestCase {

	public void testConfiguredTableDownloadsIntoLocalDatabase() throws Exception {
		String mappings = "classpath:mappingfiles/sysdb/SysOffline*.hbm.xml";
		// Only the server database also runs the 001_seed script.
		GeneralDAO server = H2TestDAO.createMapped("offlineserver", mappings, "001_schema", "001_seed", "004_offline");
		GeneralDAO local = H2TestDAO.createMapped("offlineclient", mappings, "001_schema", "004_offline");
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		// The session type and a context with sys_id 001 go into the static SessionUtil, and the
		// same sys_id and user 1 go into Global.clientContext.
		SessionUtil.setType(SessionUtil.OFFLINE_TYPE);
		HashMap context = new HashMap();
		context.put("sys_id", "001");
		SessionUtil.setContext(context);
		Global.clientContext.setAttribute("user_id", "1");
		Global.clientContext.setAttribute("sys_id", "001");

		OffLineTableManageBO screens = new OffLineTableManageBO();
		screens.setDao(server);
		XMLData table = new XMLData();
		table.put("table_name", "ELE_ENTERPRISE");
		screens.saveTableMessage(table, 1, "S1");
		List fields = screens.getAllFieldByTableName("ELE_ENTERPRISE");
		// The key column comes from getPrimaryByTableName, which reads the dictionary views; only
		// its first row is used.
		String key = (String) ((Map) screens.getPrimaryByTableName("ELE_ENTERPRISE").get(0)).get("column_name");
		for (int i = 0; i < fields.size(); i++) {
			Map field = (Map) fields.get(i);
			// Only the field whose field_code equals that key gets is_pk "1"; the others keep what
			// getAllFieldByTableName returned.
			if (key.equals(field.get("field_code"))) {
				field.put("is_pk", "1");
			}
		}
		screens.saveSelectTableField(fields, "S1");
		XMLData user = new XMLData();
		user.put("user_id", "1");
		// The same table map is reused for the user table, now carrying sync_id S1 and pk_id P1 as
		// well.
		table.put("sync_id", "S1");
		table.put("pk_id", "P1");
		screens.savaOffLineUserTable(user, table);

		// The single server row the sync is expected to carry across; its chr_name is checked on
		// the client side.
		server.executeBySql("insert into ele_enterprise (chr_id, chr_code, chr_name, last_ver) values ('EN601', '601', 'unit', '2026-12-17 08:00:00')");

		SyncTableServiceImpl service = new SyncTableServiceImpl();
		service.setDao(server);
		StaticApplicationContext factory = new StaticApplicationContext();
		// Puts the server-side service under the name offline.syncTableService in the context
		// handed to SessionUtil.setOffapplicationContext.
		factory.getBeanFactory().registerSingleton("offline.syncTableService", service);
		SessionUtil.setOffapplicationContext(factory);
		SyncTableDaoImpl localDao = new SyncTableDaoImpl();
		localDao.setGeneralDAO(local);
		TableDataDownLoadSynchronizer sync = new TableDataDownLoadSynchronizer();
		sync.setSyncTableDAO(localDao);
		// A no-op progress observer is registered before doSynchronize; percent and text changes
		// are ignored.
		sync.addObservable(new ProgressObservable() {
			public void notifyDonePercentChanged(int percent) {
			}
			public void notifyDoneDescChanged(String desc) {
			}
		});
		sync.doSynchronize();

		List rows = local.findBySql("select chr_name from ele_enterprise where chr_id = ?", new Object[] { "EN601" });
		assertEquals("unit", ((Map) rows.get(0)).get("chr_name"));
		// A local sys_offline_sync_table row for ELE_ENTERPRISE shows that the sync also wrote the
		// table's configuration into the client database.
		assertEquals(1, local.findBySql("select * from sys_offline_sync_table where table_name = 'ELE_ENTERPRISE'").size());
	}
}
