/*
 * Holds one node of the data tree: a display name passed to the constructor plus column, owner and
 * data-source identifiers, a free-form value and an enum flag. toString returns the display name,
 * so a tree or list showing the node shows that name. The data-source name and source ID getters
 * return an empty string when nothing was set, so callers can compare them without a null check.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import java.io.Serializable;

/**
 * 简要描述： 节点对象
 * 
 */
public class NodeObject implements Serializable {
	private static final long serialVersionUID = -7155691694916587932L;
	private String colType;
	private String nodeTypeInfo;
	private String dispName;
	private Object value;
	private String colID;
	private String sourceSql;
	private String ownerID;
	private String ownerSourceID;
	private String sourceID;

	private String dataSourceName; 
	/**
	 * Starts false, so a node counts as non-enum until setEnum(true) is called.
	 */
	private boolean isEnum = false;

	public boolean isEnum() {
		return isEnum;
	}

	public void setEnum(boolean isEnum) {
		this.isEnum = isEnum;
	}

	public String getOwnerID() {
		return ownerID;
	}

	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}

	public String getOwnerSourceID() {
		return ownerSourceID;
	}

	public void setOwnerSourceID(String ownerSourceID) {
		this.ownerSourceID = ownerSourceID;
	}

	public String getSourceSql() {
		return sourceSql;
	}

	public void setSourceSql(String sourceSql) {
		this.sourceSql = sourceSql;
	}

	public String getColID() {
		return colID;
	}

	public void setColID(String colID) {
		this.colID = colID;
	}

	public String getColType() {
		return colType;
	}

	public void setColType(String colType) {
		this.colType = colType;
	}

	public String getNodeTypeInfo() {
		return nodeTypeInfo;
	}

	public void setNodeTypeInfo(String nodeTypeInfo) {
		this.nodeTypeInfo = nodeTypeInfo;
	}

	/**
	 * The display name is the only state set at construction, and toString depends on it; every
	 * other field stays null until its setter is called.
	 */
	public NodeObject(String dispName) {
		setDispName(dispName);
	}

	/**
	 * Returns null when the node was built with a null display name.
	 */
	public String toString() {
		return getDispName();
	}
 
	public String getDispName() {
		return dispName;
	}

	public void setDispName(String dispName) {
		this.dispName = dispName;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * @param dataSourceName
	 *            The dataSourceName to set.
	 */
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	/**
	 * @return Returns the dataSourceName.
	 */
	public String getDataSourceName() {
		// Never returns null: an unset or null name reads as an empty string.
		if (dataSourceName != null) {
			return dataSourceName;
		}
		return "";
	}

	/**
	 * @param sourceID
	 *            The sourceID to set.
	 */
	public void setSourceID(String sourceID) {
		this.sourceID = sourceID;
	}

	/**
	 * @return Returns the sourceID.
	 */
	public String getSourceID() {
		// Like getDataSourceName, an unset ID is returned as an empty string.
		return sourceID == null ? "" : sourceID;
	}
}
