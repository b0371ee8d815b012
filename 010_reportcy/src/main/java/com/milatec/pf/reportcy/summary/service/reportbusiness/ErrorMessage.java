/*
 * Collects error texts for a report run and joins them into one string, with one entry per line.
 * Any add sets a flag that stays true, because nothing clears it. Debug messages are kept apart in
 * their own Vector.
 */
package com.milatec.pf.reportcy.summary.service.reportbusiness;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class ErrorMessage {
	private ArrayList listErrorMessage = new ArrayList();
	private boolean isErrorMessage = false;
	/**
	 * report在初始化过程中遇到的，会影响到Cache的问题，
	 * 在后台缓存模式时，会以调试信息的形式返回。
	 */
	private Vector debugErrorMessage = new Vector();

	public ErrorMessage() {
		super();
	}
	
	public void setDebugErrorMessage(Vector _debugErrorMessage){
		this.debugErrorMessage = _debugErrorMessage;
	}
	
	public Vector getdebugErrorMessage(){
		return this.debugErrorMessage;
	}

	public void addErrorMessage(String strError) {
		listErrorMessage.add(strError);
		isErrorMessage = true;
	}
	
	public void addListErrorMessage(ArrayList listError) {
		// The whole list is added as a single element, so getErrorMessage prints it on one line
		// using the list's own toString.
		listErrorMessage.add(listError);
		isErrorMessage = true;
	}

	public boolean isErrorMessage() {
		return isErrorMessage;
	}

	public ArrayList getListErrorMessage() {
		return listErrorMessage;
	}

	/**
	 * 将所有错误信息逐行拼接后返回
	 * @return String
	 */
	public String getErrorMessage() {
		return formatErrorMessage(listErrorMessage);
	}

	private String formatErrorMessage(ArrayList list) {
		StringBuffer strTmp = new StringBuffer();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			strTmp.append(it.next().toString());
			strTmp.append("\n");
		}
		return strTmp.toString();
		
	}

}
