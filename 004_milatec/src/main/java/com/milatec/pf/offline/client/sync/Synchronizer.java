/*
 * Contract for one synchronization step: a display name, a method that runs it, and one progress
 * listener.
 */
package com.milatec.pf.offline.client.sync;

/**
 * <p>
 * Description:同步器接口
 * </p>
 */

public interface Synchronizer {
	
	//获取当前同步的描述信息
	public String viewName();
	//执行同步
	public void doSynchronize() throws Exception;
	
	public void addObservable(ProgressObservable observer);

}
