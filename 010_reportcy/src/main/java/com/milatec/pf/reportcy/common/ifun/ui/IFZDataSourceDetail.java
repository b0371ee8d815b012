/*
 * Fills a data-source view with extended table data from a map of table names.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import java.util.Map;

/**
 * <p>Title:IFZDataSourceDetail.java</p>
 *
 *
 */
public interface IFZDataSourceDetail 
{
	public void populateExtendedTableData (Map tableNames);
}
