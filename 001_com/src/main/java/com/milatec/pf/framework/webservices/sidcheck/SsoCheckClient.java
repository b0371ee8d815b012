/*
 * Makes one Axis SOAP call to a single endpoint and reduces the reply to a two-value code: "0"
 * passes through, and every other reply or caught failure becomes "1". The static method needs no
 * instance and keeps no state between calls.
 */
package com.milatec.pf.framework.webservices.sidcheck;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

public class SsoCheckClient {
	private Map addressMap = new HashMap();
	private String qName = "";
	
	/**
	 * 调用WebService
	 * @param uid
	 * @param sid
	 * @param ip
	 * @return
	 */
	public static String soCheckClientResult(java.lang.String uid, java.lang.String sid,java.lang.String ip)  
	throws javax.xml.rpc.ServiceException,java.net.MalformedURLException, java.rmi.RemoteException {
		String ret = "";
		try {
			org.apache.axis.client.Service service = new org.apache.axis.client.Service();
			org.apache.axis.client.Call call = (org.apache.axis.client.Call) service.createCall();
			// The third argument is parsed as the endpoint URL; a malformed value lands in the
			// MalformedURLException handler and yields "1".
			call.setTargetEndpointAddress(new java.net.URL(ip));
			call.setOperationName("checkvalue");
			// Axis takes the timeout in milliseconds, so each call waits ten seconds.
			call.setTimeout(new Integer(10000));
			// The remote operation receives uid, sid and an empty string as its third parameter.
			ret = (String) call.invoke(new Object[] {uid, sid ,""});
			// Any reply other than "0", including null, is collapsed to "1"; for example "2"
			// becomes "1".
			if(!"0".equals(ret)){
				ret = "1";
			}
		} catch (javax.xml.rpc.ServiceException e) {
			e.printStackTrace();
			ret = "1";
		} catch (java.net.MalformedURLException e) {
			e.printStackTrace();
			ret = "1";
		} catch (java.rmi.RemoteException e) {
			e.printStackTrace();
			ret = "1";
		}
		return ret;
	}

	public static void main(String[] args) {
		try {
			SsoCheckClient sc = new SsoCheckClient();
			soCheckClientResult("testUser001", "SESSION_ID_PLACEHOLDER",
					"http://sso.example:7400/app/services/ssoCheckSoap");
		} catch (MalformedURLException e) {
			System.out.print("1"+e.getMessage());
		} catch (RemoteException e) {
			System.out.print("2222"+e.getMessage()+"222");
		} catch (javax.xml.rpc.ServiceException e) {
			System.out.print("3333"+e.getMessage()+"333");
		}
	}
    public Map getAddressMap() {
		return addressMap;
	}

	public void setAddressMap(Map addressMap) {
		this.addressMap = addressMap;
	}

	public String getQName() {
		return qName;
	}

	public void setQName(String name) {
		qName = name;
	}

}
