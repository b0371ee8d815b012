/*
 * One shared entry point that refreshes action states. It delegates first to the menu action
 * manager, then to the toolbar action manager held by the designer context. The instance is
 * created on the first request.
 */
package com.milatec.pf.reportcy.design.actions;

import com.milatec.pf.reportcy.design.core.DesignerContext;

/**
 * 设计器全部动作的管理: 同时更新菜单动作和工具条动作的状态.
 */
public class ActionManager {

	private static ActionManager actionManager = null;

	public static ActionManager getActionManager() {
		if (actionManager == null) {
			actionManager = new ActionManager();
		}
		return actionManager;
	}

	private ActionManager() {
	}

	public void update() {
		MenuActionManager.getActionManager().update();
		DesignerContext.getDesignerContext().getToolbarActionManager().update();
	}
}
