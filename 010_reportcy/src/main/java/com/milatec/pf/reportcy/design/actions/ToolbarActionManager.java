/*
 * Keeps toolbar actions in registration order and refreshes or enables them together; each
 * instance holds its own list, and nothing is excluded or deduplicated.
 */
package com.milatec.pf.reportcy.design.actions;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.IS;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: 工具栏动作管理器；统一更新和启用动作。</p>
 *
 */
public class ToolbarActionManager
{

    private List actionList = new ArrayList();

    public void registerAction(UpdateAction action) {
        actionList.add(action);
    }

    public void update() {
        // The start time is taken only when debug logging is on; otherwise begin stays 0 and no
        // timing line is written.
        long begin = 0;
        if (Log.isDebugEnabled()) {
           begin = System.currentTimeMillis();
       }
        int n = actionList.size();

        for (int i = 0; i < n; i++) {
            Object action = actionList.get(i);

            if (action != null && action instanceof UpdateAction) {
                ((UpdateAction) action).update();
            }
        }
        // The action count and elapsed time are logged only when debug logging and the
        // display-paint debug flag are both set.
        if (Log.isDebugEnabled() && IS.isDebubForDisplayPaint()) {
            StringBuffer txt = new StringBuffer();
            txt.append(n + "个");
            Log.logger.debug(ReportTools.getLoggingTime(txt.toString(), begin));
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
