/*
 * Holds a set of data-source relations as a RefSource array that is read or replaced whole, with
 * XML and ID/name contracts.
 */
package com.milatec.pf.reportcy.summary.iface.source;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.summary.iface.IGetIDNameAble;
import com.milatec.pf.reportcy.summary.object.source.RefSource;

public interface IDataSourceRelations extends IXMLAble, IGetIDNameAble {
	RefSource[] getRefSourceArray();
	void setRefSourceArray(RefSource[] refSourceArray);
}
