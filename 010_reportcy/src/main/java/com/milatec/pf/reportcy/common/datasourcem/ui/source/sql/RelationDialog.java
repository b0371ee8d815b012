/*
 * Shows a modal dialog for choosing the comparison or join operator between two SQL table columns.
 * The constructor reads the operator string from the second element of the pair, cast to Relation,
 * and preselects the matching radio button. OK writes the chosen operator back into that same
 * Relation object and flags the owning SQLTablePane as changed. Cancel and closing the window only
 * dispose the dialog. The static showDialog helpers build, size, centre and show it, and the call
 * blocks until the dialog closes.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.data.source.sql.Relation;
import com.fr.data.source.sql.SQLTableColumn;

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

class RelationDialog extends JDialog {
	JButton okB = new JButton(DesignInter.getLocText("OK"));
	SQLTablePane paneSQL;
	SQLTableColumn[] pair;
	JRadioButton equalRB = new JRadioButton(DesignInter.getLocText("SQLW-Equal"));
	JRadioButton leftOuterRB = new JRadioButton(DesignInter.getLocText("SQLW-Left_Outer"));
	JRadioButton rightOuterRB = new JRadioButton(DesignInter.getLocText("SQLW-Right_Outer"));
	JRadioButton greaterRB = new JRadioButton(DesignInter.getLocText("SQLW-Greater"));
	JRadioButton lessRB = new JRadioButton(DesignInter.getLocText("SQLW-Less"));
	JRadioButton greaterEqRB = new JRadioButton(DesignInter.getLocText("SQLW-Greater_Or_Equal"));
	JRadioButton lessEqRB = new JRadioButton(DesignInter.getLocText("SQLW-Less_Or_Equal"));
	JRadioButton notEqRB = new JRadioButton(DesignInter.getLocText("SQLW-Not_Equal"));

	/**
	 * Uses a fixed 250x300 size instead of pack, and passes the left flag to setLeftJoinOnly.
	 */
	public static void showDialog(SQLTablePane paneSQL, SQLTableColumn[] pair, boolean left) {
		final RelationDialog win = new RelationDialog(paneSQL, pair);
		win.setSize(new Dimension(250, 300));
		BuildPanelTools.setWindowCenter(win);
		// the dialog is modal, so this must happen before it is shown
		win.setLeftJoinOnly(left);
		win.setVisible(true);
	}

	/**
	 * Leaves every option enabled, unlike the overload that takes the left-only flag.
	 */
	public static void showDialog(SQLTablePane paneSQL, SQLTableColumn[] pair) {
		final RelationDialog win = new RelationDialog(paneSQL, pair);
		win.pack();
		BuildPanelTools.setWindowCenter(win);
		win.setVisible(true);
	}

	/**
	 * pair must have at least two elements, and pair[1] must be a Relation, because the cast at
	 * the end of the constructor requires it.
	 */
	public RelationDialog(SQLTablePane paneSQL, SQLTableColumn[] pair) {
		super();
		setTitle(DesignInter.getLocText("SQLW-Jion"));
		setModal(true);
		this.paneSQL = paneSQL;
		this.pair = pair;
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout());
		JPanel centerPane = new JPanel();
		contentPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Type")));
		// Eight rows, one for each radio button added below.
		centerPane.setLayout(new GridLayout(8, 1));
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
		okB.addActionListener(okListener);
		JButton b;
		pnl.add(b = new JButton(DesignInter.getLocText("Cancel")));
		b.addActionListener(new ActionListener() {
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
		// Grouping makes the eight options mutually exclusive, so the OK handler finds at most one
		// selected.
		ButtonGroup group = new ButtonGroup();
		group.add(equalRB);
		group.add(leftOuterRB);
		group.add(rightOuterRB);
		group.add(greaterRB);
		group.add(lessRB);
		group.add(greaterEqRB);
		group.add(lessEqRB);
		group.add(notEqRB);
		// A null operator counts as "=". Both "!=" and "<>" select not-equal. For example, "*="
		// selects left outer. Any other string leaves no button selected.
		String op = ((Relation) pair[1]).getType();
		if (op == null || op.equals("=")) {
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
	 * Only the right outer option is disabled. A right outer relation that the constructor already
	 * preselected stays selected.
	 */
	public void setLeftJoinOnly(boolean b) {
		rightOuterRB.setEnabled(!b);
	}

	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when the constructor registers it on okB.
	 */
	ActionListener okListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Relation rel = (Relation) pair[1];
			if (equalRB.isSelected()) {
				rel.setType("=");
			} else if (leftOuterRB.isSelected()) {
				rel.setType("*=");
			} else if (rightOuterRB.isSelected()) {
				rel.setType("=*");
			} else if (greaterRB.isSelected()) {
				rel.setType(">");
			} else if (lessRB.isSelected()) {
				rel.setType("<");
			} else if (greaterEqRB.isSelected()) {
				rel.setType(">=");
			} else if (lessEqRB.isSelected()) {
				rel.setType("<=");
			} else if (notEqRB.isSelected()) {
				// A relation read in as "!=" is written back as "<>".
				rel.setType("<>");
			}
			// The pane is flagged as changed on every OK, even when the operator is unchanged or
			// no option is selected.
			paneSQL.setValueChanged(true);
			dispose();
		}
	};
}
