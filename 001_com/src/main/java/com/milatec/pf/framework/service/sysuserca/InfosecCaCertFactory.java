/*
 * Gives callers a client for the remote user-certificate service. getInstance builds the service
 * URL from host, port and web-app name, then returns a private subclass that holds a Hessian proxy
 * for IUserCert. The three abstract operations each forward straight to that proxy, so their
 * results and exceptions come from the remote side. Every getInstance call makes a new proxy,
 * while the IUserCert Class object is looked up once and kept in a static field.
 */
package com.milatec.pf.framework.service.sysuserca;

import com.caucho.hessian.client.HessianProxyFactory;
import com.milatec.pf.framework.interfaces.IUserCert;

import java.util.List;

public abstract class InfosecCaCertFactory {

	private static final String HTTP_INVOKER = "/remote/sysUserCertBOHttpInvoker";

	private static final String WEBAPP = "systemframe";

	static Class iUserCertClass;
	
	
	/**
	 * The URL is scheme, host, port, the fixed web-app name and the invoker path: host h and port
	 * 80 give authority h:80 and path /systemframe/remote/sysUserCertBOHttpInvoker.
	 */
	public static InfosecCaCertFactory getInstance(String host, String port) throws Exception{
		String serviceLocation = "http://" + host + ":" + port + "/" + WEBAPP + HTTP_INVOKER;
		return new CaCertFactoryImpl(serviceLocation);
	}	
	
	/**
	 * Same as the two-argument form, but the caller's webapp replaces the fixed name and is
	 * inserted unchecked, so a leading slash in it would double the slash in the path.
	 */
	public static InfosecCaCertFactory getInstance(String host, String port, String webapp) throws Exception{
		String serviceLocation = "http://" + host + ":" + port + "/" + webapp + HTTP_INVOKER;
		return new CaCertFactoryImpl(serviceLocation);
	}
	
	public abstract List getUserCertByUserCode(String userCode) throws Exception;
	
	public abstract List getuserCertByStates(int[] state) throws Exception	;
	
	public abstract void updateUserCertToState(String userCode, int state) throws Exception;
	
	private static final class CaCertFactoryImpl extends InfosecCaCertFactory {
		private IUserCert cert = null;
		
		CaCertFactoryImpl(String serviceLocation) throws Exception{
			hessionConnection(serviceLocation);
		}
		
		private void hessionConnection(String serviceLocation) throws Exception{
			HessianProxyFactory factory = new HessianProxyFactory();
			// The Class is resolved on first use and then reused from the static field;
			// classForName turns a missing class into NoClassDefFoundError.
			cert = (IUserCert) factory.create( (iUserCertClass == null ? (iUserCertClass = classForName("com.milatec.pf.framework.interfaces.IUserCert")) : iUserCertClass), serviceLocation);
		}
		
		public List getUserCertByUserCode(String userCode) throws Exception{
			return cert.getUserCertByUserCode(userCode);
		}
		
		public List getuserCertByStates(int[] state) throws Exception{
			return cert.getuserCertByStates(state);
		}
		
		public void updateUserCertToState(String userCode, int state) throws Exception{
			cert.updateUserCertToState(userCode, state);
		}
	}

	
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}	
	
}
