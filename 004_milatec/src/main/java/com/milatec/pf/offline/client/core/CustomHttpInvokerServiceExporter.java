/*
 * Builds a Hessian client proxy for the interface class named by service, aimed at
 * Global.serverUrl (or a built-in local default when it is empty) with serviceProxy appended as
 * the path.
 */
package com.milatec.pf.offline.client.core;

import com.caucho.hessian.client.HessianProxyFactory;
import com.milatec.pf.util.Global;

public class CustomHttpInvokerServiceExporter {
	public static synchronized Object createService(String service,String serviceProxy) throws Exception{
		HessianProxyFactory factory = new HessianProxyFactory();
		Class sericeClass = Class.forName(service);
		String proxy = "";
		if(Global.serverUrl.equals("")){
			proxy = "http://localhost:9001";
		}else{
			proxy = Global.serverUrl;
		}
		// Removes the first "server.url=" text, so a value stored together with its properties key
		// still yields a usable base URL.
		proxy = proxy.replaceFirst("server.url=", "");
		proxy = proxy + serviceProxy;
		return factory.create(sericeClass,proxy);
	}
}
