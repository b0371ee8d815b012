/*
 * Implemented by objects that can supply an IDictionary.
 */
package com.milatec.pf.reportcy.summary.iface;

public interface IDictionaryAble {
	
	public IDictionary getDictionary();

}
