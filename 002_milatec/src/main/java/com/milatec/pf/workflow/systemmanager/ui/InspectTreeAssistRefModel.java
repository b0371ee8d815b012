/*
 * Tree reference model for inspection rules. initial makes the rule ID the key and pairs ID with
 * name for display. excuteQuery loads the rules from the "sys.inspectService" bean of a bean
 * factory built from the given XML config. If that fails, the stack trace is printed and data
 * keeps its previous contents.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.workflow.interfaces.IInspectService;

import org.springframework.beans.factory.BeanFactory;

//树型参照model
class InspectTreeAssistRefModel extends DefaultTreeAssistRefModel {
	public InspectTreeAssistRefModel() {
		super();
	}
	
	protected void initial() {
		pkField = "inspectrule_id";
		nameField = new String[]{"inspectrule_id","inspectrule_name"};
	}
	
	/**
	 * 执行查询
	 */
	public void excuteQuery() {
		try {
		BeanFactory factory = BeanFactoryUtil.getBeanFactory(
        "com/milatec/pf/workflow/systemmanager/conf/InspectTreeAssistInputConf.xml");
		IInspectService isele = (IInspectService)factory.getBean("sys.inspectService");
		data = isele.getInspectRule();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
