/*
 * Calls the SOAP service through a stub rebuilt for each query. getAddress prefers the
 * sys.OaSearchAddress value from SessionUtil's parameter map over the stored field, init builds
 * the stub from that address, and a null stub becomes a ServiceException.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

import com.milatec.pf.util.sessionmanager.SessionUtil;

import javax.xml.rpc.ServiceException;

public class SwtichOA4NB implements SwtichOAInteface {
	String address;

	public String getAddress() {
		String strAddress=(String)SessionUtil.getParaMap().get("sys.OaSearchAddress");
		// A missing or empty value keeps the field; a found value overwrites it, so later calls
		// reuse it even after the parameter disappears.
		if(strAddress!=null && !"".equals(strAddress)){
			address=strAddress;
		}
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	private FinancialDocInterfaceSoapStub binding = null;

	/**
	 * On ServiceException the error is printed and binding is set to null.
	 */
	public void init() {
		FinancialDocInterfaceLocator documentLocator = new FinancialDocInterfaceLocator();
		documentLocator.setfinancialDocInterfaceSoap_address(getAddress());
		try {
			binding = (com.milatec.pf.framework.webservices.financialdocinterfacecontract.FinancialDocInterfaceSoapStub) documentLocator
					.getFinancialDocInterfaceSoap();
		} catch (ServiceException e) {
			binding = null;
			e.printStackTrace();
		}

	}

	public FinancialDocument getDocumentByFileNo(FileNoQueryBean fb)
			throws Exception {
		// Rebuilt on every call, so a changed address takes effect on the next query.
		init();
		if (binding == null) {
			throw new ServiceException("Service stub could not be created");
		}
		return binding.getDocumentByFileNo(fb);
	}

	public ArrayOfFinancialDocument getDocumentByKeys(KeysQueryBean kqb)
			throws Exception {
		init();
		if (binding == null) {
			throw new ServiceException("Service stub could not be created");
		}
		return binding.getDocumentByKeys(kqb);
	}

}
