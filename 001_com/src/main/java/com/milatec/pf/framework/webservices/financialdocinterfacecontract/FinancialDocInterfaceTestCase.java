/*
 * JUnit 3 tests that need a live endpoint. The first fetches the WSDL by appending ?WSDL to the
 * locator's address and builds a JAX-RPC service from it. The other two obtain a stub from the
 * locator, set a one-minute timeout and call one operation each with an empty query bean. Returned
 * values are not asserted; those tests pass when the call does not throw.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

import junit.framework.TestCase;

public class FinancialDocInterfaceTestCase extends TestCase {
	public FinancialDocInterfaceTestCase(String name) {
		super(name);
	}

	public void testFinancialDocInterfaceSoapWSDL() throws Exception {
		javax.xml.rpc.ServiceFactory serviceFactory = javax.xml.rpc.ServiceFactory
				.newInstance();
		// Needs a non-empty default address in the locator: with the empty default the string is
		// "?WSDL", which new URL rejects for lacking a protocol.
		java.net.URL url = new java.net.URL(
				(new com.milatec.pf.framework.webservices.financialdocinterfacecontract.FinancialDocInterfaceLocator())
						.getFinancialDocInterfaceSoapAddress()
						+ "?WSDL");
		javax.xml.rpc.Service service = serviceFactory.createService(url,
				(new com.milatec.pf.framework.webservices.financialdocinterfacecontract.FinancialDocInterfaceLocator())
						.getServiceName());
		assertTrue(service != null);
	}

	public void test1FinancialDocInterfaceSoapGetDocumentByFileNo()
			throws Exception {
		com.milatec.pf.framework.webservices.financialdocinterfacecontract.FinancialDocInterfaceSoapStub binding;
		try {
			// A ServiceException here becomes a test failure after its linked cause is printed; a
			// null stub from an AxisFault is caught by the assertNotNull below.
			binding = (com.milatec.pf.framework.webservices.financialdocinterfacecontract.FinancialDocInterfaceSoapStub) new com.milatec.pf.framework.webservices.financialdocinterfacecontract.FinancialDocInterfaceLocator()
					.getFinancialDocInterfaceSoap();
		} catch (javax.xml.rpc.ServiceException jre) {
			if (jre.getLinkedCause() != null)
				jre.getLinkedCause().printStackTrace();
			throw new junit.framework.AssertionFailedError(
					"JAX-RPC ServiceException caught: " + jre);
		}
		assertNotNull("binding is null", binding);

		// Time out after a minute
		binding.setTimeout(60000);

		// Test operation
		com.milatec.pf.framework.webservices.financialdocinterfacecontract.FinancialDocument value = null;
		// Only completion of the call is checked; value is never inspected.
		value = binding
				.getDocumentByFileNo(new com.milatec.pf.framework.webservices.financialdocinterfacecontract.FileNoQueryBean());
	}

	public void test2FinancialDocInterfaceSoapGetDocumentByKeys()
			throws Exception {
		com.milatec.pf.framework.webservices.financialdocinterfacecontract.FinancialDocInterfaceSoapStub binding;
		try {
			// Same stub setup and failure handling as the file-number test.
			binding = (com.milatec.pf.framework.webservices.financialdocinterfacecontract.FinancialDocInterfaceSoapStub) new com.milatec.pf.framework.webservices.financialdocinterfacecontract.FinancialDocInterfaceLocator()
					.getFinancialDocInterfaceSoap();
		} catch (javax.xml.rpc.ServiceException jre) {
			if (jre.getLinkedCause() != null)
				jre.getLinkedCause().printStackTrace();
			throw new junit.framework.AssertionFailedError(
					"JAX-RPC ServiceException caught: " + jre);
		}
		assertNotNull("binding is null", binding);

		// Time out after a minute
		binding.setTimeout(60000);

		// Test operation
		com.milatec.pf.framework.webservices.financialdocinterfacecontract.ArrayOfFinancialDocument value = null;
		value = binding
				.getDocumentByKeys(new com.milatec.pf.framework.webservices.financialdocinterfacecontract.KeysQueryBean());
	}

}
