/*
 * Swing panel with a text area and an Execute button. Pressing the button splits the text at
 * semicolons and sends each non-blank piece, trimmed and in order, to the shared SqlExcuteFactory
 * instance. It then reports how many statements ran.
 */
package com.milatec.pf.gl.configure.ui.setting;

import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.reportcy.summary.object.reportflexbie.SqlExcuteFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 引擎设置的"小工具"页：在服务端数据库上依次执行输入的 SQL 语句(以分号分隔)，经报表的 SQL 执行服务(clientSQLExcute)
 */
public class SqlExplorerPanel extends JPanel {
  private JTextArea sqlArea = new JTextArea();
  private JButton executeButton = new JButton("执行");

  public SqlExplorerPanel() {
    this.setLayout(new BorderLayout());
    this.add(BorderLayout.CENTER, new JScrollPane(sqlArea));
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttonPanel.add(executeButton);
    this.add(BorderLayout.SOUTH, buttonPanel);
    executeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Splitting is purely textual, so "a; ;b" yields three pieces and the blank middle one is
        // skipped below.
        String[] sqls = sqlArea.getText().split(";");
        int count = 0;
        try {
          for (int i = 0; i < sqls.length; i++) {
            if (sqls[i].trim().length() > 0) {
              SqlExcuteFactory.getInstance().executeSql(sqls[i].trim());
              count++;
            }
          }
          UiUtil.showMessageBox("执行了" + count + "条语句");
        } catch (Exception e1) {
          UiUtil.showMessageBox("执行失败:" + e1.getMessage());
        }
      }
    });
  }
}
