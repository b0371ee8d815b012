// Stands in for a configurable menu action of the report designer
// (com.runqian.report.ide.configmenu.CMAction): the designer hands each action its handler.
package com.runqian.report.ide.configmenu;

import java.awt.event.ActionListener;

public abstract class CMAction implements ActionListener {

    /** What the designer answers an action's messages with. */
    public interface Handler {
        Object processMessage(String message, Object arg);
    }

    protected Handler handler;
}
