/*
 * Forwards certificate operations for one user to a service bean looked up from a Spring
 * configuration in the constructor. SQLException is printed and shown in a message box rather than
 * rethrown. updateUserCert returns whether the update succeeded, which lets a caller decide what
 * to do next. getUserCertByUserCode also splits each row's cert_sn into separate cert_ou and
 * cert_alias entries for display. checkUserCertByUserId lets SQLException reach its caller.
 */
package com.milatec.pf.framework.systemmanager.sysuserca.ui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.IUserCert4NB;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UISysUserCertOperation4NB {
	private IUserCert4NB userCert4NBService;
	public UISysUserCertOperation4NB(){
		BeanFactory userFactory  = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/sysuserca/conf/sysUserconf4NB.xml");
		userCert4NBService = (IUserCert4NB)userFactory.getBean("sys.UserCert4NBService");
	}
	public boolean updateUserCert(XMLData userData){//修改用户信息(包括停用与授权)
		try {		
		  userCert4NBService.updateUserCert(userData);
		  return true;
		}catch(SQLException e){
		  e.printStackTrace();
		  new MessageBox("修改用户CA证书失败！" + e.getMessage(),1,1).show();
		  return false;
	    }
	}
	public void deleteUserCert(String user_id){//停用用户
		try {		
		  userCert4NBService.deleteUserCert(user_id);
		}catch(SQLException e){
		  e.printStackTrace();
		  new MessageBox("停用用户CA证书失败！" + e.getMessage(),1,1).show();
		}
	}
	
	public void delUserCert(String user_id){//删除用户
		try {		
		  userCert4NBService.delUserCert(user_id);
		}catch(SQLException e){
		  e.printStackTrace();
		  new MessageBox("删除用户CA证书失败！" + e.getMessage(),1,1).show();
		}
	}
	
	public List getUserList() {
		// The service result replaces this list. If the call throws, the caller gets this empty
		// list rather than null.
		List result = new ArrayList();
		try {		
		  result = userCert4NBService.getUserList();
		}catch(SQLException e){
		  e.printStackTrace();
		  new MessageBox("获取用户列表失败！" + e.getMessage(),1,1).show();
	    }
		return result;
	}
	
	public List getUserCertByUserCode(String user_code) {
		// The empty list is returned only when the service call throws. Otherwise the loop's list
		// is returned.
		List result = new ArrayList();
		try {		
		  result = userCert4NBService.getUserCertByUserCode(user_code);
		  List tmp_switch =new ArrayList();
		  for(Iterator itr = result.iterator();itr.hasNext();){
			  XMLData tmp =(XMLData)itr.next();
			  Object cert_sn = tmp.get("cert_sn");
			  // cert_sn holds the unit and alias joined by one space and is split on its last space,
			  // so "Finance Dept A01" gives cert_ou "Finance Dept" and cert_alias "A01". The text
			  // "null" counts as absent.
			  if(null!=cert_sn && !"null".equals(cert_sn))
			  {
				  int sep = ((String)cert_sn).lastIndexOf(' ');
				  // With no space at all, the whole cert_sn becomes cert_ou and no cert_alias is
				  // set. For example, "A01" gives cert_ou "A01".
				  tmp.put("cert_ou",sep >= 0 ? ((String)cert_sn).substring(0, sep) : cert_sn);
				  if(sep >= 0)
					  tmp.put("cert_alias",((String)cert_sn).substring(sep + 1));
			  }
			  // The rows are changed in place, and those same XMLData objects are collected into a
			  // new list.
			  tmp_switch.add(tmp);
		  }
		  return tmp_switch;
		}catch(SQLException e){
		  e.printStackTrace();
		  new MessageBox("用户CA证书信息列表失败！" + e.getMessage(),1,1).show();
	    }
		return result;
	}
	

	/**
	 * Unlike the other methods here, a database error is not caught and must be handled by the
	 * caller.
	 */
	public boolean checkUserCertByUserId(String cert_sn, String user_id) throws SQLException {
		return userCert4NBService.checkUserCertByUserId(cert_sn,user_id);
	}
}
