/*
 * Checks user logins and keeps certificate bindings for users, reading and writing the sys_user
 * and certificate tables through an injected GeneralDAO. Plain login goes either to an external
 * identity service or to a direct table query, chosen by a session parameter. The NB certificate
 * login runs a fixed chain of checks and throws an AppException whose message names the first
 * check that fails. The bind, update and drop methods keep a context map from certificate serial
 * to user code in step with the table, and getCaidCash reads that map back. setDao must be called
 * before any method that queries.
 */
package com.milatec.pf.util.loginValidate;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sec.UserDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class LoginValidateBO implements ILoginValidate {
	/**
	 * Stays null until setDao injects it; every method here except getCaidCash queries through it.
	 */
	GeneralDAO dao = null;

	public boolean loginValidate(String userCode, String pwd) {
		boolean bCheckPass = false;
		// A missing switch01 entry counts as "0", so the direct table query is the default path.
		String switch01 = (String) SessionUtil.getParaMap().get("switch01");
		if(switch01 == null){
			switch01 = "0";
		}
		if(switch01.equals("1"))
		{
			// Default year handed to the identity service; it is replaced by the accessyear of the
			// first datasource whenever the datasource service returns any.
			String strYear = "2008";
			gov.mof.fasp.sec.datasource.IDatasourceService dataSource = (gov.mof.fasp.sec.datasource.IDatasourceService) SessionUtil
					.getServerBean("fasp.sec.dataSourceBPO");
	        try {
				List setYear = dataSource.getAllDatasource();
				if (setYear != null && setYear.size() > 0) {
					java.util.Map obj = (java.util.Map) setYear.get(0);
					strYear = (String) obj.get("accessyear");
					System.out.println("curerent:" + setYear.get(0));
				}
			} catch (gov.mof.fasp.AppException e1) {
				// If the datasource lookup fails, login still goes ahead with the default year.
				e1.printStackTrace();
			}
			gov.mof.fasp.sec.user.bpo.IUserIdentityService service = (gov.mof.fasp.sec.user.bpo.IUserIdentityService) SessionUtil
					.getServerBean("fasp.sec.userIdentityBPO");

			try {
				// The external service rejects a login either by returning null or by throwing;
				// both give false.
				if (service.login(userCode, pwd, strYear) == null) {
					bCheckPass = false;
				} else {
					bCheckPass = true;
				}

			} catch (gov.mof.fasp.AppException e) {
				bCheckPass = false;
			}

		}
		else
		{
		   // Only enabled rows (enabled=1) whose code and password both match count; any matching
		   // row passes, and a null or empty result fails.
		   String hql = "select * from sys_user"
				+ Tools.addDbLink()
				+ " u where u.enabled=1 and u.user_code =? and u.password=?";

		   List result = null;
		   result = dao.findBySql(hql, new Object[] { userCode, pwd });
		   if (result == null) {
			bCheckPass = false;
		   } else if (result.size() > 0) {
			bCheckPass = true;
		   } else {
			bCheckPass = false;
		   }
		}
		return bCheckPass;
	}

	/**
	 * 得到用户ID
	 */
	public String getUserId(String userCode) {
		String userId = null;
		String sql = "select user_id from sys_user" + Tools.addDbLink()
				+ " u where u.user_code =? ";

		List result = null;
		result = dao.findBySql(sql, new Object[] { userCode });
		// Takes user_id from the first row only; returns null when the user code has no row.
		if ((result != null) && (result.size() > 0)) {
			userId = (String) ((Map) result.get(0)).get("user_id");

		}
		return userId;
	}
	
	/**
	 * 获取用户的安全等级
	 * @param userCode
	 * @return
	 */
	public int getUserSecurity_level(String userCode) {
		int security_level = 0;
		String sql = "select security_level from sys_user where user_code =?";

		List result = null;
		result = dao.findBySql(sql, new Object[] { userCode });
		if ((result != null) && (result.size() > 0)) {
			// The column is cast to String before parsing, so it must come back as a numeric
			// string; with no row the level stays 0.
			security_level = Integer.parseInt((String)((Map) result.get(0)).get("security_level"));

		}
		return security_level;
	}

	public UserDTO findUser(String usercode, String pwd) throws com.milatec.pf.util.exception.AppException {
		String sql = "";
		List result = null;
		// With a null password the user is looked up by code alone, so a caller can load a user
		// without checking the password.
		if (pwd !=  null) {
			sql = "select * from sys_user" + Tools.addDbLink()
					+ " t where t.user_code = ? and t.password=?";

			result = dao.findBySql(sql, new Object[] { usercode, pwd });
		} else {
			sql = "select * from sys_user" + Tools.addDbLink()
					+ " t where t.user_code = ?";

			result = dao.findBySql(sql, new Object[] { usercode });
		}

		// No matching row is reported to the user as a wrong name or password.
		if (result.size() == 0) {
			throw new com.milatec.pf.util.exception.AppException("", "您输入的用户名或者密码不正确!");
		}
		Map map = (Map) result.get(0);
		UserDTO userdto = new UserDTO();
		try {
			// Copies each column of the first row onto the UserDTO property with the same key; a
			// failed copy is rethrown as AppException.
			BeanUtils.populate(userdto, map);
		} catch (Exception e) {
			throw new com.milatec.pf.util.exception.AppException("", "用户存在返回失败!");

		}
		return userdto;
	}

	/**
	 * NBCA登陆
	 * @see com.milatec.pf.util.loginValidate.ILoginValidate#loginValidate4NBCA(java.lang.String, java.lang.String, java.lang.String)
	 */
	public boolean loginValidate4NBCA(String userCode, String pwd,String cert_sn)
			throws com.milatec.pf.util.exception.AppException {
		//检查用户是否启用
		String sql="select su.enabled from sys_user su where su.user_code=?";
		// When no row exists for the code this check is skipped and the later checks decide; an
		// enabled value that is null, empty or "0" stops login.
		java.util.List enabledList=dao.findBySql(sql,new Object[]{userCode});
		if(enabledList!=null&&enabledList.size()>0)
		{
			Object enabledVal=((java.util.Map)enabledList.get(0)).get("enabled");
			String enabled=enabledVal==null?null:enabledVal.toString();
			if(enabled==null||"".equals(enabled)||"0".equals(enabled))
			{
				throw new com.milatec.pf.util.exception.AppException("","无法登录系统（提示：该用户未启用）");
			}
		}
		//判断此用户名是否绑定了CA，如果是不需要提交证书而用用户名和密码登录进去的用户
		sql="select 1 from sys_user su,sys_user_certificate4nb suc where su.user_id=suc.user_id and su.user_code=?";
		// A user with no row in sys_user_certificate4nb is a password-only user: cert_sn is
		// ignored and only code and password are checked.
		java.util.List tmp=dao.findBySql(sql,new Object[]{userCode});
		if(tmp.size()==0)
		{
			sql="select 1 from sys_user su where su.user_code=? and su.password=?";
			tmp=dao.findBySql(sql,new Object[]{userCode,pwd});
			if(tmp.size()==0)
				throw new com.milatec.pf.util.exception.AppException("","无法登录系统（提示：用户名或者密码有误）");
			else
				return true;
		}
		//提交的证书为空，提示用户提交证书。
		if(cert_sn==null)
			throw new com.milatec.pf.util.exception.AppException("","无法登录系统（提示：您是证书用户，请提交证书，使用证书进行登录）");
		// 判断用户名和密码和证书是否匹配
		sql="select suc.start_time,suc.end_time from sys_user su,sys_user_certificate4nb suc where su.user_id=suc.user_id and suc.enabled='1' and suc.cert_sn=? and su.user_code=? and su.password=?";
		// One query covers enabled binding, certificate and password together; when it finds a row
		// only the validity window remains, otherwise the else branch works out which condition
		// failed.
		java.util.List back_time=dao.findBySql(sql,new Object[]{cert_sn,userCode,pwd});
		if(back_time.size()>0)
		{
			//判断此证书是否在起用和停用日期范围之间
			XMLData time=(XMLData)back_time.get(0);
			String date=com.milatec.pf.util.DateHandler.getToday();
			String start_time=(String)time.get("start_time");
			String end_time=(String)time.get("end_time");
			// Times compare as strings against today: a start after today means not yet active, an
			// end before today means expired, and a value equal to today's string is accepted.
			if(start_time.compareTo(date)>0)
				throw new com.milatec.pf.util.exception.AppException("","无法登录系统（提示：CA证书在财政系统中未启用（现在时间未达到此CA证书设置的启用时间））");
			else if(end_time.compareTo(date)<0)
				throw new com.milatec.pf.util.exception.AppException("","无法登录系统（提示：CA证书在财政系统中已过期（现在时间已达到此CA证书设置的停用时间））");
		}
		else
		{
			//检查用户名和证书是否绑定  
			sql="select 1 from sys_user su,sys_user_certificate4nb suc where su.user_id=suc.user_id and su.user_code=? and suc.cert_sn=?";
			// Checks run in the order binding, password, enabled, so the message names the first
			// missing condition; a bound, correct and enabled pairing never gets here because the
			// combined query would have matched it.
			tmp=dao.findBySql(sql,new Object[]{userCode,cert_sn});
			if(tmp.size()==0)
				throw new com.milatec.pf.util.exception.AppException("","无法登录系统（提示：您所提交的用户名和该证书不匹配）");
			
			//检查用户名和密码是否正确
			sql="select 1 from sys_user su where su.user_code=? and su.password=?";
			tmp=dao.findBySql(sql,new Object[]{userCode,pwd});
			if(tmp.size()==0)
				throw new com.milatec.pf.util.exception.AppException("","无法登录系统（提示：用户名或者密码有误）");
			
			//检查此证书是否已启用
			sql="select 1 from sys_user su,sys_user_certificate4nb suc where  su.user_id=suc.user_id and su.user_code=? and suc.cert_sn=? and suc.enabled='1'";
			tmp=dao.findBySql(sql,new Object[]{userCode,cert_sn});
			if(tmp.size()==0)
				throw new com.milatec.pf.util.exception.AppException("","无法登录系统（提示：CA证书在财政系统中已被停用）");
		}
		return true;
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public String getUserMsgByCAId(String caId) throws Exception
	{
		// A null or empty serial returns null without querying.
		if(null == caId || "".equals(caId)) return null;
		StringBuffer findSql = new StringBuffer();
		findSql.append("select s.user_code from sys_user_certificate s")
			.append(" where upper(s.cert_sn) = ?");
		// Both sides are upper-cased, so the serial matches whatever its letter case; only the
		// first row's user_code is used.
		java.util.List result = dao.findBySql(findSql.toString(), new Object[]{caId.toUpperCase()});
		if(null == result || result.isEmpty())
			return null;
		String resultData = (String) ((java.util.Map)result.get(0)).get("user_code");
		System.out.println("ca sql:" + findSql.toString() + " " + caId + " " + resultData );
		return resultData;
	}
	
	public String getCaidCash(String caId)
	{
		// Reads the serial-to-user-code map that bindCertificat and updateBind fill; a serial
		// never cached gives null.
		return (String) com.milatec.pf.util.sessionmanager.SessionUtil.getContext().get(caId);
	}
	
	public void bindCertificat(String userCode, String caId, String user_id)
	{
   	    String delSql = "delete sys_user_certificate where user_id=? and cert_sn=?";
        String sql = "insert into sys_user_certificate(user_id,user_code,cert_sn) values(?,?,?) ";       
        // Deleting the same user and serial first keeps a repeated bind from adding a second row;
        // the context entry then lets getCaidCash resolve the serial.
        dao.executeBySql(delSql,new Object[]{user_id,caId});
        dao.executeBySql(sql,new Object[]{user_id, userCode, caId});
        com.milatec.pf.util.sessionmanager.SessionUtil.getContext().put(caId, userCode);
	}
	
    public void updateBind(String caId, String user_id)
    {
    	String sql = "update sys_user_certificate set cert_sn=? where user_id=?";	
    	// Old rows are read before the update, since afterwards their previous serials are gone
    	// and could not be removed from the context map; each old serial is dropped and caId
    	// mapped to that row's user_code.
    	java.util.List oldList = dao.findBySql("select cert_sn,user_code from sys_user_certificate where user_id=?", new Object[]{user_id});
   	    dao.executeBySql(sql,new Object[]{caId, user_id});
   	    if (oldList != null) {
   	    	for (int i = 0; i < oldList.size(); i++) {
   	    		java.util.Map old = (java.util.Map) oldList.get(i);
   	    		com.milatec.pf.util.sessionmanager.SessionUtil.getContext().remove(old.get("cert_sn"));
   	    		com.milatec.pf.util.sessionmanager.SessionUtil.getContext().put(caId, old.get("user_code"));
   	    	}
   	    }

    }
    
    public int checkisBinded(String caId,String user_id)
    { 
    	String sql = "select 1 from sys_user_certificate where cert_sn =? and user_id=?";
    	String sql1= "select 1 from sys_user_certificate where user_id =?";
    	java.util.List list=dao.findBySql(sql,new Object[]{caId,user_id});
    	java.util.List list1=dao.findBySql(sql1,new Object[]{user_id});
    	// Returns 3 when this exact serial is bound to the user, 2 when the user has some other
    	// binding, and 1 when the user has none.
    	if(list.size()>0){
    		return 3;
    	}
    	else{
    		if(list.size()==0 && list1.size()>0)
    			return 2;
    		return 1;
    	}   	
    	
    }

    public void dropBind(String caId,String user_id)
    {
    	String dropSql="delete sys_user_certificate where  user_id=?";
    	// Deletes every binding of the user whatever caId is, but removes only caId from the
    	// context map.
    	dao.executeBySql(dropSql,new Object[]{user_id});
    	com.milatec.pf.util.sessionmanager.SessionUtil.getContext().remove(caId);
    }

}
