/*
 * Modal image dialog: an ImagePane fills the center and the inherited control buttons sit along
 * the bottom. Callers create it with showImagePainterDialog, load an image with populate, and read
 * the edited image back with update; both calls pass straight through to the ImagePane.
 */
package com.milatec.pf.reportcy.design.gui2.core;

import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.headerfooter.ImagePane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;

import javax.swing.JPanel;

public class ImageDialog extends BaseDialog {

	private ImagePane imagePane;

	/**
	 * Any owner that is not a Frame is cast to Dialog.
	 */
	public static ImageDialog showImagePainterDialog(Window window) {
		if (window instanceof Frame) {
			return new ImageDialog((Frame) window);
		} else {
			return new ImageDialog((Dialog) window);
		}
	}

	/**
	 * 创建对话框
	 * 
	 * @param parent 对话框的父组件
	 */
	protected ImageDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	protected ImageDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * 初始化组件
	 */
	protected void initComponents() {
		super.initComponents();
		// initData default pane
		JPanel defaultPane = (JPanel) getContentPane();
		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout());

		imagePane = new ImagePane();
		centerPane.add(imagePane, BorderLayout.CENTER);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setModal(true);
		setSize(420, 360);
		setTitle(DesignInter.getLocText("Image"));
		GUICoreUtils.setWindowCenter(getOwner(), this);
	}

	public void populate(Image image) {
		imagePane.populate(image);
	}

	public Image update() {
		return imagePane.update();
	}

}
