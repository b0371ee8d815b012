/*
 * Registry contract for ISynchronizer instances: they are added with or without a string key,
 * removed one at a time or all at once, and run per table name through synchronize, with an
 * application code, sync class name and parent JFrame set separately.
 */
package com.milatec.pf.framework.interfaces;

import javax.swing.JFrame;

public interface ISynchronizerManager {
	
	public void addSynchronizer(String key ,ISynchronizer synchronizer);

	public void addSynchronizer(ISynchronizer synchronizer);

	public void removeSynchronizer(ISynchronizer synchronizer);
	
	public void synchronize(String tableName);
	
	public void setApplicationCode(String applicationCode);
	
	public void setApplicationSynClass(String applicationSynClass);
	
	public void setParent(JFrame parent);
	
	public void removeAllSynchronizer() ;
}
