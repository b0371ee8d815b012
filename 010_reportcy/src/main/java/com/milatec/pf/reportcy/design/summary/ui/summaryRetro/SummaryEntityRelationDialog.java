/*
 * Modal dialog for picking the comparison operator of one SummaryPair relation from nine mutually
 * exclusive radio buttons. The constructor preselects the button that matches the relation's
 * current op. OK writes the chosen op string back to pair.relation, marks the ISQLTablePanel as
 * changed and closes the dialog; Cancel and closing the window only dispose it. Both showDialog
 * variants build, center and show the dialog.
 */
package com.milatec.pf.reportcy.design.summary.ui.summaryRetro;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.ISQLTablePanel;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.bean.SummaryHyperlinkParameterRelationBean;
import com.milatec.pf.reportcy.design.summary.bean.SummaryPair;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 关系条件确定对话框
 */
public class SummaryEntityRelationDialog extends JDialog {

	private static final long serialVersionUID = 2973595740455737976L;

	JButton okB = new JButton(DesignInter.getLocText("OK"));

	ISQLTablePanel paneSQL;

	SummaryPair pair;

	JRadioButton likeRB = new JRadioButton("like");

	JRadioButton equalRB = new JRadioButton(DesignInter.getLocText("SQLW-Equal"));

	JRadioButton leftOuterRB = new JRadioButton(DesignInter.getLocText("SQLW-Left_Outer"));

	JRadioButton rightOuterRB = new JRadioButton(DesignInter.getLocText("SQLW-Right_Outer"));

	JRadioButton greaterRB = new JRadioButton(DesignInter.getLocText("SQLW-Greater"));

	JRadioButton lessRB = new JRadioButton(DesignInter.getLocText("SQLW-Less"));

	JRadioButton greaterEqRB = new JRadioButton(DesignInter.getLocText("SQLW-Greater_Or_Equal"));

	JRadioButton lessEqRB = new JRadioButton(DesignInter.getLocText("SQLW-Less_Or_Equal"));

	JRadioButton notEqRB = new JRadioButton(DesignInter.getLocText("SQLW-Not_Equal"));

	/**
	 * setLeftJoinOnly must run before setVisible, because setVisible on this modal dialog blocks
	 * until the dialog is disposed. This variant also fixes the size at 250x300 before centering.
	 */
	public static void showDialog(ISQLTablePanel paneSQL, SummaryPair pair, boolean leftJoinOnly) {
		SummaryEntityRelationDialog win = new SummaryEntityRelationDialog(paneSQL, pair);
		win.setSize(new Dimension(250, 300));
		BuildPanelTools.setWindowCenter(win);
		win.setLeftJoinOnly(leftJoinOnly);
		win.setVisible(true);
	}

	/**
	 * No size is set here before the dialog is centered and shown.
	 */
	public static void showDialog(ISQLTablePanel paneSQL, SummaryPair pair) {
		SummaryEntityRelationDialog win = new SummaryEntityRelationDialog(paneSQL, pair);
		BuildPanelTools.setWindowCenter(win);
		win.setVisible(true);
	}

	public SummaryEntityRelationDialog(ISQLTablePanel paneSQL, SummaryPair pair) {
		this.setTitle(DesignInter.getLocText("SQLW-Jion"));
		this.setModal(true);
		this.paneSQL = paneSQL;
		this.pair = pair;
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout());
		JPanel centerPane = new JPanel();
		contentPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Type")));
		// Nine rows, one for each operator button added below.
		centerPane.setLayout(new GridLayout(9, 1));
		centerPane.add(likeRB);
		centerPane.add(equalRB);
		centerPane.add(leftOuterRB);
		centerPane.add(rightOuterRB);
		centerPane.add(greaterRB);
		centerPane.add(lessRB);
		centerPane.add(greaterEqRB);
		centerPane.add(lessEqRB);
		centerPane.add(notEqRB);

		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.RIGHT, 8, 2));
		pnl.add(okB);
		// okListener is a field initializer, so it has already been assigned by the time the
		// constructor body runs here.
		okB.addActionListener(okListener);
		JButton cancelB;
		pnl.add(cancelB = new JButton(DesignInter.getLocText("Cancel")));
		cancelB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		contentPane.add(pnl, BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});

		// The group makes the selection exclusive, so at most one operator is chosen when OK is
		// pressed.
		ButtonGroup group = new ButtonGroup();
		group.add(likeRB);
		group.add(equalRB);
		group.add(leftOuterRB);
		group.add(rightOuterRB);
		group.add(greaterRB);
		group.add(lessRB);
		group.add(greaterEqRB);
		group.add(lessEqRB);
		group.add(notEqRB);

		String op = pair.relation.getOp();
		
		
		// A null op or "like" selects like, and both "!=" and "<>" select not-equal. An
		// unrecognized op selects no button; OK then leaves the op unchanged but still marks the
		// panel as changed.
		if (op == null || op.equals("like")) {
			likeRB.setSelected(true);
		} else if (op.equals("=")) {
			equalRB.setSelected(true);
		} else if (op.equals("*=")) {
			leftOuterRB.setSelected(true);
		} else if (op.equals("=*")) {
			rightOuterRB.setSelected(true);
		} else if (op.equals(">")) {
			greaterRB.setSelected(true);
		} else if (op.equals("<")) {
			lessRB.setSelected(true);
		} else if (op.equals(">=")) {
			greaterEqRB.setSelected(true);
		} else if (op.equals("<=")) {
			lessEqRB.setSelected(true);
		} else if (op.equals("!=") || op.equals("<>")) {
			notEqRB.setSelected(true);
		}
	}

	/**
	 * Only the enabled state changes; a right outer selection made in the constructor stays
	 * selected.
	 */
	public void setLeftJoinOnly(boolean leftJoinOnly) {
		rightOuterRB.setEnabled(!leftJoinOnly);
	}

	ActionListener okListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			SummaryHyperlinkParameterRelationBean rel = pair.relation;

			// The order of checks matches the button order; because of the ButtonGroup at most one
			// branch applies.
			if (likeRB.isSelected()) {
				rel.setOp("like");
			} else if (equalRB.isSelected()) {
				rel.setOp("=");
			} else if (leftOuterRB.isSelected()) {
				rel.setOp("*=");
			} else if (rightOuterRB.isSelected()) {
				rel.setOp("=*");
			} else if (greaterRB.isSelected()) {
				rel.setOp(">");
			} else if (lessRB.isSelected()) {
				rel.setOp("<");
			} else if (greaterEqRB.isSelected()) {
				rel.setOp(">=");
			} else if (lessEqRB.isSelected()) {
				rel.setOp("<=");
			} else if (notEqRB.isSelected()) {
				// Not-equal is always written as "<>", so an op that was "!=" becomes "<>" after
				// OK.
				rel.setOp("<>");
			}
			// Flags the panel as changed even when the operator is the same as before.
			paneSQL.setValueChanged(true);
			dispose();
		}
	};
}
