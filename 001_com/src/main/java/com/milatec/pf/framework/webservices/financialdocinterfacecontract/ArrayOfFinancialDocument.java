/*
 * Wraps an array of FinancialDocument as a serializable bean. equals and hashCode go by the array
 * contents. Both are synchronized and set a per-instance flag, so a call that reenters the same
 * object, as in a cyclic graph, returns at once instead of recursing.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;

public class ArrayOfFinancialDocument implements Serializable {
	private static final long serialVersionUID = 1L;

	private FinancialDocument[] financialDocument;

	private Object __equalsCalc = null;

	private boolean __hashCodeCalc = false;

	public ArrayOfFinancialDocument() {
		
	}
	
	public ArrayOfFinancialDocument(FinancialDocument[] financialDocument) {
		this.financialDocument = financialDocument;
	}

	public FinancialDocument[] getFinancialDocument() {
		return financialDocument;
	}

	public void setFinancialDocument(FinancialDocument[] financialDocument) {
		this.financialDocument = financialDocument;
	}

	public FinancialDocument getFinancialDocument(int i) {
		return financialDocument[i];
	}

	/**
	 * Writes in place, so the array must already exist and be long enough for the index.
	 */
	public void setFinancialDocument(int i, FinancialDocument fd) {
		this.financialDocument[i] = fd;
	}

	public synchronized boolean equals(Object obj) {
		if (!(obj instanceof ArrayOfFinancialDocument)) {
			return false;
		}
		ArrayOfFinancialDocument other = (ArrayOfFinancialDocument) obj;
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// While a comparison is running, a nested call on this object matches only the object
		// already being compared.
		if (__equalsCalc != null) {
			return (__equalsCalc == obj);
		}
		__equalsCalc = obj;
		boolean _equals;
		_equals = ((this.financialDocument == null && other
				.getFinancialDocument() == null) || (this.financialDocument != null && Arrays
				.equals(this.financialDocument, other.getFinancialDocument())));
		__equalsCalc = null;
		return _equals;
	}

	public synchronized int hashCode() {
		if (__hashCodeCalc) {
			return 0;
		}
		__hashCodeCalc = true;
		// Sums element hash codes starting from 1 and skips nulls and nested arrays: elements
		// hashing to 5 and 7 give 13, and a null array gives 1.
		int _hashCode = 1;
		if (getFinancialDocument() != null) {
			for (int i = 0; i < Array
					.getLength(getFinancialDocument()); i++) {
				Object obj = Array.get(
						getFinancialDocument(), i);
				if (obj != null && !obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		__hashCodeCalc = false;
		return _hashCode;
	}
}
