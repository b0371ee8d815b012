/*
 * Gets a proxy for the remote service factory over Hessian at a fixed local URL, asks it for the
 * service named "sys.Test", passes it a string and prints what comes back.
 */
package com.milatec.pf.esb.test;

import com.caucho.hessian.client.HessianProxyFactory;
import com.milatec.pf.esb.IService;
import com.milatec.pf.esb.IServiceFactory;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

public class TestClient {
	public static void main(String[] args) throws MalformedURLException {
		HessianProxyFactory factory = new HessianProxyFactory();
		try {
			// A malformed URL is not caught here; create declares MalformedURLException, and main
			// passes it on to its caller.
			IServiceFactory fac=(IServiceFactory)factory.create(IServiceFactory.class,
			"http://localhost:9000/systemframe/remote/hessianServiceFactoryServiceInvoker");
			IService s=(IService)fac.createServiceByJndiName("sys.Test");
			String test=(String) s.doTask("HelloWord!");
			System.out.println(test);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
