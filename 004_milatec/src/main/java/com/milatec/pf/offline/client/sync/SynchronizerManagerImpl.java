/*
 * Holds a synchronizer list injected through the setter and returns that same field reference from
 * the getter.
 */
package com.milatec.pf.offline.client.sync;

import java.util.List;

/**
 * <p>
 * Description:同步器管理实现
 * <p>
 * 
 */
public class SynchronizerManagerImpl implements SynchronizerManager {

	private List synchronizers;

	public List getSynchronizers() {
		return synchronizers;
	}

	public void setSynchronizers(List synchronizers) {
		this.synchronizers = synchronizers;
	}
	
}
