/*
 * Defines the service operations for report configuration objects. It covers save, load by id,
 * load all and delete, plus lookups of table value items and the system application list.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.repinterface;

import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reprotconfigdto;

import java.util.List;

public interface Reportsavebointerface {
	//保存报表配置对象
	public void savereportobj(Reprotconfigdto reportobj) ;
	//加载报表配置对象
	public Reprotconfigdto loadreportobjwithid(String str) ;
	//加载所有报表配置对象
	public List loadAllrepobj();
	//删除报表配置对象
	public String deletereportobj(Reprotconfigdto reportobj) ;
	//按表名查询取值项
	public List getTableValueItem(String tableName,List f,String str);
	//获得系统列表
	public List getsysapp();
}
