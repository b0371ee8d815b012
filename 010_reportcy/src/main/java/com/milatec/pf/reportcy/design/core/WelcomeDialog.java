/*
 * Modal welcome window owned by the designer frame. It offers a new-report button, an
 * open-from-database button, a start-up checkbox and a close button. Each action button first
 * disposes the dialog and then runs its action with the button's event. The checkbox writes its
 * state straight into the shared designer environment manager on every toggle, so the setting
 * holds even if the window is closed another way.
 */
package com.milatec.pf.reportcy.design.core;

import com.milatec.pf.reportcy.common.gui.env.DesignerEnvManager;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.actions.file.NewReportAction;
import com.milatec.pf.reportcy.design.actions.file.OpenReportFromDBAction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 设计器的欢迎对话框: 新建或打开报表, 以及启动时是否显示本对话框.
 */
public class WelcomeDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * This only builds the dialog; nothing here makes it visible, so the caller has to show it.
	 */
	public static WelcomeDialog showWindow(DesignerFrame designerFrame) {
		return new WelcomeDialog(designerFrame);
	}

	private WelcomeDialog(DesignerFrame designerFrame) {
		super(designerFrame, "欢迎", true);
		JPanel pane = new JPanel(new BorderLayout(0, 8));
		pane.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		pane.add(new JLabel("欢迎使用报表设计器."), BorderLayout.NORTH);

		JPanel actionPane = new JPanel(new GridLayout(2, 1, 0, 4));
		actionPane.add(createActionButton(new NewReportAction()));
		actionPane.add(createActionButton(new OpenReportFromDBAction()));
		pane.add(actionPane, BorderLayout.CENTER);

		final DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
		// The checkbox starts from the stored setting.
		final JCheckBox showAtStartUp = new JCheckBox("启动时显示", envManager.isShowWelcomeDialogAtStartUp());
		showAtStartUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				envManager.setShowWelcomeDialogAtStartUp(showAtStartUp.isSelected());
			}
		});
		JButton closeButton = new JButton("关闭");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel bottomPane = new JPanel(new BorderLayout());
		bottomPane.add(showAtStartUp, BorderLayout.WEST);
		JPanel closePane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		closePane.add(closeButton);
		bottomPane.add(closePane, BorderLayout.EAST);
		pane.add(bottomPane, BorderLayout.SOUTH);

		setContentPane(pane);
		setSize(320, 200);
		BuildPanelTools.setWindowCenter(this);
	}

	/**
	 * 按钮执行动作后关闭本对话框.
	 */
	private JButton createActionButton(final Action action) {
		// The label comes from the action's NAME value. The cast means a non-String name throws
		// ClassCastException, and a missing name gives a button with no text.
		JButton button = new JButton((String) action.getValue(Action.NAME));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposing first closes this modal dialog before the action runs.
				dispose();
				action.actionPerformed(e);
			}
		});
		return button;
	}
}
