/*
 * Writes a SQL script that replaces selected user-parameter rows of sys_userpara in another
 * database. readFromDB supplies a subsystem's parameters for the selection tree. exportToFile
 * reloads each selected parameter by chr_id through the IDataExport service and writes one delete
 * and one insert per parameter. The service is the Spring bean sys.dataExpService, looked up in
 * the constructor.
 */
package com.milatec.pf.framework.systemmanager.expandimp.imp;

import com.milatec.pf.control.FTree;
import com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureExportor;
import com.milatec.pf.framework.systemmanager.expandimp.ibs.IDataExport;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

/**
 * 系统参数导出器.<br>
 * 具体说明：实现了导出参数配置的全部接口操作，主要功能是根据提供的子系统分类ＦＴＲＥＥ，导出参数配置项目的参数配置内容。
 */

public class UserParaSQLExportor implements IConfigureExportor{
    /**
     * A semicolon plus a Windows line break ends each statement, putting one statement per line.
     */
    private static final String SQLTAIL = ";\r\n";
    
	/**
	 * The thirteen columns are filled in this order by the append calls in exportToFile.
	 */
	private static final String INSERTMENUSQL = "insert into sys_userpara (chr_id ,chr_code ,chr_name ,chr_value ,chr_desc ,sys_id ,is_visible ,is_edit ,field_valueset ,field_disptype ,group_name ,set_id,last_ver)  values(";
    //导出类本身不需要实例化bean注入
    private IDataExport isysUserPara;
    
    public UserParaSQLExportor() {
    	isysUserPara = null;
        
    	BeanFactory UserParaBeanFactory =
					BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/expandimp/conf/dataexpconf.xml");
		// If the bean lookup fails, construction fails.
		isysUserPara = (IDataExport) UserParaBeanFactory.getBean("sys.dataExpService");
    }

    /**
     * 根据用户选择实际导出内容到SQL文件
     * @param userparaTree 界面选择树结构
     * @param sqlFile 导出后的数据插入用的SQL文件
     * @param subSysId 当前选择的子系统ID
     * @return 导出成功与否
     */
    
    public boolean exportToFile(FTree userparaTree, File sqlFile,String subSysId) {
    	// Stays true when the tree returns a null selection; in that case no file is created.
    	boolean flag = true;
		BufferedWriter sqlFileWriter = null;
    	//用户选择的待导出对象列表
		List selectuserparaList = userparaTree.getAllSelectedDatas();
		if (selectuserparaList != null){
			XMLData selectData = new XMLData();
		
			try{
				// FileWriter replaces any existing content, so the script holds only this run's
				// statements.
				sqlFileWriter = new BufferedWriter(new FileWriter(sqlFile));
					
				StringBuffer deleteUserParaSql = null ;
				StringBuffer insertUserParaSql = null ;
				
				Iterator selectInterfaceIte = selectuserparaList.iterator();
				while (selectInterfaceIte.hasNext()){
					selectData = (XMLData)selectInterfaceIte.next();
					deleteUserParaSql = new StringBuffer();
					insertUserParaSql = new StringBuffer();
					
					// Only the first returned row is used, so the lookup must find the parameter.
					List userparaList=isysUserPara.getSysUserParaBychrId((String) selectData.get("chr_id"));
					Map autotaskmap = (Map)userparaList.get(0);
					String chrId=(String) autotaskmap.get("chr_id");
					String chrCode=(String) autotaskmap.get("chr_code");
					String chrName=(String) autotaskmap.get("chr_name");
					String chrValue=(String) autotaskmap.get("chr_value");
					String chrDesc=(String) autotaskmap.get("chr_desc");
					String sysId=(String) autotaskmap.get("sys_id");
					String isVisible=(String) autotaskmap.get("is_visible");
					String isEdit=(String) autotaskmap.get("is_edit");
					String fieldValueset=(String) autotaskmap.get("field_valueset");
					String fieldDisptype=(String) autotaskmap.get("field_disptype");
					String groupName=(String) autotaskmap.get("group_name");
					String setId=(String) autotaskmap.get("set_id");
					String lastVer=(String) autotaskmap.get("last_ver");
			
					// The row is matched by chr_code and sys_id rather than chr_id, so the delete
					// removes a parameter with the same code even when its id differs in the
					// target database.
					deleteUserParaSql.append("delete from sys_userpara where chr_code = '" + SqlLiteral.escape(chrCode) + "' and sys_id='" + SqlLiteral.escape(sysId) + "'" + SQLTAIL);
					
					//insert userpara
					
					insertUserParaSql.append(INSERTMENUSQL);
					insertUserParaSql.append(SqlLiteral.quote(chrId) + "," + SqlLiteral.quote(chrCode) + "," + SqlLiteral.quote(chrName) + "," + SqlLiteral.quote(chrValue) + ",");
					// isVisible and isEdit are written unquoted. A null text value is written as
					// SQL NULL.
					insertUserParaSql.append(SqlLiteral.quote(chrDesc) + "," + SqlLiteral.quote(sysId) + "," + isVisible + "," + isEdit + ",");
					// fieldDisptype is also written without quotes, so it must hold numeric text.
					insertUserParaSql.append(SqlLiteral.quote(fieldValueset) + "," + fieldDisptype + "," + SqlLiteral.quote(groupName) + ",");
					insertUserParaSql.append(SqlLiteral.quote(setId) + "," + SqlLiteral.quote(lastVer) + ")");
					insertUserParaSql.append(SQLTAIL);
					
					sqlFileWriter.write(deleteUserParaSql.toString());
					sqlFileWriter.write(insertUserParaSql.toString());
				}
				
				flag = true;
				// Flush and close happen inside the try, so their IOException is logged and
				// returned as false.
				sqlFileWriter.flush();
				sqlFileWriter.close();
			}catch(IOException e){
				flag = false;
				LogClient.error(e.getMessage());
			}finally{
				SqlLiteral.close(sqlFileWriter);
			}
			
		}
    	return flag;
    }

    /**
     * 根据用户选择子系统导出可选范围
     * @param sysId 子系统的编号
     * @return 最后一级设定ＦＴＲＥＥ选择范围（为对象Ｘｍｌｄａｔａ列表）
     */
    public List readFromDB(String sysId) {
    	//取出指定子系统ID的系统参数列表
    	return isysUserPara.getSysUserParaBySysId(sysId);
    }
    
    /**
     * 导出数据列表到特定规则SQL文件(按照模板规定格式)-遍历单个模板下的所有组织
     * @param selectedNodes 待导出数据列表
     * @param sqlFile SQL文件
     */   
    public boolean exportToTemplateFile(List selectedNodes, File sqlFile){
    	return false;
    }
    
    /**
     * 导出数据列表到特定规则SQL文件(按照模板规定格式)-遍历单个模板下的制定组织
     * @param nodes 待导出数据列表
     * @param sqlFile SQL文件
     * @param tableName 表名
     */    
    public boolean exportOrgTemplateToFile(List nodes, File sqlFile, String tableName){
    	return false;    	
    }

}
