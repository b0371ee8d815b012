/*
 * Resolves a service's registration by its JNDI name and returns a Hessian client proxy for it.
 * Each call fetches the service bus bean from the server session and stores it in serviceBus. It
 * then reads the registered interface class name and URL, loads that class, and lets
 * HessianProxyFactory build a proxy that targets the URL.
 */
package com.milatec.pf.esb;

import com.caucho.hessian.client.HessianProxyFactory;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

/**
 * <p>
 * Title: 智能工作平台
 * </p>
 * <p>
 * Description:
 * 服务工厂实现类，用于在客户端获取HESSIAN接口的代理。（jndiname作为HESSIAN接口服务的唯一标识（在HESSIAN接口注册表中））
 * </p>
 */
public class HessianServiceFactory implements IServiceFactory {

	/**
	 * 服务注册中心本地调用接口。
	 */
	private IServiceBus serviceBus = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.milatec.pf.esb.IServiceFactory#createServiceByJndiName(java.lang.String)
	 */

	public Object createServiceByJndiName(String jndiname)
			throws java.rmi.RemoteException {

		// 通过Spring对bo的引用获得服务注册中心的本地调用接口对象
		serviceBus = (IServiceBus) SessionUtil.getServerBean("sys.serviceBusBO");

		// 通过传入的jndiname 查找接口服务的注册信息
		ServiceBean serviceBean = serviceBus.find(jndiname);

		// 建立代理工厂
		HessianProxyFactory factory = new HessianProxyFactory();

		// 取得接口服务的类名
		String className = serviceBean.getInterfaceClass();

		// 创建接口服务类的代理
		Class clazz = null;
		Object service = null;

		try {
			// The interface class must be loadable here. A missing class is rethrown as
			// RemoteException, with the class name in the message and the original exception as
			// its cause.
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new java.rmi.RemoteException("类" + className + "资源不存在.",
					e);
		}

		// A registered URL that HessianProxyFactory cannot parse is rethrown as RemoteException.
		try {
			// 获得接口代理。
			service = factory.create(clazz, serviceBean.getUrl());
		} catch (MalformedURLException e) {
			throw new java.rmi.RemoteException("类转化强制错误", e);
		}

		return service;
	}

	public IServiceBus getServiceBus() {
		return serviceBus;
	}

	public void setServiceBus(IServiceBus serviceBus) {
		this.serviceBus = serviceBus;
	}
}
