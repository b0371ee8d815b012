package com.milatec.pf.framework.schedule;

import com.milatec.pf.framework.service.autotask.AutoJobJobListener;
import com.milatec.pf.framework.service.autotask.AutoTaskBO;
import com.milatec.pf.framework.service.autotask.AutoTaskManager;
import com.milatec.pf.framework.service.autotask.TestTaskBean;
import com.milatec.pf.framework.service.log.SysLogBO;
import com.milatec.pf.framework.service.login.LoginBO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.paramanage.ParaManageBO;
import com.milatec.pf.util.sessionmanager.SessionManager;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.quartz.CronTrigger;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

/**
 * The server's own jobs on the seeded H2 database: the hourly session and log clean-ups, and the
 * auto tasks loaded while the server starts and those the 自动任务 screen starts.
 */
public class ServerJobsTest extends TestCase {
	private static GeneralDAO dao;

	protected void setUp() throws Exception {
		if (dao == null)
			dao = H2TestDAO.create("serverjobs", "001_schema", "001_seed", "001_sysmanage", "001_autotask");
	}

	protected void tearDown() {
		SessionUtil.setApplicationContext(null);
	}

	/** UserSessionJob keeps today's sessions and moves those older than a day to sys_session_bak */
	public void testSessionJobBacksUpDayOldSessions() throws Exception {
		dao.executeBySql("insert into sys_session (session_id, user_id, login_date) values ('S-OLD', '1', '2000-01-01 08:00:00')");
		dao.executeBySql("insert into sys_session (session_id, user_id, login_date) values ('S-NEW', '1', '2999-01-01 08:00:00')");
		LoginBO login = new LoginBO();
		login.setDao(dao);
		StaticApplicationContext ctx = new StaticApplicationContext();
		ctx.getBeanFactory().registerSingleton("sys.loginService", login);
		SessionUtil.setApplicationContext(ctx);
		new UserSessionJob().execute(null);
		assertEquals(1, dao.findBySql("select * from sys_session_bak where session_id = 'S-OLD'").size());
		assertEquals(0, dao.findBySql("select * from sys_session where session_id = 'S-OLD'").size());
		assertEquals(1, dao.findBySql("select * from sys_session where session_id = 'S-NEW'").size());
	}

	/** 退出系统 / 重新登录 delete the server session: its sys_session row gets its logout date, so 在线用户 no longer lists it */
	public void testDeletedSessionIsClosed() throws Exception {
		StaticApplicationContext ctx = new StaticApplicationContext();
		ctx.getBeanFactory().registerSingleton("generalDAO", dao);
		SessionUtil.setApplicationContext(ctx);
		dao.executeBySql("insert into sys_session (session_id, user_id, login_date, session_value) values ('S-OUT', '1', '2999-01-01 08:00:00', ?)", new Object[] { SessionUtil.getHttpSession().getId() });
		new SessionManager().deleteSession();
		assertEquals(0, dao.findBySql("select * from sys_session where session_id = 'S-OUT' and logout_date is null").size());
	}

	/** signing in closes the user's open sessions and keeps the logout date of those closed before */
	public void testLoginKeepsEarlierLogoutDates() throws Exception {
		StaticApplicationContext ctx = new StaticApplicationContext();
		ctx.getBeanFactory().registerSingleton("generalDAO", dao);
		ParaManageBO paras = new ParaManageBO();
		paras.setDao(dao);
		ctx.getBeanFactory().registerSingleton("sys.paraManService", paras);
		SessionUtil.setApplicationContext(ctx);
		dao.executeBySql("insert into sys_session (session_id, user_id, login_date, logout_date) values ('S-DONE', 'U-IN', '2000-01-01 08:00:00', '2000-01-01 09:00:00')");
		dao.executeBySql("insert into sys_session (session_id, user_id, login_date) values ('S-OPEN', 'U-IN', '2000-01-02 08:00:00')");
		HashMap user = new HashMap();
		user.put("user_id", "U-IN");
		SessionManager sessions = new SessionManager();
		sessions.saveOnlineUser(user);
		sessions.saveLoginContext(user);
		assertEquals("2000-01-01 09:00:00", ((Map) dao.findBySql("select logout_date from sys_session where session_id = 'S-DONE'").get(0)).get("logout_date"));
		assertEquals(0, dao.findBySql("select * from sys_session where session_id = 'S-OPEN' and logout_date is null").size());
	}

	/** UserLogJob drops the log rows of users no longer in sys_usermanage */
	public void testLogJobDropsLogsOfRemovedUsers() throws Exception {
		dao.executeBySql("insert into sys_loginfo (log_id, log_type, log_level, user_id) values ('L-ADMIN', '1', 0, '1')");
		dao.executeBySql("insert into sys_loginfo (log_id, log_type, log_level, user_id) values ('L-GONE', '1', 0, 'gone')");
		SysLogBO log = new SysLogBO();
		log.setDao(dao);
		StaticApplicationContext ctx = new StaticApplicationContext();
		ctx.getBeanFactory().registerSingleton("sys.sysLogService", log);
		SessionUtil.setApplicationContext(ctx);
		new UserLogJob().execute(null);
		assertEquals(1, dao.findBySql("select * from sys_loginfo where log_id = 'L-ADMIN'").size());
		assertEquals(0, dao.findBySql("select * from sys_loginfo where log_id = 'L-GONE'").size());
	}

	/** the task manager is built before the server's Spring context is: a running task still loads */
	public void testRunningTaskLoadsWhileServerStarts() throws Exception {
		dao.executeBySql("insert into sys_autotask (autotask_id, autotask_code, autotask_name, autotask_bean, enabled, timespan, start_date, task_status) values ('T1', 'T1', 'test', ?, 1, '1', '2026-01-01 00:00:00', '2')",
				new Object[] { TestTaskBean.class.getName() });
		AutoTaskManager manager = new AutoTaskManager();
		manager.setDao(dao);
		assertTrue(manager.getTaskList().containsKey("T1"));
	}

	/** a started task of the 自动任务 screen runs in Quartz as it is set, beside the task manager's own tasks */
	public void testScreenTasksRunInQuartz() throws Exception {
		String bean = TestTaskBean.class.getName();
		dao.executeBySql("insert into sys_autotask (autotask_id, autotask_code, autotask_name, autotask_bean, enabled, timespan, start_date, task_status) values ('T2', 'T2', 'test', ?, 1, '1', '2026-01-01 00:00:00', '2')",
				new Object[] { bean });
		dao.executeBySql("insert into sys_autotask (autotask_id, autotask_code, autotask_name, autotask_bean, enabled, autotask_type, taskinterval, run_times, start_date, end_date, task_status) values ('71', '071', 'twice', ?, 1, '1', '1', 2, '2026-01-01 00:00:00', '2999-01-01 00:00:00', '2')",
				new Object[] { bean });
		dao.executeBySql("insert into sys_autotask (autotask_id, autotask_code, autotask_name, autotask_bean, enabled, autotask_type, schedule_crontype, day_of_week, hour_of_day, minute_of_day, task_status) values ('72', '072', 'weekly', ?, 1, '2', '2', '3', '9', '30', '2')",
				new Object[] { bean });
		AutoTaskManager manager = new AutoTaskManager();
		manager.setDao(dao);
		AutoTaskBO bo = new AutoTaskBO();
		bo.setDao(dao);
		AutoJobJobListener listener = new AutoJobJobListener();
		listener.setName("autoJobListener");
		SchedulerFactoryBean quartz = new SchedulerFactoryBean();
		quartz.setGlobalJobListeners(new JobListener[] { listener });
		quartz.afterPropertiesSet();
		Scheduler scheduler = (Scheduler) quartz.getObject();
		StaticApplicationContext ctx = new StaticApplicationContext();
		ctx.getBeanFactory().registerSingleton("sys.AutoTaskMan", manager);
		ctx.getBeanFactory().registerSingleton("sys.sysAutoTaskBO", bo);
		ctx.getBeanFactory().registerSingleton("sys.autoJobScheduler", scheduler);
		SessionUtil.setApplicationContext(ctx);
		try {
			bo.loadAllJob();
			assertTrue(manager.getTaskList().containsKey("T2"));
			assertFalse(manager.getTaskList().containsKey("71"));
			assertEquals("0 30 9 ? * 3", ((CronTrigger) scheduler.getTrigger("72", Scheduler.DEFAULT_GROUP)).getCronExpression());
			// run twice a second apart, then its trigger is done
			for (int i = 0; i < 50 && scheduler.getTrigger("71", Scheduler.DEFAULT_GROUP) != null; i++)
				Thread.sleep(100);
			assertNull(scheduler.getTrigger("71", Scheduler.DEFAULT_GROUP));
			assertNotNull(bo.getTaskById(71).get("last_exe_time"));
			assertEquals("2", bo.getTaskById(71).get("task_status"));
			// 手工执行 runs the weekly one now, and a stopped one once
			dao.executeBySql("update sys_autotask set task_status = '1' where autotask_id = '71'");
			bo.loadAllJob();
			assertEquals(0, bo.excuteTaskByHand(72));
			assertEquals(0, bo.excuteTaskByHand(71));
			for (int i = 0; i < 50 && (bo.getTaskById(72).get("last_exe_time") == null || scheduler.getJobDetail("71", Scheduler.DEFAULT_GROUP) != null); i++)
				Thread.sleep(100);
			assertNotNull(bo.getTaskById(72).get("last_exe_time"));
			assertNull(scheduler.getJobDetail("71", Scheduler.DEFAULT_GROUP));
			assertEquals("1", bo.getTaskById(71).get("task_status"));
			// a deleted task stops running
			bo.deleteTask(72);
			assertNull(scheduler.getJobDetail("72", Scheduler.DEFAULT_GROUP));
		} finally {
			quartz.destroy();
		}
	}
}
