/*
 * Serves the pre-login steps (business years, user details, roles, book sets, system name,
 * look-and-feel and offline settings) by running native SQL through an injected GeneralDAO, so
 * setDao must be called before any query runs. Rows come back as maps: some methods convert them
 * into SysYear or EleBookSet beans, and others return the maps or single column values. Several
 * queries choose between sys_usermanage and sys_user by the session parameter switch01. Most table
 * names carry the Tools.addDbLink() suffix, and in two methods it is added only when
 * Global.loginmode is 0. Parameters and an optional user-set bean are read from server beans
 * looked up through SessionUtil.
 */
package com.milatec.pf.framework.service.login;

import com.milatec.pf.framework.interfaces.IPreLogin;
import com.milatec.pf.util.FileUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MyBeanUtils;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.IUserSet;
import com.milatec.pf.util.paramanage.IParaManage;
import com.milatec.pf.util.sessionmanager.SessionInValidException;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mappingfiles.sysdb.EleBookSet;
import mappingfiles.sysdb.SysYear;

public class PreLoginBO implements IPreLogin {
	
	/**
	 * Set through setDao, and each SQL query in the class runs through it, so it must be injected
	 * before those methods are used.
	 */
	private GeneralDAO dao = null;

	public PreLoginBO() {
	}
	
    public List queryBusiYear() throws Exception
    {
        // Rows are ordered by set_year, so the resulting SysYear list comes out in ascending year
        // order.
        String sql = "select * from sys_year" + Tools.addDbLink() + " where enabled=1 and init_flag = 1 order by set_year";
        List result = null;
        result = dao.findBySql(sql);
        List res = null;
        // With no rows the DAO's own empty list is returned unchanged, and otherwise each row map
        // becomes a SysYear bean.
        if(result.size() > 0){
        	res = new ArrayList();
        	SysYear year = null;
        	for (Iterator it=result.iterator();it.hasNext();) {
				Map map= (Map)it.next();
				// Tags the row map with the target class name under table_name, and
				// MyBeanUtils.populate then builds from the map the bean that is cast to SysYear.
				map.put("table_name", "mappingfiles.sysdb.SysYear");
				year = (SysYear) MyBeanUtils.populate(map);
				res.add(year);
			} 
        	return res;
        }else
        	return result;
    }

	public List getUserNameByCode(String userCode) throws SessionInValidException
    {
		// switch01 must be present in the session parameter map: "0" selects the sys_usermanage
		// table, and any other value selects sys_user.
		String switch01  =((String)SessionUtil.getParaMap().get("switch01"));
		String hql="";
		if(switch01.equals("0")){
			 // The join to sys_orgtype adds the org's ele_code as org_ele_code alongside all user
			 // columns. It drops users whose org_type has no matching orgtype_code.
			 hql = "select sysuser.*,org.ele_code org_ele_code from sys_usermanage" + Tools.addDbLink() + " sysuser,sys_orgtype" + Tools.addDbLink() + " org where sysuser.ENABLED = 1 and sysuser.org_type=org.orgtype_code and sysuser.USER_CODE = ?";
		}else{
			 hql = "select sysuser.*,org.ele_code org_ele_code from sys_user" + Tools.addDbLink() + " sysuser,sys_orgtype" + Tools.addDbLink() + " org where sysuser.ENABLED = 1 and sysuser.org_type=org.orgtype_code and sysuser.USER_CODE = ?";
			
		}	
		List result = null;
        result = dao.findBySql(hql,new Object[]{userCode});
        if(result==null) return new ArrayList();
        return result;
    }
	
	public String getSystemNameById(String sysid) throws SessionInValidException
    {
		String sql="select sys_name from sys_app where sys_id=? and enabled=1" ;
		List result=null;
		result=dao.findBySql(sql,new Object[]{sysid});
        if(result.size() <= 0) return "";

        // The row map is read by the lower-case key sys_name, taking only the first row.
        return (String) ((Map)result.get(0)).get("sys_name");

    }

	public List getBookSetByUserId(String userId,int year) throws Exception {
		IUserSet userSet=null;
        try {
        	// A RuntimeException from the lookup is swallowed, so a missing sys.userSet bean falls
        	// back to the direct query below.
        	userSet=(IUserSet)SessionUtil.getServerBean("sys.userSet");
        } catch (RuntimeException e) {
        }
		if(userSet!=null){
			// When the bean exists, it decides which book sets belong to the user and year.
			return userSet.findSetByUser(userId,year);
			
		}
        // Without the bean, userId is not used: all enabled leaf book sets of the year are listed,
        // ordered by chr_code.
        String sql= "select * from ele_book_set" + Tools.addDbLink() + " where enabled=1 and set_year=? and is_leaf=1 order by chr_code";
        List result = null;
        result = dao.findBySql(sql,new Object[]{new Integer(year)});
        List res = null;
        if(result.size() > 0){
        	res = new ArrayList();
        	EleBookSet bookset = null;
        	for (Iterator it=result.iterator();it.hasNext();) {
				Map map= (Map)it.next();
				map.put("table_name", "mappingfiles.sysdb.EleBookSet");
				bookset = (EleBookSet) MyBeanUtils.populate(map);
				res.add(bookset);
			} 
        	return res;
        }else
        	return result;
    }

	public List queryBookSet(int year) throws Exception {
		IUserSet userSet=null;
        try {
        	// Mirrors getBookSetByUserId in reverse: when the sys.userSet bean exists, the
        	// year-wide list is withheld and an empty list is returned.
        	userSet=(IUserSet)SessionUtil.getServerBean("sys.userSet");
        } catch (RuntimeException e) {
        }
		if(userSet!=null){
			return new ArrayList();	
		}
        String sql= "select * from ele_book_set" + Tools.addDbLink() + " where enabled=1 and set_year=? and is_leaf=1 order by chr_code";
        List result = null;
        result = dao.findBySql(sql,new Object[]{new Integer(year)});
        List res = null;
        if(result.size() > 0){
        	res = new ArrayList();
        	EleBookSet bookset = null;
        	for (Iterator it=result.iterator();it.hasNext();) {
				Map map= (Map)it.next();
				map.put("table_name", "mappingfiles.sysdb.EleBookSet");
				bookset = (EleBookSet) MyBeanUtils.populate(map);
				res.add(bookset);
			} 
        	return res;
        }else
        	return result;
    }
	
	public String getUserSysLoginImgById(String userSysId) throws SessionInValidException
    {
		String sql="select login_img from sys_user_sys where user_sys_id=? and enabled=1" ;
		List result=null;
		result=dao.findBySql(sql,new Object[]{userSysId});
        if(result.size() <= 0) return "";

        return (String) (( Map )result.get(0)).get("login_img");
		
    }

	public String getSysLookAndFeel(String sysId) {
        String chrValue="";
        List lst =null;
        // An empty sysId skips the query and goes straight to the global default.
        if(!sysId.equals("")){   
        	// The suffix is added only when Global.loginmode is 0. chr_code is matched
        	// case-insensitively against any value containing lookandfeel, and the first row's
        	// chr_value is used.
        	String sql ="select chr_value from sys_userpara" + (Global.loginmode == 0 ? "" + Tools.addDbLink() + "" : "") + " t " +
	            "where t.is_visible =1 and t.sys_id=? " +
	            "and upper(t.chr_code) like '%' || upper('lookandfeel') || '%'";
            lst = dao.findBySql(sql, new Object[]{sysId});
            if(lst == null) chrValue= "";
            else if(lst.size() >0){
            	Map map =(Map)lst.get(0);
            	chrValue = (String)map.get("chr_value");
            }else chrValue="";
        }
        // A missing or empty user parameter falls back to the SYS_LOOKANDFEEL entry in the global
        // parameter map.
        if(chrValue.equals("")){
            IParaManage paraMan = (IParaManage)SessionUtil.getServerBean("sys.paraManService");
            Map map = paraMan.getGlobalParaMap();
            chrValue = (String)map.get("SYS_LOOKANDFEEL");
        }
		String result="";
        try {
			// Codes map to Swing look-and-feel class names: 0 to Windows, 1 to Metal and 2 to
			// Motif. Any other code yields an empty string; for example, "3" returns "".
			if(chrValue.equals("0")) result = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
			else if (chrValue.equals("1")) result = "javax.swing.plaf.metal.MetalLookAndFeel";
			else if (chrValue.equals("2")) result = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
	
	public String getSysPara(String paraCode,String setCode) {
		IParaManage paraMan = (IParaManage)SessionUtil.getServerBean("sys.paraManService");
		String result = "";
		result = paraMan.getPara(paraCode,setCode);
		// A null parameter value from the service is returned as an empty string.
		return result==null?"":result;
	}
	
	public List queryRolesByUser(String userCode,String year) throws SessionInValidException {
		String switch01  =((String)SessionUtil.getParaMap().get("switch01"));
		String hql = "";
		if(switch01.equals("0")){
			// Both branches read the user-role links from sys_user_role_rule and differ only in
			// the user table.
			hql = "select r.* from sys_role" + (Global.loginmode == 0 ? "" + Tools.addDbLink() + "" : "") + " r,sys_usermanage" + (Global.loginmode == 0 ? "" + Tools.addDbLink() + "" : "") + " u, sys_user_role_rule" + (Global.loginmode == 0 ? "" + Tools.addDbLink() + "" : "") + " ur where r.role_id = ur.role_id" +
	        " and u.user_id = ur.user_id " +
	        "and r.enabled = 1 and u.user_code = ? and r.set_year = ?";
		}else{
			hql = "select r.* from sys_role" + (Global.loginmode == 0 ? "" + Tools.addDbLink() + "" : "") + " r,sys_user" + (Global.loginmode == 0 ? "" + Tools.addDbLink() + "" : "") + " u, sys_user_role_rule" + (Global.loginmode == 0 ? "" + Tools.addDbLink() + "" : "") + " ur where r.role_id = ur.role_id" +
	        " and u.user_id = ur.user_id " +
	        "and r.enabled = 1 and u.user_code = ? and r.set_year = ?";
			
		}
        List tmp = null;
        List result=new ArrayList();

        Object[] paras = new Object[2];
        paras[0] = userCode;
        paras[1] = year;
        tmp = dao.findBySql(hql, paras);
       
        // Each row is copied into a new HashMap with upper-case keys, so callers read columns such
        // as ROLE_ID whatever case the DAO returns. Values are cast to String.
        if(tmp.size()>0){
	        for(int i=0;i<tmp.size();i++){
	        	Map map=(Map)tmp.get(i);
	            Map map2=new HashMap();
	        	for(Iterator it=map.keySet().iterator();it.hasNext();){
	        		String key =(String)it.next();
	        		String value=(String)map.get(key);
	        		key=key.toUpperCase();
	        		map2.put(key, value);
	        	}
	        	result.add(map2);
	        }
        }
        return result;
    }
	
	public String getUserIdbyCode(String userCode) {
		String switch01  =((String)SessionUtil.getParaMap().get("switch01"));
		String hql = "";
		if(switch01.equals("0")){
			hql = "select sysuser.USER_ID from sys_usermanage" + Tools.addDbLink() + " sysuser where sysuser.ENABLED = 1 " +
		            " and sysuser.USER_CODE = ?";
		}else{
			hql = "select sysuser.USER_ID from sys_user" + Tools.addDbLink() + " sysuser where sysuser.ENABLED = 1 " +
		            " and sysuser.USER_CODE = ?";
		}
        List result = null;
        result = dao.findBySql(hql,new Object[]{userCode});
        if(result.size() == 0) return "";
        Map map=(Map)result.get(0);
        // Only the first matching row's user_id is returned, and no match gives an empty string.
        return (String)map.get("user_id");
    }
	
	public List getOffLinePara(String sysid){
		// This sys_app query has no enabled filter, unlike the other sys_app queries in this
		// class.
		String sql= "select is_offline, application_handle from sys_app" + Tools.addDbLink() + " where sys_id= ?";
		List res =dao.findBySql(sql,new Object[]{sysid});
		// A match becomes a two-element list, is_offline then application_handle, and no match
		// returns the DAO's empty list.
		if(res.size() > 0){
			Map map = (Map)res.get(0);
			List result = new ArrayList();
			result.add(map.get("is_offline"));
			result.add(map.get("application_handle"));
			return result;
		}
		return res;
	}
	
    public byte[] getFileAtServer(String url) throws IOException{
        // Delegates to FileUtil.file2Bytes with the given url and passes any IOException on to the
        // caller.
        return FileUtil.file2Bytes(url);
    }	
	
	
	
	public int getIsDstoreBySysId(String sysId){
		return 0;
	}

	public Map getValueFromSysapp(String sysid) {
		String sql="select sys_name,is_dstore,is_offline, application_handle from sys_app where sys_id=? and enabled=1" ;
		List result=null;
		result=dao.findBySql(sql,new Object[]{sysid});
        // An unknown or disabled system gives an empty HashMap, and otherwise the whole first row
        // map is returned.
        if(result.size() <= 0) return new HashMap();
        return (Map)result.get(0);
	}
	
	public GeneralDAO getDao() {
		return dao;
	}
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

}
