/*
 * Manages grants of roles from one user to another in the sys_useraccredit table. It reads grants
 * through the VW_SYS_useraccredit view by grantor or grantee (id or code), and inserts, edits and
 * revokes rows. Every change is followed by an operation log entry that names the current session
 * user. Most read paths pass their rows through dealData, which labels each row as revoked, not
 * yet started, in force or expired by comparing its date strings with today's date.
 * getUsingAccreditByFrom and its year variant narrow the grantee-code list to in-force rows, and
 * isHadAccredit builds on the first of these. All database work goes through the injected
 * GeneralDAO, so setDao must be called before any query or update.
 */
package com.milatec.pf.framework.service.sysuseraccredit;

import com.milatec.pf.framework.interfaces.IUserAccredit;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SysUserAccreditBO implements IUserAccredit {


    private GeneralDAO dao;

    public GeneralDAO getDao() {
        return dao;
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    /**
     * 获取由userId授权出去的用户授权关系，按被授权人编码排序
     * @param userId 授权人用户ID
     * @return List 用户授权关系，包含用户信息和角色信息
     * @throws SQLException
     */
    public List getAccreditListbyFrom(String userId) throws SQLException {
        // Unlike the other list lookups, these rows are not passed through dealData, so they carry
        // no state_infor entry.
        String sql="select * from VW_SYS_useraccredit ua where ua.accredit_from_id =? order by ua.accredit_to_code";
        
        return dao.findBySql(sql,new Object[]{userId});
    }
    
    /**
     * 获取由user_Code授权出去的用户授权关系
     * @param user_Code 授权人用户编码
     * @return List 用户授权关系，附带状态说明
     * @throws SQLException
     */
    public List getAccreditListbyFromCode(String user_Code) throws SQLException {
        // Unlike the id-based grantor query this one has no ordering; dealData adds the
        // state_infor label to each row.
        String sql="select * from VW_SYS_useraccredit ua where ua.accredit_from_code =?";
        List back=dao.findBySql(sql,new Object[]{user_Code});
        back=dealData(back);
        return back;
    }

    /**
     * 取得用户授权到当前用户的权限列表
     *
     * @param userId String 当前用户ID
     * @return List 返回取得的授权相关列表
     *
     * @throws SQLException
     */
    public List getAccreditListbyTo(String userId) throws SQLException {
        String sql="select * from VW_SYS_useraccredit ua where ua.accredit_to_id =?";
        List back=dao.findBySql(sql,new Object[]{userId});
        
        back=dealData(back);
        return back;
    }
    
    /**
     * 取得用户授权到当前用户的权限列表
     *
     * @param user_Code String 当前用户编码
     * @return List 返回取得的授权相关列表
     *
     * @throws SQLException
     */
    public List getAccreditListbyToCode(String user_Code) throws SQLException {
        String sql="select * from VW_SYS_useraccredit ua where ua.accredit_to_code =? order by ua.accredit_from_code";
        List back=dao.findBySql(sql,new Object[]{user_Code});
        
        back=dealData(back);
        return back;
    }

    /**
     * Runs the same query as getAccreditListbyToCode but through findBySqlWithYear with setYear;
     * only getUsingAccreditByFromWithYear calls it.
     */
    private List getAccreditListbyToCodeWithYear(String user_Code,int setYear) throws SQLException {
        String sql="select * from VW_SYS_useraccredit ua where ua.accredit_to_code =? order by ua.accredit_from_code";
        List back=dao.findBySqlWithYear(setYear,sql,new Object[]{user_Code});
        
        back=dealData(back);
        return back;
    }

    /**
     * 回收授权信息（根据id标记为回收，并记录回收时间）
     * @param id 要回收的授权ID
     * @throws SQLException
     */
    public void deleteAccredit(String id) throws SQLException {
        // Today's date string from DateHandler is stored as the revocation time.
        String date=DateHandler.getToday();

        // The state=0 condition means an id that is already revoked or unknown updates no row, yet
        // the log entry below is still written.
        String sql="update sys_useraccredit um set um.state=1,um.back_time=? where um.id=? and um.state=0";
        dao.executeBySql(sql,new Object[]{date,id});
        //记录日志======================================================
        LogDTO logDto=new LogDTO();
        logDto.setLog_type("1");
        logDto.setLog_level(new Integer(0));
        logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
                + "回收了授权id为：" + id + "的用户间授权信息");
        // A logging failure is caught and printed, so it never turns a finished revocation into an
        // exception for the caller.
        try {
            FLog.writeLog(logDto);
        } catch (Exception e) {
            e.printStackTrace();  
        }
    }

    /**
     * 更新授权信息
     * 没有备注时备注为“”
     * 更新时将state置为0、back_time置为“”，回收后的授权会重新启用
     * 只有输入了id、开始结束时间和被授权人才能修改成功
     * @param accredit_data 前台传过来的修改后的授权信息
     * @return boolean true--修改成功，false--失败
     * @throws SQLException
     */
    public boolean updateAccredit(XMLData accredit_data) throws SQLException {
        // flg stays false, and nothing is written or logged, when any of id, accredit_to,
        // start_time or end_time is null; role_id is not checked and is written even when null.
        boolean flg=false;
        String id=(String)accredit_data.get("id");
        String accredit_to=(String)accredit_data.get("accredit_to");
        String start_time=(String)accredit_data.get("start_time");
        String end_time=(String)accredit_data.get("end_time");
        String remark=(String)accredit_data.get("remark");
        String role_id = (String) accredit_data.get("role_id");
        if(remark==null){remark="";}
        if(id!=null&&accredit_to!=null&&start_time!=null&&end_time!=null){

            // Resetting state to 0 and clearing back_time means editing a revoked grant makes it
            // active again; flg becomes true once this runs, whatever number of rows matched.
            String sql="update sys_useraccredit um set um.accredit_to=?,um.start_time=?,um.back_time='',um.state=0,um.end_time=?,um.remark=?,um.role_id=? where um.id=?";
            dao.executeBySql(sql,new Object[]{accredit_to,start_time,end_time,remark,role_id,id});
            //记录日志======================================================
            LogDTO logDto=new LogDTO();
            logDto.setLog_type("1");
            logDto.setLog_level(new Integer(0));
            logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
                    + "修改了授权id为：" + id + "的用户间授权信息");
            try {
                FLog.writeLog(logDto);
            } catch (Exception e) {
                e.printStackTrace();  
            }
            flg=true;

        }
        return flg;
    }

    /**
     * 增加授权信息
     * 只有输入了授权人、被授权人和开始结束时间才写入数据库
     * @param accredit_data 前台传过来授权出去的信息
     * @return int 插入的记录数，未插入时为0
     * @throws SQLException
     */

    public int addAccredit(XMLData accredit_data) throws SQLException {

        int rtn = 0;
        // A fresh id is generated for every call, so the id check below only guards the other
        // fields in practice.
        String id=UUIDRandom.generate();
        String accredit_from=(String)accredit_data.get("accredit_from");
        String accredit_to=(String)accredit_data.get("accredit_to");
        String start_time=(String)accredit_data.get("start_time");
        String end_time=(String)accredit_data.get("end_time");
        String remark=(String)accredit_data.get("remark");
        //授权的角色
        String role_id = (String)accredit_data.get("role_id");
        if(remark==null){remark="";}
        
        // rtn stays 0 and no log entry is written when the grantor, grantee, start or end time is
        // missing.
        if(id!=null&accredit_from!=null&&accredit_to!=null&&start_time!=null&&end_time!=null){
            String sql="insert into sys_useraccredit(id,accredit_from,accredit_to,start_time,end_time,remark,role_id)"+
                       " values(?,?,?,?,?,?,?)";
            // rtn takes the count returned by executeBySql, which the caller receives as the
            // number of inserted rows.
            rtn = dao.executeBySql(sql,new Object[]{id,accredit_from,accredit_to,start_time,end_time,remark,role_id});

            //记录日志======================================================
            LogDTO logDto=new LogDTO();
            logDto.setLog_type("1");
            logDto.setLog_level(new Integer(0));
            logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
                    + "新增了用户id为" + accredit_from + "到用户id为" + accredit_to
                    + "的用户间授权信息" + "授给的角色id为：" + role_id);
            try {
                FLog.writeLog(logDto);
            } catch (Exception e) {
                e.printStackTrace();  
            }
        }
        return rtn;
    }

    /**
     * 根据用户ID取得用户编码
     * @param userId String
     * @return String 用户编码，没有该用户时为null
     * @throws SQLException
     */
    public String getUserCode(String userId) throws SQLException {
        String back=null;
        String sql="select um.user_code from sys_usermanage um where um.user_id=?";
        // Only the first matching row is used; with no row for userId the result stays null.
        List tmp=dao.findBySql(sql,new Object[]{userId});
        if(tmp.size()>0){
            back=(String)(((XMLData)tmp.get(0)).get("user_code"));
        }
        return back;
    }

    /**
     * 判断两个操作员之间是否有该角色的未回收授权关系(是从from到to的关系)
     * 取第一条记录，开始时间或结束时间晚于当前日期时视为有授权
     * @param from String 授权人
     * @param to String 被授权人
     * @param role_id 分配的角色id
     * @return boolean 存在这种授权关系时返回true
     */
    public boolean isHasAccredit(String from,String to, String role_id) {
        boolean back=false;
        // Dates are compared as strings, so the ordering is only correct while the stored start
        // and end columns use the same fixed-width format that DateHandler.getToday returns.
        String date=DateHandler.getToday();
        String sql="select * from sys_useraccredit ua where ua.accredit_from=? and ua.accredit_to=? " +
        		"and ua.role_id = ? and ua.state=0";
        List tmp=dao.findBySql(sql,new Object[]{from,to,role_id});
        if(tmp.size()>0){
          XMLData accredit=(XMLData)tmp.get(0);
          String start_time=(String)accredit.get("start_time");
          String end_time=(String)accredit.get("end_time");
          // Only the first unrevoked row for this grantor, grantee and role is checked. The result
          // is true when either its start or its end lies after today, so a grant that has not
          // started yet also counts, while an end date equal to today gives false.
          if(start_time.compareTo(date)>0||end_time.compareTo(date)>0){
            back=true;
          }
        }
        return back;
    }

    /**
     * 根据回收标志和当前日期为每条授权记录设置状态说明state_infor
     * @param data
     * @return
     */
    private List dealData(List data){
    	List back=new ArrayList();
    	String date=DateHandler.getToday();
    	int size=data.size();
    	for(int i=0;i<size;i++){
    		XMLData tmp=(XMLData)data.get(i);
    		// String.valueOf lets state arrive as either a number or a string; a missing state
    		// becomes "null" and makes parseInt throw NumberFormatException.
    		int state=Integer.parseInt(String.valueOf(tmp.get("state")));
    		String start_time=(String)tmp.get("start_time");
    		String end_time=(String)tmp.get("end_time");
    		// The order of tests decides the label. Revoked rows win over any dates. Next, a start
    		// after today means not yet started. Otherwise an end on or after today means in
    		// force, with the end day counted inclusively, and anything else is expired.
    		if(state==1){
    			tmp.put("state_infor", "已回收");
    		}else if(start_time.compareTo(date)>0){
    			tmp.put("state_infor", "未启用");
    		}else if(end_time.compareTo(date)>=0){
    			tmp.put("state_infor", "启用中");
    		}else{
    			tmp.put("state_infor", "已过期");
    		}
    		// The row objects are labelled in place and then collected into a new list, so the
    		// caller's original rows also gain state_infor.
    		back.add(tmp);
    	}
    	return back;
    }

    /**
     * 根据用户编码获得被授权到用户编码的用户列表
     * @param from_code
     * @return
     */
    public List getUsingAccreditByFrom(String from_code)throws SQLException {
    	// The code is matched as the grantee (accredit_to_code). Each kept row's grantor code and
    	// name are returned under the accredit_to_code and accredit_to_name keys.
    	List data=getAccreditListbyToCode(from_code);
    	List back=new ArrayList();
    	String date=DateHandler.getToday();
    	int size=data.size();
    	for(int i=0;i<size;i++){
    		XMLData tmp=(XMLData)data.get(i);
    		int state=Integer.parseInt(String.valueOf(tmp.get("state")));
    		String start_time=(String)tmp.get("start_time");
    		String end_time=(String)tmp.get("end_time");
    		String accredit_to_code=(String)tmp.get("accredit_from_code");
            String accredit_to_name = (String) tmp.get("accredit_from_name");
            // This is the same in-force test as dealData's third branch: not revoked, started on
            // or before today, and ending on or after today.
            if (state != 1 && start_time.compareTo(date) <= 0 && end_time.compareTo(date) >= 0) {
                XMLData back_tmp = new XMLData();

                back_tmp.put("accredit_to_code", accredit_to_code);
                back_tmp.put("accredit_to_name", accredit_to_name);
                
                back.add(back_tmp);
            }
        }
        return back;

    }

    /**
     * 根据用户编码获得被授权到用户编码的用户列表
     * @param from_code
     * @return
     */
    public List getUsingAccreditByFromWithYear(String from_code, int setYear)throws SQLException {
    	List data=getAccreditListbyToCodeWithYear(from_code,setYear);
    	List back=new ArrayList();
    	String date=DateHandler.getToday();
    	int size=data.size();
    	for(int i=0;i<size;i++){
    		XMLData tmp=(XMLData)data.get(i);
    		int state=Integer.parseInt(String.valueOf(tmp.get("state")));
    		String start_time=(String)tmp.get("start_time");
    		String end_time=(String)tmp.get("end_time");
    		String accredit_to_code = (String) tmp.get("accredit_from_code");
    		String accredit_to_name = (String) tmp.get("accredit_from_name");
    		String accredit_to_role_name = (String) tmp.get("role_name");
            String accredit_to_role_id = (String) tmp.get("role_id");
            String accredit_to_id = (String) tmp.get("accredit_from_id");

            // This uses the same in-force test as getUsingAccreditByFrom, but each result also
            // carries the role name, role id and grantor id, again under accredit_to_* keys.
            if (state != 1 && start_time.compareTo(date) <= 0 && end_time.compareTo(date) >= 0) {
                XMLData back_tmp = new XMLData();

                back_tmp.put("accredit_to_code", accredit_to_code);
                back_tmp.put("accredit_to_name", accredit_to_name);
                back_tmp.put("accredit_to_role_name", accredit_to_role_name);
                back_tmp.put("accredit_to_role_id", accredit_to_role_id);
                back_tmp.put("accredit_to_id", accredit_to_id);
                
                back.add(back_tmp);
            }
        }
        return back;

    }
    
    /**
     * 判断是否已被上级授权
     * @param from_code
     * @return
     * @throws SQLException
     */
    public boolean isHadAccredit(String from_code)throws SQLException {
    	boolean back=false;
    	// Returns true as soon as at least one in-force grant points to this code on today's date.
    	List data=getUsingAccreditByFrom(from_code);
    	if(data.size()>0)
    		back=true;
    	return back;
    }
}
