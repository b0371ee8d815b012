/*
 * Validates a user and session by trying each configured SOAP endpoint in turn until one answers
 * "0". addressMap must be filled through its setter before check is called: each key is an
 * endpoint URL and each value an operation name, qualified by the qName namespace when that is
 * set. A failed call or any other reply moves on to the next entry, and "1" is returned when none
 * answers "0" or the map is empty.
 */
package com.milatec.pf.framework.webservices.sidcheck;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

public class SsoCheckNewClient implements ISsoCheck{
	
	private Map addressMap = new HashMap();
	private String qName = "";
	
	public String check( String uid,  String sid,  String ip) throws ServiceException, MalformedURLException, RemoteException{
		String ret = "";
		if(addressMap.isEmpty()){
			ret ="1";
		}else{
			// HashMap iteration order is unspecified, so endpoints are not tried in insertion
			// order. Example: if the first entry tried throws RemoteException and the second
			// returns "0", check returns "0".
			for(Iterator it = addressMap.entrySet().iterator();it.hasNext();){
				try {
	                Map.Entry en = (Map.Entry)it.next();
					org.apache.axis.client.Service service = new org.apache.axis.client.Service();
					org.apache.axis.client.Call call = (org.apache.axis.client.Call) service.createCall();
					call.setTargetEndpointAddress(new java.net.URL(((String) en.getKey()).trim()));
					// An empty qName means the operation name is used without a namespace.
					if("".equals(qName)){
						call.setOperationName(((String) en.getValue()).trim());
					}else{
						call.setOperationName(new QName(qName,((String) en.getValue()).trim()));
					}
					call.setTimeout(new Integer(10000));
					// Unlike SsoCheckClient, the ip argument is forwarded as the third parameter.
					ret = (String) call.invoke(new Object[] {uid, sid ,ip});
					if(!"0".equals(ret)){
						ret = "1";
					}else{
						return ret;
					}
				// on failure, try the next address
				} catch (javax.xml.rpc.ServiceException e) {
				} catch (java.net.MalformedURLException e) {
				} catch (java.rmi.RemoteException e) {
				}
			}
			ret ="1";
		}
		return ret;
	}

	
	public static void main(String[] args) {
		try {
			SsoCheckNewClient scnc = new SsoCheckNewClient();
			scnc.check("testUser001","SESSION_ID_PLACEHOLDER",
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
