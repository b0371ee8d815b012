/*
 * Declares a contract for listing tables and for paged reading or saving of table fields; every
 * operation may throw any Exception.
 */
package com.milatec.pf.framework.systemmanager.fieldmanager.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

public interface IFieldManager {
	public List findAllSysTables() throws Exception;
	public void saveorUpdateSysTableField(XMLData dataSection) throws Exception;
	public List findSysTableField(int pageStart,int pageSize,String condition) throws Exception;
}
