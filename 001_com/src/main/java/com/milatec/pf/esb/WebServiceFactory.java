/*
 * Web-service variant of the service factory. It builds no proxy, so callers must handle a null
 * service.
 */
package com.milatec.pf.esb;

import java.rmi.RemoteException;

public class WebServiceFactory implements IServiceFactory {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.milatec.pf.esb.IServiceFactory#createServiceByJndiName(java.lang.String)
	 */
	public Object createServiceByJndiName(String jndiName)
			throws java.rmi.RemoteException {
		// Web服务方式未实现，始终返回null
		return null;
	}

}
