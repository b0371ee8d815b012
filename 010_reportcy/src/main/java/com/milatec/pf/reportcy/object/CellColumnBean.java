/*
 * Serializable pair of strings, a column and the content of a cell in it, read and written through
 * plain accessors with no checks; either may be null.
 */
package com.milatec.pf.reportcy.object;

import java.io.Serializable;

/**
 * 单元格所在列及其内容.
 */
public class CellColumnBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String column;
	private String content;

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
