/*
 * Provides an order-setting pane that is still blank: initComponents places an empty BorderLayout
 * panel in the center area created by BasePane, and populate and update accept any object without
 * reading or storing it.
 */
package com.milatec.pf.reportcy.summary.summaryset.ui;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SummaryReportOrderSetImp extends BasePane {

	public SummaryReportOrderSetImp() {
	}

    /**
     * 初始化对话框的组件
     */
    @Override
	public void initComponents() {

        super.initComponents();

        JPanel contentPane = createCenterPane();

        contentPane.setLayout(new BorderLayout());

        contentPane.add(createOrderSetPanel(), BorderLayout.CENTER);

    }

    /**
     * Returns a new empty panel on each call; nothing is added to it.
     */
    private JComponent createOrderSetPanel() {
    	final JPanel result = new JPanel();
    	result.setLayout(new BorderLayout());
    	return result;
    }

    /**
     * 设置面板的显示数据
     * @param argObject 显示的数据对象
     */
    public void populate(final Object argObject) {

    }

    /**
     * 保存面板的显示数据
     * @param argObject 显示的数据对象
     */
    public void update(final Object argObject) {

    }

    /**
     * 主函数
     */
    public static void main(final String[] args) {
    }
}
