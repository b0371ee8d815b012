/*
 * Checks how tasks saved through AutoTaskBO are started, suspended and run by hand, and how it
 * computes a time some workdays later. The lifecycle test gives SessionUtil a static context
 * holding an AutoTaskManager and the default Quartz scheduler. It then reads the task status and
 * the manager's task list after each call. The workday tests share one helper that seeds a six-day
 * sys_work_day table spanning a year end.
 */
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
			// Saving alone does not load the task into the manager; only excuteTask with 1 does.
			assertTrue(manager.getTaskList().isEmpty());

			bo.excuteTask(7, 1);
			assertEquals("2", bo.getTaskById(7).get("task_status"));
			assertTrue(manager.getTaskList().containsKey("7"));

			bo.excuteTask(7, 2);
			assertEquals("3", bo.getTaskById(7).get("task_status"));
			assertTrue(manager.getTaskList().isEmpty());

			// Id 8 was never saved, so this checks the result for an unknown task.
			assertEquals(2, bo.excuteTaskByHand(8));
			task.put("autotask_param", "a=1");
			// Saving again with a parameter makes the same task one that is not run by hand.
			bo.saveTask(task);
			assertEquals(1, bo.excuteTaskByHand(7));
		} finally {
			// The context and scheduler are static, so they are cleared and shut down even when an
			// assertion fails.
			SessionUtil.setApplicationContext(null);
			StdSchedulerFactory.getDefaultScheduler().shutdown();
		}
	}

	/** 工作日表：2026-12-31 起的几天，周六、周日为非工作日 */
	private AutoTaskBO workdayBO() throws Exception {
		GeneralDAO dao = H2TestDAO.create("autotaskworkday", "001_schema", "001_sysmanage");
		// Seeded rows are removed so only the six days below count.
		dao.executeBySql("delete from sys_work_day");
		String[][] days = { { "2026-12-31", "0" }, { "2027-01-01", "0" }, { "2027-01-02", "1" },
				{ "2027-01-03", "1" }, { "2027-01-04", "0" }, { "2027-01-05", "0" } };
		for (int i = 0; i < days.length; i++)
			dao.executeBySql("insert into sys_work_day (set_year, china_date, date_type) values (?, ?, ?)",
					new Object[] { new Integer(days[i][0].substring(0, 4)), days[i][0], new Integer(days[i][1]) });
		AutoTaskBO bo = new AutoTaskBO();
		bo.setDao(dao);
		return bo;
	}

	public void testDaysAfterCountWorkdaysFromTheNextOne() throws Exception {
		AutoTaskBO bo = workdayBO();
		assertEquals("2027-01-01 08:00:00", bo.TimeafterWorkDays("2026-12-31 08:00:00", 1, 0));
		// The second workday after 2026-12-31 skips the two type 1 days, 01-02 and 01-03, and
		// lands on 01-04.
		assertEquals("2027-01-04 08:00:00", bo.TimeafterWorkDays("2026-12-31 08:00:00", 2, 0));
	}

	public void testHoursIntoTheNextYearLandOnItsFirstWorkday() throws Exception {
		AutoTaskBO bo = workdayBO();
		// 20:00 plus 6 hours is 02:00 on 2027-01-01, a workday row of the next year.
		assertEquals("2027-01-01 02:00:00", bo.TimeafterWorkDays("2026-12-31 20:00:00", 6, 1));
	}
}
