/*
 * Declares the remote SOAP port with two operations: one returns a single document for a
 * file-number query, the other an array for a keys query.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface FinancialDocInterfaceSoap extends Remote {
	public FinancialDocument getDocumentByFileNo(FileNoQueryBean fileNoQueryBean)
			throws RemoteException;

	public ArrayOfFinancialDocument getDocumentByKeys(KeysQueryBean keysQueryBean)
			throws RemoteException;
}
