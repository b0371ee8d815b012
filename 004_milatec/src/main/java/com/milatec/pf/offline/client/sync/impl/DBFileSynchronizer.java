/*
 * Synchronizer whose methods all do nothing: running it has no effect, its view name is null, and
 * any listener passed in is ignored.
 */
package com.milatec.pf.offline.client.sync.impl;

import com.milatec.pf.offline.client.sync.ProgressObservable;
import com.milatec.pf.offline.client.sync.Synchronizer;

/**
 * <p>
 * Description:空实现的同步器
 * </p>
 * 
 */
public class DBFileSynchronizer implements Synchronizer {
	
	public void doSynchronize() throws Exception {
	}

	public String viewName() {
		return null;
	}

	public void addObservable(ProgressObservable observable) {
		
	}
}
