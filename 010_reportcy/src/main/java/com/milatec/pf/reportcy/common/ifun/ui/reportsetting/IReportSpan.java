/*
 * Holds a row span and a column span with one attached object, and inherits a reset-to-default
 * contract.
 */
package com.milatec.pf.reportcy.common.ifun.ui.reportsetting;

import com.milatec.pf.reportcy.common.ifun.IResetToDefaultValue;

public interface IReportSpan extends IResetToDefaultValue{

	void setColumnSpan(int columnSpan);

	int getRowSpan();
	
	void setRowSpan(int rowSpan);
	
	int getColumnSpan();

	public abstract Object getObject();
	
	public abstract void setObject(Object o);
}
