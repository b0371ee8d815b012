/*
 * Looks up login data with HQL queries on mapped entities, plus one native SQL query, all run
 * through the inherited findByHql and findBySql helpers of GeneralDAO. Filter values are passed as
 * positional parameters. Every method turns a null result into an empty list or an empty string.
 */
package com.milatec.pf.framework.service.login;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionInValidException;

import java.util.ArrayList;
import java.util.List;

public class LoginDAO extends GeneralDAO
{
   public LoginDAO()
   {
   }    

    List  queryBusiYear() throws SessionInValidException
    {
        // Only years that are both enabled and flagged as initialised are returned, in whatever
        // order the query yields them.
        String hql = "from SysYear as sysYear where sysYear.ENABLED = 1 and sysYear.INIT_FLAG = 1";
        List result = null;
        result =  this.findByHql(hql);
        if(result == null)  result = new ArrayList();
        return result;
    }

    List queryRolesByUser(String userCode,String year) throws SessionInValidException
    {
        // Roles are reached through the SysUserRole link table. A role qualifies when it is
        // enabled, linked to the user whose USER_CODE matches, and belongs to the given SET_YEAR.
        // The two ? markers are filled in the order of paras.
        String hql = "select r from SysRole as r,SysUser as u, SysUserRole ur where r.ROLE_ID = ur.ROLE_ID and " +
                "u.USER_ID = ur.USER_ID and r.ENABLED = 1 and u.USER_CODE = ? and r.SET_YEAR = ?";
        List result = null;
        Object[] paras = new Object[2];
        paras[0] = userCode;
        paras[1] = year;
        result = this.findByHql(hql, paras);
        if(result==null) result = new ArrayList();
        return result;
    }

    String getUserNameByCode(String userCode) throws SessionInValidException
    {
        String hql = "select sysuser.USER_NAME from SysUser as sysuser where sysuser.ENABLED = 1  and sysuser.USER_CODE = ?";
        List result = null;
        result = this.findByHql(hql,new Object[]{userCode});
        if(result==null) return "";
        // When several enabled users share the code, the first row returned wins.
        if(result.size()>0) return (String)result.get(0);
        else return "";
    }

    String getSystemNameById(String sysid) throws SessionInValidException
    {
        String hql = "select sysapp.SYS_NAME from SysApp as sysapp where sysapp.SYS_ID = ?  and sysapp.ENABLED = 1";
        List result = null;
        result = this.findByHql(hql,new Object[]{sysid});
        if(result==null) return "";
        if(result.size()>0) return (String)result.get(0);
        else return "";
    }

    public String getUserIdyCode(String userCode)
    {
        String hql = "select sysuser.USER_ID from SysUser as sysuser where sysuser.ENABLED = 1  and sysuser.USER_CODE = ?";
        List result = null;
        result = this.findByHql(hql,new Object[]{userCode});
        if(result==null) return "";
        if(result.size()>0) return (String)result.get(0);
        else return "";
    }
    
    public List queryBookSet(int year)
    { 
      String hql = "from EleBookSet as bookset where bookset.ENABLED = 1 and bookset.SET_YEAR = ? and bookset.IS_LEAF = 1";
      List result = null;
      // The year is passed as an Integer object because the parameter array holds objects, and
      // only enabled leaf book sets are returned.
      result =  this.findByHql(hql, new Object[]{new Integer(year)});
      if(result == null) result = new ArrayList();
      return result;
    }
    
    public String getSysLookAndFeel(String sysId)
    {
        // Native SQL: the table name gets the Tools.addDbLink() suffix, and chr_code is matched
        // case-insensitively against any value containing lookandfeel. The first matching row's
        // value is returned.
        String sql = "select chr_value from sys_userpara" + Tools.addDbLink() + " t " +
                "where t.is_visible =1 and t.sys_id=? " +
                "and upper(t.chr_code) like '%' || upper('lookandfeel') || '%'";
        List result = null;
        result = this.findBySql(sql, new Object[]{sysId});
        if(result == null) return "";
        if(result.size() > 0) return (String) result.get(0);
        else return "";
    }

}
