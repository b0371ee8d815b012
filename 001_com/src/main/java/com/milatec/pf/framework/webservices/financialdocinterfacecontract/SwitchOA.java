/*
 * Forwards both document queries to the SwtichOAInteface held in oa. getOa replaces oa with the
 * server bean named by the parameter sys.OASearchClass when that lookup succeeds; the query
 * methods read oa directly, so the swap needs an earlier getOa call.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

import com.milatec.pf.util.sessionmanager.SessionUtil;

public class SwitchOA {
	private SwtichOAInteface oa;

	public SwtichOAInteface getOa() {
		String oaBean=(String)SessionUtil.getParaMap().get("sys.OASearchClass");
		if(oaBean!=null &&!"".equals(oaBean)){
			SwtichOAInteface oaTmp=null;
			try{
				oaTmp=(SwtichOAInteface)SessionUtil.getServerBean(oaBean);
			}catch (Exception e) {
			}
			if(oaTmp!=null){
				oa=oaTmp;
			}
		}
		return oa;
	}

	public void setOa(SwtichOAInteface oa) {
		this.oa = oa;
	}

	public FinancialDocument getDocumentByFileNo(FileNoQueryBean fb)
			throws Exception {
		return oa.getDocumentByFileNo(fb);
	}

	public ArrayOfFinancialDocument getDocumentByKeys(KeysQueryBean kqb)
			throws Exception {
		return oa.getDocumentByKeys(kqb);
	}
}
