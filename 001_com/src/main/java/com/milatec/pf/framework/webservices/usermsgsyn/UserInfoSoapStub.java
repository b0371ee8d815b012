/*
 * Calls the getUserInfo rpc/encoded operation through AxisStub.invoke, sending one string
 * parameter and getting a UserInfoBean array back. The static block describes that operation once
 * per class. registerTypeMappings runs on the first Call; it sets SOAP encoding and maps the bean
 * and its array to qualified names in the openuri namespace.
 */
package com.milatec.pf.framework.webservices.usermsgsyn;

import com.milatec.pf.framework.webservices.AxisStub;

import javax.xml.namespace.QName;

import com.milatec.pf.framework.webservices.usermsgsyn.encodedTypes.UserInfoBean;

/**
 * Axis stub of the userInfoSoap port: one rpc/encoded call in the openuri namespace, sent to the
 * endpoint the locator hands in.
 */
public class UserInfoSoapStub extends AxisStub implements UserInfoSoap {
	private static final String NS = "http://www.openuri.org/";

	/**
	 * The bean and array are serialized under these names. ARRAY is also the operation's return
	 * type, so request and response mappings agree.
	 */
	private static final QName BEAN = new QName(NS, "UserInfoBean");

	private static final QName ARRAY = new QName(NS, "ArrayOfUserInfoBean");

	static org.apache.axis.description.OperationDesc[] _operations;

	static {
		_operations = new org.apache.axis.description.OperationDesc[1];
		org.apache.axis.description.OperationDesc oper = new org.apache.axis.description.OperationDesc();
		oper.setName("getUserInfo");
		// The empty namespace leaves the data element unqualified in the request, and it is typed
		// xsd:string.
		oper.addParameter(new org.apache.axis.description.ParameterDesc(new QName("", "data"),
				org.apache.axis.description.ParameterDesc.IN,
				new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false));
		oper.setReturnType(ARRAY);
		oper.setReturnClass(UserInfoBean[].class);
		oper.setReturnQName(new QName("", "getUserInfoReturn"));
		oper.setStyle(org.apache.axis.constants.Style.RPC);
		oper.setUse(org.apache.axis.constants.Use.ENCODED);
		_operations[0] = oper;
	}

	public UserInfoSoapStub() throws org.apache.axis.AxisFault {
		this(null);
	}

	public UserInfoSoapStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
		this(service);
		// The other constructors leave the endpoint null, so invoke throws NoEndPointException
		// until one is set.
		super.cachedEndpoint = endpointURL;
	}

	public UserInfoSoapStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
		super(service);
	}

	protected void registerTypeMappings(org.apache.axis.client.Call _call) {
		_call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
		_call.registerTypeMapping(UserInfoBean.class, BEAN,
				org.apache.axis.encoding.ser.BeanSerializerFactory.class,
				org.apache.axis.encoding.ser.BeanDeserializerFactory.class, false);
		_call.registerTypeMapping(UserInfoBean[].class, ARRAY,
				org.apache.axis.encoding.ser.ArraySerializerFactory.class,
				org.apache.axis.encoding.ser.ArrayDeserializerFactory.class, false);
	}

	public UserInfoBean[] getUserInfo(String data) throws java.rmi.RemoteException {
		// Sends an empty SOAP action, unlike the document stub, which prefixes the operation name
		// with the namespace.
		return (UserInfoBean[]) invoke(_operations[0], NS, "", new Object[] {data});
	}
}
