/*
 * A statistic caliber that combines an ID, a compare type, a join-before string, a value and added
 * SQL with the inherited SQL fragments and XML output.
 */
package com.milatec.pf.reportcy.summary.iface.cell;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;

/**
 * 统计口径接口
 */

public interface IStatisticCaliber extends IXMLAble, ISQLAble {

	public String getAddSQL();

	public void setAddSQL(String value);

	public String getCompareType();

	public void setCompareType(String value);

	public String getJoinBefore();

	public void setJoinBefore(String value);

	public String getCaliberID();

	public void setCaliberID(String value);

	/**
	 * Redeclares the ISQLAble source accessors with identical signatures, so no separate
	 * implementation is needed.
	 */
	public String getSourceColID();

	public void setSourceColID(String value);

	public String getSourceID();

	public void setSourceID(String value);

	public String getValue();

	public void setValue(String value);
}
