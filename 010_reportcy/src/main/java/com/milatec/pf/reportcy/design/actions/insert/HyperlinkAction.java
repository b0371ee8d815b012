/*
 * Undoable insert-menu action, on Ctrl+K, that opens the hyperlink selection dialog for the
 * current report pane. Its label is the fixed text in TXT rather than a localized lookup.
 */
package com.milatec.pf.reportcy.design.actions.insert;

import com.milatec.pf.reportcy.common.util.HyperlinkOp;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.ReportPane;

import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.KeyStroke;

/**
 * 
 * 报表设计器->插入菜单->定义追溯链接菜单
 * 
 *
 */
public class HyperlinkAction extends UndoableAction {
	private static final long serialVersionUID = 843458124205667346L;

	private static final String TXT = "定义追溯链接...";

	public HyperlinkAction() {
		this(null);
	}

	public HyperlinkAction(ReportPane reportPane) {
		setReportPane(reportPane);
		this.setName(TXT);
		this.setMnemonic('k');
		this.setSmallIcon(DesignUtils.getIcon("/images/report/hyperLink.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyEvent.CTRL_MASK));
	}

	/**
	 * 执行插入超链动作，同时显示超链相关设置窗口
	 * 
	 * @param evt
	 * @param reportPane
	 * @return boolean
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		// A new HyperlinkOp is made on each call, so no dialog state carries over between calls.
		// The dialog's boolean result becomes the result of the undoable action.
		HyperlinkOp hyperOp = new HyperlinkOp();
		return hyperOp.showSelectHyperlinkDialog(reportPane);
	}

	/**
	 * Enablement follows the same report check as the other insert actions.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
