/*
 * Bundles one ReportItem with four Vectors given to the constructor, storing the references as
 * passed and exposing them only through getters; callers can still change the Vectors' contents.
 */
package com.milatec.pf.report.systemmanager.reportmanager.model;

import java.io.Serializable;
import java.util.Vector;

public class ReportImportObject  implements Serializable {
	ReportItem repItem;
	Vector colItems;
	Vector parItems;
	Vector retroItems;
	Vector linkItems;
	public ReportImportObject(ReportItem repItem, Vector colItems,
			Vector parItems,Vector retroItems,Vector linkItems) {
		super();
		this.repItem = repItem;
		this.parItems = parItems;
		this.colItems = colItems;
		this.retroItems = retroItems;
		this.linkItems = linkItems;
	}
	public ReportItem getRepItem() {
		return repItem;
	}
	public Vector getColItems() {
		return colItems;
	}
	public Vector getParItems() {
		return parItems;
	}
	public Vector getRetroItems() {
		return this.retroItems;
	}
	public Vector getLinkItems() {
		return linkItems;
	}
	
	
}
