/*
 * Serializable holder for the state of one selectable sub-panel: its position among parent and
 * child panels, a visibility flag, the tree and scroll pane that show it, the element code and
 * name it stands for, and a pair of radio buttons labelled in comments as "全部" and "部分". Each
 * component field starts as a new empty Swing control, so its getter returns a live component
 * unless a setter has passed null.
 */
package com.milatec.pf.rule.systemmanager.ui;

import com.milatec.pf.control.FTree;

import java.io.Serializable;

import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class UISubPanelDTO implements Serializable{
	private static final long serialVersionUID = 766097357190384882L;
	private int parentIndex; // 父面板的序号
	private int subIndex; // 选择子面板的序号
	private boolean visiable; // 显示或隐藏
	private FTree tmp_tree = new FTree(); // 保存声明的树
	private String ele_code; // 保存元素的编码
	private String ele_name; // 保存元素的名称
	/**
	 * The two radio buttons are separate instances and no ButtonGroup is created here, so nothing
	 * in this class makes them mutually exclusive.
	 */
	private javax.swing.JRadioButton allRadioButton = new JRadioButton(); // “全部”按钮
	private javax.swing.JRadioButton notAllRadioButton = new JRadioButton(); // “部分”按钮
	private JScrollPane jScrollPane = new JScrollPane();
	
	public JScrollPane getJScrollPane() {
		return jScrollPane;
	}
	public void setJScrollPane(JScrollPane scrollPane) {
		jScrollPane = scrollPane;
	}
	public int getParentIndex() {
		return parentIndex;
	}
	public void setParentIndex(int parentIndex) {
		this.parentIndex = parentIndex;
	}
	public int getSubIndex() {
		return subIndex;
	}
	public void setSubIndex(int subIndex) {
		this.subIndex = subIndex;
	}
	public FTree getTmp_tree() {
		return tmp_tree;
	}
	public void setTmp_tree(FTree tmp_tree) {
		this.tmp_tree = tmp_tree;
	}
	public boolean isVisiable() {
		return visiable;
	}
	public void setVisiable(boolean visiable) {
		this.visiable = visiable;
	}
	public javax.swing.JRadioButton getAllRadioButton() {
		return allRadioButton;
	}
	public void setAllRadioButton(javax.swing.JRadioButton allRadioButton) {
		this.allRadioButton = allRadioButton;
	}
	public String getEle_code() {
		return ele_code;
	}
	public void setEle_code(String ele_code) {
		this.ele_code = ele_code;
	}
	public String getEle_name() {
		return ele_name;
	}
	public void setEle_name(String ele_name) {
		this.ele_name = ele_name;
	}
	public javax.swing.JRadioButton getNotAllRadioButton() {
		return notAllRadioButton;
	}
	public void setNotAllRadioButton(javax.swing.JRadioButton notAllRadioButton) {
		this.notAllRadioButton = notAllRadioButton;
	}
}
