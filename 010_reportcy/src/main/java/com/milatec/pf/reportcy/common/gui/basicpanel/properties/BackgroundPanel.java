/*
 * Edits a background value. The value is shown in a BackgroundPreviewLabel, and the button opens a
 * BackgroundDialog seeded from that label. The result is stored and reported through
 * firePropertyChange only when the dialog returns OK.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import com.fr.base.background.Background;
import com.fr.dialog.core.BackgroundDialog;
import com.fr.dialog.core.BackgroundPreviewLabel;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 背景选取Pane.
 *
 */
public class BackgroundPanel extends AbstractPropSelectPane {
	/**
	 * Holds the chosen background; null means none is set.
	 */
	private Background backgoundObj;

	/**
	 * 构造函数
	 */
	public BackgroundPanel() {
		super(new BackgroundPreviewLabel());
	}

	/**
	 * 获取背景
	 * @return 获取对应的背景条件
	 */
	public Background getFRBackground() {
		return backgoundObj;
	}

	/**
	 *设置背景
	 * @param object
	 */
	public void setBackground(Object object) {
		// Null is accepted and clears the background. Any other non-Background object is ignored.
		// A Color argument never reaches this method, because Java picks the more specific
		// JComponent.setBackground(Color) overload.
		if (object != null && !(object instanceof Background)) {
			return;
		}
		backgoundObj = (Background) object;
		updateView();
	}

	public void updateView() {
		((BackgroundPreviewLabel) getViewLabel())
				.setBackgroundObject(backgoundObj);
	}

	/**
	 * 单击事件。弹出背景设置窗口
	 * @param evt
	 */
	public void actionPerformed(ActionEvent evt) {
		final BackgroundDialog backgroundDialog = BackgroundDialog
				.showWindow(SwingUtilities.getWindowAncestor(this));
		// The label's object matches backgoundObj, because updateView copies the field into the
		// label.
		backgroundDialog
				.populate(((BackgroundPreviewLabel) getViewLabel()).getBackgroundObject());
		backgroundDialog.setVisible(true);
		// The return value is read only after setVisible(true) has returned.
		int returnValue = backgroundDialog.getReturnValue();
		// Only OK applies the result. Any other value leaves the background
		// unchanged and fires no event.
		if (returnValue == JOptionPane.OK_OPTION) {
			setBackground(backgroundDialog.update());
			updateView();
			// 提交属性修改
			firePropertyChange(getFRBackground());
		}
	}
}
