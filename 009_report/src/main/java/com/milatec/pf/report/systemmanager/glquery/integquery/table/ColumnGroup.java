/*
 * One node of a multi-level header: a title, the rows it spans, and its children in the order
 * added.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.table;

import java.util.Vector;

import javax.swing.table.TableColumn;

/**
 * 多级表头中的一个分组：标题、所占行数及其下的列（TableColumn）或下级分组.
 */
public class ColumnGroup {

	private String text;

	private int rowSpan;

	/**
	 * Holds both TableColumn and ColumnGroup entries; the argument type picks which add overload
	 * runs.
	 */
	private Vector children = new Vector();

	public ColumnGroup(String text, int rowSpan) {
		this.text = text;
		this.rowSpan = rowSpan;
	}

	public void add(TableColumn column) {
		children.add(column);
	}

	public void add(ColumnGroup group) {
		children.add(group);
	}
}
