/*
 * Declares operations to list, save or update, delete and query system table records, passing
 * records as XMLData; every method may throw Exception.
 */
package com.milatec.pf.framework.systemmanager.tablemanager.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

public interface ITableManager {
	public List findAllSysTables() throws Exception;

	public void saveorUpdateSysTable(XMLData xmlData) throws Exception;

	public void deleteSysTable(XMLData xmlData) throws Exception;

	public void deleteSysAppByTableId(String strTableId) throws Exception;

	public List findSysTable(int i, int j, String condition) throws Exception;
}
