/*
 * Checks a user's session ID with a single-sign-on check service and reports true only when the
 * service answers "0".
 */
package com.milatec.pf.framework.service.login;

import com.milatec.pf.framework.interfaces.ISessionIDVerify;
import com.milatec.pf.framework.webservices.sidcheck.ISsoCheck;
import com.milatec.pf.framework.webservices.sidcheck.SsoCheckClient;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class SessionIDVerifyBO implements ISessionIDVerify
{
	public SessionIDVerifyBO()
	{
	}

	public boolean verifySessionID(String userId, String sId,String remoteAddr)
	{
		try
		{
			String result = "1";
			// An address starting with HTTP, in any case, goes to SsoCheckClient. Anything else,
			// including null or empty, uses the web.sidCheckClient bean, built from
			// systemIpandPort.xml on every call.
			if(remoteAddr != null && !"".equals(remoteAddr)&& remoteAddr.toUpperCase().startsWith("HTTP"))
			{
				result = SsoCheckClient.soCheckClientResult(userId,sId,remoteAddr);
			}
			else{
				XmlBeanFactory factoryXML = new XmlBeanFactory(new ClassPathResource("systemIpandPort.xml"));			
				ISsoCheck ssoLocator = (ISsoCheck)factoryXML.getBean("web.sidCheckClient");
				result = ssoLocator.check(userId,sId,remoteAddr);
			}
			// Any other answer, null included, counts as invalid, as does any exception.
			if(result!=null && "0".equals(result))
			{
				return true;
			}
			else
			{
				System.out.println("结果是：" + result);
				return false;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
}
