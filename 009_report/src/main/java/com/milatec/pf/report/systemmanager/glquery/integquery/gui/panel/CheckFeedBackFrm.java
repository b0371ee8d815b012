/*
 * Shows a dialog with a read-only hint text above an editable result memo, and reports whether the
 * user confirmed and what memo text they left. The constructor stores both strings, and jbInit
 * fills the text areas. It then calls intReportPnl for layout and eventDeal for the button
 * listeners before the dialog is packed. The caller shows the dialog, then reads getIsOK and
 * getCheckMemo.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel;

import com.milatec.pf.control.FCoolButtonMouseListener;
import com.milatec.pf.util.Resource;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CheckFeedBackFrm extends JDialog {
	JPanel contentPanel = new JPanel();

	JPanel bottomPnl = new JPanel();

	JButton confrmBt = new JButton("", Resource.getImage("ok.gif"));

	JButton cancelBt = new JButton("", Resource.getImage("uncancel.gif"));

	private boolean isOk = false;

	JTextArea txtaCheckHint = new JTextArea(6, 41);

	JTextArea textaCheckMemo = new JTextArea(6, 41);

	JPanel checkHintPnl = new JPanel();

	JPanel checkMemoPnl = new JPanel();

	JPanel centerPanel = new JPanel();

	String checkHint = "";

	String checkMemo = "";

	public CheckFeedBackFrm(Frame frame, String title, boolean modal,
			String strcheckHint, String oldcheckMemo) throws HeadlessException {
		super(frame, title, modal);
		this.checkHint = strcheckHint;
		this.checkMemo = oldcheckMemo;
		// Closing with the window frame disposes the dialog without touching isOk or checkMemo, so
		// it acts like Cancel.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		try {
			jbInit();
			this.pack();
		} catch (Exception ex) {
			// A failure while building is only printed; the constructor still returns, and the
			// dialog may be only partly laid out.
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		// Replaces the field's initial panel with the dialog's own content pane, which JDialog
		// supplies as a JPanel, so everything added below lands in the window.
		contentPanel = (JPanel) this.getContentPane();
		this.txtaCheckHint.setText(checkHint);
		this.txtaCheckHint.setLineWrap(true);
		// Disabled so the hint can be read but not edited.
		this.txtaCheckHint.setEnabled(false);
		this.txtaCheckHint.setWrapStyleWord(true);

		this.textaCheckMemo.setLineWrap(true);
		this.textaCheckMemo.setWrapStyleWord(true);
		this.textaCheckMemo.setText(checkMemo);
		contentPanel.setLayout(new BorderLayout());
		intReportPnl();
		eventDeal();
	}

	private void intReportPnl() {
		// Two rows of equal height, with the hint on top and the memo below.
		this.centerPanel.setLayout(new GridLayout(2, 1));
		this.checkHintPnl.setBorder(BorderFactory.createTitledBorder("对账提示："));
		this.checkHintPnl.add(new JScrollPane(txtaCheckHint));
		this.checkMemoPnl.setBorder(BorderFactory.createTitledBorder("对账结果："));
		this.checkMemoPnl.add(new JScrollPane(textaCheckMemo));
		confrmBt.setBorder(null);
		cancelBt.setBorder(null);
		confrmBt.addMouseListener(FCoolButtonMouseListener.getInstance());
		cancelBt.addMouseListener(FCoolButtonMouseListener.getInstance());
		bottomPnl.add(confrmBt);
		bottomPnl.add(cancelBt);
		centerPanel.add(checkHintPnl);
		centerPanel.add(checkMemoPnl);
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(bottomPnl, BorderLayout.SOUTH);

	}

	private void eventDeal() {
		confrmBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOKActionPerformed(e);
			}
		});
		cancelBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btncancelActionPerformed(e);
			}
		});
	}

	protected void btnOKActionPerformed(ActionEvent e) {
		isOk = true;
		// The memo is copied from the text area only here; after Cancel, getCheckMemo still
		// returns the text passed to the constructor.
		this.checkMemo = textaCheckMemo.getText();
		this.dispose();
	}

	public String getCheckMemo() {
		return checkMemo;
	}

	protected void btncancelActionPerformed(ActionEvent e) {
		isOk = false;
		this.dispose();
	}

	public boolean getIsOK() {
		return isOk;
	}

}
