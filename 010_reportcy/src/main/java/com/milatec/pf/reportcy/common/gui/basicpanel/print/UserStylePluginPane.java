/*
 * Holds one checkbox asking whether the user's own cell styles should be loaded for printing.
 * isLoadUserStyle reads it, and disabling it puts an explanatory tooltip on both the checkbox and
 * the whole panel.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.print;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 打印控制-自定义样式设置
 * 
 */
class UserStylePluginPane extends BasePane {
	private static final long serialVersionUID = 6551669053312712178L;

	public void setVisiable(boolean visiable) {
		panelRoot.setVisible(visiable);
	}

	/**
	 * The pane starts enabled, with the enabled-state tooltip applied.
	 */
	public UserStylePluginPane() {
		setNeedLoadUserStyleEnable(true);
	}

	private JCheckBox checkBoxNeedLoadUserStyle = null;

	public void initComponents() {
		super.initComponents();
		JPanel northPanel = super.createNorthPane();
		northPanel.setLayout(new BorderLayout());
		panelRoot.setBorder(BuildPanelTools
				.createTitledBorder("\u81ea\u5b9a\u4e49\u6837\u5f0f"));
		northPanel.add(getCheckBoxNeedLoadUserStyle(), BorderLayout.NORTH);
	}

	/**
	 * Enabled and disabled states each apply their own tooltip text to the checkbox and to
	 * panelRoot together.
	 */
	public void setNeedLoadUserStyleEnable(boolean enabled) {
		getCheckBoxNeedLoadUserStyle().setEnabled(enabled);
		if (enabled) {
			String txt = "";
			getCheckBoxNeedLoadUserStyle().setToolTipText(txt);
			panelRoot.setToolTipText(txt);
		} else {
			String txt = "\u67e5\u8be2\u754c\u9762\u4e2d,\u7528\u6237\u6ca1\u6709\u4fee\u6539\u683c\u5b50\u7684\u81ea\u5b9a\u4e49\u6837\u5f0f,\u6240\u4ee5\u4e0d\u8d77\u4f5c\u7528.";
			getCheckBoxNeedLoadUserStyle().setToolTipText(txt);
			panelRoot.setToolTipText(txt);
		}
	}

	public void setNeedLoadUserStyleSelected(boolean selected) {
		getCheckBoxNeedLoadUserStyle().setSelected(selected);
	}

	public boolean isLoadUserStyle() {
		return getCheckBoxNeedLoadUserStyle().isSelected();
	}

	public void populate(Object object) {
		super.populate(object);
	}

	public void update(Object object) {
		super.update(object);
	}

	/**
	 * Created on first use so the constructor and initComponents share the same checkbox.
	 */
	protected JCheckBox getCheckBoxNeedLoadUserStyle() {
		if (checkBoxNeedLoadUserStyle == null) {
			checkBoxNeedLoadUserStyle = new JCheckBox("\u52a0\u8f7d\u7528\u6237\u8bbe\u7f6e\u7684\u6837\u5f0f");
		}
		return checkBoxNeedLoadUserStyle;
	}

}
