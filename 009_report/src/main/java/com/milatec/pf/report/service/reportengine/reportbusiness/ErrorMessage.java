/*
 * Collects user-facing error messages in a list, alongside a separate debug vector that callers
 * can read or replace. Each add also raises a flag that nothing here resets, so isErrorMessage
 * stays true once anything has been added. getErrorMessage joins the list into one
 * newline-separated string.
 */
package com.milatec.pf.report.service.reportengine.reportbusiness;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class ErrorMessage {
	private ArrayList listErrorMessage=new ArrayList();
	private boolean isErrorMessage=false;
	private Vector debugErrorMessage=new Vector();
	public ErrorMessage() {
	}
	
	public void setDebugErrorMessage(Vector v){
		debugErrorMessage=v;
	}
	
	public Vector getdebugErrorMessage() {
		return debugErrorMessage;
	}
	
	public void addErrorMessage(String strError){
		listErrorMessage.add(strError);
		isErrorMessage=true;
	} 
	
	/**
	 * The whole list goes in as a single element, so when formatted it prints as that list's own
	 * toString on one line rather than one line per entry.
	 */
	public void addListErrorMessage(ArrayList listError){
		listErrorMessage.add(listError);
		isErrorMessage=true;
	}
	
	public boolean isErrorMessage(){
		return isErrorMessage;
	}
	
	public ArrayList getListErrorMessage(){
		return listErrorMessage;
	}
	
	public String getErrorMessage(){
		return formatErrorMessage(listErrorMessage);
	}
	/**
	 * Appends each element's toString followed by a newline. For example, entries "a" and "b" give
	 * "a\nb\n", and an empty list gives "".
	 */
	private String formatErrorMessage(ArrayList list){
		StringBuffer strTmp=new StringBuffer();
		Iterator it=list.iterator();
		while(it.hasNext()){
			strTmp.append(it.next().toString());
			strTmp.append("\n");
		}
		return strTmp.toString();
	}
}
