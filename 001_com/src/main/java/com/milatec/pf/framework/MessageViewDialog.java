/*
 * Shows a modal OK/Cancel confirmation owned by Global.mainFrame and reports which button closed
 * it. messageAction calls init to build the absolutely positioned widgets in a 300×150 dialog,
 * clears the result, then blocks in setVisible until a button or the window close disposes the
 * dialog. Only the OK path sets the result to true. Subclasses can override btnOKActionPerformed,
 * which may throw SessionInValidException; the OK listener catches and ignores it.
 */
package com.milatec.pf.framework;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.sessionmanager.SessionInValidException;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Title: 消息提示画面 </p>
 */
public class MessageViewDialog extends JDialog {

  // 序列号
  private static final long serialVersionUID = 1L;
  // 提示文字
  private String message = null;
  // 是否执行的标志
  private boolean result = false;
  // 确定按钮
  JButton btnOK = null;
  // 取消按钮
  JButton btnCancel = null;
  // 消息文字
  JLabel  messageLabel = null;
  // 主面板
  JPanel  mainPanel = null;


  /**
   *
   * @param message String  消息的具体内容
   */
  public MessageViewDialog(String message) {
    // 设置自身的父窗口
    super(Global.mainFrame,"",true);
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
  public void setMessage(String message) {
    this.message = message;
  }



  /**
   *  初始化消息提示画面。
   */
  public void init() {
    // 文字的Label设置，长200，宽为60
    messageLabel = new JLabel();
    // The text is copied at init time, so setMessage after init changes the label only once init
    // runs again.
    messageLabel.setText(this.message);
    messageLabel.setBounds(new Rectangle(90, 10, 200, 60));
    // 画面的主面板，不设置Layout布局
    mainPanel = new JPanel();
    //小图片的添加
    JLabel icon = new JLabel(Resource.getImage("tips.gif"));
    icon.setBounds(30, 30, 40, 40);
    // 创建确定按钮
    btnOK = new JButton("确定(O)");
    // 确定按钮设置快捷键为O
    btnOK.setMnemonic('O');
    // 设置按钮大小
    btnOK.setBounds(new Rectangle(80, 80, 80, 22));
    // 为确定按钮添加响应方法
    btnOK.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            try {
              // A SessionInValidException from an overriding handler is ignored, leaving the
              // dialog as the handler left it.
              btnOKActionPerformed(e);
            }
            catch (SessionInValidException ex) {
            }
          }
    });
    // 为确定按钮添加鼠标经过事件
    btnOK.addMouseListener(
        new MouseAdapter() {
          public void mouseEntered(MouseEvent e) {
            // Shows a hand cursor while the pointer is over OK.
            JButton b = (JButton) e.getSource();
            b.setCursor(new Cursor(Cursor.HAND_CURSOR));
          }          
          public void mouseExited(MouseEvent e) {
            JButton b = (JButton)e.getSource();
            b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));              
          }
    });
    //创建取消按钮
    btnCancel = new JButton("取消(C)");
    // 取消按钮设置快捷键为C
    btnCancel.setMnemonic('C');
    // 设置按钮大小
    btnCancel.setBounds(new Rectangle(180, 80, 80, 22));
    //为取消按钮添加响应方法
    btnCancel.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Cancel only disposes, so the result stays false.
            btnCancelActionPerformed(e);
          }
    });
    // 为取消按钮添加鼠标经过事件
    btnCancel.addMouseListener(
        new MouseAdapter() {
          public void mouseEntered(MouseEvent e) {
            JButton b = (JButton) e.getSource();              
            b.setCursor(new Cursor(Cursor.HAND_CURSOR));
          }
          public void mouseExited(MouseEvent e) {
            JButton b = (JButton)e.getSource();
            b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          }
    });

    if (mainPanel == null){
      mainPanel = new JPanel();
    }
    else {
      mainPanel.removeAll();
    }
    // 画面的主面板设置布局。
    mainPanel.setLayout(null);
    // 画面设置宽度和高度。
    this.setSize(300, 150);
    // 为画面主面板添加控件
    mainPanel.add(this.messageLabel);
    // Positions are absolute because the panel's layout was set to null; each widget's bounds set
    // above decide where it appears.
    mainPanel.add(this.btnOK);
    mainPanel.add(this.btnCancel);
    mainPanel.add(icon);
    // 将画面的主面板添加到容器面板中。
    this.getContentPane().add(mainPanel);
    // 将画面设置到中央位置。
    setCentered();
  }

  /**
   * 将画面设置到屏幕中央位置
   */
  public void setCentered() {
    // getSize returns a copy, so the clamping only affects the position math. For a 1024×768
    // screen and a 300×150 dialog the location is (362, 309).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();

    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    this.setLocation((screenSize.width - frameSize.width) / 2,
                     (screenSize.height - frameSize.height) / 2);
  }

  /**
   * 点击确定按钮后的操作
   * @param e ActionEvent
   */
  protected void btnOKActionPerformed(ActionEvent e) throws
      SessionInValidException {
    // The result is set before dispose so it is already true when the blocked setVisible in
    // messageAction returns.
    setResult(true);
    dispose();
  }

  /**
   * 点击取消按钮后的动作
   * @param e ActionEvent
   */
  protected void btnCancelActionPerformed(ActionEvent e) {
    dispose();
  }

  /**
   * 显示消息并返回是否点击了确定
   * @return boolean
   */
  public boolean messageAction() {

    // init must come before setVisible, and the result is reset so a true left from an earlier
    // showing is not reported.
    this.init();
    this.setModal(true);
    this.setResult(false);
    // Being modal, this call blocks until the dialog is disposed.
    this.setVisible(true);

    // True only if OK was pressed while this call was showing the dialog. Cancel or closing the
    // window leaves it false.
    return this.isResult();
  }



  /**
   *
   * @return boolean
   */
  public boolean isResult() {
    return result;
  }
  /**
   *
   * @param result boolean
   */
  public void setResult(boolean result) {
    this.result = result;
  }
}
