/*
 * Edits the SQL text of an AssistExtendBean in a labelled two-row text area that sits on its own
 * line. populate builds the whole component from the bean and keeps the bean's name and display
 * name. update writes those kept values and the edited SQL back to a bean. Both getPluginComponent
 * and update depend on an earlier populate call with a non-null bean, because panelRoot and
 * sqlField are created only there.
 */
package com.milatec.pf.reportcy.report.ui.panel;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.object.AssistExtendBean;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <p>Title: 组件独自一行情况的类.</p>
 * <p>Description: 组件独自一行情况的类.</p> 
 *
 */
class OneLinePluginImpl implements IPluginPanelDataUpdate {

	private static final long serialVersionUID = 3849760671420748536L;
	
	/**
	 * 面板组件.
	 */
	private JPanel panelRoot;

	/**
	 * 构造函数.
	 */
	public OneLinePluginImpl() {
		super();
	}

	/**
	 * 字段名称
	 */
	private String name = null;

	/**
	 * 显示名称
	 */
	private String displayText = null;

	/**
	 * sql字段文本框
	 */
	private JTextArea sqlField = null;

	/**
	 * 构造组件.
	 */
	public void initComponents() {

	}

	/**
	 * 取得组件.
	 */
	public JComponent getPluginComponent() {
		return panelRoot;
	}

	/**
	 * 根据数据类构造组件.
	 * @param object 数据类参数,类型必须为AssistExtendBean.
	 */
	public void populate(Object object) {
		if (object instanceof AssistExtendBean) {
			AssistExtendBean bean = (AssistExtendBean) object;
			populate(bean);
			return;
		}
		// Any other argument type, including null, throws here, whereas the bean overload silently
		// ignores null.
		throw new RuntimeException("populate\u7684\u6570\u636e\u5e94\u8be5\u662fAssistExtendBean\u7c7b\u578b.");
	}

	/**
	 * 根据数据类进行构造组件并赋值给面板组件.
	 * @param assistExtendBean 数据类.
	 */
	protected void populate(AssistExtendBean assistExtendBean) {
		if (assistExtendBean == null) {
			return;
		}
		String sql = assistExtendBean.getSql();
		// Each call creates new components and replaces panelRoot, so a caller that still holds
		// the earlier component keeps the old one.
		sqlField = new JTextArea();
		sqlField.setText(sql);
		sqlField.setToolTipText(sql);
		sqlField.setAutoscrolls(true);
		sqlField.setRows(2);
		JScrollPane scp = new JScrollPane(sqlField);
		// The name and display name are kept so update can write them back unchanged; only the SQL
		// can be edited.
		name = assistExtendBean.getName();
		displayText = assistExtendBean.getDisplayName();
		panelRoot = BuildPanelTools.makeLabelPair(displayText, scp);
	}

	/**
	 * 更改数据类.
	 * @param object 数据类参数,类型必须为AssistExtendBean.
	 */
	public void update(Object object) {
		if (object instanceof AssistExtendBean) {
			AssistExtendBean bean = (AssistExtendBean) object;
			update(bean);
			return;
		}
		throw new RuntimeException("update\u7684\u6570\u636e\u5e94\u8be5\u662fAssistExtendBean\u7c7b\u578b");
	}

	/**
	 * 具体的对数据类进行修改.
	 */
	protected void update(AssistExtendBean assistExtendBean) {
		if (assistExtendBean == null) {
			return;
		}
		// sqlField is null until populate has run with a non-null bean, so populate must come
		// first.
		String sql = sqlField.getText();
		assistExtendBean.setName(name);
		assistExtendBean.setDisplayName(displayText);
		assistExtendBean.setSql(sql);
	}

}
