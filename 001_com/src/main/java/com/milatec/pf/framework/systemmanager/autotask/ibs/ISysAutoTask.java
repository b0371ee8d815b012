package com.milatec.pf.framework.systemmanager.autotask.ibs;

import com.milatec.pf.framework.systemmanager.autotask.ui.TimerJobInfo;
import com.milatec.pf.util.XMLData;

import java.sql.SQLException;
import java.util.List;

/**
 * Service contract for automatic tasks. Task ids are long in most methods, int in
 * getTaskByAutoTaskId and String in getSysAutoTaskByautotaskId, so callers must convert.
 * getSysAutoTaskBySysId and getSysAutoTaskByautotaskId declare no checked exception.
 */
public interface ISysAutoTask {
	/**获取自动任务监控列表*/
	public List getAllAutoTaskMonitor() throws Exception;

	/** * 返回task列表 * @return */
	public List findAllTasks() throws SQLException;

	/** * 按子系统号查询自动任务信息 * @param sid * @return */
	public List findAllTasksBySysId(String sid) throws SQLException;

	/** * 查询线程信息 * @param taskid * @return */
	public XMLData getTaskByAutoTaskId(int taskid) throws SQLException;
	
	/** * 按子系统号查询自动任务信息 * @param sid * @return */
	public List getSysAutoTaskBySysId(String sid);
	
	/** * 按自动任务ID查询自动任务信息 * @param autotaskId * @return */
	public List getSysAutoTaskByautotaskId(String autotaskId);

	/** * 添加修改线程信息 * @param params */
	public void saveTask(XMLData params) throws Exception;

	/** 删除Task * @param taskid */
	public void deleteTask(long taskid) throws Exception;

	/** * 按id任务信息 * @param taskid * @return */
	public XMLData getTaskById(long taskid) throws Exception;

	/** * 执行任务 * @param taskid */
	public void excuteTask(long taskid, int flag) throws Exception;

	/** 手动执行一次自动任务 */
	public int excuteTaskByHand(long taskid) throws Exception;

	/** * 任务是否被線程跑過 * @param taskid */
	public void wasExed(long taskid, boolean isdeleted) throws Exception;

	/** 任务已经被跑過再設為沒跑過 */
	public void toBeExe(long taskid) throws Exception;

	/** * 获得所有 自動領題Job(要跑的任務) * @return * @throws Exception */
	public List findAllEnableJob() throws Exception;

	/** 重新加載所有的enable任务到qz内 * @throws Exception */
	public void loadAllJob() throws Exception;

	public boolean isAutoTaskCodeExist(String code) throws SQLException;

	/** 存储过程是否存在于库里 */
	public boolean haveJob(String procedureName) throws Exception;

	/** 保存任务；有定时信息时同时提交数据库定时任务 */
	public boolean saveTask(XMLData taskdata, TimerJobInfo timerInfo) throws Exception;

	/** 自动任务线程（AutoTaskTimer）用：下次执行时间、执行结果 */
	public String TimeAfterNonWorkDays(String startTime, int space, int unit) throws Exception;

	public String TimeafterWorkDays(String starttime, int space, int unit) throws Exception;

	public boolean saveNextTime(String autotask_id, String startDate, String lastTime) throws Exception;

	public void saveErrorInfo(String autotask_id, String remark) throws Exception;
}
