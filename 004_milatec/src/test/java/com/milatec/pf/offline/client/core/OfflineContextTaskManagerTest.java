/*
 * Checks that AutoTaskManager loads its tasks from a local H2 database while the session is in
 * offline mode. At that point there is no online application context, and the offline context is
 * an empty StaticApplicationContext. The test saves Global's client context, server URL and login
 * mode before replacing them, and restores them in finally. It also puts the session type and
 * offline context back, so later tests run online.
 */
package com.milatec.pf.offline.client.core;

import com.milatec.pf.framework.service.autotask.AutoTaskManager;
import com.milatec.pf.framework.service.autotask.TestTaskBean;
import com.milatec.pf.util.ClientContext;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import junit.framework.TestCase;

import org.springframework.context.support.StaticApplicationContext;

/**
 * The offline tools (创建用户数据) build the offline context once the server address is set: its task
 * manager loads the local running tasks while the context, and so its parameter service, is not there yet.
 */
public class OfflineContextTaskManagerTest extends TestCase {

	public void testTaskManagerLoadsWhileTheOfflineContextIsBuilt() throws Exception {
		GeneralDAO local = H2TestDAO.create("offlinetasks", "001_schema", "001_autotask");
		// One enabled task with id 9, whose bean is TestTaskBean, bound by class name.
		local.executeBySql("insert into sys_autotask (autotask_id, autotask_name, autotask_bean, enabled, task_status, timespan, start_date)"
				+ " values ('9', 'local', ?, 1, '2', '1', '2026-01-01 00:00:00')", new Object[] { TestTaskBean.class.getName() });
		ClientContext client = Global.clientContext;
		String serverUrl = Global.serverUrl;
		int loginmode = Global.loginmode;
		Global.clientContext = new ClientContext();
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		Global.loginmode = 1;
		SessionUtil.setApplicationContext(null);
		SessionUtil.setType(SessionUtil.OFFLINE_TYPE);
		// An empty StaticApplicationContext holds no beans, so no parameter service can be looked
		// up from it.
		SessionUtil.setOffapplicationContext(new StaticApplicationContext());
		try {
			AutoTaskManager manager = new AutoTaskManager();
			manager.setDao(local);
			// The task list is keyed by autotask_id, so the local row shows up under "9".
			assertTrue(manager.getTaskList().containsKey("9"));
		} finally {
			Global.clientContext = client;
			Global.serverUrl = serverUrl;
			Global.loginmode = loginmode;
			// The offline context is cleared and the session type set back to online.
			SessionUtil.setOffapplicationContext(null);
			SessionUtil.setType(SessionUtil.ONLINE_TYPE);
		}
	}
}
