/*
 * JGraph edge view for the edge that links a business voucher type to an account; it only keeps a
 * reference to its configuration panel, which setMainPanel sets.
 */
package com.milatec.pf.gl.configure.ui;

import org.jgraph.graph.EdgeView;

/**
 * 记账模板(连接业务凭证类型与科目的边)的视图
 */
public class AcctmdlView extends EdgeView {

	private static final long serialVersionUID = 1L;

	/**
	 * 视图所在的配置面板
	 */
	private BVTypeGraphConfigPanel mainPanel = null;

	public AcctmdlView() {
		super();
	}

	public void setMainPanel(BVTypeGraphConfigPanel mainPanel) {
		this.mainPanel = mainPanel;
	}
}
