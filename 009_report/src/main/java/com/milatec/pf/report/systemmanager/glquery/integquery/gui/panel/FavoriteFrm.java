/*
 * Builds a two-tab dialog with absolute positioning. The first tab says the current query will be
 * added to the favourites and offers a name field and four buttons; the second tab holds an empty
 * panel. Only the third button gets an action listener, which reaches jButton3_actionPerformed
 * through a separate adapter class.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class FavoriteFrm extends JDialog {
  JPanel mainPanel = new JPanel();
  JTabbedPane mainTabbedPane = new JTabbedPane();
  JPanel addPanel = new JPanel();
  JPanel managerPanel = new JPanel();
  JEditorPane jEditorPane1 = new JEditorPane();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JButton jButton3 = new JButton();
  JButton jButton4 = new JButton();
  JLabel jLabel1 = new JLabel();
  JTextField jTextField1 = new JTextField();
  public FavoriteFrm(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * No owner frame, an empty title, and not modal.
   */
  public FavoriteFrm() {
    this(null, "", false);
  }
  private void jbInit() throws Exception {
    // With a null layout, each child needs explicit bounds; a child without setBounds would have
    // zero size and not show.
    this.getContentPane().setLayout(null);
    mainPanel.setBorder(null);
    mainPanel.setBounds(new Rectangle(5, 1, 480, 333));
    // A null-layout container reports its current size as its preferred size, so without this
    // pack() would shrink the dialog to nothing; 485x334 just fits mainPanel at (5,1) with size
    // 480x333.
    this.getContentPane().setPreferredSize(new Dimension(485, 334));
    mainPanel.setLayout(null);
    mainTabbedPane.setBorder(null);
    mainTabbedPane.setBounds(new Rectangle(1, 0, 477, 327));
    addPanel.setLayout(null);
    // Uses the look-and-feel's button background so the text pane blends into the panel like a
    // label.
    jEditorPane1.setBackground(UIManager.getColor("Button.background"));
    jEditorPane1.setFont(new Font("Dialog", Font.PLAIN, 14));
    jEditorPane1.setSelectionEnd(21);
    jEditorPane1.setText("综合查询系统将把本次查询添加到您的收藏夹中");
    jEditorPane1.setBounds(new Rectangle(20, 17, 285, 48));
    jButton1.setBounds(new Rectangle(326, 15, 124, 24));
    jButton1.setText("确定");
    jButton2.setText("取消");
    jButton2.setBounds(new Rectangle(327, 52, 124, 24));
    jButton3.setBounds(new Rectangle(327, 92, 124, 24));
    jButton3.setText("发布到菜单>>");
    // The only button given a handler; the other three get only text and bounds.
    jButton3.addActionListener(new FavoriteFrm_jButton3_actionAdapter(this));
    jButton4.setBounds(new Rectangle(328, 132, 125, 24));
    jButton4.setText("发送邮件至>>");
    jLabel1.setText("名称：");
    jLabel1.setBounds(new Rectangle(15, 89, 46, 22));
    jTextField1.setBounds(new Rectangle(66, 91, 248, 29));
    this.getContentPane().add(mainPanel, null);
    mainPanel.add(mainTabbedPane, null);
    mainTabbedPane.add("添加到收藏夹", addPanel);
    addPanel.add(jEditorPane1, null);
    addPanel.add(jButton1, null);
    addPanel.add(jButton2, null);
    addPanel.add(jButton3, null);
    addPanel.add(jButton4, null);
    addPanel.add(jLabel1, null);
    addPanel.add(jTextField1, null);
    mainTabbedPane.add("管理收藏夹", managerPanel);
  }

  void jButton3_actionPerformed(ActionEvent e) {

  }
}
