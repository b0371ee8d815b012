/*
 * Fetches every user for a system code from the user-synchronisation SOAP service and turns each
 * returned UserInfoBean into an XMLData record. The endpoint comes from the web.usermsgsyn locator
 * bean in systemIpandPort.xml, which is read again on each call. The stub answers getFullUserInfo,
 * and the loop fills each record with the bean's fields, fixed defaults and a label for its status
 * code.
 */
package com.milatec.pf.framework.webservices.usersynchronizer;

import com.milatec.pf.util.XMLData;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class UserSyncClient {

	@SuppressWarnings("deprecation")
	public static List getUserInfoList(String system) throws Exception {

		UserInfoSoapStub binding = null;

		List userList = new ArrayList();
		UserInfoBean[] userInfos = null;
		UserInfoBean userInfo = null;

		// 接口返回的用户状态
		String status = null;

		// 如果传入的参数为空则将其设为3
		if (null == system || "".equals(system))
			system = "3";

		try {
			XmlBeanFactory factoryXML = new XmlBeanFactory(
					new ClassPathResource(
							"systemIpandPort.xml"));
			UserInfoLocator userInfoLocator = (UserInfoLocator) factoryXML
					.getBean("web.usermsgsyn");
			// An unparsable endpoint address comes back as a ServiceException, which is rethrown
			// below as an IllegalStateException.
			binding = (UserInfoSoapStub) userInfoLocator.getuserInfoSoap();
		} catch (javax.xml.rpc.ServiceException jre) {
			if (jre.getLinkedCause() != null) {
				jre.getLinkedCause().printStackTrace();
			}
			throw new IllegalStateException("JAX-RPC ServiceException caught: "
					+ jre, jre);
		}

		try {

			userInfos = binding.getFullUserInfo(system);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		}

		// A null array from the service gives an empty list.
		for (int i = 0; null != userInfos && i < userInfos.length; i++) {
			XMLData xmlData = new XMLData();
			userInfo = userInfos[i];

			// 设置同步接口应有用户信息
			xmlData.put("user_id", userInfo.getUid());
			// user_code comes from the loop index: the third bean (i = 2) gets "IBM002", while i =
			// 10 gives "IBM0010".
			xmlData.put("user_code", "IBM00" + i);
			xmlData.put("org_type", "001");
			xmlData.put("login_name", userInfo.getLoginName());
			xmlData.put("user_name", userInfo.getName());
			xmlData.put("enabled", "1");
			xmlData.put("is_leaf", "1");
			xmlData.put("security_level", "0");

			// 设置用户状态
			status = null;
			// An empty status counts as null, so both map to "无状态". A code other than 0, 1 or 2
			// leaves user_status unset.
			if (null != userInfo.getStatus() && !"".equals(userInfo.getStatus()))
				status = userInfo.getStatus();

			if (null == status)
				xmlData.put("user_status", "无状态");
			else if ("0".equals(status))
				xmlData.put("user_status", "IBM新增用户");
			else if ("1".equals(status))
				xmlData.put("user_status", "IBM修改用户");
			else if ("2".equals(status))
				xmlData.put("user_status", "IBM删除用户");

			xmlData.put("create_date", userInfo.getCreateDate());
			xmlData.put("modify_date", userInfo.getUpdateDate());

			userList.add(xmlData);
		}

		return userList;
	}
}
