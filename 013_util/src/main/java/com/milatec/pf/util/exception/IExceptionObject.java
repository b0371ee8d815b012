/*
 * Fetches the IFException service bean from a Spring bean factory configured by
 * ExceptionManagerConf.xml.
 */
package com.milatec.pf.util.exception;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.interfaces.IFException;

import org.springframework.beans.factory.BeanFactory;

public class IExceptionObject {

	private IFException iFException;

	// 使客户端程序获得接口的实现的实例，获取失败时返回null
	public IFException getIFExceptionObject() {
		// Both the factory and the bean are requested again on every call; the field only holds
		// the latest result.
		try {
			BeanFactory factory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/util/interfaces/ExceptionManagerConf.xml");
			iFException = (IFException) factory.getBean("sys.exceptionManagerService"); 
			return iFException;
		} catch (Exception e) {
			return null;
		}
	}

}
