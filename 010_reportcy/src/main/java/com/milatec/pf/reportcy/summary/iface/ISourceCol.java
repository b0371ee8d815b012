/*
 * XML-serialisable data source column with an ID, a type string and an enum reference; its ID
 * setter is setColID while the getter is getSourceColID.
 */
package com.milatec.pf.reportcy.summary.iface;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.summary.object.source.RefEnumSource;

public interface ISourceCol extends IXMLAble{
	
	public String getSourceColID();
	
	public void setColID(String colID);
	
	public String getColType();
	
	public void setColType(String colType);
	
	public RefEnumSource getRefEnumSource();
	
	public void setRefEnumSource(RefEnumSource refEnumSource);

}
