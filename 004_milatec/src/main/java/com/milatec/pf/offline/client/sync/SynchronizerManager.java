/*
 * Supplies the list of synchronizers to callers as an untyped List.
 */
package com.milatec.pf.offline.client.sync;

import java.util.List;

/**
 * <p>
 * Description:同步器管理接口
 * <p>
 * 
 */
public interface SynchronizerManager {

	public List getSynchronizers();
	
}
