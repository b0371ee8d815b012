/*
 * Keeps the column card in step when the user moves through the column tree by keyboard, saving
 * the current card before showing another.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;


import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * 用键盘在列树上移动时, 与鼠标点击一样: 先保存当前列卡片, 再显示新选中的列
 */
public class TreeKeyListener extends KeyAdapter {

	private final UIConfigureEdit owner;

	public TreeKeyListener(UIConfigureEdit owner) {
		this.owner = owner;
	}

	public void keyReleased(KeyEvent e) {
		if (owner.tree_detail_manager.getSelectionCount() > 0) {
			// Any key release triggers this while a node is selected; saving first keeps edits
			// from being overwritten by the newly loaded data.
			owner.saveDetailManagerData();
			owner.setData4DispCard(owner.tree_detail_manager.getSelectedData());
		}
	}
}
