package com.milatec.pf.report.systemmanager.glquery.integquery.table;

/**
 * One entry "index:parent:name" of a header description read by SHeaderTree; parent -1 means the
 * root.
 */
public class Node {

	private int index;

	private int parent;

	private String name;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getParent() {
		return parent;
	}

	public void setParent(int parent) {
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
