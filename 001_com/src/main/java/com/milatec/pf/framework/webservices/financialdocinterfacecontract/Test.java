/*
 * Manual entry point that queries by keys through DocumentClient and prints the title and file
 * number of the first result, printing the stack trace of any exception.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

public class Test {
	public static void main(String[] args) {
		try{
			ArrayOfFinancialDocument afd=DocumentClient.getDocumentByKeys(new KeysQueryBean("","001","2005","2","2"));
			com.milatec.pf.framework.webservices.financialdocinterfacecontract.FinancialDocument fdtwo=afd.getFinancialDocument(0);
			System.out.println(fdtwo.getDocTitle());
			System.out.println(fdtwo.getFileNo());
		
		}catch(Exception e){
			e.printStackTrace();
		}		

}

}
