package com.milatec.pf.framework.webservices.pendingwork;

/**
 * Contract for fetching a user's pending tasks, either as one page of rows or as counts per
 * category.
 */
public interface IPendingWorkService {
	/*
	 * 分页显示
	 */
	public Object[] findAllTasks(String loginId,String sessionid,String count) throws Exception;
	/*
	 * 分类显示
	 */
	public Object[] findTypeTask(String loginId,String sessionid) throws Exception;
}
