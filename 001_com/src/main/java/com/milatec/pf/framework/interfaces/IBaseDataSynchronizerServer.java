/*
 * Server-side synchronization contract that pairs no-argument update and commit with script
 * lookups keyed by a date string, returned as raw bytes with a separate long time.
 */
package com.milatec.pf.framework.interfaces;

public interface IBaseDataSynchronizerServer {
	
	public void update();
	 
	public void commit();
	
	public String getTableCreateSql(String tableName);
	
	public byte[] getSqlScript(String date);

	public long getSqlScriptTime(String date);
	
	public byte[] getViewScript(String date);
	

	public long  getViewScriptTime(String date);
	
	
}
