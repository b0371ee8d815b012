package com.milatec.pf.framework.service.autotask;

/**
 * 自动任务常量
 */
public class AutoTaskConstant {
	//最大自动任务线程数
	public static int maxAutoTask = 20;
	//最小自动任务线程数
	public static int minAutoTask = 5;
	//任务线程的最大空闲时间，单位分钟
	public static int KeepAliveTime = 5;
}
