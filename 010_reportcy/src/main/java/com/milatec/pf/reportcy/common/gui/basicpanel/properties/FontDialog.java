/*
 * Shows a modal dialog that wraps an FRFontPane, with the control buttons along the bottom.
 * showFontDialog picks the constructor that matches the parent window's type. Callers call
 * populate to load a font, show the dialog, then call update to read back the edited font.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import com.fr.base.FRFont;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.FRFontPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * 用于显示字体选择的对话框
 *
 */
public class FontDialog extends BaseDialog {
	private FRFontPane frFontPane; // 字体面板

	/**
	 * 根据父窗口创建字体对话框
	 */
	public static FontDialog showFontDialog(Window window) {
		// Every window that is not a Frame is cast to Dialog. A null window passes as a null
		// parent, but any other Window type throws ClassCastException.
		if (window instanceof Frame) {
			return new FontDialog((Frame) window);
		} else {
			return new FontDialog((Dialog) window);
		}
	}

	/**
	 * 构造函数
	 */
	private FontDialog(Frame parent) {
		super(parent);
		frFontPane = null;
		initComponents();
	}

	/**
	 * 构造函数
	 */
	private FontDialog(Dialog parent) {
		super(parent);
		frFontPane = null;
		initComponents();
	}

	/**
	 * 初始化窗口
	 */
	protected void initComponents() {
		super.initComponents();
		final JPanel defaultPane = (JPanel) getContentPane();
		frFontPane = new FRFontPane();
		defaultPane.add(frFontPane);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setTitle(Inter.getLocText("FRFont"));
		setSize(465, 430);
		// Modal, so setVisible(true) blocks until the dialog closes, and callers can read the
		// return value right after it.
		setModal(true);
		// Centring happens after setSize so the final size is used.
		GUIUtils.centerWindow(this);
	}

	/**
	 * 使用现有的FRFont
	 * @param frFont
	 */
	public void populate(FRFont frFont) {
		frFontPane.populate(frFont);
	}

	/**
	 * 获取一个FRFont
	 * @return FRFont对象
	 */
	public FRFont update() {
		return frFontPane.update();
	}
}
