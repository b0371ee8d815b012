/*
 * Resets the system's initialisation flag. The action loads the parameter service from its Spring
 * configuration and reads SYS_BLN_INIT. It then either warns that the system is not yet
 * initialised or writes "0" back and reports success in a message box.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.systemmanager.CommonAction;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.paramanage.IParaManage;

import java.awt.event.ActionEvent;

import org.springframework.beans.factory.BeanFactory;

public class SystemReInitAction extends CommonAction {

	private static final long serialVersionUID = 1L;
	private IParaManage ipara=null;
	public void actionPerformed(ActionEvent e) {
		BeanFactory parafactory = BeanFactoryUtil
				.getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
		  ipara = (IParaManage) parafactory
				.getBean("sys.paraManService");
		  String initFlag = ipara.getPara("SYS_BLN_INIT", "");
		  // Only the exact string "0" counts as uninitialised; any other returned value is treated
		  // as initialised and reset to "0".
		  if (initFlag.equals("0")){
			  MessageBox.msgBox(Global.mainFrame, "系统尚未初始化不能反初始化，请先初始化系统！",2);
		  }else{
			  ipara.setPara("SYS_BLN_INIT", "0", "");
			  MessageBox.msgBox(Global.mainFrame, "系统已经成功反初始化！",2);
		  }
	}
	
	public static void main(String[] args) {
	
	}

}
