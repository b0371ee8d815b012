/*
 * Contract for the two document lookups, by file number and by keys, that SwitchOA forwards to.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

public interface SwtichOAInteface {
	 public FinancialDocument getDocumentByFileNo(FileNoQueryBean fb)
    throws Exception;

 public ArrayOfFinancialDocument getDocumentByKeys(KeysQueryBean kqb)
    throws Exception ;

 
}
