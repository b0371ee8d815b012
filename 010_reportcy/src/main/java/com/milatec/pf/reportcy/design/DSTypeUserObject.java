/*
 * Holds a category type number and a label. toString returns the label, so a tree showing this
 * object displays that text.
 */
package com.milatec.pf.reportcy.design;

/**
 * 数据源树中数据源分类节点的用户对象: 分类类型及显示文字.
 */
public class DSTypeUserObject {

	private int type;

	private String text;

	public DSTypeUserObject() {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
