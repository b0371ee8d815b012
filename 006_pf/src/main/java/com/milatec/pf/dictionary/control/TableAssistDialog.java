package com.milatec.pf.dictionary.control;

import com.milatec.pf.control.assist.AbstractTableAssistDialog;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * 表格选择对话框
 */
public class TableAssistDialog extends AbstractTableAssistDialog {

	private static final long serialVersionUID = -6789810306582133424L;

	/**
	 * 默认的无参构造方法
	 * 
	 */
	public TableAssistDialog() {

	}

	/**
	 * @param f
	 *            父窗口
	 * @param strTitle
	 *            标题
	 * @param _isCheck
	 *            是否允许多选
	 */
	public TableAssistDialog(Frame f, String strTitle, boolean _isCheck) {
		// Called with true, like the JDialog constructor with a mode flag. The two-argument
		// constructors do not set isCheck, so it keeps the value it starts with.
		super(f, true);
		this.setTitle(strTitle);
		this.isCheck = _isCheck;
	}

	/**
	 * @param f
	 *            父窗口
	 * @param strTitle
	 *            标题
	 */
	public TableAssistDialog(Frame f, String strTitle) {
		super(f, true);
		this.setTitle(strTitle);
	}

	/**
	 * @param d
	 *            父对话框
	 * @param title
	 *            标题
	 * @param _isCheck
	 *            是否允许多选
	 */
	public TableAssistDialog(JDialog d, String title, boolean _isCheck) {
		super(d, true);
		this.setTitle(title);
		this.isCheck = _isCheck;
	}

	/**
	 * @param d
	 *            父对话框
	 * @param strTitle
	 *            标题
	 */
	public TableAssistDialog(JDialog d, String strTitle) {
		// This constructor passes the title to the superclass instead of calling setTitle.
		super(d, strTitle, true);
	}

}
