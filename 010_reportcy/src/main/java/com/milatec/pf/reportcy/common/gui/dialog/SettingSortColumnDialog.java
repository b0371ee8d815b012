/*
 * Modal dialog for choosing the sort columns of a statistics report. It hosts a
 * SettingSortColumnImpl panel over the base dialog's control buttons. populate and update forward
 * to the panel, and populateSelectedByLocalMemery preselects columns from an in-memory array.
 * getRightListArrays reads back the chosen columns once the dialog has closed.
 */
package com.milatec.pf.reportcy.common.gui.dialog;

import com.milatec.pf.reportcy.common.gui.basicpanel.SelectionColumnSort;
import com.milatec.pf.reportcy.common.gui.basicpanel.SettingSortColumnImpl;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 设置统计报表的排序列
 */
public class SettingSortColumnDialog extends BaseDialog implements
		IPluginPanelDataUpdate {

	private static final long serialVersionUID = -5772768324484626171L;
	/**
	 * Created at its declaration, so the panel already exists when the constructors call
	 * initComponents.
	 */
	private SettingSortColumnImpl settingSortColumnImpl = new SettingSortColumnImpl();

	/**
	 * The panel must initialise before its component is fetched and added to the content pane.
	 */
	public void initComponents() {
		super.initComponents();
		settingSortColumnImpl.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.add(settingSortColumnImpl.getPluginComponent(),
				BorderLayout.CENTER);
		contentPane.add(super.createControlButtonPane(), BorderLayout.SOUTH);
		setModal(true);
		setSize(580, 460);
		setTitle("设置排序列");
		BuildPanelTools.center(this);
	}

	/**
	 * Only constructs the dialog; an owner that is not a Frame is cast to Dialog.
	 */
	public static SettingSortColumnDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new SettingSortColumnDialog((Frame) window);
		} else {
			return new SettingSortColumnDialog((Dialog) window);
		}
	}

	public SettingSortColumnDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	public SettingSortColumnDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	// 把特定对象的数据装入到面板上
	public void populate(Object objectData) {
		settingSortColumnImpl.populate(objectData);
	}

	// 面板上的数据更新到特定对象下
	public void update(Object toUpdate) {
		settingSortColumnImpl.update(toUpdate);
	}

	/**
	 * 取得所选择排序列
	 */
	public SelectionColumnSort[] getRightListArrays() {
		return settingSortColumnImpl.getRightListArrays();
	}

	public JComponent getPluginComponent() {
		return null;
	}

	/**
	 * Passes the given columns to the panel through its own method rather than through populate.
	 */
	public void populateSelectedByLocalMemery(IFZColumn[] sortColumnBeans) {
		settingSortColumnImpl.populateSelectedByLocalMemery(sortColumnBeans);
	}
}
