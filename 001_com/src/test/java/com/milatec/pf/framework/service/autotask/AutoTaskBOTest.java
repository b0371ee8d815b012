package com.milatec.pf.framework.service.autotask;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import junit.framework.TestCase;

import org.quartz.impl.StdSchedulerFactory;
import org.springframework.context.support.StaticApplicationContext;

/**
 * A task saved as the new-task screen saves it runs only while started: starting loads it into the
 * task manager, suspending takes it out again; a task with parameters or an unknown one is not run by hand.
 */
public class AutoTaskBOTest extends TestCase {

	public void testStartSuspendAndRunByHand() throws Exception {
		GeneralDAO dao = H2TestDAO.createMapped("autotask", "classpath:mappingfiles/sysdb/SysAutotask.hbm.xml",
				"001_schema", "001_sysmanage", "001_autotask");
		StaticApplicationContext ctx = new StaticApplicationContext();
		SessionUtil.setApplicationContext(ctx);
		try {
			AutoTaskManager manager = new AutoTaskManager();
			manager.setDao(dao);
			ctx.getBeanFactory().registerSingleton("sys.AutoTaskMan", manager);
			ctx.getBeanFactory().registerSingleton("sys.autoJobScheduler", StdSchedulerFactory.getDefaultScheduler());
			AutoTaskBO bo = new AutoTaskBO();
			bo.setDao(dao);

			XMLData task = new XMLData();
			task.put("autotask_id", "7");
			task.put("autotask_code", "T7");
			task.put("autotask_name", "test");
			task.put("autotask_bean", TestTaskBean.class.getName());
			task.put("enabled", "1");
			task.put("timespan", "1");
			task.put("start_date", "2026-01-01 00:00:00");
			bo.saveTask(task);
			assertTrue(bo.isAutoTaskCodeExist("T7"));
			assertTrue(manager.getTaskList().isEmpty());

			bo.excuteTask(7, 1);
			assertEquals("2", bo.getTaskById(7).get("task_status"));
			assertTrue(manager.getTaskList().containsKey("7"));

			bo.excuteTask(7, 2);
			assertEquals("3", bo.getTaskById(7).get("task_status"));
			assertTrue(manager.getTaskList().isEmpty());

			assertEquals(2, bo.excuteTaskByHand(8));
			task.put("autotask_param", "a=1");
			bo.saveTask(task);
			assertEquals(1, bo.excuteTaskByHand(7));
		} finally {
			SessionUtil.setApplicationContext(null);
			StdSchedulerFactory.getDefaultScheduler().shutdown();
		}
	}
}
