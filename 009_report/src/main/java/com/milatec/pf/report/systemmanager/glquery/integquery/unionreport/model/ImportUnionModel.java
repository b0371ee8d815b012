/*
 * Serializable carrier of the region code, year, optional table name and import type that
 * ImportUnionAction reads.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.unionreport.model;

import com.milatec.pf.report.systemmanager.reportengine.model.Model;

import java.io.Serializable;

public class ImportUnionModel extends Model implements Serializable {
	public String regCode;
	public String setYear;
	public String tableName;
	public String importType;
}
