/*
 * Tree reference model for system menus: initial sets menu_id as the key field with code and name
 * as display fields, and excuteQuery loads data from UISysMenuOperation.
 */
package com.milatec.pf.framework.systemmanager.navimanager.ui;

import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.framework.systemmanager.sysmenu.ui.UISysMenuOperation;

class MenuTreeAssistRefModel extends DefaultTreeAssistRefModel {

	// 设置参照模型的主键域和名称域
	protected void initial() {
		this.pkField = "menu_id";
		nameField = new String[2];
		nameField[0] = "menu_code";
		nameField[1] = "menu_name";
	}

	// 最核心的取值部分
	public void excuteQuery() {
		data = new UISysMenuOperation().getAllSysMenus();
	}

}
