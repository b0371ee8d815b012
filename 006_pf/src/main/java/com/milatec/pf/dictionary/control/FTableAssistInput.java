/*
 * Table-style assist input that holds a table ref model and opens a TableAssistDialog titled
 * "内容选择" for choosing entries. The constructors lay out the component and set the title and the
 * multi-select flag. They also install a DefaultTableAssistRefModel, built on the data source when
 * one is given. getAssistDialog builds the dialog lazily, under the window that contains the input
 * field, and hands back the cached one afterwards.
 */
package com.milatec.pf.dictionary.control;

import com.milatec.pf.control.TableAssistRefModel;
import com.milatec.pf.control.assist.AbstractAssistDialog;
import com.milatec.pf.control.assist.AbstractTableAssistInput;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * 表格选择对话框输入控件
 */
public class FTableAssistInput extends AbstractTableAssistInput {

	private static final long serialVersionUID = -1639299241346153347L;

	/**
	 * 构造方法
	 */

	public FTableAssistInput() {
		refModel = new DefaultTableAssistRefModel();
		allLayout();
	}

	/**
	 * 构造默认模型
	 * 
	 * @param title
	 *            选择框对话框的标题
	 */
	public FTableAssistInput(String title) {
		allLayout();
		this.setTitle(title);
		this.refModel = new DefaultTableAssistRefModel();
	}

	/**
	 * 构造默认模型
	 * 
	 * @param title
	 *            选择框对话框的标题
	 * @param is_Check
	 *            是否允许多选
	 */
	public FTableAssistInput(String title, boolean is_Check) {
		allLayout();
		this.setTitle(title);
		this.setIsCheck(is_Check);
		this.refModel = new DefaultTableAssistRefModel();
	}

	/**
	 * 构造方法
	 * 
	 * @param title
	 *            选择框对话框的标题
	 * @param dataSource
	 *            数据源
	 */
	public FTableAssistInput(String title, String dataSource) {
		allLayout();
		super.setTitle(title);
		this.refModel = new DefaultTableAssistRefModel(dataSource);
	}

	/**
	 * 构造方法
	 * 
	 * @param title
	 *            选择框对话框的标题
	 * @param dataSource
	 *            数据源
	 * @param is_Check
	 *            是否允许多选
	 */
	public FTableAssistInput(String title, String dataSource, boolean is_Check) {
		allLayout();
		this.setIsCheck(is_Check);
		super.setTitle(title);
		this.refModel = new DefaultTableAssistRefModel(dataSource);
	}

	/**
	 * 设置列表模型
	 * 
	 * @param model
	 *            列表模型类
	 */
	public void setRefModel(TableAssistRefModel model) {
		refModel = model;
	}

	/**
	 * 得到对话框
	 * 
	 * @return AbstractAssistDialog 对话框
	 */
	protected AbstractAssistDialog getAssistDialog() {
		// A dialog is built only when none exists yet; later calls return the cached one.
		if (assistDialog == null || assistDialog.isCheck() != this.getIsCheck()) {
			// getWindowAncestor returns null when the field is not inside a window. null is not a
			// Frame, so that case reaches the JDialog constructor with a null parent, and any
			// non-Frame ancestor is cast to JDialog.
			Container container = SwingUtilities.getWindowAncestor(dataField);
			TableAssistDialog baseDialog = null;
			if (assistDialog == null) {
				if (container instanceof Frame) {

					baseDialog = new TableAssistDialog((Frame) container, "内容选择", this.getIsCheck());
				} else {
					baseDialog = new TableAssistDialog((JDialog) container, "内容选择", this.getIsCheck());
				}

				assistDialog = baseDialog;
			}
		}
		return assistDialog;
	}
}
