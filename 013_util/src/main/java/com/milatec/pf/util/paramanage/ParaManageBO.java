/*
 * Keeps system parameters from the sys_userpara table. Injecting the DAO through setDao loads
 * every visible row into globalParaMap, keyed as code_setId, or as the bare code when set_id is
 * null. getPara and setPara use the map returned by SessionUtil.getParaMap() rather than
 * globalParaMap, and setPara also writes the new value back to the table. Queries that take a
 * system code treat "001" as all systems.
 */
package com.milatec.pf.util.paramanage;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @about 参数处理类
 */
public class ParaManageBO implements IParaManage
{
	
	/** 数据库操作 */
	GeneralDAO dao = null;
	/** 系统参数集合 */
	private Map globalParaMap = Collections.synchronizedMap(new HashMap());
	
	/** 描述：加载所有可见参数 */
	public void initPara()
	{
		String sql = "select chr_code,chr_value,set_id from sys_userpara" + Tools.addDbLink() + " where is_visible=1";
		List result = dao.findBySql(sql);
		if(result.size()>0){
			HashMap map = null;
			for(int i = 0 ; i<result.size();i++){
				map = (HashMap)result.get(i);
				String paraCode = (String)map.get("chr_code");
				String paraValue = (String)map.get("chr_value");
				String setCode = (String)map.get("set_id");
				// Builds the key, for example code "A" with set "01" gives "A_01", and code "A"
				// with a null set gives "A".
				String key = "";
				if(setCode!=null){
					key = paraCode + "_" + setCode;
				}else{
					key = paraCode;
				}
				// A later row with the same key replaces the value stored for an earlier one.
				if(globalParaMap.containsKey(key)){
					globalParaMap.remove(key);
					globalParaMap.put(key,paraValue);
				}
				else{
					globalParaMap.put(key,paraValue);
				}
			}
		}
		System.out.println("当前服务端有" + globalParaMap.keySet().size() + "个系统变量！");
	}

	/** 
	 * 描述：获取可用的系统参数
	 * @return */
	public List getAllEnabledSysPara(String sysCode)
	{
		List result = null;
		String sysCond=" and 1=1";
		// A null sysCode throws NullPointerException here. The " and 1=1" default keeps the HQL
		// valid when no system filter is added.
		if(!sysCode.equals("001")){
			sysCond = " and para.SYS_ID ='" + escapeSql(sysCode) + "'";
		}
		String hql = "from SysUserpara as para where para.IS_VISIBLE = 1 " + sysCond + " order by para.GROUP_NAME";
		result = dao.findByHql(hql);
		if (result == null)
			result = new ArrayList();
		return result;
	}
	
	public List getGroupCount(String sysCode)
	{
		List result = null;
		String sysCond = "";
		if(!sysCode.equals("001")){
			sysCond = " and t.sys_id ='" + escapeSql(sysCode) + "'";
		}
		// Returns only the count column, one row per group_name, in group-name order.
		String sql = "select count(*) count from sys_userpara" + Tools.addDbLink() + " t where t.is_visible =1" + sysCond + " group by t.group_name order by t.group_name";
		result = dao.findBySql(sql);
		if (result == null)
			result = new ArrayList();
		return result;
	}

	/** 
	 * 描述：从会话参数集合中取参数值
	 * @param paraCode
	 * @param setCode
	 * @return */
	public String getPara(String paraCode,String setCode)
	{
		// A key that is not in the session map returns "" instead of null.
		Map globalMap = SessionUtil.getParaMap();
		String key = "";
		// Both a null and an empty setCode give the bare code, so ("X", "") looks up "X".
		if(setCode!=null&&!setCode.equals("")){
			key = paraCode + "_" + setCode;
		}else{
			key = paraCode;
		}
		if (globalMap.containsKey(key))
		{
			return (String) globalMap.get(key);
		}
		return "";
	}
	
	/** 
	 * 描述：更新会话参数集合并写入数据库
	 * @param paraCode
	 * @param paraValue
	 * @param setCode */
	public void setPara(String paraCode,String paraValue,String setCode)
	{
		Map globalMap = SessionUtil.getParaMap();
		String key = "";
		if(setCode!=null&&!setCode.equals("")){
			key = paraCode + "_" + setCode;
		}else{
			key = paraCode;
		}
		if (globalMap.containsKey(key))
		{
			globalMap.remove(key);
			globalMap.put(key,paraValue);
		}
		else
		{
			globalMap.put(key,paraValue);
		}
		
		// The session map is changed before the database write, so a failing update leaves the new
		// value in the map.
		UpdatePara(paraCode,paraValue,setCode);
	}
	
	/** 
	 * 描述：将参数值写入sys_userpara
	 * @param paraCode
	 * @param paraValue
	 * @param setCode */
	public void UpdatePara(String paraCode,String paraValue,String setCode)
	{
		// Both null and "" target rows whose set_id is null.
		if(setCode==null) setCode="";
		String setCond="";
		if(setCode.equals("")){
			setCond = " and set_id is null";
		}else{
			setCond = " and set_id = '" + escapeSql(setCode) + "'";
		}
		// Each literal is escaped, so a value such as O'Neil is written as O''Neil.
		String sql = "update sys_userpara" + Tools.addDbLink() + " set chr_value='" + escapeSql(paraValue) + "'" + " where chr_code='" + escapeSql(paraCode) + "'" + setCond;
		dao.executeBySql(sql,null);
	}
	
	public List getParamListByCondition(String condition)
	{
		// The condition is SQL given by the caller, appended as it is.
		String sql = "select p.* from sys_userpara" + Tools.addDbLink() + " p where 1=1 " + condition + " order by p.group_name,p.chr_code";
		List result = dao.findBySql(sql);
		return result == null ? new ArrayList() : result;
	}

	public List getTopSysIdAndSysName(String sysCode)
	{
		StringBuffer sql = new StringBuffer("select distinct p.sys_id,a.sys_name from sys_userpara").append(Tools.addDbLink()).append(" p left join sys_app a on a.sys_id = p.sys_id where p.is_visible=1");
		List params = new ArrayList();
		// "001".equals also accepts a null sysCode, which returns all systems here.
		if(!"001".equals(sysCode)){
			sql.append(" and p.sys_id = ?");
			params.add(sysCode);
		}
		List result = dao.findBySql(sql.append(" order by p.sys_id").toString(), params.toArray());
		return result == null ? new ArrayList() : result;
	}

	public List getGroupNameBySysId(String sysId)
	{
		String sql = "select distinct group_name from sys_userpara" + Tools.addDbLink() + " where is_visible=1 and sys_id = ? order by group_name";
		List result = dao.findBySql(sql, new Object[]{sysId});
		return result == null ? new ArrayList() : result;
	}

	public List getSysParaBySysIdAndGroupName(String sysId, String groupName)
	{
		String sql = "select * from sys_userpara" + Tools.addDbLink() + " where is_visible=1 and sys_id = ? and group_name = ? order by chr_code";
		List result = dao.findBySql(sql, new Object[]{sysId, groupName});
		return result == null ? new ArrayList() : result;
	}

	public void updateParam(String sql, String paraCode, String paraValue)
	{
		dao.executeBySql(sql, null);
		// Stores the value under paraCode alone, with no set suffix, whatever the SQL updated.
		SessionUtil.getParaMap().put(paraCode, paraValue);
	}

	/** 转义SQL字符串常量中的单引号 */
	private static String escapeSql(String value)
	{
		// A null input stays null, and when it is concatenated into SQL it becomes the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/** 
	 * 描述：从序列F_NUMBERID取下一个编号，取不到时返回"-1"
	 * @return */
	public String getNumber()
	{
		String sql = "select F_NUMBERID.NEXTVAL as val FROM DUAL";
		// Gets the DAO from SessionUtil instead of using the injected field.
		GeneralDAO dao = (GeneralDAO)SessionUtil.getServerBean("generalDAO");
		List lst = dao.findBySql(sql);
	    if(lst.size()>0){
	    	Map map = (Map)lst.get(0);
	        return (String)map.get("val");
	    }
		return "-1";
	}
	
	/** 
	 * 获得站点路径
	 * @return */
	public String getWebPath()
	{
	  	return SessionUtil.getWebPath();
	}

	public GeneralDAO getDao()
	{
		return dao;
	}

	public void setDao(GeneralDAO dao)
	{
		// Each call reloads rows into the current map. It adds or replaces keys but removes none.
		this.dao = dao;
		if(dao!=null)
		{
			initPara();
		}
	}
	
	public Map getGlobalParaMap()
	{
		return globalParaMap;
	}

	public void setGlobalParaMap(Map globalParaMap)
	{
		// initPara writes into whichever map is set when setDao runs, so a map set after the DAO
		// does not hold the loaded parameters.
		this.globalParaMap = globalParaMap;
	}
}
