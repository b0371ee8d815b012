/*
 * Tree reference model for roles: field initialisers fetch the navigation service from the Spring
 * factory built from naviconf.xml, initial sets role_id as the key with code and name fields, and
 * excuteQuery loads roles through that service.
 */
package com.milatec.pf.framework.systemmanager.navimanager.ui;

import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.framework.systemmanager.navimanager.ibs.INavigate;
import com.milatec.pf.util.BeanFactoryUtil;

import org.springframework.beans.factory.BeanFactory;

class RoleTreeAssistRefModel extends DefaultTreeAssistRefModel {

	BeanFactory _factory = BeanFactoryUtil
			.getSpringBeanFactory("com/milatec/pf/framework/systemmanager/navimanager/conf/naviconf.xml");
	INavigate naviSet = (INavigate) _factory.getBean("sys.sysNavigateService");

	// 设置参照模型的主键域和名称域
	protected void initial() {
		pkField = "role_id";
		nameField = new String[2];
		nameField[0] = "role_code";
		nameField[1] = "role_name";
	}

	// 最核心的取值部分
	public void excuteQuery() {
		try {
			data = naviSet.getAllRole();
		} catch (Exception e) {
			// If the lookup fails, data is not reassigned and keeps its earlier value; the error
			// is only printed.
			e.printStackTrace();
		}
	}
}
