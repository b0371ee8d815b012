/*
 * Client-side wrapper that routes table-record queries, saves and deletes to an ITableManager
 * service taken from a Spring bean factory configured by an XML file. The two query methods log
 * any exception and return null, so callers must handle null. The save and delete methods pass
 * exceptions on to the caller, and the dialogs rely on that to report failures.
 */
package com.milatec.pf.framework.systemmanager.tablemanager.ui;

import com.milatec.pf.framework.systemmanager.tablemanager.ibs.ITableManager;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UITableManagerOperation extends  UIOperation {
	
	/**
	 * Resolved once in the constructor and used by every method.
	 */
	private ITableManager sysTableManagerService;
	
	/**
	 * A failure to load the configuration or find the bean propagates out of this constructor.
	 */
	public UITableManagerOperation() {
		BeanFactory factory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/tablemanager/conf/tablemanagerconf.xml");
		sysTableManagerService = (ITableManager)factory.getBean("sys.sysTableManagerService");
	}
	
	/**
	 * 取得所有表，出错时返回null
	 */
	public List findAllSysTables(){
		try{
			return sysTableManagerService.findAllSysTables();	

		}catch(Exception e){
			LogClient.error(e.getMessage());
			return null;
		}

	}
	
	/**
	 * 根据查询条件取得表，出错时返回null
	 * @param firstRow
	 * @param pageRows
	 * @param con
	 * @return
	 */
	public List findSysTables(int firstRow,int pageRows,String con){
		// firstRow and pageRows select the page and con is passed through as the query condition
		// string.
		try{
			return sysTableManagerService.findSysTable(firstRow, pageRows, con);	

		}catch(Exception e){
			LogClient.error(e.getMessage());
			return null;
		}

	}
	
	/**
	 * 保存表信息
	 * 
	 * @param table
	 * @throws Exception
	 */
	public void saveorUpdateSysTable(XMLData table) throws Exception {
		// Exceptions are not caught, so the dialogs' OK handlers receive the failure.
		sysTableManagerService.saveorUpdateSysTable(table);

	}
	
	/**
	 * 删除表
	 * 
	 * @param table
	 * @throws Exception
	 */
	public void deleteSysTable(XMLData table) throws Exception {
		sysTableManagerService.deleteSysTable(table);
	}
	
	/**
	 * 按表ID删除
	 * 
	 * @param tableId
	 */
	public void deleteSysAppByAppId(String tableId) throws Exception{
		// Delegates to the service's deleteSysAppByTableId with the given id; exceptions
		// propagate.
		sysTableManagerService.deleteSysAppByTableId(tableId);
	}

}
