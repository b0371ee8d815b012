package com.milatec.pf.framework.webservices.usermsgsyn;

import java.util.HashSet;
import java.util.Iterator;

public class UserInfoLocator extends org.apache.axis.client.Service implements com.milatec.pf.framework.webservices.usermsgsyn.UserInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Provides the endpoint address of the service; empty until set (bean web.sidCheck in
	 * systemIpandPort.xml).
	 */
	private String userInfoSoap_address = "";

	/**
	 * The WSDD service name defaults to the port name.
	 */
	private String userInfoSoapWSDDServiceName = "userInfoSoap";

	private HashSet ports = null;

	public UserInfoLocator() {
	}

	public UserInfoLocator(org.apache.axis.EngineConfiguration config) {
		super(config);
	}

	public UserInfoLocator(String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
		super(wsdlLoc, sName);
	}

	public String getuserInfoSoapAddress() {
		return userInfoSoap_address;
	}

	public String getuserInfoSoapWSDDServiceName() {
		return userInfoSoapWSDDServiceName;
	}

	public void setuserInfoSoapWSDDServiceName(String name) {
		userInfoSoapWSDDServiceName = name;
	}

	public com.milatec.pf.framework.webservices.usermsgsyn.UserInfoSoap getuserInfoSoap() throws javax.xml.rpc.ServiceException {
		java.net.URL endpoint;
		try {
			endpoint = new java.net.URL(userInfoSoap_address);
		} catch (java.net.MalformedURLException e) {
			throw new javax.xml.rpc.ServiceException(e);
		}
		return getuserInfoSoap(endpoint);
	}

	public com.milatec.pf.framework.webservices.usermsgsyn.UserInfoSoap getuserInfoSoap(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
		try {
			com.milatec.pf.framework.webservices.usermsgsyn.UserInfoSoapStub _stub = new com.milatec.pf.framework.webservices.usermsgsyn.UserInfoSoapStub(portAddress, this);
			_stub.setPortName(getuserInfoSoapWSDDServiceName());
			return _stub;
		}
		catch (org.apache.axis.AxisFault e) {
		}
		return null;
	}

	public void setuserInfoSoapEndpointAddress(String address) {
		userInfoSoap_address = address;
	}

	/**
	 * For the given interface, get the stub implementation.
	 * If this service has no port for the given interface,
	 * then ServiceException is thrown.
	 */
	public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
		try {
			if (com.milatec.pf.framework.webservices.usermsgsyn.UserInfoSoap.class.isAssignableFrom(serviceEndpointInterface)) {
				com.milatec.pf.framework.webservices.usermsgsyn.UserInfoSoapStub _stub = new com.milatec.pf.framework.webservices.usermsgsyn.UserInfoSoapStub(new java.net.URL(userInfoSoap_address), this);
				_stub.setPortName(getuserInfoSoapWSDDServiceName());
				return _stub;
			}
		}
		catch (Throwable t) {
			throw new javax.xml.rpc.ServiceException(t);
		}
		throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
	}

	/**
	 * For the given interface, get the stub implementation.
	 * If this service has no port for the given interface,
	 * then ServiceException is thrown.
	 */
	public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
		if (portName == null) {
			return getPort(serviceEndpointInterface);
		}
		String inputPortName = portName.getLocalPart();
		if ("userInfoSoap".equals(inputPortName)) {
			return getuserInfoSoap();
		}
		else {
			java.rmi.Remote _stub = getPort(serviceEndpointInterface);
			((org.apache.axis.client.Stub) _stub).setPortName(portName);
			return _stub;
		}
	}

	public javax.xml.namespace.QName getServiceName() {
		return new javax.xml.namespace.QName("http://www.openuri.org/", "userInfo");
	}

	public Iterator getPorts() {
		if (ports == null) {
			ports = new HashSet();
			ports.add(new javax.xml.namespace.QName("http://www.openuri.org/", "userInfoSoap"));
		}
		return ports.iterator();
	}

	/**
	 * Set the endpoint address for the specified port name.
	 */
	public void setEndpointAddress(String portName, String address) throws javax.xml.rpc.ServiceException {

		if ("userInfoSoap".equals(portName)) {
			setuserInfoSoapEndpointAddress(address);
		}
		else { // Unknown Port Name
			throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
		}
	}

	/**
	 * Set the endpoint address for the specified port name.
	 */
	public void setEndpointAddress(javax.xml.namespace.QName portName, String address) throws javax.xml.rpc.ServiceException {
		setEndpointAddress(portName.getLocalPart(), address);
	}

	public String getUserInfoSoap_address() {
		return userInfoSoap_address;
	}

	public void setUserInfoSoap_address(String userInfoSoap_address) {
		this.userInfoSoap_address = userInfoSoap_address;
	}

}
