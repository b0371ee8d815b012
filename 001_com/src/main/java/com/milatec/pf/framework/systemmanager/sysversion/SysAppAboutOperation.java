/*
 * Fetches application version information through the "sys.VersionBO" bean, loaded from a Spring
 * configuration. getAppVersion logs SQL and IO failures with different prefixes and returns an
 * empty list, so a failed lookup does not throw.
 */
package com.milatec.pf.framework.systemmanager.sysversion;

import com.milatec.pf.framework.interfaces.ISysVersion;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.interfaces.LogClient;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class SysAppAboutOperation {
	ISysVersion versionBo = null;
	public SysAppAboutOperation() 
	{
		//通过IOC容器获取版本信息BO
	   BeanFactory userFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/sysversion/conf/sysVersionconf.xml");
	   versionBo = (ISysVersion) userFactory.getBean("sys.VersionBO");
	}
	
	public List getAppVersion() {
		try 
		{
		    return versionBo.getVersion();
		}
		catch (SQLException e)
		{
		    LogClient.error("数据库操作错误：" + e.getMessage());
		}
		catch (IOException e)
		{
		    LogClient.error("属性文件读取错误：" + e.getMessage());
		}
		// Reached only after one of the catches, so callers can iterate the result without
		// handling exceptions.
		return new ArrayList();
	}
}
