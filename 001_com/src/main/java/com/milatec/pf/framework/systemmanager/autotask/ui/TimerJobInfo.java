package com.milatec.pf.framework.systemmanager.autotask.ui;

import java.io.Serializable;

/**
 * 自动任务JOB信息
 */
public class TimerJobInfo implements Serializable{

	/**
	 * 预约任务JOB信息
	 */
	private static final long serialVersionUID = 1L;

	//按区划来执行自动任务
	public String jobid;

	public String rgcode;
	
	public String year;
	
	public String statusName;
	
	//下次执行日期,间隔时间,用户,状态属性
	public String lastDate;
	public int totalTime;
	public String nextDate;
	public String interval;
	/**
	 * Count of consecutive failed runs, as described on getFailures. It is stored as given and
	 * never reset here.
	 */
	public int failures; 
	public String userName;
	/**
	 * Fields are public, so writing status directly skips setStatus and leaves statusName stale.
	 * Use setStatus to keep the two in step.
	 */
	public int status;
	public int dbType;
	public boolean isElem;//是否为要素自动任务
	public boolean isBusi;//是否业务自动任务
	public boolean isVouc;//选择凭证模板
	public String timeUnit;
	public String latestDays;//最近天数
	public boolean isAdd;
	//自动任务运行列表时显示的自动任务名称
	public String taskName;

	public String getJobid(){
		return jobid;
	}

	public void setIsAdd(boolean isAdd){
		this.isAdd = isAdd;
	}
	
	public boolean getIsAdd(){
		return this.isAdd;
	}
	/**
	 * 设置最近天数
	 * @param days
	 */
	public void setLatestDays(String days){
		this.latestDays = days;
	}
	
	/**
	 * 获取最近天数
	 * @return
	 */
	public String getLatestDays(){
		return this.latestDays;
	}
	/**
	 * 设置上一次执行日期
	 * @param time
	 */
	public void setLastDate(String time){
		this.lastDate = time;
	}
	
	/**
	 * 获得上次执行时间
	 * @return
	 */
	public String getLastDate(){
		return this.lastDate;
	}
	
	/**
	 * 设置时间间隔（天/次）
	 * @param time
	 */
	public void setTotalTime(int time){
		totalTime = time;
	}
	
	/**
	 * 获取时间间隔
	 * @return
	 */
	public int getTotalTime(){
		return  totalTime;
	}
	/**
	 * 设置时间单位
	 * @param unit
	 */
	public void setTimeUnit(String unit){
		timeUnit = unit;
	}
	
	/**
	 * 获取时间单位
	 * @return
	 */
	public String getTimeUnit(){
		return timeUnit;
	}
	
	/**
	 * 设置是否要素自动任务
	 * @param isElem
	 */
	public void setIsElem(boolean isElem){
		this.isElem = isElem;
	}
	
	/**
	 * 获得是否要素自动任务
	 * @return
	 */
	public boolean getIsElem(){
		return this.isElem;
	}
	
	public void setIsBusi (boolean isBusi){
		this.isBusi = isBusi;
	}
	
	/**
	 * Lower-case "is" after "get", unlike getIsElem. Code that looks getters up by exact name must
	 * use this spelling.
	 */
	public boolean getisBusi(){
		return this.isBusi;
	}

	public void setIsVouc (boolean isVouc){
		this.isVouc = isVouc;
	}
	
	public boolean getisVouc(){
		return this.isVouc;
	}
	/**
	 * 获取数据库类型
	 */
	public int getDbType(){
		return dbType;
	}	
	public void setDbType(int dbType) {
		this.dbType = dbType;
	}
	
	/**
	 * 设置区划
	 * @param rgcode
	 */
	public void setRgcode(String rgcode){
		this.rgcode = rgcode;
	}
	
	/**
	 * 获取区划
	 * @return
	 */
	public String getRgcode(){
		return this.rgcode;
	}

	/**
	 * 设置年度
	 * @param year
	 */
	public void setYear(String year){
		this.year = year;
	}
	
	/**
	 * 获取年度
	 * @return
	 */
	public String getYear(){
		return this.year;
	}
	
	
	/**
	 * 设置下次执行日期
	 * @param nextDate
	 */
	public void setNextDate(String nextDate){
		this.nextDate = nextDate;
	}
	
	/**
	 * 获得下次执行日期
	 * @return
	 */
	public String getNextDate(){
		return this.nextDate;
	}
	/**
	 * 设置间隔时间
	 * @param interval
	 */
	public void setInterval(String interval){
		this.interval = interval;
		
	}
	/**
	 * 获得间隔时间
	 * @return
	 */
	public String getInterval(){
		return this.interval;
	}
	
	/**
	 * 设置执行用户
	 * @param userName
	 */
	public void setUserName(String userName){
		this.userName = userName;
	}
	/**
	 * 获得执行用户
	 * @return
	 */
	public String getUserName(){
		return this.userName;
	}
	
	/**
	 * 获得JOBID
	 * @return
	 */
	public String getJobID(){
		// Same field as getJobid. The setter is spelled setJobId.
		return jobid;
	}
	
	/**
	 * 连续几次执行失败
	 * @return
	 */
	public int getFailures(){
		return this.failures;
	}
	
	/**
	 * 设置执行失败次数
	 * @param failures
	 */
	public void setFailures(int failures){
		this.failures = failures;
	}
	
	/**
	 * 获得执行状态, 状态 0：中断， 1：正常
	 * @return
	 */
	public int getStatus(){
		return this.status;
	}
	/**
	 * 设置状态
	 * @param status
	 */
	public void setStatus(int status){
		this.status = status;
		// statusName is derived from status and must be refreshed on every change.
		setStatusName(status);
	}
	
	public String getStatusName() {
		return statusName;
	}

	/**
	 * Takes the numeric status, not a name. Only 1 maps to "正常"; 0 and every other value map to
	 * "中断".
	 */
	public void setStatusName(int status) {
		if(status == 1){
			statusName = "正常";
		}else{
			statusName = "中断";
		}
	}

	/**
	 * 设置JobId
	 * @param jobid
	 */
	public void setJobId(String jobid) {
		this.jobid = jobid;
	}
	
	/**
	 * 自动任务运行列表时显示的自动任务名称
	 */
	public String getTaskName(){
		return taskName;
	}
	
	public void setTaskName(String taskName){
		this.taskName = taskName;
	}
}
