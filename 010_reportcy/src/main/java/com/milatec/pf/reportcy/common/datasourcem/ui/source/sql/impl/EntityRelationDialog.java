/*
 * Lets the user pick the comparison or join operator of one field relation in a modal dialog. The
 * constructor builds eight mutually exclusive radio buttons and preselects the one that matches
 * the relation's current op string. The OK listener writes the chosen op back into the relation
 * object held by pair, then marks the SQL panel as changed. Cancel and closing the window dispose
 * the dialog without touching the relation. Because the dialog is modal, each showDialog call
 * blocks at setVisible until one of these paths disposes it.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.locale.DesignInter;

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
 *  存在两组实体间相互关系的窗口
 * 
 */
public class EntityRelationDialog extends JDialog {
    
    private static final long serialVersionUID = 2973595740455737976L;

    JButton okB = new JButton(DesignInter.getLocText("OK"));
    
    /**
     * Used here only to tell the panel that its data changed after OK.
     */
    ISQLTablePanel paneSQL;
    
    /**
     * OK edits this pair's relation in place, so a caller holding the same pair sees the new op
     * after showDialog returns.
     */
    Pair pair;

    JRadioButton equalRB = new JRadioButton(DesignInter.getLocText("SQLW-Equal"));
    JRadioButton leftOuterRB = new JRadioButton(DesignInter.getLocText("SQLW-Left_Outer"));
    JRadioButton rightOuterRB = new JRadioButton(DesignInter.getLocText("SQLW-Right_Outer"));
    JRadioButton greaterRB = new JRadioButton(DesignInter.getLocText("SQLW-Greater"));
    JRadioButton lessRB = new JRadioButton(DesignInter.getLocText("SQLW-Less"));
    JRadioButton greaterEqRB = new JRadioButton(DesignInter.getLocText("SQLW-Greater_Or_Equal"));
    JRadioButton lessEqRB = new JRadioButton(DesignInter.getLocText("SQLW-Less_Or_Equal"));
    JRadioButton notEqRB = new JRadioButton(DesignInter.getLocText("SQLW-Not_Equal"));
    
    /**
     * 在对话框中选择两个实体间的关系
     * @param paneSQL 图形编辑器
     * @param pair 关系
     * @param leftJoinOnly 是否只能使用左链接
     */
    public static void showDialog(ISQLTablePanel paneSQL, Pair pair, boolean leftJoinOnly) {
        
        EntityRelationDialog win = new EntityRelationDialog(paneSQL, pair);
        // The window is given a fixed 250x300 size before centering, because centering uses the
        // current size.
        win.setSize(new Dimension(250, 300));
        BuildPanelTools.setWindowCenter(win);
        // This must run before setVisible, which blocks for a modal dialog until it is disposed.
        win.setLeftJoinOnly(leftJoinOnly);
        win.setVisible(true);
    }
    
    /** 
     * 在对话框中选择两个实体间的关系 
     * @param paneSQL 图形编辑器
     * @param pair 关系
     */
    public static void showDialog(ISQLTablePanel paneSQL, Pair pair)
    {
        EntityRelationDialog win = new EntityRelationDialog(paneSQL, pair);
        BuildPanelTools.setWindowCenter(win);
        win.setVisible(true);
    }
    
    /**
     * 两个实体间存在相互关系的窗口构造函数
     * @param paneSQL 图形编辑器
     * @param pair 关系
     */
    public EntityRelationDialog(ISQLTablePanel paneSQL, Pair pair) {
        setTitle(DesignInter.getLocText("SQLW-Jion"));
        setModal(true);
        
        this.paneSQL = paneSQL;
        this.pair = pair;

        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());

        JPanel centerPane = new JPanel();
        contentPane.add(centerPane, BorderLayout.CENTER);

        centerPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Type")));
        // There are eight rows, one per operator button below, in the same order as the if-chains
        // that read and write the op.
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
        // okListener is a field declared further down, but instance field initializers run before
        // the constructor body, so it is already set here.
        okB.addActionListener(okListener);

        JButton b;
        pnl.add(b = new JButton(DesignInter.getLocText("Cancel")));
        b.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        contentPane.add(pnl, BorderLayout.SOUTH);

        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                dispose();
            }
        });

        // Grouping makes the selection exclusive, so the OK listener's if-chain finds at most one
        // selected button.
        ButtonGroup group = new ButtonGroup();

        group.add(equalRB);
        group.add(leftOuterRB);
        group.add(rightOuterRB);
        group.add(greaterRB);
        group.add(lessRB);
        group.add(greaterEqRB);
        group.add(lessEqRB);
        group.add(notEqRB);

        String op = pair.relation.getOp();
        // A null op counts as plain equality. Both "!=" and "<>" preselect the not-equal button,
        // which OK then writes back as "<>". An op string that matches none of these branches
        // leaves every button unselected.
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
     * 设置这个窗口只接受左链接
     * @param b 是否只接受左链接
     */
    public void setLeftJoinOnly(boolean b) {
        //禁用设置右关系
        rightOuterRB.setEnabled(!b);
    }

    ActionListener okListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            // If no button is selected, no branch below runs and the op keeps its old value, yet
            // the panel is still marked as changed.
            IFieldRelation rel = pair.relation;

            if (equalRB.isSelected())
            {
                rel.setOp("=");
            } else if (leftOuterRB.isSelected())
            {
                rel.setOp("*=");
            } else if (rightOuterRB.isSelected())
            {
                rel.setOp("=*");
            } else if (greaterRB.isSelected())
            {
                rel.setOp(">");
            } else if (lessRB.isSelected())
            {
                rel.setOp("<");
            } else if (greaterEqRB.isSelected())
            {
                rel.setOp(">=");
            } else if (lessEqRB.isSelected())
            {
                rel.setOp("<=");
            } else if (notEqRB.isSelected())
            {
                rel.setOp("<>");
            }

            // when modifing the assertion,change the object inner workstate
            paneSQL.setValueChanged(true);
            
            dispose();

        }
    };
}
