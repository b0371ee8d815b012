/*
 * Client entry point that forwards pending-work queries to a remote IPendingWorkService over
 * Hessian. Each query first runs init, which loads systemIpandPort.xml from the classpath and
 * builds a fresh proxy to pendingWorkServiceInvoker on the configured host.
 */
package com.milatec.pf.framework.webservices.pendingwork;

import com.caucho.hessian.client.HessianProxyFactory;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class PendingWorkWebService {
	/**
	 * 客户端代理引用
	 */
	private IPendingWorkService work = null;

	private String ipAndPort = null;

	public String getIpAndPort() {
		return ipAndPort;
	}
	
	public void setIpAndPort(String ipAndPort) {
		this.ipAndPort = ipAndPort;
	}

	/**
	 * 功能说明:初始化客户端代理
	 */
	public void init() {

		XmlBeanFactory factory2 = new XmlBeanFactory(
				new ClassPathResource("systemIpandPort.xml"));

		// The host comes from the "web.pendingWork" bean that the XML file defines, not from this
		// object's own ipAndPort field. A null value there becomes an empty host.
		PendingWorkWebService web = (PendingWorkWebService) factory2
				.getBean("web.pendingWork");

		String local_IpAndPort = "";
		if (web.getIpAndPort() == null) {
		} else {
			local_IpAndPort = web.getIpAndPort();
		}

		try {

			HessianProxyFactory factory = new HessianProxyFactory();

			// If creating the proxy fails, work keeps its earlier value. On the first call that
			// value is null, so the failure is passed on to the caller.
			work = (IPendingWorkService) factory.create(
					com.milatec.pf.framework.webservices.pendingwork.IPendingWorkService.class,
					"http://" +
							local_IpAndPort + "/systemframe/remote/" +
							"pendingWorkServiceInvoker");

		} catch (Exception ex) {
			ex.printStackTrace();
			if (work == null) {
				throw new IllegalStateException(ex);
			}
		}

	}
	
    /**
     * init runs on every call, so the config file is loaded and a new proxy is built for each
     * request.
     */
    public  Object[] findAllTask(String loginId,String sessionid,String count) throws Exception {
    	init();
        return work.findAllTasks(loginId,sessionid,count);
    }

	
    public  Object[] findTypeTask(String loginId,String sessionid)  throws Exception {
    	init();
        return work.findTypeTask(loginId,sessionid);
    }

}
