/*
 * Stores automatic-task definitions in the sys_autotask table through the GeneralDAO and runs them
 * in one of three ways. Rows with is_job 1 become database jobs, submitted with dbms_job PL/SQL
 * blocks. Rows with an autotask_type become Quartz jobs on the sys.autoJobScheduler bean. All
 * other rows become IAutoTask objects in the task map of the sys.AutoTaskMan bean and run on
 * AutoTaskManager.executor. Status changes update the table and then call loadAllJob, which
 * rebuilds that map and brings Quartz in line with the enabled, running rows. Start dates and job
 * schedules use the database clock read by getSysTime, and the two working-day helpers look up the
 * sys_work_day table.
 */
package com.milatec.pf.framework.service.autotask;

import com.milatec.pf.framework.systemmanager.autotask.ibs.ISysAutoTask;
import com.milatec.pf.framework.systemmanager.autotask.ui.TimerJobInfo;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.quartz.CronTrigger;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.springframework.scheduling.quartz.JobDetailBean;

/**
 * 系统自动任务中的不变的业务逻辑代码，通过spring来调用
 */
public class AutoTaskBO implements ISysAutoTask {
	/**
	 * Set through setDao; every query and update in this class goes through it, so it must be set
	 * before any method runs.
	 */
	GeneralDAO dao = null;

	/**
	 * 检查是否存在于库里
	 */
	public boolean haveJob(String procedureName) throws Exception {
		// The name is upper-cased because the data dictionary stores unquoted procedure names in
		// upper case.
		List l = dao
				.findBySql(
						"select * from user_procedures where object_name = ?",
						new Object[] { procedureName.toUpperCase() });
		if (l.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 任务编号是否已存在
	 */
	public boolean isAutoTaskCodeExist(String code) {
		List l = dao.findBySql("select autotask_id from sys_autotask where autotask_code = ?", new Object[] { code });
		return l.size() > 0;
	}

	/**
	 * Each element is a map with the keys taskid and isjob. The database time is read once before
	 * the loop, so every task in one call gets the same new start date. Only tasks with isjob "0"
	 * are run; the others only get the table update.
	 */
	public void ExeTaskNow(List taskids) throws Exception {
		String curDate = getSysTime();
		for (Iterator iter = taskids.iterator(); iter.hasNext();) {
			Map m = (Map) iter.next();
			String taskId = (String) m.get("taskid");
			String isJob = (String) m.get("isjob");
			String sql = "update sys_autotask set start_date=?,last_ver=? where autotask_id=?";
			dao.executeBySql(sql, new Object[] { curDate, Tools.getCurrDate(),
					taskId });
			// The isjob value must be present; a missing key makes equals throw
			// NullPointerException.
			if (isJob.equals("0")) {

				// Runs the object held in the manager's map itself, not a clone, after moving its
				// next time to now. A task id that is not in the map is skipped without error.
				IAutoTask thisTask = (IAutoTask) ((AutoTaskManager) SessionUtil
						.getServerBean("sys.AutoTaskMan")).getTaskList().get(
						taskId);
				if (thisTask != null)
					thisTask.setNextTime(curDate);

				AutoTaskManager am = (AutoTaskManager) SessionUtil
						.getServerBean("sys.AutoTaskMan");
				if (thisTask != null)
					AutoTaskManager.executor.execute(thisTask);

			}
		}
	}

	/**
	 * Returns every row ordered by code, with display values added. Database-job rows take their
	 * next run, last run, total time, failure count and broken status from user_jobs, and every
	 * row gets customspan.
	 */
	public List findAllTasks() throws SQLException {
		String sql = "select t.*, t.timespan customspan from sys_autotask t "
				+ " order by autotask_code";
		List value = dao.findBySql(sql);
		Map m;

		List ret = new ArrayList();
		for (Iterator iter = value.iterator(); iter.hasNext();) {
			m = (Map) iter.next();
			if ("1".equals(m.get("is_job"))) {
				Map thisRow = getAllJob((String) m.get("autotask_bean"),
						(String) m.get("jobnum"));

				if (thisRow != null) {
					// Cuts the text at its last dot, which drops the fractional seconds, so text
					// ending in ":00.0" loses its ".0".
					String nextDate = thisRow.get("next_date").toString();
					m
							.put("start_date", nextDate.substring(0, nextDate
									.lastIndexOf(".")));
					if (thisRow.get("last_date") != null) {
						String lastTime = thisRow.get("last_date").toString();
						m
								.put("last_exe_time", lastTime.substring(0, lastTime
										.lastIndexOf(".")));
					}
					// The remark and autotask_desc values are replaced by the job's failure count
					// and by its status, which is 1 for a job that is not broken and 0 for a
					// broken one.
					m.put("totaltime", thisRow.get("total_time"));
					m.put("remark", thisRow.get("failures"));
					m.put("autotask_desc", thisRow.get("status"));
				}

			}

			// interval_type 1 to 4 picks the unit label. Any other value keeps the day label, and
			// a null type throws NullPointerException.
			String type = (String) m.get("interval_type");

			String total = "天";// 1 天2小时3分钟4秒
			if (type.equals("1")) {
				total = "天";
			}
			if (type.equals("2")) {
				total = "小时";
			}
			if (type.equals("3")) {
				total = "分";
			}
			if (type.equals("4")) {
				total = "秒";
			}

			// Replaces the customspan from the query; for example, timespan "5" with type "2"
			// gives "5小时".
			String span = (String) m.get("timespan");
			m.put("customspan", span + total);
			ret.add(m);
		}
		return ret;
	}

	/**
	 * 保存任务；有定时信息时同时提交数据库定时任务，否则加入任务管理器
	 * 
	 * @param taskdata
	 * @param timerInfo
	 * @return
	 * @throws Exception
	 */
	public boolean saveTask(XMLData taskdata, TimerJobInfo timerInfo)
			throws Exception {
		// Stays 0 when there is no timer info or when an existing job is being edited.
		int jobnum = 0;
		taskdata.put("table_name", "mappingfiles.sysdb.SysAutotask");

		if (timerInfo != null) {
			if (timerInfo.getIsAdd()) {
				// The new job number is one above the largest in dba_jobs (0 when there are none,
				// through nvl), so a maximum of 41 gives 42. It is saved with the task so that
				// findAllTasks can match it in user_jobs later.
				String sql0 = "select nvl(max(job),0) jobnum from dba_jobs ";
				List ps = dao.findBySql(sql0);
				Map m = (Map) ps.get(0);
				jobnum = Integer.parseInt((String) m.get("jobnum"));
				jobnum = jobnum + 1;
				taskdata.put("jobnum", String.valueOf(jobnum));
			}

		}

		// The row is saved before the job is submitted, so a failed submission leaves the row
		// stored.
		dao.saveorUpdate(taskdata);
		if (timerInfo != null) {
			// When an existing job is edited, jobnum is 0 here and addTimeJob takes the job number
			// from the timer info instead.
			addTimeJob(timerInfo, jobnum);

		} else {
			// Creates the class named in autotask_bean through its no-argument constructor and
			// stores it under autotask_id, replacing any earlier object for that id.
			AutoTaskManager am = (AutoTaskManager) SessionUtil
					.getServerBean("sys.AutoTaskMan");
			Map taskList = am.getTaskList();

			String taskId = (String) taskdata.get("autotask_id");
			Class c = Class.forName((String) taskdata.get("autotask_bean"));
			IAutoTask thisTask = (IAutoTask) c.newInstance();
			thisTask.setGuid(taskId);
			thisTask.setIntervaltype((String) taskdata.get("interval_type"));
			thisTask.setIsWorkday((String) taskdata.get("is_workday"));
			thisTask.setSpan((String) taskdata.get("timespan"));
			thisTask.setNextTime((String) taskdata.get("start_date"));
			thisTask.setGuid(taskId);
			thisTask.setTaskName((String) taskdata.get("autotask_name"));

			taskList.put(taskId, thisTask);
		}

		return true;

	}

	/**
	 * Builds anonymous PL/SQL blocks for dbms_job. The interval becomes a quoted day fraction
	 * added to sysdate, and the first run becomes sysdate plus the seconds until the requested
	 * start. A new job is submitted under jobnum. An edited job is removed when it has a positive
	 * id, then submitted again, and its next date and interval are set again.
	 */
	public void addTimeJob(TimerJobInfo taskinfo, int jobnum) throws Exception {
		// 任务间隔
		String intervalType = "'sysdate+";
		long intervalSeconds = 0;// 任务间隔秒
		String forClassName = taskinfo.getTaskName();
		String nextDate = "";
		if (taskinfo.getTimeUnit().equals("\u5929")) {
			// 天
			long tempLong = Integer.parseInt(taskinfo.getInterval());
			intervalSeconds = tempLong * 24 * 60 * 60;
			intervalType += String.valueOf(tempLong) + "'";
		}

		if (taskinfo.getTimeUnit().equals("\u5c0f\u65f6")) {
			// 小时
			long tempLong = Integer.parseInt(taskinfo.getInterval());
			// The count is a fraction of a day, so 3 hours gives "'sysdate+3/24'".
			String hour = String.valueOf(tempLong) + "/24";
			intervalSeconds = tempLong * 60 * 60;
			intervalType += hour + "'";
		}

		if (taskinfo.getTimeUnit().equals("\u5206")) {
			// 分钟
			long tempLong = Integer.parseInt(taskinfo.getInterval());
			// 1440 minutes in a day, so 30 minutes gives 30/1440.
			String minute = String.valueOf(tempLong) + "/1440";
			intervalSeconds = tempLong * 60;
			intervalType += minute + "'";
		}

		if (taskinfo.getTimeUnit().equals("\u79d2")) {
			// 秒
			long tempLong = Integer.parseInt(taskinfo.getInterval());
			// 86400 seconds in a day.
			String second = String.valueOf(tempLong) + "/86400";
			intervalSeconds = tempLong;
			intervalType += second + "'";
		}

		// The start must be in yyyy-MM-dd HH:mm:ss form, or parse throws ParseException.
		String start = taskinfo.getNextDate();

		long timeDiffLong = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date startTime = sdf.parse(start);
		String sysTimeStr = getSysTime();
		Date sysTime = sdf.parse(sysTimeStr);
		// 计算任务开始时间和当前时间差，用于第一次执行的时间计算
		long l1 = startTime.getTime();
		long l2 = sysTime.getTime();
		// A start 90 seconds after the database time gives "sysdate+90/86400", truncated to whole
		// seconds. A start that is not later than the database time runs at once.
		if (l1 - l2 > 0) {
			timeDiffLong = (l1 - l2) / 1000;
			nextDate = "sysdate+" + String.valueOf(timeDiffLong) + "/86400";
		} else {
			nextDate = "sysdate+0";
		}

		String syntaxStr2;
		StringBuffer sb = new StringBuffer();
		sb.append("declare begin ");
		// The job's what text calls the procedure named by getTaskName. It is passed as the bound
		// ? parameter, not concatenated into the block.
		String jobWhat = forClassName + "();";
		syntaxStr2 = "dbms_job.isubmit(" +
				jobnum + ",?," + nextDate + "," +
						intervalType + "); ";
		sb.append(syntaxStr2);
		sb.append("commit; end;");
		String executeStr = sb.toString();

		// When adding, jobnum was already chosen and stored by saveTask.
		if (taskinfo.getIsAdd()) {
			System.out.println(executeStr);
			dao.executeBySql(executeStr, new Object[] { jobWhat });

		} else {
			int remove = 0;
			// With no positive job id, the number is one above the largest in dba_jobs, and no
			// remove is run for it.
			if (taskinfo.getJobID() == null
					|| Integer.parseInt(taskinfo.getJobID()) <= 0) {
				String sql0 = "select nvl(max(job),0) jobnum from dba_jobs ";
				List ps = dao.findBySql(sql0);

				Map m = (Map) ps.get(0);
				remove = Integer.parseInt((String) m.get("jobnum"));
				remove = remove + 1;
			} else {
				remove = Integer.parseInt(taskinfo.getJobID());
			}

			sb = new StringBuffer();
			sb.append("declare begin ");
			syntaxStr2 = "dbms_job.remove(" +
					remove + "); commit; end;";
			sb.append(syntaxStr2);
			executeStr = sb.toString();

			// The old job is removed first so that its number is free for isubmit.
			if (taskinfo.getJobID() != null
					&& Integer.parseInt(taskinfo.getJobID()) > 0)
				dao.executeBySql(executeStr);

			sb = new StringBuffer();
			sb.append("declare begin ");
			syntaxStr2 = "dbms_job.isubmit(" +
					remove + ",?,"
					+ nextDate + "," + intervalType +
							"); ";
			sb.append(syntaxStr2);
			sb.append("commit; end;");
			executeStr = sb.toString();
			dao.executeBySql(executeStr, new Object[] { jobWhat });

			// Sets next_date and interval on the resubmitted job again, using the same expressions
			// as the submission.
			sb = new StringBuffer();
			sb.append("declare begin ");
			syntaxStr2 = "dbms_job.next_date("
					+ remove + "," + nextDate +
							"); ";
			sb.append(syntaxStr2);
			syntaxStr2 = "dbms_job.interval(" +
					remove + "," + intervalType + "); ";
			sb.append(syntaxStr2);
			sb.append("commit; end;");
			executeStr = sb.toString();
			dao.executeBySql(executeStr);
		}

	}

	/**
	 * Reads the database clock so that schedules follow the database, not this JVM. A returned
	 * text shorter than 19 characters makes substring throw.
	 */
	public String getSysTime() throws Exception {
		String sql1 = "select sysdate from dual";
		List ret = dao.findBySql(sql1);
		Map m = (Map) ret.get(0);
		String sysTimeStr = (String) m.get("sysdate");
		// yyyy-MM-dd HH:mm:ss, with or without the fraction the database adds
		sysTimeStr = sysTimeStr.substring(0, 19);
		return sysTimeStr;
	}

	/**
	 * Deletes the row, then removes the database job when jobnum holds a number (null, empty or
	 * the text "null" mean there is none), then drops the task from the manager's map. A jobnum
	 * that is not a number throws NumberFormatException after the row is already deleted.
	 */
	public boolean deleteTask(String taskId, String jobnum) throws Exception {
		String sql = "delete from sys_autotask where autotask_id=?";
		dao.executeBySql(sql, new Object[] { taskId });
		if (jobnum == null || jobnum.equals("") || jobnum.equals("null")) {

		} else {
			StringBuffer sb = new StringBuffer();
			int remove = Integer.parseInt(jobnum);
			String syntaxStr2 = "";
			String executeStr = "";
			sb.append("declare begin ");
			syntaxStr2 = "dbms_job.remove(" +
					remove + "); commit; end;";
			sb.append(syntaxStr2);
			executeStr = sb.toString();
			dao.executeBySql(executeStr);
		}

		// 检查当前列表中是否存在此任务，如存在，则删除
		AutoTaskManager am = (AutoTaskManager) SessionUtil
				.getServerBean("sys.AutoTaskMan");
		Map taskList = am.getTaskList();
		if (taskList.containsKey(taskId)) {
			taskList.remove(taskId);
		}
		return true;
	}

	/**
	 * Returns the first user_jobs row with job number jobnum whose what text begins with bean, or
	 * null when there is none. Status is 1 for a job that is not broken and 0 for a broken one.
	 */
	public Map getAllJob(String bean, String jobnum) {
		String sql = new StringBuffer()
				.append(
						"select job,decode(broken,'N',1,0) status,last_date,total_time ,")
				.append(
						"next_date,interval,failures,log_user,what from  user_jobs where what like ?")
				.append(" and job=?")
				.toString();
		// The trailing % makes LIKE a prefix match, so any what text that begins with the bean
		// name qualifies.
		List ret = dao.findBySql(sql, new Object[] { bean + "%", jobnum });
		Map m = null;
		if (ret.size() > 0) {
			m = (Map) ret.get(0);
		}

		return m;
	}

	/**
	 * 停止天/时/分/秒 后的时间点，不考虑非工作日
	 * 
	 * @param startTime
	 * @param space
	 * @param unit
	 *            0 日 1 时 2 分 3秒
	 * @return
	 */
	public String TimeAfterNonWorkDays(String startTime, int space, int unit)
			throws Exception {
		// Calendar is lenient by default, so a field set past its range rolls over; two days added
		// to day 365 of a 365-day year land on day 2 of the next year. A unit outside 0 to 3
		// changes nothing, and the start comes back reformatted.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = sdf.parse(startTime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		if (unit == 0) {
			calendar.set(Calendar.DAY_OF_YEAR,
					calendar.get(Calendar.DAY_OF_YEAR) + space);
		}
		if (unit == 1) {
			calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) + space);

		}

		if (unit == 2) {
			calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + space);
		}

		if (unit == 3) {
			calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + space);
		}

		String afterDateString = sdf.format(calendar.getTime());

		return afterDateString;

	}
	
	/**
	 * 停止天/时/分/秒 后的时间点，考虑非工作日
	 * 
	 * @param starttime
	 * @param space
	 * @param unit 0 日 1 时 2 分 3秒
	 * @return
	 */
	public String TimeafterWorkDays(String starttime,int space,int unit) throws Exception{
		
		//天
		if(unit == 0){
			// For days, the date part (the first 10 characters) moves to the space-th working day
			// after it and the time of day is kept. A null or empty start returns the text "bad
			// starttime", and no matching working day returns null.
			if(starttime!=null && !starttime.equals("")){
				String date = starttime.substring(0,10);
				Calendar calendar = Calendar.getInstance();
				DateFormat formatBD = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				System.out.println(formatBD.format(formatBD.parse(starttime)));
				calendar.setTime(formatBD.parse(starttime));
				
				String date2 = computeWorkday(date,space);//获得工作日
				if(date2!=null){
					String year = date2.substring(0,4);
					String month = date2.substring(5,7);
					String day = date2.substring(8,10);
					calendar.set(Calendar.YEAR, Integer.parseInt(year));
					calendar.set(Calendar.MONTH, Integer.parseInt(month)-1);
					calendar.set(Calendar.DATE,Integer.parseInt(day));
					
					return formatBD.format(calendar.getTime());
				}else{
					return null;
				}
			}
			return "bad starttime";	
		}
		//时
		else if(unit == 1){
			// For hours, minutes and seconds, the amount is added first. If the result is still on
			// the same calendar day it is returned as is. Otherwise the number of days crossed
			// decides how many working days after the start date the result lands on, and the time
			// of day from the addition is kept.
			if(starttime!=null && !starttime.equals("")){
				String date = starttime.substring(0,10);
				Calendar calendar2 = Calendar.getInstance();
				Calendar calendar3 = Calendar.getInstance();
				DateFormat formatBD = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				calendar2.setTime(formatBD.parse(starttime));
				calendar3.setTime(formatBD.parse(starttime));
				calendar3.set(Calendar.HOUR,calendar3.get(Calendar.HOUR)+space);
				// A start at 22:00 plus 5 hours reaches 03:00 on the next day, so space2 is 1.
				int space2 = dayDiff(calendar2, calendar3);
				if(space2 == 0){
					return formatBD.format(calendar3.getTime());
				}else{
					String date2 = computeWorkday(date,space2);//获得工作日
					if(date2!=null){
						String year = date2.substring(0,4);
						String month = date2.substring(5,7);
						String day = date2.substring(8,10);
						// Only the year, month and day are replaced, so the hour, minute and
						// second from the addition stay.
						calendar3.set(Integer.parseInt(year),Integer.parseInt(month)-1,Integer.parseInt(day));
						
						return formatBD.format(calendar3.getTime());
					}else{
						return null;
					}
				}
				
			}
			return "bad starttime";	
		}
		//分
		else if(unit == 2){
			if(starttime!=null && !starttime.equals("")){
				String date = starttime.substring(0,10);
				Calendar calendar2 = Calendar.getInstance();
				Calendar calendar3 = Calendar.getInstance();
				DateFormat formatBD = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				calendar2.setTime(formatBD.parse(starttime));
				calendar3.setTime(formatBD.parse(starttime));
				calendar3.set(Calendar.MINUTE,calendar3.get(Calendar.MINUTE)+space);
				int space2 = dayDiff(calendar2, calendar3);
				if(space2 == 0){
					return formatBD.format(calendar3.getTime());
				}else{
					String date2 = computeWorkday(date,space2);//获得工作日
					if(date2!=null){
						String year = date2.substring(0,4);
						String month = date2.substring(5,7);
						String day = date2.substring(8,10);
						calendar3.set(Integer.parseInt(year),Integer.parseInt(month)-1,Integer.parseInt(day));
						
						return formatBD.format(calendar3.getTime());
					}else{
						return null;
					}
				}
				
			}
			return "bad starttime";	
		}
		//秒
		else{
			// Any unit other than 0, 1 or 2 is treated as seconds.
			if(starttime!=null && !starttime.equals("")){
				String date = starttime.substring(0,10);
				Calendar calendar2 = Calendar.getInstance();
				Calendar calendar3 = Calendar.getInstance();
				DateFormat formatBD = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				calendar2.setTime(formatBD.parse(starttime));
				calendar3.setTime(formatBD.parse(starttime));
				calendar3.set(Calendar.SECOND,calendar3.get(Calendar.SECOND)+space);
				int space2 = dayDiff(calendar2, calendar3);
				if(space2 == 0){
					return formatBD.format(calendar3.getTime());
				}else{
					String date2 = computeWorkday(date,space2);//获得工作日
					if(date2!=null){
						String year = date2.substring(0,4);
						String month = date2.substring(5,7);
						String day = date2.substring(8,10);
						calendar3.set(Integer.parseInt(year),Integer.parseInt(month)-1,Integer.parseInt(day));
						
						return formatBD.format(calendar3.getTime());
					}else{
						return null;
					}
				}
				
			}
			return "bad starttime";	
		}
		
	}

	/**
	 * 计算指定日期之后的第几个工作日
	 * @param nowday
	 * @param number
	 * @return
	 */
	private String computeWorkday(String nowday, int number) 
	{
		// Numbers the working days (date_type 0) after nowday in order as r1. The b side has a
		// single row numbered 1 only when nowday is itself a working day, so the match r1 = 1 - 1
		// + number picks the number-th working day after nowday. A start date that is not a
		// working day, a number of 0, or too few later working days all give null.
		String day = null;
		String backs = "select china_date from (select rownum r1,china_date from (select t.china_date from sys_work_day t where t.date_type=0 and t.china_date>? order by china_date)) a, "+
        "(select rownum r2 from  (select china_date from sys_work_day  where date_type=0 and china_date=? order by china_date) )b where a.r1=b.r2 - 1 + ?";
		List lists = dao.findBySql(backs,new Object[]{nowday,nowday,new Integer(number)});
		if(lists.size()>0)
		{
			Map map = (Map)lists.get(0);
			day = (String)map.get("china_date");
		}
		return day;
				
	}

	/** from 到 to 相差的天数 */
	private int dayDiff(Calendar from, Calendar to) {
		// The clone is set to day 1 so that changing its year never lands on a day that year lacks
		// before getActualMaximum reads the year's length. The result adds the length of each
		// whole year between the two dates to the day-of-year difference, so day 365 of a 365-day
		// year to day 1 of the next gives 1 - 365 + 365 = 1. The time of day is ignored.
		Calendar c = (Calendar) from.clone();
		c.set(Calendar.DAY_OF_YEAR, 1);
		int diff = to.get(Calendar.DAY_OF_YEAR) - from.get(Calendar.DAY_OF_YEAR);
		for (int y = from.get(Calendar.YEAR); y < to.get(Calendar.YEAR); y++) {
			c.set(Calendar.YEAR, y);
			diff += c.getActualMaximum(Calendar.DAY_OF_YEAR);
		}
		for (int y = to.get(Calendar.YEAR); y < from.get(Calendar.YEAR); y++) {
			c.set(Calendar.YEAR, y);
			diff -= c.getActualMaximum(Calendar.DAY_OF_YEAR);
		}
		return diff;
	}

	
	/**
	 * 
	 * @param autotask_id
	 * @param startDate
	 * @param lastTime
	 * @return
	 */
	public boolean saveNextTime(String autotask_id, String startDate,String lastTime)
			throws Exception {

		// Records the next start and the last execution time, stamps last_ver with
		// Tools.getCurrDate(), and always returns true.
		String sql = "update sys_autotask set start_date=?, last_exe_time=?,last_ver=? where autotask_id=?";
		dao.executeBySql(sql, new Object[] { startDate, lastTime,
				Tools.getCurrDate(), autotask_id });
		return true;
	}

	public void saveErrorInfo(String autotask_id, String remark)
			throws Exception {
		// Overwrites any earlier remark. loadAllJob passes exception messages here, and these can
		// be null.
		String sql = "update sys_autotask set remark=?,last_ver=? where autotask_id=?";
		dao.executeBySql(sql,
				new Object[] { remark, Tools.getCurrDate(), autotask_id });

	}

	/** 自动任务监控列表：各任务的状态（1 未启动，2 运行，3 挂起，4 执行中）与执行时间 */
	public List getAllAutoTaskMonitor() throws Exception {
		return dao.findBySql("select autotask_id, autotask_code, autotask_name, task_status, start_date, end_date,"
				+ " last_exe_time, remark from sys_autotask order by autotask_code");
	}

	/**
	 * Filters the list from findAllTasks in memory, so the rows keep customspan and their job
	 * details. A null sid gives an empty list.
	 */
	public List findAllTasksBySysId(String sid) throws SQLException {
		List ret = new ArrayList();
		for (Iterator iter = findAllTasks().iterator(); iter.hasNext();) {
			Map m = (Map) iter.next();
			if (sid != null && sid.equals(m.get("sys_id")))
				ret.add(m);
		}
		return ret;
	}

	/**
	 * Both id overloads go through getTask with the id converted to text.
	 */
	public XMLData getTaskByAutoTaskId(int taskid) throws SQLException {
		return getTask(String.valueOf(taskid));
	}

	public XMLData getTaskById(long taskid) throws Exception {
		return getTask(String.valueOf(taskid));
	}

	/** 一条任务，没有时为 null */
	private XMLData getTask(String taskId) {
		// Copies the first matching row into a new XMLData.
		List l = getSysAutoTaskByautotaskId(taskId);
		if (l.isEmpty())
			return null;
		XMLData data = new XMLData();
		data.putAll((Map) l.get(0));
		return data;
	}

	public List getSysAutoTaskBySysId(String sid) {
		return dao.findBySql("select * from sys_autotask where sys_id = ? order by autotask_code", new Object[] { sid });
	}

	public List getSysAutoTaskByautotaskId(String autotaskId) {
		return dao.findBySql("select * from sys_autotask where autotask_id = ?", new Object[] { autotaskId });
	}

	/**
	 * Saves the row only; unlike the two-argument overload it neither submits a database job nor
	 * changes the manager's map.
	 */
	public void saveTask(XMLData params) throws Exception {
		params.put("table_name", "mappingfiles.sysdb.SysAutotask");
		dao.saveorUpdate(params);
	}

	/**
	 * Removes the row, and any database job, only when the row exists. loadAllJob runs in either
	 * case, rebuilding the manager's map and deleting the Quartz job of a task that has no row any
	 * more.
	 */
	public void deleteTask(long taskid) throws Exception {
		XMLData task = getTask(String.valueOf(taskid));
		if (task != null)
			deleteTask(String.valueOf(taskid), (String) task.get("jobnum"));
		// 运行中的任务随之从 Quartz 中删除
		loadAllJob();
	}

	/**
	 * 启动(1)、挂起(2)、恢复(3)、停用(4)任务：启动与恢复后任务为运行(2)，挂起为 3，停用为未启动(1)；
	 * 任务管理器随之重新加载
	 */
	public void excuteTask(long taskid, int flag) throws Exception {
		// Flag 2 gives status 3 and flag 4 gives status 1. Any other flag, including 1 and 3,
		// gives status 2.
		String status = flag == 2 ? "3" : flag == 4 ? "1" : "2";
		dao.executeBySql("update sys_autotask set task_status=?, last_ver=? where autotask_id=?",
				new Object[] { status, Tools.getCurrDate(), String.valueOf(taskid) });
		// Reloading deletes the Quartz jobs of tasks no longer in status 2 or 4 and schedules the
		// tasks that have just started running.
		loadAllJob();
	}

	/** 手动执行一次：返回 1 任务设有参数不能手动执行，2 没有找到该任务，0 已交执行 */
	public int excuteTaskByHand(long taskid) throws Exception {
		XMLData task = getTask(String.valueOf(taskid));
		if (task == null)
			return 2;
		String param = (String) task.get("autotask_param");
		if (param != null && param.trim().length() > 0)
			return 1;
		if (task.get("autotask_type") != null) {
			// 自动任务界面的任务在 Quartz 中运行；未启动的任务的作业只运行这一次
			Scheduler scheduler = (Scheduler) SessionUtil.getServerBean("sys.autoJobScheduler");
			String id = String.valueOf(taskid);
			// A job already registered is fired once now. Otherwise a non-durable job with a
			// one-shot SimpleTrigger is scheduled, so Quartz discards the job after that run.
			if (scheduler.getJobDetail(id, Scheduler.DEFAULT_GROUP) != null) {
				scheduler.triggerJob(id, Scheduler.DEFAULT_GROUP);
			} else {
				JobDetailBean job = job(task);
				job.setDurability(false);
				scheduler.scheduleJob(job, new SimpleTrigger(id, Scheduler.DEFAULT_GROUP));
			}
			return 0;
		}
		// Tasks without autotask_type go through ExeTaskNow, which runs them only when is_job is
		// "0"; a missing is_job counts as "0".
		List ids = new ArrayList();
		Map m = new XMLData();
		m.put("taskid", String.valueOf(taskid));
		m.put("isjob", task.get("is_job") == null ? "0" : task.get("is_job"));
		ids.add(m);
		ExeTaskNow(ids);
		return 0;
	}

	/** 执行完：执行中的回到运行状态（手工执行的未启动、挂起任务不变）；成功时记下执行时间，失败时记下原因 */
	public void wasExed(long taskid, boolean isdeleted) throws Exception {
		// isdeleted true is treated as success: status 4 returns to 2, other statuses stay, and
		// last_exe_time is set from the database clock. On failure the status is reset in the same
		// way and the remark becomes the failure text.
		if (isdeleted)
			dao.executeBySql("update sys_autotask set task_status=case when task_status='4' then '2' else task_status end,"
					+ " last_exe_time=? where autotask_id=?", new Object[] { getSysTime(), String.valueOf(taskid) });
		else {
			dao.executeBySql("update sys_autotask set task_status=case when task_status='4' then '2' else task_status end"
					+ " where autotask_id=?", new Object[] { String.valueOf(taskid) });
			saveErrorInfo(String.valueOf(taskid), "执行失败");
		}
	}

	/** 运行中的任务开始执行 */
	public void toBeExe(long taskid) throws Exception {
		// The status guard moves only running tasks to 4. Manual runs of tasks that are not
		// started or are suspended keep their status, which is what the case expression in wasExed
		// expects.
		dao.executeBySql("update sys_autotask set task_status='4' where autotask_id=? and task_status='2'",
				new Object[] { String.valueOf(taskid) });
	}

	public List findAllEnableJob() throws Exception {
		// Uses the same filter as AutoTaskManager.createAllTask: enabled rows in status 2 or 4.
		return dao.findBySql("select * from sys_autotask where enabled=1 and task_status in ('2','4')");
	}

	/**
	 * 重新加载所有启用且在运行的任务：自动任务界面的任务（设有任务类型 1 按间隔、2 按计划）交 Quartz
	 * （sys.autoJobScheduler，作业名为任务 id），其余的交任务管理器（sys.AutoTaskMan）
	 */
	public void loadAllJob() throws Exception {
		AutoTaskManager am = (AutoTaskManager) SessionUtil.getServerBean("sys.AutoTaskMan");
		// The map is cleared first because createAllTask only adds, so tasks that are no longer
		// enabled or running disappear.
		am.getTaskList().clear();
		am.createAllTask();
		Scheduler scheduler = (Scheduler) SessionUtil.getServerBean("sys.autoJobScheduler");
		// 已在 Quartz 中的任务保留（连同已执行的次数），不再运行的任务随后删除
		List jobs = new ArrayList(Arrays.asList(scheduler.getJobNames(Scheduler.DEFAULT_GROUP)));
		// 每年、每月、每周、每天：时、分、日、月、星期（1 为星期日）
		String[] cron = { "0 %2$s %1$s %3$s %4$s ?", "0 %2$s %1$s %3$s * ?", "0 %2$s %1$s ? * %5$s",
				"0 %2$s %1$s * * ?" };
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (Iterator iter = findAllEnableJob().iterator(); iter.hasNext();) {
			Map m = (Map) iter.next();
			String id = (String) m.get("autotask_id");
			// Rows without autotask_type belong to the task manager. For a row that is already
			// scheduled, remove marks its job as kept and the row is skipped, so its existing
			// trigger and run count stay.
			if (m.get("autotask_type") == null || jobs.remove(id))
				continue;
			try {
				Trigger trigger;
				if (m.get("autotask_type").equals("1")) {
					// run_times counts all runs, while SimpleTrigger takes the repeats after the
					// first, hence the minus 1. taskinterval is in seconds and is converted to
					// milliseconds, so run_times 5 with taskinterval 60 gives a first run plus 4
					// repeats one minute apart.
					trigger = new SimpleTrigger(id, Scheduler.DEFAULT_GROUP,
							Integer.parseInt((String) m.get("run_times")) - 1,
							Long.parseLong((String) m.get("taskinterval")) * 1000);
				} else {
					String type = (String) m.get("schedule_crontype");
					// schedule_crontype 0 to 3 picks the pattern, and the arguments fill hour,
					// minute, day of month, month and day of week. Type 3 with hour 8 and minute
					// 30 gives "0 30 8 * * ?". A type outside 0 to 3 throws, and the message is
					// stored as the remark.
					trigger = new CronTrigger(id, Scheduler.DEFAULT_GROUP, String.format(cron[Integer.parseInt(type)],
							m.get("hour_of_day"), m.get("minute_of_day"), m.get("day_of_month"),
							m.get("month_of_year"), m.get("day_of_week")));
				}
				// A null start or end leaves the trigger's own default.
				if (m.get("start_date") != null)
					trigger.setStartTime(sdf.parse((String) m.get("start_date")));
				if (m.get("end_date") != null)
					trigger.setEndTime(sdf.parse((String) m.get("end_date")));
				scheduler.scheduleJob(job(m), trigger);
			} catch (Exception e) {
				e.printStackTrace();
				saveErrorInfo(id, e.getMessage());
			}
		}
		for (Iterator iter = jobs.iterator(); iter.hasNext();)
			scheduler.deleteJob((String) iter.next(), Scheduler.DEFAULT_GROUP);
	}

	/** 任务 m 的 Quartz 作业：名为任务 id，运行任务的 bean */
	private JobDetailBean job(Map m) throws ClassNotFoundException {
		// The job is durable so that it stays registered after its trigger has no more fire times;
		// excuteTaskByHand turns this off for one-shot runs.
		JobDetailBean job = new JobDetailBean();
		job.setName((String) m.get("autotask_id"));
		job.setJobClass(Class.forName((String) m.get("autotask_bean")));
		job.setDurability(true);
		return job;
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

}
