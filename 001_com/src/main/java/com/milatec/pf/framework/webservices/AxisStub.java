package com.milatec.pf.framework.webservices;

/**
 * What the Axis 1.x stubs of the web-service clients share: the service they run on, and a call
 * that carries the stub's cached settings and gets the stub's type mappings on the first call.
 */
public abstract class AxisStub extends org.apache.axis.client.Stub {

	protected AxisStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
		if (service == null) {
			super.service = new org.apache.axis.client.Service();
		} else {
			super.service = service;
		}
		((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
	}

	protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
		try {
			org.apache.axis.client.Call _call = super._createCall();
			if (super.maintainSessionSet) {
				_call.setMaintainSession(super.maintainSession);
			}
			if (super.cachedUsername != null) {
				_call.setUsername(super.cachedUsername);
			}
			if (super.cachedPassword != null) {
				_call.setPassword(super.cachedPassword);
			}
			if (super.cachedEndpoint != null) {
				_call.setTargetEndpointAddress(super.cachedEndpoint);
			}
			if (super.cachedTimeout != null) {
				_call.setTimeout(super.cachedTimeout);
			}
			if (super.cachedPortName != null) {
				_call.setPortName(super.cachedPortName);
			}
			java.util.Enumeration keys = super.cachedProperties.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				_call.setProperty(key, super.cachedProperties.get(key));
			}
			synchronized (this) {
				if (firstCall()) {
					registerTypeMappings(_call);
				}
			}
			return _call;
		} catch (Throwable _t) {
			throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
		}
	}

	/**
	 * Sends one call of operation op, named in namespace ns, with args, and converts the answer to
	 * the operation's return class.
	 */
	protected Object invoke(org.apache.axis.description.OperationDesc op, String ns, String soapAction,
			Object[] args) throws java.rmi.RemoteException {
		if (super.cachedEndpoint == null) {
			throw new org.apache.axis.NoEndPointException();
		}
		org.apache.axis.client.Call _call = createCall();
		_call.setOperation(op);
		_call.setUseSOAPAction(true);
		_call.setSOAPActionURI(soapAction);
		prepareCall(_call);
		_call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
		_call.setOperationName(new javax.xml.namespace.QName(ns, op.getName()));
		setRequestHeaders(_call);
		setAttachments(_call);
		Object _resp = _call.invoke(args);
		if (_resp instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException) _resp;
		}
		extractAttachments(_call);
		return org.apache.axis.utils.JavaUtils.convert(_resp, op.getReturnClass());
	}

	/** Settings a stub's calls carry beyond the operation (none by default). */
	protected void prepareCall(org.apache.axis.client.Call _call) {
	}

	/** The encoding style and the (de)serializers of the stub's types, set on its first call. */
	protected abstract void registerTypeMappings(org.apache.axis.client.Call _call);
}
