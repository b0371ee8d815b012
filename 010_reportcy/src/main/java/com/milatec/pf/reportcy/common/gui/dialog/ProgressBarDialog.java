/*
 * Progress dialog built on FProgressBarDlg with a 0 to 100 range, whose bar starts indeterminate
 * and shows an empty painted string. showWindow picks the owner from the component's window
 * ancestor and always uses the same waiting title.
 */
package com.milatec.pf.reportcy.common.gui.dialog;

import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * <p>Description: 基于 FProgressBarDlg 的进度条对话框</p>
 */
public class ProgressBarDialog extends FProgressBarDlg {
  /**
   * Loop bounds for toto, which steps the bar from 0 to 100.
   */
  static final int MY_MINIMUM = 0;
  static final int MY_MAXIMUM = 100;
  private static final String  TITLE="系统正在执行，请稍侯...";

  /**
   * 构造方法
   * @param dialog JDialog
   * @param title String
   * @param model boolean
   * @param min int
   * @param max int
   */
  public ProgressBarDialog(JDialog dialog,String title, boolean model, int min, int max) {
    // Both constructors end with defaultInit, so every instance starts with the indeterminate bar.
    super(dialog, title, model, min, max);
    defaultInit();
  }

  /**
   * 构造方法
   * @param frame JFrame
   * @param title String
   * @param model boolean
   * @param min int
   * @param max int
   */
  public ProgressBarDialog(JFrame frame, String title, boolean model, int min, int max) {
    super(frame, title, model, min, max);
    defaultInit();
  }

  /**
   * 更新进度条的值
   * @param newValue int
   */
  public void updateBar(int newValue) {
    JProgressBar progressbar = getProgressbar();
    progressbar.setValue(newValue);
  }

  private void defaultInit(){
    JProgressBar progressbar = getProgressbar();

    progressbar.setStringPainted(true);

    // The empty string replaces the default percentage text that setStringPainted would show.
    progressbar.setString("");

    progressbar.setIndeterminate(true);
    System.out.println("is init ....");
  }

  public void show() {
    super.show();
  }

  private void toto(){
    // Each step posts the update to the event thread with invokeLater and then sleeps 100 ms, so
    // 101 steps take about 10 seconds; it must run off the event thread or the posted updates
    // cannot be painted.
    for (int i = MY_MINIMUM; i <= MY_MAXIMUM; i++) {
        // The anonymous Runnable needs a final copy of the loop index.
        final int percent = i;
        try {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateBar(percent);
                }
            });
            java.lang.Thread.sleep(100);

        } catch (InterruptedException ignoredException) {
        }
    }
  }

  /**
   * 创建进度条对话框
   * @param component Component
   * @param model boolean
   * @return ProgressBarDialog
   */
  public static ProgressBarDialog showWindow(Component component, boolean model){
    Window window = BuildPanelTools.getWindowAncestor(component);
    ProgressBarDialog bar=null;
    int min = 0;
    int max = 100;
    // The owner must be a JFrame or a JDialog; any other window, or none, falls back to the main
    // frame.
    if (window instanceof JFrame) {
       bar = new ProgressBarDialog( (JFrame) window, TITLE, model, min,max);

     } else if (window instanceof JDialog) {
       bar = new ProgressBarDialog( (JDialog) window,TITLE, model, min, max);
     } else {
       bar = new ProgressBarDialog(MessageBox.getMainFrame(),TITLE, model, min,max);
     }

    return bar;
  }

  /**
   * 测试入口
   * @param args String[]
   */
  public static void main(String[] args) {
    FProgressBarDlg dlg=ProgressBarDialog.showWindow(new JFrame(),false);
    try {
      try {
        dlg.setVisible(true);
      }
      catch (Exception ex) {
        MessageBox.showErrorMessge(ex);
      }
    }finally{

    }
  }

}
