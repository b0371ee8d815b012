package com.milatec.pf.report.systemmanager.glquery.core.base;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 
 * <p>
 * Title:JComboField
 * </p>
 * 
 * <p>
 * Description:类JComboField的功能说明:查询面板中用来扩充JLabel与JTextField的面板
 * </p>
 * 
 */
public class JComboField extends JPanel {

	/** Creates a new instance of JComboField */
	public JComboField() {
	}

	/**
	 * 
	 * Constructor for JComboField.
	 * 
	 * @param com1
	 *            JComponent对象，一般为一个JLabel名称标签
	 */
	public JComboField(JComponent com1) {
		this.setLayout(new GridLayout(1, 0));
		this.add(com1);
	}

	/**
	 * 
	 * Constructor for JComboField.
	 * 
	 * @param com1
	 *            JComponent对象，一般为一个JLabel名称标签
	 * @param com2
	 *            JComponent对象，一般为一个JTextField,JComboBox,JTextArea之类的输入控件
	 */
	public JComboField(JComponent com1, JComponent com2) {
		this.setLayout(new GridLayout(1, 0));

		com1.setForeground(Color.BLUE);
		this.add(com1);
		this.add(com2);
	}

	/**
	 * 
	 * Constructor for JComboField.
	 * 
	 * @param com1
	 *            JComponent对象，一般为一个JLabel名称标签
	 * @param com2
	 *            JComponent对象，一般为一个JTextField,JComboBox,JTextArea之类的输入控件
	 * @param com3
	 *            JComponent对象，一般为一个JButton按钮，弹出帮助窗口
	 */
	public JComboField(JComponent com1, JComponent com2, JComponent com3) {
		this.setLayout(new GridLayout(1, 0));

		com1.setForeground(Color.BLUE);
		this.add(com1);
		this.add(com2);
		this.add(com3);
	}
}
