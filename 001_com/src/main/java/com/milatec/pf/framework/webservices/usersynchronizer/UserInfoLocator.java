package com.milatec.pf.framework.webservices.usersynchronizer;

/**
 * Axis client service for the single port "userInfoSoap"; every stub it creates uses the address
 * field below.
 */
public class UserInfoLocator extends org.apache.axis.client.Service implements
		UserInfo {

	public UserInfoLocator() {
	}

	public UserInfoLocator(org.apache.axis.EngineConfiguration config) {
		super(config);
	}

	public UserInfoLocator(java.lang.String wsdlLoc,
			javax.xml.namespace.QName sName)
			throws javax.xml.rpc.ServiceException {
		super(wsdlLoc, sName);
	}

	// Use to get a proxy class for userInfoSoap; empty until set (bean web.usermsgsyn in
	// systemIpandPort.xml)
	private java.lang.String userInfoSoap_address = "";

	public java.lang.String getuserInfoSoapAddress() {
		return userInfoSoap_address;
	}

	// The WSDD service name defaults to the port name.
	private java.lang.String userInfoSoapWSDDServiceName = "userInfoSoap";

	public java.lang.String getuserInfoSoapWSDDServiceName() {
		return userInfoSoapWSDDServiceName;
	}

	public void setuserInfoSoapWSDDServiceName(java.lang.String name) {
		userInfoSoapWSDDServiceName = name;
	}

	/**
	 * A malformed address is reported as ServiceException, not as MalformedURLException.
	 */
	public UserInfoSoap getuserInfoSoap()
			throws javax.xml.rpc.ServiceException {
		java.net.URL endpoint;
		try {
			endpoint = new java.net.URL(userInfoSoap_address);
		} catch (java.net.MalformedURLException e) {
			throw new javax.xml.rpc.ServiceException(e);
		}
		return getuserInfoSoap(endpoint);
	}

	/**
	 * On AxisFault this returns null instead of throwing, so callers must check for null.
	 */
	public UserInfoSoap getuserInfoSoap(java.net.URL portAddress)
			throws javax.xml.rpc.ServiceException {
		try {
			UserInfoSoapStub _stub = new UserInfoSoapStub(portAddress, this);
			// The port name is read from the WSDD service name, so renaming it only affects stubs
			// created afterwards.
			_stub.setPortName(getuserInfoSoapWSDDServiceName());
			return _stub;
		} catch (org.apache.axis.AxisFault e) {
			return null;
		}
	}

	public void setuserInfoSoapEndpointAddress(java.lang.String address) {
		userInfoSoap_address = address;
	}

	/**
	 * For the given interface, get the stub implementation. If this service has
	 * no port for the given interface, then ServiceException is thrown.
	 */
	public java.rmi.Remote getPort(Class serviceEndpointInterface)
			throws javax.xml.rpc.ServiceException {
		try {
			// Matches UserInfoSoap or any subinterface of it; a null argument throws inside the
			// try and comes out as ServiceException.
			if (com.milatec.pf.framework.webservices.usersynchronizer.UserInfoSoap.class
					.isAssignableFrom(serviceEndpointInterface)) {
				UserInfoSoapStub _stub = new UserInfoSoapStub(new java.net.URL(
						userInfoSoap_address), this);
				_stub.setPortName(getuserInfoSoapWSDDServiceName());
				return _stub;
			}
		} catch (Throwable t) {
			throw new javax.xml.rpc.ServiceException(t);
		}
		throw new javax.xml.rpc.ServiceException(
				"There is no stub implementation for the interface:  "
						+ (serviceEndpointInterface == null ? "null"
								: serviceEndpointInterface.getName()));
	}

	/**
	 * For the given interface, get the stub implementation. If this service has
	 * no port for the given interface, then ServiceException is thrown.
	 */
	public java.rmi.Remote getPort(javax.xml.namespace.QName portName,
			Class serviceEndpointInterface)
			throws javax.xml.rpc.ServiceException {
		// A null QName falls back to lookup by interface alone.
		if (portName == null) {
			return getPort(serviceEndpointInterface);
		}
		String inputPortName = portName.getLocalPart();
		// Only the local part is compared, so any namespace with local name "userInfoSoap" selects
		// this port.
		if ("userInfoSoap".equals(inputPortName)) {
			return getuserInfoSoap();
		} else {
			java.rmi.Remote _stub = getPort(serviceEndpointInterface);
			((org.apache.axis.client.Stub) _stub).setPortName(portName);
			return _stub;
		}
	}

	public javax.xml.namespace.QName getServiceName() {
		return new javax.xml.namespace.QName("http://www.openuri.org/",
				"userInfo");
	}

	private java.util.HashSet ports = null;

	/**
	 * Built on first call and reused; it always holds exactly one port.
	 */
	public java.util.Iterator getPorts() {
		if (ports == null) {
			ports = new java.util.HashSet();
			ports.add(new javax.xml.namespace.QName(
					"http://www.openuri.org/", "userInfoSoap"));
		}
		return ports.iterator();
	}

	/**
	 * Set the endpoint address for the specified port name.
	 */
	public void setEndpointAddress(java.lang.String portName,
			java.lang.String address) throws javax.xml.rpc.ServiceException {
		// Case-sensitive match on the plain port name; any other name is rejected.
		if ("userInfoSoap".equals(portName)) {
			setuserInfoSoapEndpointAddress(address);
		} else { // Unknown Port Name
			throw new javax.xml.rpc.ServiceException(
					" Cannot set Endpoint Address for Unknown Port" + portName);
		}
	}

	/**
	 * Set the endpoint address for the specified port name.
	 */
	public void setEndpointAddress(javax.xml.namespace.QName portName,
			java.lang.String address) throws javax.xml.rpc.ServiceException {
		setEndpointAddress(portName.getLocalPart(), address);
	}

	/**
	 * Same field as getuserInfoSoapAddress; a change through either setter reaches only stubs
	 * created later.
	 */
	public java.lang.String getUserInfoSoap_address() {
		return userInfoSoap_address;
	}

	public void setUserInfoSoap_address(
			java.lang.String userInfoSoap_address) {
		this.userInfoSoap_address = userInfoSoap_address;
	}
}
