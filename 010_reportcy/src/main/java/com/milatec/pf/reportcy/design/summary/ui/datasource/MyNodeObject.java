/*
 * A plain holder for one field relation between data sources A and B. It keeps both source IDs and
 * column IDs, plus the label that toString shows in the relation tree.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

/**
 * 数据源关联树的节点: 两个数据源(A, B)及其对应字段, 显示为 sRelationsName ("A=B").
 */
public class MyNodeObject {

	/**
	 * The label and column IDs are set directly through the public fields; only the two source IDs
	 * have setters.
	 */
	public String sRelationsName;

	public String sSourceIDA;

	public String sSourceColIDA;

	public String sSourceIDB;

	public String sSourceColIDB;

	public MyNodeObject() {
	}

	public String getSRelationsName() {
		return sRelationsName;
	}

	public String getSSourceIDA() {
		return sSourceIDA;
	}

	public void setSSourceIDA(String sourceIDA) {
		sSourceIDA = sourceIDA;
	}

	public String getSSourceColIDA() {
		return sSourceColIDA;
	}

	public String getSSourceIDB() {
		return sSourceIDB;
	}

	public void setSSourceIDB(String sourceIDB) {
		sSourceIDB = sourceIDB;
	}

	public String getSSourceColIDB() {
		return sSourceColIDB;
	}

	/**
	 * The tree shows this label, so a node whose label was never set renders from a null string.
	 */
	public String toString() {
		return sRelationsName;
	}
}
