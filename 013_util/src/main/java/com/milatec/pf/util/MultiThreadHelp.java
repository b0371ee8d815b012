/*
 * Shows a borderless, zero-size modal dialog over a given owner window, which blocks input to that
 * owner. The constructor starts a DisposeDiag thread with the caller's thread and this dialog
 * before run can show it.
 */
package com.milatec.pf.util;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MultiThreadHelp extends Thread {
    private JDialog clueDiag = null;
    /**
     * @param diag JDialog 模态对话框的父窗口
     * @param thr Thread 交给DisposeDiag监听的线程
     */
    public MultiThreadHelp(JDialog diag,Thread thr) {
        clueDiag = new JDialog(diag,true);
        //构造异步线程,监听clueDiag
        new DisposeDiag(thr,clueDiag).start();
    }
    public MultiThreadHelp(JFrame frame,Thread thr) {
        clueDiag = new JDialog(frame,true);
        //构造异步线程,监听clueDiag
        new DisposeDiag(thr,clueDiag).start();
    }

    //无边框、零尺寸的模态对话框,展现出来
    public void run() {
        clueDiag.setUndecorated(true);
        clueDiag.setSize(new Dimension(0,0));
        // Because the dialog is modal, show() does not return to the thread running run until the
        // dialog is hidden or disposed.
        clueDiag.show();
    }
}
