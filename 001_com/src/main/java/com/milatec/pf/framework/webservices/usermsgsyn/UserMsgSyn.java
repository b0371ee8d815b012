/*
 * Fetches user records from the remote user-info service, taking the endpoint from the locator
 * bean web.sidCheck defined in systemIpandPort.xml.
 */
package com.milatec.pf.framework.webservices.usermsgsyn;

import java.rmi.RemoteException;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

import com.milatec.pf.framework.webservices.usermsgsyn.encodedTypes.UserInfoBean;

public class UserMsgSyn {

	/**
	 * 获取所有用户
	 * @param data
	 * @return
	 */
	public static UserInfoBean[] getUserInfo(String data)  {
		UserInfoBean[] value = null;
		UserInfoSoapStub binding;
		try {
			//取得服务地址
			XmlBeanFactory factoryXML = new XmlBeanFactory(new ClassPathResource("systemIpandPort.xml")); 
			UserInfoLocator userInfoLocator = (UserInfoLocator) factoryXML.getBean("web.sidCheck");
			binding = (UserInfoSoapStub)userInfoLocator.getuserInfoSoap();
		}
		catch (javax.xml.rpc.ServiceException jre) {
			if (jre.getLinkedCause() != null) {
				jre.getLinkedCause().printStackTrace();
			}
			throw new IllegalStateException("JAX-RPC ServiceException caught: " + jre, jre);
		}
		
		// A RemoteException is printed and the method returns null instead of throwing.
		try {
			value = binding.getUserInfo(new java.lang.String());
		} catch (RemoteException e) { 
			e.printStackTrace();
		}
		return value;
	}
}
