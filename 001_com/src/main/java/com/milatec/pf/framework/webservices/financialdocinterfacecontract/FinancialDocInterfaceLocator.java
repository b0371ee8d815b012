/*
 * Axis client service that hands out stubs for the single FinancialDocInterfaceSoap port. The
 * endpoint address lives in one field, empty until one of three setters fills it. The no-argument
 * getFinancialDocInterfaceSoap turns that address into a URL and passes it to the URL overload,
 * which builds the stub and labels it with the WSDD service name. The generic getPort and
 * setEndpointAddress methods map port names and interfaces onto that same field and stub type,
 * rejecting anything else with ServiceException.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

public class FinancialDocInterfaceLocator extends org.apache.axis.client.Service implements com.milatec.pf.framework.webservices.financialdocinterfacecontract.FinancialDocInterface {

	private static final long serialVersionUID = 1L;

public FinancialDocInterfaceLocator() {
    }


    public FinancialDocInterfaceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public FinancialDocInterfaceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for FinancialDocInterfaceSoap
    private java.lang.String financialDocInterfaceSoap_address = "";

    public java.lang.String getFinancialDocInterfaceSoapAddress() {
        return financialDocInterfaceSoap_address;
    }
    /**
     * Returns the same field as getFinancialDocInterfaceSoapAddress; this accessor pair is the one
     * SwtichOA4NB uses to set the address.
     */
    public String getfinancialDocInterfaceSoap_address() {
		return financialDocInterfaceSoap_address;
	}

	public void setfinancialDocInterfaceSoap_address(
			String financialDocInterfaceSoap_address) {
		this.financialDocInterfaceSoap_address = financialDocInterfaceSoap_address;
	}

	// The WSDD service name defaults to the port name.
    private java.lang.String FinancialDocInterfaceSoapWSDDServiceName = "FinancialDocInterfaceSoap";

    /**
     * Port name given to every stub created here; it defaults to FinancialDocInterfaceSoap.
     */
    public java.lang.String getFinancialDocInterfaceSoapWSDDServiceName() {
        return FinancialDocInterfaceSoapWSDDServiceName;
    }

    public void setFinancialDocInterfaceSoapWSDDServiceName(java.lang.String name) {
        FinancialDocInterfaceSoapWSDDServiceName = name;
    }

    public com.milatec.pf.framework.webservices.financialdocinterfacecontract.FinancialDocInterfaceSoap getFinancialDocInterfaceSoap() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // With the empty default address, new URL throws MalformedURLException because there
            // is no protocol, and it is rethrown as ServiceException, so an address must be set
            // first.
            endpoint = new java.net.URL(financialDocInterfaceSoap_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getFinancialDocInterfaceSoap(endpoint);
    }

    /**
     * An AxisFault while building the stub yields null rather than an exception, so callers must
     * check for null, as SwtichOA4NB and the tests do.
     */
    public com.milatec.pf.framework.webservices.financialdocinterfacecontract.FinancialDocInterfaceSoap getFinancialDocInterfaceSoap(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            FinancialDocInterfaceSoapStub _stub = new FinancialDocInterfaceSoapStub(portAddress, this);
            _stub.setPortName(getFinancialDocInterfaceSoapWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setFinancialDocInterfaceSoapEndpointAddress(java.lang.String address) {
        financialDocInterfaceSoap_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Accepts FinancialDocInterfaceSoap or any subtype; any failure inside, such as a
            // malformed address, is wrapped in ServiceException, and other interfaces reach the
            // final throw.
            if (com.milatec.pf.framework.webservices.financialdocinterfacecontract.FinancialDocInterfaceSoap.class.isAssignableFrom(serviceEndpointInterface)) {
                FinancialDocInterfaceSoapStub _stub = new FinancialDocInterfaceSoapStub(new java.net.URL(financialDocInterfaceSoap_address), this);
                _stub.setPortName(getFinancialDocInterfaceSoapWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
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
        // A null port name falls back to the lookup by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so the namespace of the given QName is ignored.
        if ("FinancialDocInterfaceSoap".equals(inputPortName)) {
            return getFinancialDocInterfaceSoap();
        }
        else  {
            // Other names still build the one stub type through the interface lookup, then relabel
            // it with the requested QName.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        // Fixed service name; getPorts uses the same namespace for its one port.
        return new javax.xml.namespace.QName("http://www.openuri.org/", "FinancialDocInterface");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Built on first call and reused afterwards; it always holds exactly one port QName.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://www.openuri.org/", "FinancialDocInterfaceSoap"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// The match is exact and case-sensitive; a null or unknown name goes to the exception branch.
if ("FinancialDocInterfaceSoap".equals(portName)) {
            setFinancialDocInterfaceSoapEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Delegates by local part, so the namespace is ignored here too.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
