/*
 * Text area for SQL. It keeps the default font size but switches to a monospaced face, four-column
 * tabs and word wrapping; the argument sets the row count.
 */
package com.milatec.pf.reportcy.design.core;

import java.awt.Font;

import javax.swing.JTextArea;

/**
 * 输入 SQL 语句的文本区: 等宽字体, 自动换行.
 */
public class QueryTextArea extends JTextArea {
	private static final long serialVersionUID = 1L;

	public QueryTextArea() {
		this(0);
	}

	public QueryTextArea(int rows) {
		super(rows, 0);
		setFont(new Font("Monospaced", Font.PLAIN, getFont().getSize()));
		setTabSize(4);
		setLineWrap(true);
		setWrapStyleWord(true);
	}
}
