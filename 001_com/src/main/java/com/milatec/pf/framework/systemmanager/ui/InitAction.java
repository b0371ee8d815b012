/*
 * Runs one-time system initialisation from the initialisation panel. It reads the grant choice and
 * a switch checkbox from the panel, then loads the system frame service and the parameter service
 * from their Spring configuration files. It refuses to run, and shows a message instead, when
 * parameter SYS_BLN_INIT is already "1". Otherwise it passes both values to sysInit and reports
 * success or failure from the returned flag.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.ISysFrame;
import com.milatec.pf.framework.systemmanager.CommonAction;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.paramanage.IParaManage;

import java.awt.event.ActionEvent;

import org.springframework.beans.factory.BeanFactory;

public class InitAction extends CommonAction {

	private static final long serialVersionUID = 1L;
	private ISysFrame sysFrameBean = null;
	private IParaManage ipara = null;

	public InitAction() {
	}

	public void actionPerformed(ActionEvent e) {
		// The base action runs first, with a null event, before the panel is read.
		super.actionPerformed(null);
		SystemInitPanel panel = (SystemInitPanel) getModulePanel();
		FComboBox cbxGrant = panel.getCbxgrant();
		FCheckBox chxSwitch01 = panel.getSwitch01();
		String grant = (String) cbxGrant.getValue();
		// The checkbox value is cast to Boolean, and its unboxed value becomes the switch
		// argument.
		boolean switch01 = ((Boolean) chxSwitch01.getValue()).booleanValue();
		BeanFactory factory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/interfaces/sysframeconf.xml");
		sysFrameBean = (ISysFrame) factory.getBean("sys.sysFrameService");

		BeanFactory parafactory = BeanFactoryUtil
				.getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
		ipara = (IParaManage) parafactory.getBean("sys.paraManService");
		// With the empty default, a missing parameter counts as not initialised.
		String initFlag = ipara.getPara("SYS_BLN_INIT", "");
		if (initFlag.equals("1")) {
			MessageBox.msgBox(Global.mainFrame, "系统已经初始化，请使用反初始化！",
					2);
			return;
		}

		boolean flag = sysFrameBean.sysInit(grant, switch01);
		if (flag) {
			MessageBox
					.msgBox(Global.mainFrame, "系统已经成功初始化！", 2);
		} else {
			MessageBox.msgBox(Global.mainFrame, "系统初始化失败！",
					2);
		}
	}

	public static void main(String args[]) {
	}
}
