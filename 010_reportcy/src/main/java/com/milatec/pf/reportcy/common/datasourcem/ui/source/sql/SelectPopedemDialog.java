/*
 * Shows a modal dialog for adding a permission-control clause to an SQL statement. The user enters
 * a table alias and presses a button that fills the permission text area. The insert button then
 * places that text at the caret in the SQL area. OK stores the SQL text in returnSql and calls
 * doOK, which the caller reads through getReturnSql. showWindow stores the incoming SQL in a
 * static field before construction, because initComponents copies it into the SQL area.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.core.QueryTextArea;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.springframework.beans.factory.BeanFactory;

public class SelectPopedemDialog extends BaseDialog {
	private JPanel popedem;
	private JButton addSqlBtn;
	private JTextField tableAliasJtf;
	private JTextArea popedemJta;
	private JTextArea sqlJta;
	private BeanFactory reportFactory;
	/**
	 * Static, so it is shared by every instance and keeps the last SQL passed to showWindow.
	 */
	private static String oldSql;
	private JButton okJbt;
	private JButton cancelJbt;
	private JButton insertJbt;
	private String returnSql;
	private static final long serialVersionUID = 1L;

	private SelectPopedemDialog(Frame owner) {
		super(owner);
		initComponents();
	}

	private SelectPopedemDialog(Dialog owner) {
		super(owner);
		initComponents();
	}

	/**
	 * Any window that is not a Frame is cast to Dialog. The method constructs the dialog but does
	 * not call setVisible itself.
	 */
	public static SelectPopedemDialog showWindow(Window window, String sql) {
		oldSql = sql;
		if (window instanceof Frame) {
			return new SelectPopedemDialog((Frame) window);
		} else {
			return new SelectPopedemDialog((Dialog) window);
		}
	}

	/**
	 * Runs from both constructors after super(owner). The base class components are set up first,
	 * then this dialog's components.
	 */
	protected void initComponents() {
		super.initComponents();
		Dimension di = new Dimension(100, 22);//表别名输入框大小
		//三个组件
		addSqlBtn = new JButton("获得权限sql");
		tableAliasJtf = new JTextField();//表别名
		tableAliasJtf.setPreferredSize(di);
		popedemJta = new QueryTextArea(6);//权限sql字符串
		// The size is set before centring, so the centring below uses 600x480.
		setSize(600, 480);
		setTitle("添加权限控制SQL");
		popedem = (JPanel) getContentPane();
		//输入表别名，获取权限sql等按钮面板
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 20));
		northPanel.add(new JLabel("输入表别名:"));
		northPanel.add(tableAliasJtf);
		northPanel.add(addSqlBtn);
		popedem.add(northPanel, BorderLayout.NORTH);
		//权限SQL文本区域
		JLabel popedemJlb = new JLabel("权限SQL:");
		popedemJlb.setPreferredSize(new Dimension(50, 30));
		JLabel sqlJlb = new JLabel("SQL:");
		sqlJlb.setPreferredSize(new Dimension(50, 30));
		popedem.add(popedemJlb, BorderLayout.WEST);
		popedem.add(new JScrollPane(popedemJta), BorderLayout.CENTER);
		//底部SQL文本区域和相关按钮
		JPanel previewPanel = new JPanel();
		sqlJta = new QueryTextArea(6);
		// A null SQL string leaves the SQL area empty.
		if (oldSql != null) {
			sqlJta.setText(oldSql);
		}
		previewPanel.setLayout(new BorderLayout());

		previewPanel.add(sqlJlb, BorderLayout.WEST);
		previewPanel.add(new JScrollPane(sqlJta), BorderLayout.CENTER);
		JPanel footPanel = new JPanel();
		insertJbt = new JButton("插入权限sql");
		okJbt = new JButton("确定");
		cancelJbt = new JButton("返回");
		insertJbt.addActionListener(insertActionListener);
		okJbt.addActionListener(okActionListener);
		cancelJbt.addActionListener(cancelActionListener);
		footPanel.add(insertJbt);
		footPanel.add(okJbt);
		footPanel.add(cancelJbt);
		previewPanel.add(footPanel, BorderLayout.SOUTH);
		previewPanel.setPreferredSize(new Dimension(600, 200));
		popedem.add(previewPanel, BorderLayout.SOUTH);
		addSqlBtn.addActionListener(addSqlActionlistener);
		setModal(true);

		// Centres relative to the owner that was passed to the constructor.
		GUICoreUtils.setWindowCenter(getOwner(), this);
	}

	/**
	 * A null or empty alias field shows a prompt instead of changing the permission area.
	 */
	private ActionListener addSqlActionlistener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String sqlText = tableAliasJtf.getText();
			String newSql = "";
			if (sqlText != null && !sqlText.equals("")) {
				try {
					popedemJta.setText(newSql);
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			}
			else
				MessageBox.showMessageDialog("请先输入表别名!");
		}
	};
	private ActionListener insertActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Pads the permission text with a space on each side so it does not fuse with the
			// surrounding SQL. For example, "a=1" becomes " a=1 " inserted at the caret.
			sqlJta.insert(" " + popedemJta.getText() + " ", sqlJta.getCaretPosition());
		}
	};
	private ActionListener okActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Assigned before doOK, so getReturnSql already sees the text once the dialog closes.
			returnSql = "" + sqlJta.getText();
			doOK();
		}
	};
	private ActionListener cancelActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			doCancel();
		}
	};

	private void dialogExit() {
		setVisible(false);
		dispose();
	}

	/**
	 * Stays null unless OK was pressed in this dialog instance.
	 */
	public String getReturnSql() {
		return returnSql;
	}

}
