package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.event.MouseEvent;

/**
* <p>Description: interface that all tool classes implement</p>
* 
*/
public interface Tool {
    /**
     * A press starts a gesture; drags and moves follow, and release ends it.
     */
    public void MouseDown(MouseEvent e, PointD pt);

    public void MouseDrag(PointD pt);

    public void MouseMove(PointD pt);

    public void MouseUp(PointD pt);
}
