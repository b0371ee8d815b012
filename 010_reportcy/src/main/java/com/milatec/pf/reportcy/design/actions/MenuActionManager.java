/*
 * Shared registry of menu actions, reached through getActionManager, that walks nested menu
 * definitions to collect actions and then refreshes or enables all of them in one pass.
 * Registration skips any action that matches the exit action held in the exclusion list.
 */
package com.milatec.pf.reportcy.design.actions;

import com.milatec.pf.reportcy.design.actions.file.ExitDesignerAction;
import com.milatec.pf.reportcy.design.core.config.MenuDef;

import java.util.ArrayList;
import java.util.List;

public class MenuActionManager {
    private List actionList = new ArrayList();
    private List exceptActionList = new ArrayList();

    private static MenuActionManager actionManager = null;

    public static MenuActionManager getActionManager() {
        if (actionManager == null) {
            actionManager = new MenuActionManager();
        }
        return actionManager;
    }

    private MenuActionManager() {
        exceptActionList.add(new ExitDesignerAction());
    }

    public void registerAction(UpdateAction action) {
        // contains relies on UpdateAction.equals, which compares names, so any action named like
        // the exit action is left out.
        if (exceptActionList.contains(action)) {
            return;

        }
        // There is no duplicate check, so an action registered twice is updated and enabled twice.
        actionList.add(action);
    }

    public void registerAction(MenuDef menuDef) {
        for (int i = 0; i < menuDef.getItemCount(); i++) {
            Object item = menuDef.getItem(i);

            // Submenus are walked recursively; items that are neither MenuDef nor UpdateAction are
            // ignored.
            if (item instanceof MenuDef) {
                registerAction((MenuDef) item);
            }
            else if (item instanceof UpdateAction) {
                registerAction((UpdateAction) item);
            }
        }
    }

    public void update() {
        int n = actionList.size();

        for (int i = 0; i < n; i++) {
            Object action = actionList.get(i);

            if (action != null && action instanceof UpdateAction) {
                ((UpdateAction) action).update();
            }
        }
    }

    public void setEnabled(boolean b) {
        int n = actionList.size();

        for (int i = 0; i < n; i++) {
            Object action = actionList.get(i);

            if (action != null && action instanceof UpdateAction) {
                ((UpdateAction) action).setEnabled(b);
            }
        }
    }
}
