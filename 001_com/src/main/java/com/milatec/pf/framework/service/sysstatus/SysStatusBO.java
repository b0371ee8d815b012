/*
 * Provides data access for system data statuses. It lists them, saves, updates or deletes a status
 * row, deletes a status together with its module and button links, looks up those linked rows by
 * status id, and checks whether a status name exists. All work goes through the injected
 * GeneralDAO, so setDao must be called before any query method. Each write records an audit entry
 * through FLog that names the current online user from SessionUtil. Failures are printed and then
 * rethrown unchanged to the caller.
 */
package com.milatec.pf.framework.service.sysstatus;

import com.milatec.pf.framework.systemmanager.sysstatus.ibs.ISysStatus;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

public class SysStatusBO implements ISysStatus
{
    public SysStatusBO()
    {
    }
    
    /**
     * DAO shared by every method; it stays null until setDao runs, and any method called before
     * then fails with a NullPointerException.
     */
    GeneralDAO dao = null;
    public GeneralDAO getDao() {return dao;}
    public void setDao(GeneralDAO dao){this.dao = dao;}

    /**
     * Mapping name put into the XMLData as "table_name" so the DAO's generic save and delete know
     * which mapped table to act on.
     */
    private final String SYS_STATUS_TABLE = "mappingfiles.sysdb.SysStatus";

    /**
     * 查询所有数据状态信息
     */
    public List findAllSysStatuss() throws Exception{
         // Tools.addDbLink() is appended straight after the table name and before the order by
         // clause, the same pattern every query here follows.
         String sql = "select * from sys_status"
                                         + Tools.addDbLink()
                                         + " order by status_code ";
         List lst = null;
     	 try {
     	 	lst = dao.findBySql( sql );
     	 } catch (Exception ex) {
     	 	ex.printStackTrace();
     	 	throw ex;
     	 }
         return lst;
    }
    
    /**
     * 保存或更新数据状态信息
     */
    public void saveorUpdateSysStatus(XMLData xmlData) throws Exception{
        // Mutates the caller's XMLData, and the added key stays set after the call returns.
        xmlData.put( "table_name", SYS_STATUS_TABLE );
        try {
        	dao.saveorUpdate( xmlData );
        	// The audit entry is written inside the try, so a failure while logging is rethrown
        	// even though the save has already run.
        	LogDTO dto = new LogDTO();
			dto.setLog_type("1");
			dto.setLog_level(new Integer(0));
			dto.setRemark( SessionUtil.getOnlineUser().getUser_name() + "新增或修改了status_code=" + 
					 xmlData.get( "status_code" ) +  "的数据状态信息" );
			FLog.writeLog( dto );
        } catch ( Exception e ) {
        	e.printStackTrace();
        	throw e;
        }
    }
    
    /**
     * 删除数据状态信息
     */
    public void deleteSysStatus(XMLData xmlData) throws Exception{
        xmlData.put( "table_name", SYS_STATUS_TABLE );
        try {
        	dao.delete( xmlData );
        	LogDTO dto = new LogDTO();
			dto.setLog_type("1");
			dto.setLog_level(new Integer(0));
			dto.setRemark( SessionUtil.getOnlineUser().getUser_name() + "删除了status_code=" + 
					 xmlData.get( "status_code" ) +  "的数据状态信息" );
			FLog.writeLog( dto );
        } catch ( Exception e ) {
        	e.printStackTrace();
        	throw e;
        }
    }
    
    /**
     * 根据数据状态ID删除数据状态信息并级联删除相关联子表数据
     */
    public void deleteSysStatusByStatusId(String statusId) throws Exception {
    	// The id is embedded as a quoted literal rather than a bound parameter, so each statement
    	// passes it through escapeSql first.
    	String delSysModuleStatusButtonSql = "delete from sys_module_status_button"
				+ Tools.addDbLink()
				+ " where status_id = '"
				+ escapeSql(statusId)
				+ "'";

		String delSysModuleStatusSql = "delete from sys_module_status"
				+ Tools.addDbLink()
				+ " where status_id = '"
				+ escapeSql(statusId)
				+ "'";
		
		String delSysStatusSql = "delete from sys_status"
				+ Tools.addDbLink()
				+ " where status_id = '"
				+ escapeSql(statusId)
				+ "'";
		
		try {
			int count = 0;
			// Deletes run children first: button links, then module links, then the status row
			// itself; each count is only logged, so zero deleted rows is not an error.
			count = dao.executeBySql( delSysModuleStatusButtonSql );
			Log.debug("删除 status_id = "+statusId+" 相关联 sys_module_status_button 记录: "+count+" 条.");
			count = dao.executeBySql( delSysModuleStatusSql );
			Log.debug("删除 status_id = "+statusId+" 相关联 sys_module_status 记录: "+count+" 条.");
			count = dao.executeBySql( delSysStatusSql );
			Log.debug("删除 status_id = "+statusId+" sys_status: "+count +" 条.");
		} catch ( Exception e ) {
			e.printStackTrace();
			throw e;
		}
		// Placed after the try, so the audit entry is written only when all three deletes
		// completed without throwing.
		LogDTO dto = new LogDTO();
		dto.setLog_type("1");
		dto.setLog_level(new Integer(0));
		dto.setRemark( SessionUtil.getOnlineUser().getUser_name() + "删除了status_id = " +  statusId +  "的数据状态信息" );
		FLog.writeLog( dto );
		Log.debug("成功删除 status_id = " + statusId +"  sys_status !");
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql( String value ) {
    	// Doubles each single quote, e.g. a'b becomes a''b, so the value still closes correctly
    	// inside the surrounding '...' literal.
    	return value == null ? null : value.replace( "'", "''" );
    }
    
    /**
     * 根据状态ID查询按钮信息
     */
    public List findSysModuleStatusButtonByStatusId( String statusId ) throws Exception{
		String sql = "select * from sys_module_status_button"
										+ Tools.addDbLink()
										+ " where status_id = ? ";
		List lst = null;
     	try {
			lst = dao.findBySql( sql, new Object[]{statusId});
			} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
			}
        return lst;
	}
    
    /**
     * 根据状态ID查询相关模块状态
     */
    public List findSysModuleStatusByStatusId( String statusId ) throws Exception{
    	String sql = "select * from sys_module_status"
										+ Tools.addDbLink()
										+ " where status_id = ? ";
		List lst = null;
     	try {
			lst = dao.findBySql( sql, new Object[]{statusId});
			} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
			}
        return lst;
    }
		
    /**
     * 根据数据状态名称执行COUNT操作
     */
    public boolean countSysStatusByStatusName( String statusName ) throws Exception{
    	boolean back = false;
    	String sql = "select count(1) from sys_status s where s.status_name=?";
		try {
			List result = dao.findBySql( sql, new Object[]{statusName});
			// Reads the count from the column keyed "count(1)" of the first row and parses it from
			// a String; e.g. "3" gives true, "0" gives false, and an empty result list leaves the
			// result false.
			if(result.size()>0){
				int count = Integer.parseInt((String)((XMLData)result.get(0)).get("count(1)"));
				if(count>0) back = true;
			}
			} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
			}
        return back;
    }
}
