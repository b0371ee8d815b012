/*
 * Calls three rpc/encoded user operations through AxisStub.invoke. Each public method passes its
 * string arguments in order, along with an index into a static OperationDesc table built once per
 * class. registerTypeMappings runs on the first Call; it sets SOAP encoding and maps UserInfoBean
 * and its array under BEAN and ARRAY. These are the same qualified names the table uses as return
 * types.
 */
package com.milatec.pf.framework.webservices.usersynchronizer;

import com.milatec.pf.framework.webservices.AxisStub;

import javax.xml.namespace.QName;

/**
 * Axis stub of the userInfoSoap port: rpc/encoded calls in the openuri namespace, sent to the
 * endpoint the locator hands in.
 */
public class UserInfoSoapStub extends AxisStub implements UserInfoSoap {
	private static final String NS = "http://www.openuri.org/";

	private static final QName BEAN = new QName(NS, "UserInfoBean");

	private static final QName ARRAY = new QName(NS, "ArrayOfUserInfoBean");

	static org.apache.axis.description.OperationDesc[] _operations;

	static {
		_operations = new org.apache.axis.description.OperationDesc[3];
		// Parameter names must follow the order the public methods pass their arguments, e.g.
		// getUserInfo sends system, then time.
		_operations[0] = _operation("getUserInfo", new String[] {"system", "time"}, ARRAY, UserInfoBean[].class);
		_operations[1] = _operation("getFullUserInfo", new String[] {"system"}, ARRAY, UserInfoBean[].class);
		// Only getUserDetail returns a single bean; the other two return arrays.
		_operations[2] = _operation("getUserDetail", new String[] {"userId", "system", "name"}, BEAN, UserInfoBean.class);
	}

	/**
	 * Every parameter is an unqualified xsd:string input. The result element is the name plus
	 * Return, e.g. getUserDetailReturn.
	 */
	private static org.apache.axis.description.OperationDesc _operation(String name, String[] params,
			QName returnType, Class returnClass) {
		org.apache.axis.description.OperationDesc oper = new org.apache.axis.description.OperationDesc();
		oper.setName(name);
		for (int i = 0; i < params.length; i++) {
			oper.addParameter(new org.apache.axis.description.ParameterDesc(new QName("", params[i]),
					org.apache.axis.description.ParameterDesc.IN,
					new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false));
		}
		oper.setReturnType(returnType);
		oper.setReturnClass(returnClass);
		oper.setReturnQName(new QName("", name + "Return"));
		oper.setStyle(org.apache.axis.constants.Style.RPC);
		oper.setUse(org.apache.axis.constants.Use.ENCODED);
		return oper;
	}

	public UserInfoSoapStub() throws org.apache.axis.AxisFault {
		this(null);
	}

	public UserInfoSoapStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
		this(service);
		// Set after construction, since invoke throws NoEndPointException when no endpoint is
		// cached.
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

	/**
	 * Indices 0 to 2 in these methods must stay in step with the static table.
	 */
	public UserInfoBean[] getUserInfo(String system, String time) throws java.rmi.RemoteException {
		return (UserInfoBean[]) _invoke(0, new Object[] {system, time});
	}

	public UserInfoBean[] getFullUserInfo(String system) throws java.rmi.RemoteException {
		return (UserInfoBean[]) _invoke(1, new Object[] {system});
	}

	public UserInfoBean getUserDetail(String userId, String system, String name) throws java.rmi.RemoteException {
		return (UserInfoBean) _invoke(2, new Object[] {userId, system, name});
	}

	private Object _invoke(int op, Object[] args) throws java.rmi.RemoteException {
		// All three operations share an empty SOAP action and the openuri operation namespace.
		return invoke(_operations[op], NS, "", args);
	}
}
