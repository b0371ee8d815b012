/*
 * Handles closing of the initialization run dialog: while initiaJBT is disabled, it warns the user
 * and, on result 1, releases the worker thread and disposes both dialogs.
 */
package com.milatec.pf.framework.systemmanager.initiadb.ui;

import com.milatec.pf.control.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitConfirmListener extends WindowAdapter{
	
	private final UIInitiaDBRunDialog dialog;
	
	ExitConfirmListener(UIInitiaDBRunDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		// Nothing is done here when initiaJBT is enabled.
		if(!dialog.initiaJBT.isEnabled()){
			//数据库正在初始化操作,在处理窗口关闭事件
			MessageBox mb = new MessageBox(dialog,
					  "强制退出初始化操作,请察看任务管理器里是否存在exp/imp进程.如果存在,请退出并结束exp/imp进程然后重新启动客户端运行初始功能!",
					  0);
	        mb.show();
	        if(mb.result == 1){
	        	//停止初始化数据库线程
	        	if(null != dialog.initiaDBThread){
	        		// With a null thread, nothing is released or disposed despite confirmation.
	        		dialog.initiaDBThread.release();
		        	//关闭对话框
	        		dialog.mainDialog.dispose();
		    		dialog.dispose();
	        	}
	        }
		}
	}
}
