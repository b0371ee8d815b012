/*
 * Abstract base for scheduled Java tasks. Subclasses supply run(), and the class carries the
 * schedule settings as strings for the scheduler to read and write.
 */
package com.milatec.pf.framework.service.autotask;

/**
 * 自动任务基类：sys_autotask.autotask_bean 指定的 Java 任务，由 AutoTaskManager 创建，
 * AutoTaskTimer 到点后交给线程池执行 run()。
 */
public abstract class IAutoTask implements Runnable, Cloneable {
	private String guid;
	private String taskName;
	//间隔类型：1 天，2 小时，3 分钟，4 秒钟
	private String intervaltype;
	private String span;
	//0 非工作日也执行
	private String isWorkday;
	/**
	 * The next run time is stored as text; this class neither parses it nor checks its format.
	 */
	private String nextTime;

	/**
	 * This public override exposes Object.clone. Because the class implements Cloneable,
	 * super.clone does not throw, and the copy shares the same field strings, which cannot be
	 * changed in place.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getIntervaltype() {
		return intervaltype;
	}

	public void setIntervaltype(String intervaltype) {
		this.intervaltype = intervaltype;
	}

	public String getSpan() {
		return span;
	}

	public void setSpan(String span) {
		this.span = span;
	}

	public String getIsWorkday() {
		return isWorkday;
	}

	public void setIsWorkday(String isWorkday) {
		this.isWorkday = isWorkday;
	}

	public String getNextTime() {
		return nextTime;
	}

	public void setNextTime(String nextTime) {
		this.nextTime = nextTime;
	}
}
