/*
 * Shows a modal dialog that wraps a SQLExplainPlanPlugin, which displays the explain plan for the
 * SQL of an IGetSQLAble. The button from createSQLExplainPlanButton calls showExplainPlanDialog
 * with a wait cursor on the parent. That method picks an owner from the parent's window and builds
 * the dialog. It then passes the query text to the plugin, runs the plan only for non-blank text,
 * selects the plugin's component and shows the dialog. Each dialog creates its plugin lazily,
 * once, while the constructor runs initComponents.
 */
package com.milatec.pf.reportcy.common.gui.explain;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.operator.IGetSQLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.util.Global;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * <pre>
 * 类： public class SQLExplainPlanDialog
 * </pre>
 */
public class SQLExplainPlanDialog extends BaseDialog {
	public static final String TXT_NAME = "SQL性能分析";

	protected com.milatec.pf.reportcy.common.gui.explain.SQLExplainPlanPlugin sqlExplainPlanPlugin;
	private static final long serialVersionUID = -4879475041130464544L;

	/**
	 * 构造按钮
	 * 
	 * @param getSQLAble
	 * @return
	 */
	public static JButton createSQLExplainPlanButton(final Component parent, final IGetSQLAble getSQLAble) {
		JButton previewButton = new JButton(TXT_NAME);
		previewButton.setMnemonic('Q');
		// The button starts disabled when Global.loginmode is 1.
		if (Global.loginmode==1) previewButton.setEnabled(false);
		previewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					if (parent != null) {
						// The cursor reset sits in finally so that a failed explain, reported by
						// the message box, still restores the normal cursor.
						parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					}
					SQLExplainPlanDialog.showExplainPlanDialog(getSQLAble, parent);
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex, parent);
				} finally {
					if (parent != null) {
						parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
			}
		});
		return previewButton;
	}

	/**
	 * 显示主体
	 * 
	 * @param getSQLAble
	 */
	public static void showExplainPlanDialog(IGetSQLAble getSQLAble, Component parent) {
		// A null source shows nothing and throws nothing.
		if (getSQLAble == null) {
			return;
		}
		Window window = BuildPanelTools.getWindowAncestor(parent);
		com.milatec.pf.reportcy.common.gui.explain.SQLExplainPlanDialog dialog = showWindow(window);
		dialog.populate(getSQLAble.getNewQuery());
		dialog.setSelectedCompoent();
		// The dialog is modal, so this call blocks until it closes, and the caller's cursor reset
		// runs only after that.
		dialog.show();
	}

	/**
	 * 构造子
	 */
	private SQLExplainPlanDialog(java.awt.Dialog owner) {
		super(owner);
		initComponents();
	}

	private SQLExplainPlanDialog(java.awt.Frame owner) {
		super(owner);
		initComponents();
	}

	public static com.milatec.pf.reportcy.common.gui.explain.SQLExplainPlanDialog showWindow(Window window) {
		// A Frame or Dialog window becomes the owner; a null or other window falls back to the
		// main frame from MessageBox.
		if (window instanceof java.awt.Frame) {
			return new com.milatec.pf.reportcy.common.gui.explain.SQLExplainPlanDialog((java.awt.Frame) window);
		}
		if (window instanceof java.awt.Dialog) {
			return new com.milatec.pf.reportcy.common.gui.explain.SQLExplainPlanDialog((java.awt.Dialog) window);
		}
		return new com.milatec.pf.reportcy.common.gui.explain.SQLExplainPlanDialog(MessageBox.getMainFrame());
	}

	/**
	 * 合法性检测
	 */
	public void checkValid() throws Exception {
		super.checkValid();
	}

	protected void initComponents() {
		super.initComponents();
		// The plugin fills the centre, and the base dialog's control buttons sit at the bottom.
		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.add(getSqlExplainPlanPlugin().getPluginComponent(), BorderLayout.CENTER);
		contentPane.add(super.createControlButtonPane(), BorderLayout.SOUTH);
		this.setModal(true);
		this.setSize(800, 560);
		this.setTitle("SQL执行分析");
		if (Log.isDebugEnabled())
			BuildPanelTools.displayComponentSize(this);

		// Centering comes after setSize so that it uses the final 800 by 560 size.
		BuildPanelTools.center(this);
		BuildPanelTools.addMouseListenerForMaxWindow(this);
	}

	public com.milatec.pf.reportcy.common.gui.explain.SQLExplainPlanPlugin getSqlExplainPlanPlugin() {
		// The plugin and its components are built once and reused by populate and
		// setSelectedCompoent.
		if (sqlExplainPlanPlugin == null) {
			sqlExplainPlanPlugin = new com.milatec.pf.reportcy.common.gui.explain.SQLExplainPlanPlugin();
			sqlExplainPlanPlugin.initComponents();
		}
		return sqlExplainPlanPlugin;
	}

	public void populate(String dispSQL) {
		getSqlExplainPlanPlugin().populate(dispSQL);

		// The plugin always receives the text, but null or whitespace-only SQL such as "  " trims
		// to empty and skips the explain run.
		if (!StringEx.isEmpty(StringEx.sNullTrim(dispSQL))) {
			getSqlExplainPlanPlugin().doSQLExplainPlan(dispSQL);
		}
	}

	public void setSelectedCompoent() {
		getSqlExplainPlanPlugin().setSelectedCompoent();
	}
}
