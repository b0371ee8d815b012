/*
 * Callback that receives a synchronizer's progress as a percentage and as descriptive text.
 */
package com.milatec.pf.offline.client.sync;

/**
 * <p>
 * Description:同步的进度百分比及描述信息的观察者接口
 * </p>
 */

public interface ProgressObservable {

	public void notifyDonePercentChanged(int percent);
	public void notifyDoneDescChanged(String desc);
	
}
