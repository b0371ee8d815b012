/*
 * Forwards user-certificate operations from the UI to a certificate business object and reads
 * users through a function-right service. Both are looked up from Spring bean factories in the
 * constructor. Create, update, delete and the two lookups pass straight through to the certificate
 * object. An SQLException is printed and shown in a message box instead of being rethrown, so the
 * lookups then return null. getUserList turns the user DTOs from the rights service into XMLData
 * rows.
 */
package com.milatec.pf.framework.systemmanager.sysuserca.ui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.IUserCert;
import com.milatec.pf.framework.systemmanager.IFunctionRight;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sec.UserDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UISysUserCertOperation {
	private IFunctionRight funRightService;
	IUserCert UserCert;
	public UISysUserCertOperation(){
		// Each bean comes from its own configuration file. Later methods use both fields without a
		// null check, so both lookups must succeed here.
		BeanFactory userFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/sysuserca/conf/sysUserCaconf.xml");
		UserCert = (IUserCert)userFactory.getBean("sys.UserCertBO");
		
		BeanFactory factory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/interfaces/functionright.xml");
		this.funRightService = (IFunctionRight) factory.getBean("sys.functionRightService");
	}
	
	
  public void createUserCert(List data){
  	try{
  		UserCert.createUserCert(data);
  	}
  	catch(SQLException e){
  		e.printStackTrace();
  		new MessageBox("创建失败！" + e.getMessage(),1,1).show();
    }
  }
  public void updateUserCert(List data){
  	try{
  		UserCert.updateUserCert(data);
  	}
  	catch(SQLException e){
  		e.printStackTrace();
  		new MessageBox("修改失败！" + e.getMessage(),1,1).show();
    }
  }
  public void deleteUserCert(List data){
  	try{
  		UserCert.deleteUserCert(data,1);
  	}
  	catch(SQLException e){
  		e.printStackTrace();
  		new MessageBox("删除失败！" + e.getMessage(),1,1).show();
    }
  }
  
  public List findUserCertByOrg(List data){
  	// back stays null when the query throws, so a caller sees null after a failure that was
  	// already reported in the message box.
  	List back = null;
  	try{
  		back = UserCert.findUserCertByOrg(data);
  	}
  	catch(SQLException e){
  		e.printStackTrace();
  		new MessageBox("查找用户CA证书失败！" + e.getMessage(),1,1).show();
    }
    return back;
  }

public List getCertificate(String  code){
  	List back = null;
  	try{
  		back = UserCert.getCertificate(code);
  	}
  	catch(SQLException e){
  		e.printStackTrace();
  		new MessageBox("获取用户证书失败！" + e.getMessage(),1,1).show();
    }
    return back;
  }
  /**
   * 取用户列表
   *
   */
  public List getUserList() {
      try {
	        // 将查询出的XMLData组成一个List并返回
	          List userDtos = funRightService.findUsersByManager(null, null);
	
	          if (userDtos == null) {
	              return null;
	          }
	
	          List userXmlDatas = new ArrayList();
	      	  // Each element is cast to UserDTO. Any other element type throws, which the catch
	      	  // below turns into a null result.
	      	  for (int i = 0; i < userDtos.size(); i++) {
	      	      XMLData userData = ((UserDTO) userDtos.get(i)).toXMLData();
	      	      
				  userXmlDatas.add(userData);
	      	  }
	         
	          // An empty list is returned as null. Callers therefore get null alike for no users,
	          // a null list from the service, or any exception.
	          if (userXmlDatas.size() <= 0) {
	              return null;
	          }
	
	          return userXmlDatas;
      } catch (Exception e) {
    	  e.printStackTrace();
          return null;
      }
  }


}
