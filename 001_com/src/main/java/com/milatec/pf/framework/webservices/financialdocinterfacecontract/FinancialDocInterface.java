/*
 * Declares a JAX-RPC service that reports its SOAP endpoint address. It returns a
 * FinancialDocInterfaceSoap port, either for that default address or for a given URL.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface FinancialDocInterface extends Service {
	public String getFinancialDocInterfaceSoapAddress();

	public FinancialDocInterfaceSoap getFinancialDocInterfaceSoap()
			throws ServiceException;

	public FinancialDocInterfaceSoap getFinancialDocInterfaceSoap(URL portAddress)
			throws ServiceException;
}
