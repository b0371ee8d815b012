/*
 * Extends ColumnBean with a column type and two owner identifiers, each exposed through a getter
 * and setter.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.object.ColumnBean;

public class SummaryColumnBean extends ColumnBean {
	private static final long serialVersionUID = -2694017970065631974L;
	private String colType;
	/**
	 * Both owner fields are public, so they can also be changed directly without going through
	 * their setters.
	 */
	public String ownerId;
	public String ownerSourceID;

	public String getColType() {
		return colType;
	}

	public void setColType(String colType) {
		this.colType = colType;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerSourceID() {
		return ownerSourceID;
	}

	public void setOwnerSourceID(String ownerSourceID) {
		this.ownerSourceID = ownerSourceID;
	}

}
