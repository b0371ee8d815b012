/*
 * Contract for running SQL script text on the local database and for reading and recording the
 * script version number for each system ID.
 */
package com.milatec.pf.offline.client.dao;

import java.sql.SQLException;

import mappingfiles.sysdb.SysOffLineVersionManager;

public interface SyncScriptDAO {
	public void bathExcute(String [] sqlScript) throws SQLException ;
	public void excute(String  sqlScript) throws SQLException ;
	public long getCurrentVersion(String sysID);
	public void saveVersion(SysOffLineVersionManager ver);
}
