/*
 * Holds the in-memory IAutoTask objects, keyed by task id, for enabled sys_autotask rows in status
 * 2 or 4 that are neither database jobs nor Quartz tasks, plus a shared static PooledExecutor that
 * runs them. Setting the DAO calls initAllTask, which fills the map and then builds the pool,
 * replacing the static executor each time. AutoTaskBO reads and changes the same map, and clears
 * it before calling createAllTask again.
 */
package com.milatec.pf.framework.service.autotask;

import EDU.oswego.cs.dl.util.concurrent.BoundedBuffer;
import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 自动任务管理器（系统后台线程）
 */
public class AutoTaskManager {

	GeneralDAO dao = null;
	//执行器
	public static PooledExecutor executor = null;
	private long timespan = 100000;
	private static Logger log = Logger.getLogger(AutoTaskManager.class);
	/**
	 * 记录当期加入管理的任务
	 */
	private Map taskList = new HashMap();

	/**
	 * 初始化System all task
	 *  
	 */
	public void initAllTask() {
		createAllTask();
		// The queue holds up to 10 waiting tasks and the pool grows to maxAutoTask threads. The
		// keep-alive time is converted from minutes to milliseconds, so 5 gives 300000.
		executor = new PooledExecutor(new BoundedBuffer(10),
				AutoTaskConstant.maxAutoTask);
		executor.setMinimumPoolSize(AutoTaskConstant.minAutoTask);
		executor.setKeepAliveTime(1000 * 60 * AutoTaskConstant.KeepAliveTime);
		
		// 线程数
		executor.createThreads(3);
	}

	/**
	 * 通过ID取得特定任务，供需要立即执行的任务使用
	 * 
	 * @param id
	 * @return
	 */
	public IAutoTask getTask(String id) {
		try {
			// Returns a clone so that an immediate run does not share state with the stored
			// object. An unknown id ends in a caught exception and returns null.
			return (IAutoTask) ((IAutoTask) taskList.get(id)).clone();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取当前系统中可执行的自动任务并创建执行对像
	 */
	public void createAllTask() {
		try {
			String sql = "select * from sys_autotask"
					+ Tools.addDbLink()
					+ " where enabled=1 and task_status in ('2','4') ";

			List value = dao.findBySql(sql);

			Iterator iter = value.iterator();

			Map m = null;
			// Starts at 10000 ms and ends as the largest interval among the loaded tasks.
			long tmpspan = 10000;// 最少10秒， 记录最大的时间间隔

			long interval = 24 * 60 * 60;// 1 天，2小时，3分钟，4秒钟
			String nexttime = null;
			String remark = null;
			String span = null;
			String type = null;
			String isWorkday = null;
			String taskname = null;
			int num = 0;
			long time = 0;

			while (iter.hasNext()) {
				m = (Map) iter.next();
				// Each row has its own try, so one failing class load or number parse skips only
				// that task.
				try {
				// 检查当前任务id是否存在于定时任务；设有任务类型的（自动任务界面的）由 AutoTaskBO.loadAllJob 交 Quartz
				String isJob = ((String) m.get("is_job"));
				if("1".equals(isJob) || m.get("autotask_type") != null){
					continue;
				}
				String taskId = (String) m.get("autotask_id");

				type = (String) m.get("interval_type");
				isWorkday = (String) m.get("is_workday");
				nexttime = (String) m.get("start_date");
				taskname = (String) m.get("autotask_name");
				if (type.equals("1")) {
					interval = 24 * 60 * 60;
				} else if (type.equals("2")) {
					interval = 60 * 60;
				} else if (type.equals("3")) {
					interval = 60;
				} else if (type.equals("4")) {
					interval = 1;
				}

				if (isWorkday.equals("0")) {// 不是工作日
					// 不处理
				}
				// Interval in milliseconds; timespan 5 with type "2" gives 5 × 3600 × 1000 =
				// 18000000.
				time = Integer.parseInt((String) m.get("timespan"))
						* interval * 1000;
				if (time > tmpspan) {
					tmpspan = time;
				}

				Class c = Class.forName((String) m.get("autotask_bean"));

				IAutoTask thisTask = (IAutoTask) c.newInstance();
				thisTask.setIntervaltype(type);
				thisTask.setIsWorkday(isWorkday);
				thisTask.setSpan((String) m.get("timespan"));
				thisTask.setNextTime(nexttime);
				thisTask.setGuid(taskId);
				thisTask.setTaskName(taskname);
				taskList.put(taskId, thisTask);

				thisTask = null;
				} catch (Exception e) {
					log.error("自动任务创建失败：" + m.get("autotask_id"), e);
				}
				m = null;
			}
			// 取最大时间间隔
			setTimespan(tmpspan);
			System.out.println("自动任务管理器创建自动任务成功！" + taskList.size() + "个自动任务创建完成");
		} catch (Exception ex) {
			ex.printStackTrace();
			log.error("自动任务管理器创建自动任务失败！");

		}

	}

	public Map getTaskList() {
		return taskList;
	}

	public void setTaskList(Map taskList) {
		this.taskList = taskList;
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
		// initAllTask runs here, so the DAO is already set when createAllTask runs its query.
		initAllTask();
	}

	public long getTimespan() {
		return timespan;
	}

	public void setTimespan(long timespan) {
		this.timespan = timespan;
	}
}
