/*
 * Lets the user choose how a report's format is saved in the local cache settings, using two
 * mutually exclusive radio buttons, and writes the choice as an integer into a
 * LocalCatchSettingBean. The constructor creates and groups the buttons, and initComponents places
 * them in a bordered vertical panel at the top of panelRoot. The Object overloads of populate and
 * update pass their argument on to the bean overloads only when it is a LocalCatchSettingBean.
 */
package com.milatec.pf.reportcy.report.ui.localcatch;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.object.LocalCatchSettingBean;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <p>Title: 该文件用于用户自定义报表本地缓存的保存方式选择.</p> 
 * <p>Description: 该文件用于用户自定义报表本地缓存的保存方式选择.</p> 
 *
 */
public class SaveTypePanel extends BasePane {

	private static final long serialVersionUID = 3169854530108499565L;

	private JRadioButton rbCurrentStyle = null;

	private JRadioButton rbServerStyle = null;

	private ButtonGroup buttonGroup = null;

	/**
	 * 构造组件.
	 */
	public void initComponents() {
		super.initComponents();
		panelRoot.add(panel(), BorderLayout.NORTH);
	}

	/* (non-Javadoc)
	 * @see com.milatec.pf.reportcy.common.gui.basicpanel.BasePane#setEnabled(boolean)
	 */
	public void setEnabled(boolean enable) {
		rbCurrentStyle.setEnabled(enable);
		rbServerStyle.setEnabled(enable);
	}

	/**
	 * 构造函数.
	 */
	public SaveTypePanel() {
		rbCurrentStyle = new JRadioButton("\u4fdd\u5b58\u5f53\u524d\u754c\u9762\u7684\u62a5\u8868\u683c\u5f0f");
		rbServerStyle = new JRadioButton("\u4fdd\u5b58\u670d\u52a1\u5668\u7684\u9ed8\u8ba4\u62a5\u8868\u683c\u5f0f");
		buttonGroup = new ButtonGroup();
		// Grouping the buttons means selecting one deselects the other, so update sees at most one
		// of them selected.
		buttonGroup.add(rbCurrentStyle);
		buttonGroup.add(rbServerStyle);
		rbCurrentStyle.setSelected(true);
	}

	/* (non-Javadoc)
	 * @see com.milatec.pf.reportcy.common.gui.basicpanel.BasePane#populate(java.lang.Object)
	 */
	public void populate(Object objectData) {
		super.populate(objectData);
		if (objectData instanceof LocalCatchSettingBean) {
			populate((LocalCatchSettingBean) objectData);
		}
	}

	/**
	 * 根据参数设置选择状态.
	 */
	public void populate(LocalCatchSettingBean localCatchSettingBean) {
		if (localCatchSettingBean == null) {
			return;
		}
		// The bean's contents are not read here; any non-null bean resets the selection to the
		// first button, so the saved type reads as 0 after populate.
		rbCurrentStyle.setSelected(true); //默认当前数据
	}

	/* (non-Javadoc)
	 * @see com.milatec.pf.reportcy.common.gui.basicpanel.BasePane#update(java.lang.Object)
	 */
	public void update(Object toUpdate) {
		super.update(toUpdate);
		if (toUpdate instanceof LocalCatchSettingBean) {
			update((LocalCatchSettingBean) toUpdate);
		}
	}

	/**
	 * 参数传入进行保存操作.
	 * @param localCatchSettingBean 参数.
	 */
	public void update(LocalCatchSettingBean localCatchSettingBean) {
		if (null == localCatchSettingBean) {
			return;
		}
		// The selection maps to the stored code: the first button gives 0 and the second gives 1.
		// With neither selected, the default 0 is kept.
		int saveType = 0;
		if (rbCurrentStyle.isSelected()) {
			saveType = 0;
		}
		if (rbServerStyle.isSelected()) {
			saveType = 1;
		}
		localCatchSettingBean.setSaveType(saveType);
	}

	private JPanel panel() {
		JPanel panel = new JPanel();
		panel.setBorder(BuildPanelTools.createLineBorder("\u62a5\u8868\u683c\u5f0f\u4fdd\u5b58\u65b9\u5f0f:"));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		rbCurrentStyle.setSelected(true);
		panel.add(rbCurrentStyle);
		// The second button stays in the group but is hidden, so in this panel the user can only
		// see and pick the first choice, code 0.
		rbServerStyle.setVisible(false);
		panel.add(rbServerStyle);
		return panel;
	}
}
