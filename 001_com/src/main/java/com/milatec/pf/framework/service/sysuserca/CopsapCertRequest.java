/*
 * Connects the IUserCertRequest contract to a remote user-management service through the AddUser
 * and DelUser client classes, using the host and port given by setters. Each operation reads
 * fields from an XMLData request and answers with a map whose RESULT_CODE entry is RESULT_OK or
 * RESULT_ERROR. The host and port are passed to the client exactly as set, so the setters must run
 * before createCA or deleteCA is called.
 */
package com.milatec.pf.framework.service.sysuserca;

import com.copsec.copsap.appinterface.client.AddUser;
import com.copsec.copsap.appinterface.client.DelUser;
import com.milatec.pf.framework.interfaces.IUserCertRequest;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.service.Log;

import java.util.HashMap;
import java.util.Map;

public class CopsapCertRequest implements IUserCertRequest {

  private String userManageHttpUrl;
  private int userManageHttpPort;
  private String trustStoreFile ="";


  public void setTrustStoreFile(String trustStoreFile)
  {
    this.trustStoreFile = trustStoreFile;
  }

  public void setUserManageHttpPort(int userManageHttpPort) {
    this.userManageHttpPort = userManageHttpPort;
  }

  public void setUserManageHttpUrl(String userManageHttpUrl) {
    this.userManageHttpUrl = userManageHttpUrl;
  }

   /**
    * Returns RESULT_ERROR at once when user_code is missing, and no client object is built.
    * Otherwise the user name is always sent, as an empty string when absent, while email, address
    * and telephone are set only when present. A false result from add is logged with the client
    * message, host, port and user code.
    */
   public Map createCA(XMLData xml) {
       Map reMap=new HashMap();
       String userCode="";
       String userName="";
       String pKey="";
       String pKeyPW="";
       String metaKeyPW="";
       if (xml.get("user_code")==null){
           reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_ERROR);
           return reMap;
       }
         AddUser copsapUser = new AddUser();
         userCode=(String)xml.get("user_code");
         copsapUser.setUserId(userCode);
         if (xml.get("user_name")!=null)
          userName=(String)xml.get("user_name");
         copsapUser.setUserName(userName);
       if (xml.get("email")!=null)
         copsapUser.setEmail((String)xml.get("email"));
       if (xml.get("address")!=null)
         copsapUser.setAddr((String)xml.get("address"));
         if (xml.get("telephone")!=null)
         copsapUser.setPhone((String)xml.get("telephone"));
       if (copsapUser.add(this.userManageHttpUrl,this.userManageHttpPort))
              reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_OK);
       else{
              Log.error("调用Copsap新增论证用户接口失败！" +copsapUser.getMessage()+":"+this.userManageHttpUrl+":"+this.userManageHttpPort+" "+userCode);
              reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_ERROR);

       }

       return reMap;
   }

   /**
    * Makes no remote call and reports RESULT_ERROR for every input, so callers see each update as
    * failed with this implementation.
    */
   public Map updateCA(XMLData xml) {
       Map reMap=new HashMap();
       //不用Copsap修改用户信息

       reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_ERROR);

       return reMap;
   }

   /**
    * Only user_code is read from the request; a missing code yields RESULT_ERROR without
    * contacting the server. Unlike createCA, the failure log carries only the client message.
    */
   public Map deleteCA(XMLData xml) {

       Map reMap=new HashMap();
       String userCode="";
       String cmUrl="";
       if (xml.get("user_code")==null){
           reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_ERROR);
           return reMap;
       }

       userCode=(String)xml.get("user_code");
        DelUser copsapdeluser = new DelUser();
       //对指定的用户编码进行删除，传入的三个参数依次是服务器地址、服务器端口号、用户编码。
      if (copsapdeluser.delUser(this.userManageHttpUrl,this.userManageHttpPort,userCode))
     	  reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_OK);
     else{
           Log.error("调用Copsap删除论证用户接口失败！" +copsapdeluser.getMessage());
           reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_ERROR);
     }
       return reMap;
   }

   /**
    * Standalone manual check that adds one fixed test user against a hardcoded host on port 80 and
    * prints the outcome; none of the configured fields are used.
    */
   public static void main(String[] args) {
	  AddUser copsapUser = new AddUser();
	  copsapUser.setUserId("003009003");
	  copsapUser.setUserName("测试用户2");
	  if (copsapUser.add("10.156.23.25",80))
		  System.out.print("测试成功");
	  else
		  System.out.print("测试失败!"+copsapUser.getMessage());
   }

}
