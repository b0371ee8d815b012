/*
 * Calls the two operations of a document web service through AxisStub.invoke. Each public method
 * picks its OperationDesc from a static table by index and passes its single bean argument. The
 * static block builds that table once per class. Each instance keeps parallel lists of bean
 * classes and qualified names, which registerTypeMappings hands to the first Call, while
 * prepareCall sets literal settings on every Call. invoke throws NoEndPointException while no
 * endpoint is cached.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

import com.milatec.pf.framework.webservices.AxisStub;

import javax.xml.namespace.QName;

/**
 * Axis stub of the FinancialDocInterfaceSoap port: document/literal wrapped calls in the openuri
 * namespace, sent to the endpoint the locator hands in.
 */
public class FinancialDocInterfaceSoapStub extends AxisStub implements FinancialDocInterfaceSoap {
    private static final String NS = "http://www.openuri.org/";

    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();

    /**
     * Indices here must match _invoke's callers: getDocumentByFileNo uses 0 and getDocumentByKeys
     * uses 1.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        _operations = new org.apache.axis.description.OperationDesc[2];
        _operations[0] = _operation("getDocumentByFileNo", "fileNoQueryBean", "FileNoQueryBean", FileNoQueryBean.class,
                "FinancialDocument", FinancialDocument.class);
        _operations[1] = _operation("getDocumentByKeys", "keysQueryBean", "KeysQueryBean", KeysQueryBean.class,
                "ArrayOfFinancialDocument", ArrayOfFinancialDocument.class);
    }

    /**
     * Describes a wrapped/literal operation with one omittable input element named paramName in
     * NS. Its result element is the name plus Result, e.g. getDocumentByFileNoResult.
     */
    private static org.apache.axis.description.OperationDesc _operation(String name, String paramName, String paramType,
            Class paramClass, String returnType, Class returnClass) {
        org.apache.axis.description.OperationDesc oper = new org.apache.axis.description.OperationDesc();
        oper.setName(name);
        org.apache.axis.description.ParameterDesc param = new org.apache.axis.description.ParameterDesc(new QName(NS, paramName),
                org.apache.axis.description.ParameterDesc.IN, new QName(NS, paramType), paramClass, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        oper.setReturnType(new QName(NS, returnType));
        oper.setReturnClass(returnClass);
        oper.setReturnQName(new QName(NS, name + "Result"));
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        return oper;
    }

    public FinancialDocInterfaceSoapStub() throws org.apache.axis.AxisFault {
         this(null);
    }

    public FinancialDocInterfaceSoapStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
         this(service);
         // Set after the one-argument constructor returns, so invoke has an endpoint to send to.
         super.cachedEndpoint = endpointURL;
    }

    public FinancialDocInterfaceSoapStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super(service);
        // the beans' _Helper classes give their element names to the bean (de)serializers
        Class[] classes = {ArrayOfFinancialDocument.class, FileNoQueryBean.class, FinancialDocument.class, KeysQueryBean.class};
        for (int i = 0; i < classes.length; i++) {
            String name = classes[i].getName();
            cachedSerClasses.add(classes[i]);
            cachedSerQNames.add(new QName(NS, name.substring(name.lastIndexOf('.') + 1)));
        }
    }

    protected void registerTypeMappings(org.apache.axis.client.Call _call) {
        // A null encoding style means literal XML, matching the operations' Use.LITERAL.
        _call.setEncodingStyle(null);
        for (int i = 0; i < cachedSerClasses.size(); ++i) {
            _call.registerTypeMapping((Class) cachedSerClasses.get(i), (QName) cachedSerQNames.get(i),
                    org.apache.axis.encoding.ser.BeanSerializerFactory.class,
                    org.apache.axis.encoding.ser.BeanDeserializerFactory.class, false);
        }
    }

    public FinancialDocument getDocumentByFileNo(FileNoQueryBean fileNoQueryBean) throws java.rmi.RemoteException {
        return (FinancialDocument) _invoke(0, fileNoQueryBean);
    }

    public ArrayOfFinancialDocument getDocumentByKeys(KeysQueryBean keysQueryBean) throws java.rmi.RemoteException {
        return (ArrayOfFinancialDocument) _invoke(1, keysQueryBean);
    }

    private Object _invoke(int op, Object arg) throws java.rmi.RemoteException {
        return invoke(_operations[op], NS, NS + _operations[op].getName(), new Object[] {arg});
    }

    protected void prepareCall(org.apache.axis.client.Call _call) {
        _call.setEncodingStyle(null);
        // Turns off xsi:type attributes and multi-ref href encoding on every call, so requests
        // carry plain literal elements.
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
    }
}
