/*
 * A modal "About" dialog, owned by Global.mainFrame, shows fixed product and notice text above a
 * table of version rows. The constructor fetches the rows from SysAppAboutOperation and builds the
 * interface only when the list is not null. When the list is null or the fetch throws, the dialog
 * is left empty and untitled. The table has six columns, each given an id such as sys_id or
 * db_version, and the fetched list is passed to it unchanged.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.framework.systemmanager.sysversion.SysAppAboutOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

public class SysAppAbout extends FModuleDialog{

	private static final long serialVersionUID = 1L;

	/**
	 * Set once in the constructor and handed as-is to the table's setData.
	 */
	List version;
	

	public SysAppAbout() {

		super(Global.mainFrame, "", true);
		try {
			SysAppAboutOperation sysAppAboutOperation = new SysAppAboutOperation();
			version = sysAppAboutOperation.getAppVersion();
			// When the list is null, initGUI is skipped, so no title, size or components are set.
			if(version!=null){
				initGUI();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void initGUI() {
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setResizable(false);
		this.setTitle("关 于");
		getContentPane().setLayout(null);
		// Absolute layout: a 670x401 window at (100,100), with every child placed by explicit
		// bounds.
		this.setBounds(100, 100, 670, 401);
		
		ImageIcon icon = Resource.getImage("taskbackground.gif");
		JLabel label = new JLabel();
		label.setIcon(icon);
		label.setBounds(3, 3, 120, 320);
		getContentPane().add(label);
		
		JSeparator separator = new JSeparator();
		separator.setBounds(3, 330, 657, 39);
		getContentPane().add(separator);
		
		JButton btn = new JButton();
		btn.setBounds(546, 10, 86, 25);
		btn.setText("确定 (O)");
		btn.setMnemonic(KeyEvent.VK_O);
		btn.setPreferredSize(new Dimension(60, 30));
		btn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				dispose();
			}
		});
		btn.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent e){
				JButton b = (JButton)e.getSource();
				b.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			public void mouseExited(MouseEvent e){
				JButton b = (JButton)e.getSource();
				b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
		// The button is added to the separator, not to the content pane. Its bounds (546,10) are
		// therefore relative to the separator at (3,330), which puts it at about (549,340) in the
		// window.
		separator.add(btn);
		
		JLabel lblName = new JLabel();
		lblName.setText("财政综合业务系统");
		lblName.setBounds(140, 10, 576, 16);
		getContentPane().add(lblName);
		
		JLabel lblright = new JLabel();
		lblright.setText("版权所有 2006  示例软件股份公司");
		lblright.setBounds(140, 32, 576, 16);
		getContentPane().add(lblright);
		
		FTextArea text = new FTextArea();
		text.setProportion(0);
		text.setEditable(false);
		text.setValue("本软件及其相关的附件版权受著作权法的保护，" +
				"未经授权擅自复制或传播本软件及其附件的部分或全部，可能受到" +
				"严厉的民事及刑事制裁，并将在法律许可的范围内" +
				"受到最大可能的起诉。");
		text.setBounds(140, 54, 520, 50);
		getContentPane().add(text);

		FTable tableVersion = new FTable();
		
		FBaseTableColumn column = new FBaseTableColumn();
		column.setTitle("编号");
		column.setWidth(40);
		column.setId("sys_id");
		tableVersion.addColumn(column);
		
		column = new FBaseTableColumn();
		column.setTitle("名称");
		column.setWidth(70);
		column.setId("sys_name");
		tableVersion.addColumn(column);
		
		column = new FBaseTableColumn();
		column.setTitle("程序版本");
		column.setWidth(110);
		column.setId("app_version");
		tableVersion.addColumn(column);
		
		column = new FBaseTableColumn();
		column.setTitle("数据库版本");
		column.setWidth(100);
		column.setId("db_version");
		tableVersion.addColumn(column);
		
		column = new FBaseTableColumn();
		column.setTitle("版本说明");
		column.setWidth(100);
		column.setId("is_same");
		// The is_same column is drawn in red to make it stand out.
		column.setForeground("#FF0000");
		tableVersion.addColumn(column);

		column = new FBaseTableColumn();
		column.setTitle("备 注");
		column.setWidth(100);
		column.setId("ver_remark");
		tableVersion.addColumn(column);
		
		
		// Rows are shown without a leading row-number column.
		tableVersion.setShowRowNumber(false);
		tableVersion.setData(version);
		
		tableVersion.setBounds(140, 115, 520, 206);
		
		getContentPane().add(tableVersion);
		
	}
	
	/**
	 * Runs the dialog on its own. Because it is modal, show() blocks until OK or the close button
	 * disposes it.
	 */
	public static void main(String[] args) {
		SysAppAbout about = new SysAppAbout();
		about.show();
	}
	
}
