/*
 * Chooses the ISqlExcute implementation for the caller's environment. When IS reports local debug,
 * an offline application or running in the server, a SqlExcute is created by reflection; otherwise
 * the bean "clientSQLExcute" is taken from the bean factory built from PROP_PATH. Nothing is
 * cached: each getInstance call creates an instance or asks the factory again.
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

import com.milatec.pf.reportcy.common.util.ReportBeanFactoryUtil;
import com.milatec.pf.reportcy.object.IS;
import com.fr.base.core.FRCoreContext;

import org.springframework.beans.factory.BeanFactory;

public class SqlExcuteFactory {

	private static final String BEAN_CLIENT_REPORT_COMMON_LOGIC_NAME = "clientSQLExcute";
	private static final String PROP_PATH = "com/milatec/pf/reportcy/summary/object/reportflexbie/sqlExcute_client.xml";

	static public ISqlExcute getInstance()
	{
		return SqlExcuteFactory.getSqlExcute();
	}

	static private ISqlExcute getSqlExcute()
	{
		ISqlExcute he = null;
		Object bean = null;
		// Both this branch and the server branch create the same class; only the remaining case
		// goes to the client bean.
		if( IS.isLocalDebug() || IS.isOfflineApplication() )
		{
			String clazz = "com.milatec.pf.reportcy.summary.object.reportflexbie.SqlExcute";
			bean = getInstanceoByClassForName( clazz );
		}
		else
		{
			if( IS.isRunInServer() )
			{
				String clazz = "com.milatec.pf.reportcy.summary.object.reportflexbie.SqlExcute";
				bean = getInstanceoByClassForName( clazz );
			}
			else
			{
				bean = getBean( BEAN_CLIENT_REPORT_COMMON_LOGIC_NAME );
			}
		}
		// A bean that does not implement ISqlExcute makes this cast throw ClassCastException,
		// while a null bean passes through as null.
		he = (ISqlExcute) bean;
		return he;
	}

	static private Object getInstanceoByClassForName(String className)
	{
		Object bean = null;
		try
		{
			Class clazz = FRCoreContext.classForName(className);
			bean = clazz.newInstance();
		}
		catch( ClassNotFoundException e )
		{
			// Reflection failures are only printed, so bean stays null and getInstance returns
			// null.
			e.printStackTrace();
		}
		catch( InstantiationException e )
		{
			e.printStackTrace();
		}
		catch( IllegalAccessException e )
		{
			e.printStackTrace();
		}
		return bean;
	}

	static private Object getBean(String beanName)
	{
		// The factory is obtained from ReportBeanFactoryUtil for PROP_PATH on every call; getBean
		// throws if no bean has that name.
		BeanFactory beanFactory = ReportBeanFactoryUtil.getBeanFactory( PROP_PATH );
		return beanFactory.getBean(beanName);
	}
}
