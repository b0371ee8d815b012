/*
 * Forwards every action event it receives to sysAPP_actionPerformed on the FunctionManageDialog1
 * passed to its constructor, so that dialog handles the event.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: 系统函数管理的一个事件处理监听器</p>
 */

class SysAPPListener
      implements ActionListener {

   FunctionManageDialog1 functionManager = null;
   SysAPPListener(FunctionManageDialog1 functionManager) {
      this.functionManager = functionManager;
   }

   public void actionPerformed(ActionEvent e) {
      this.functionManager.sysAPP_actionPerformed(e);
   }

}
