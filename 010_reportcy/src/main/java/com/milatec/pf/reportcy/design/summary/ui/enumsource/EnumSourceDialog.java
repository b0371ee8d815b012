/*
 * Builds the modal, fixed-size dialog for maintaining public enumeration sources, with the
 * EnumSourceListImpl panel above the base dialog's control buttons. Both constructors run
 * initComponents, and showWindow picks the constructor from the owner window's runtime type.
 */
package com.milatec.pf.reportcy.design.summary.ui.enumsource;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 *公共枚举源维护界面
 *
 */
public class EnumSourceDialog extends BaseDialog {

	private EnumSourceListImpl addenymsource; // 管理公共枚举源的类

	private static final long serialVersionUID = -2621546988195402167L;

	protected void initComponents() {
		super.initComponents();

		addenymsource = new EnumSourceListImpl();
		
		JPanel mainPanel = (JPanel) this.getContentPane();
		mainPanel.setLayout(new BorderLayout());

		// The list panel is initialized before getPluginComponent is called, so its component
		// already exists when it is added to the content pane.
		addenymsource.initComponents(); // 完成于初始化事件无关的工作

		mainPanel.add(super.createControlButtonPane(), BorderLayout.SOUTH);// 取消,设置按钮的显示
		mainPanel.add(addenymsource.getPluginComponent(), BorderLayout.NORTH);// 添加枚举源维护面板

		super.setModal(true);
		this.setTitle("公共枚举源维护");
		this.setResizable(false);
		this.setSize(400, 420);

		BuildPanelTools.center(this); // 界面居中
		
	}

	public EnumSourceDialog(Dialog parent) {
		super(parent);
		this.initComponents();
	}

	public EnumSourceDialog(Frame parent) {
		super(parent);
		this.initComponents();
	}

	/**
	 * Any window that is not a Frame is cast to Dialog, so the owner must be one of the two.
	 */
	public static EnumSourceDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new EnumSourceDialog((Frame) window);
		} else {
			return new EnumSourceDialog((Dialog) window);
		}
	}

	public EnumSourceDialog showDialog(Component comp, String title) {
		// Builds a fresh dialog owned by the main frame instead of returning this one, and returns
		// it unshown.
		EnumSourceDialog dialog = new EnumSourceDialog(MessageBox
				.getMainFrame());
		dialog.setTitle(title);
		return dialog;
	}
}
