/*
 * Stores an array of DerivativeFunctionNoteBean objects alongside the key/value properties it
 * inherits from DefaultFZReportHeaderAreaNote. Its readXML and writeXML only delegate to the
 * parent, so only the inherited properties are written to or read from XML, and the bean array is
 * not.
 */
package com.milatec.pf.reportcy.data.note;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.object.customfunction.DerivativeFunctionNoteBean;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class CustomFunctionNote extends DefaultFZReportHeaderAreaNote {

	private static final long serialVersionUID = 6685848950997557078L;
	
	/**
	 * Held only in memory; the getter and setter below are the only code here that touches it.
	 */
	protected DerivativeFunctionNoteBean[] derivativeFunctionNoteBeanArray;
	
	/**
	 * The parent clone already logs CloneNotSupportedException and returns null, so this cast sees
	 * null rather than throwing in that case. The bean array field is not reassigned here.
	 */
	public Object clone() {
		CustomFunctionNote note = null;
		try {
			note = (CustomFunctionNote) super.clone();			
		} catch (Exception ex) {
			Log.logger.error("", ex);
		}
		return note;
	}	

	public void readXML(Element element) {
		super.readXML(element);
	}
	
	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
	}

	public DerivativeFunctionNoteBean[] getDerivativeFunctionNoteBeanArray() {
		return derivativeFunctionNoteBeanArray;
	}

	public void setDerivativeFunctionNoteBeanArray(
			DerivativeFunctionNoteBean[] _derivativeFunctionNoteBeanArray) {
		derivativeFunctionNoteBeanArray = _derivativeFunctionNoteBeanArray;
	}
	
}
