/*
 * Forwards every action event it receives to sysAPP_actionPerformed on the
 * FunctionNativeManagerDialog passed to its constructor; a null dialog makes each event throw a
 * NullPointerException.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: 客户函数管理的一个事件处理监听器</p>
 */

class SysAPPListenern
      implements ActionListener {

   FunctionNativeManagerDialog functionManager = null;
   SysAPPListenern(FunctionNativeManagerDialog functionManager) {
      this.functionManager = functionManager;
   }

   public void actionPerformed(ActionEvent e) {
      this.functionManager.sysAPP_actionPerformed(e);
   }

}
