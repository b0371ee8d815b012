/*
 * Builds a modal, centered dialog with a public data source selection panel above a control button
 * pane. showWindow only constructs the dialog for a Frame or Dialog owner. The caller then passes
 * a query source through populate, which forwards it to the panel, and makes the dialog visible.
 * update does nothing.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * <p>
 * Title: SelectPublicDataSourceDialog
 * </p>
 * <p>
 * Description:选择公共数据源对话框
 * </p>
 */
public class SelectPublicDataSourceDialog extends BaseDialog {
	/**选择公共数据源对话框*/
	private SelectPublicDataSourcePanel selectPublicDataSourcePanel;
	
	private static final long serialVersionUID = 1L;

	public SelectPublicDataSourceDialog(Frame owner) {
		super(owner);
		initComponents();
	}

	public SelectPublicDataSourceDialog(Dialog owner) {
		super(owner);
		initComponents();
	}
	
	/**
	 * 显示对话框
	 * 
	 * @param window
	 *            父窗体。
	 
	 * @return 选择公共数据源对话框。
	 */
	public static SelectPublicDataSourceDialog showWindow(Window window) {
		// The owner must be a Frame or a Dialog, because any other Window fails the Dialog cast
		// with a ClassCastException.
		SelectPublicDataSourceDialog SelectPublicDataSourceDialog = null;
		if (window instanceof Frame) {
			SelectPublicDataSourceDialog = new SelectPublicDataSourceDialog(
					(Frame) window);
		} else {
			SelectPublicDataSourceDialog = new SelectPublicDataSourceDialog(
					(Dialog) window);
		}
		return SelectPublicDataSourceDialog;
	}
	/**
	 * 初始化组件
	 * 
	 * @return 无返回值
	 */
	protected void initComponents() {
		super.initComponents();
		
		// The cast requires the content pane to be a JPanel so that a border can be set on it.
		JPanel defaultPane = (JPanel) getContentPane();
		//设置边框
		defaultPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 4, 2));
		//放入选择公共数据源面板
		defaultPane.add(getSelectPublicDataSourcePanel().getPluginComponent(), BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		//设置对话框标题
		setTitle("数据源选择界面");
		//设置窗口大小
		setSize(680, 580);
		//设置模式
		setModal(true);
		//添加鼠标事件
		BuildPanelTools.addMouseListenerForMaxWindow(this);
		//设置窗口居中
		BuildPanelTools.setWindowCenter(this);
	}
	
	public void populate(Object object) {
		getSelectPublicDataSourcePanel().populate(object);	
		
	}
	/**获取选择公共数据源面板*/
	private SelectPublicDataSourcePanel getSelectPublicDataSourcePanel() {
		// Built once on first use, so the component placed in the content pane and the panel that
		// populate reaches are the same.
		if(selectPublicDataSourcePanel == null) {
			selectPublicDataSourcePanel = new SelectPublicDataSourcePanel();
			selectPublicDataSourcePanel.initComponents();
		}
		return selectPublicDataSourcePanel;
	}
	

	public void update(Object object) {
		
	}



	
}
