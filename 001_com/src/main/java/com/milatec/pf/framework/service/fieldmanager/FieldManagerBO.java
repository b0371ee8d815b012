/*
 * Reads and writes field definitions for system tables through an injected GeneralDAO, which
 * setDao must supply before any method runs. One query lists every table row. A paged query joins
 * field rows to their tables and appends a total count. A save stores one field record and writes
 * a log entry. Each method prints a DAO failure and rethrows it.
 */
package com.milatec.pf.framework.service.fieldmanager;

import com.milatec.pf.framework.systemmanager.fieldmanager.ibs.IFieldManager;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

public class FieldManagerBO implements IFieldManager {
    GeneralDAO dao = null;
    
    public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	//以下定义的常量
    private final String SYS_TABLE = "mappingfiles.sysdb.SysFieldmanager";
    /* (non-Javadoc)
     * @see com.milatec.pf.framework.systemmanager.fieldmanager.ibs.IFieldManager#findAllSysTables()
     */
    public List findAllSysTables() throws Exception {
        
        // Tools.addDbLink() is appended right after the table name, so its result becomes part of
        // the table reference.
        String sql = "select * from sys_tablemanager" + Tools.addDbLink() + " order by table_type ";
        List list = null;
        try {
            list = dao.findBySql(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return list;
    }

    /* (non-Javadoc)
     * @see com.milatec.pf.framework.systemmanager.fieldmanager.ibs.IFieldManager#findSysTableField(int, int, java.lang.String)
     */
    public List findSysTableField(int pageIndex,int pageRows,String condition) throws Exception {
        //分页处理
        int endrows=pageIndex*pageRows;
        // Oracle's rownum caps the fetch at the last row of the requested page, so earlier rows
        // are still fetched and then skipped below. The (+) outer join keeps fields that have no
        // matching table.
        String sql="select sys_field.*,sys_table.table_name,sys_table.table_type "
            + "from sys_fieldmanager sys_field,sys_tablemanager sys_table  where sys_field.table_code = sys_table.table_code(+) "
        	+ "and rownum <= "+endrows+" ";
        
        String strorder = "";
        // The condition is appended right after the rownum clause, or after 1=1 in the count
        // query, so a non-empty condition must begin with a connective such as and.
        if(condition != null && !condition.equals(""))
            sql = sql + condition + strorder;
        else 
            sql = sql + strorder;
        
        String sql2="select count(*) count from sys_fieldmanager sys_field,sys_tablemanager sys_table  where sys_field.table_code = sys_table.table_code(+) and 1=1 ";
        if(condition != null && !condition.equals(""))
            sql2 = sql2 + condition;
        
        List list = null;
        List result = new ArrayList();
        List list2 = null;
        
        try {
            list = dao.findBySql(sql);
            // Example: pageIndex 2 and pageRows 10 give endrows 20 and startrows 11; if only 15
            // rows come back, endrows drops to 15 and indices 10 to 14 are copied.
            int startrows=((pageIndex-1)*pageRows+1);
            endrows=(endrows>=list.size()?list.size():endrows);
            for(int i=startrows-1;i<endrows;i++){
                result.add(list.get(i));
            }
            list2 = dao.findBySql(sql2);
            // The count row is added after the page rows, so callers read the total from the last
            // element.
            result.add(list2.get(0));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return result;
    }
    
    /* (non-Javadoc)
     * @see com.milatec.pf.framework.systemmanager.fieldmanager.ibs.IFieldManager#saveorUpdateSysTableField(com.milatec.pf.util.XMLData)
     */
    public void saveorUpdateSysTableField(XMLData xmlData) throws Exception {
        // Overwrites the caller's table entry with the mapping name before the DAO save.
        xmlData.put("table",SYS_TABLE);
        try {
            dao.saveorUpdate(xmlData);
            LogDTO logDto = new LogDTO();
            logDto.setLog_type("1");
            logDto.setLog_level(new Integer(0));
            // Needs a current online user; without one this line throws after saveorUpdate has
            // already run.
            logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()+"修改了数据表："+xmlData.get("table_code")+"的字段信息");
            FLog.writeLog(logDto);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    
}
