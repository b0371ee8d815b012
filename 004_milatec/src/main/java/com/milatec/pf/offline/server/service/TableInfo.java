/*
 * Groups a table's primary key names with the names and types of its operated columns.
 */
package com.milatec.pf.offline.server.service;

public class TableInfo {
	private String[] primaryKeys;
	private String[] operateColumnsName;
	private String[] operateColumnsType;
}
