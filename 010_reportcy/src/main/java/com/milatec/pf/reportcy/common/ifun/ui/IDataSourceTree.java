/*
 * Single hook that selects the default table data in a data-source tree.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

public interface IDataSourceTree 
{
	public void selectDefaultTableData();
}
