/*
 * Modal dialog with one file-name field and OK and Cancel buttons at fixed pixel positions. Either
 * button sets m_option and disposes the dialog. Callers then read getOption and getFile; setFile
 * can preset the name beforehand.
 */
package com.milatec.pf.report.systemmanager.report;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.runqian.base.tool.Tools;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

//对话框，文件输入和保存
public class DialogInputFile extends JDialog {
  JPanel panel1 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel1 = new JLabel();
  JTextField jTFFileName = new JTextField();
  JButton jBOK = new JButton();
  JButton jBCancel = new JButton();
  String ext = "";
  public DialogInputFile(Frame frame, String title, String ext) {
    super(frame, title, true);
    this.ext = ext;
    // Any setup exception is shown through Tools.showException, and packing, centering and
    // default-button setup are then skipped.
    try {
      jbInit();
      pack();
      Tools.centerWindow(this);
      getRootPane().setDefaultButton(jBOK);
      jBOK.requestFocus();
    }
    catch (Exception ex) {
      Tools.showException(ex);
    }
  }

  private void jbInit() throws Exception {
    panel1.setLayout(xYLayout1);
    jLabel1.setText("请输入文件名：");
    jBOK.setMnemonic('O');
    jBOK.setText("确定(O)");
    jBOK.addActionListener(new DialogInputFile_jBOK_actionAdapter(this));
    jBCancel.setMnemonic('C');
    jBCancel.setText("取消(C)");
    jBCancel.addActionListener(new DialogInputFile_jBCancel_actionAdapter(this));
    jTFFileName.setText("");
    this.getContentPane().add(panel1);
    panel1.add(jLabel1, new XYConstraints(19, 17, -1, -1));
    panel1.add(jTFFileName, new XYConstraints(19, 42, 327, -1));
    panel1.add(jBCancel, new XYConstraints(266, 80, -1, -1));
    panel1.add(jBOK, new XYConstraints(188, 80, -1, -1));
  }

  /**
   * -1 until a button is pressed, 0 for OK, 2 for Cancel; closing the window any other way keeps
   * -1.
   */
  int m_option = -1;

  public int getOption() {
    return m_option;
  }

  /**
   * Accepts any text, including an empty field, so callers must check getFile themselves.
   */
  void jBOK_actionPerformed(ActionEvent e) {
    m_option = 0;
    dispose();
  }

  void jBCancel_actionPerformed(ActionEvent e) {
    m_option = 2;
    dispose();
  }

  /**
   * Copies the absolute path of the file Tools.getFile returns for ext into the name field; null
   * leaves the field unchanged.
   */
  void jBFile_actionPerformed(ActionEvent e) {
    File f = Tools.getFile(ext);
    if (f != null)jTFFileName.setText(f.getAbsolutePath());
  }

  public String getFile() {
    return jTFFileName.getText();
  }

  public void setFile(String fileName) {
    jTFFileName.setText(fileName);
  }

}
