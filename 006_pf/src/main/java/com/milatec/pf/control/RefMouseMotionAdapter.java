/*
 * Mouse-motion listener that passes mouseMoved and mouseDragged to the owner container's methods
 * of the same names through RefInvoker, skipping any the owner lacks.
 */
package com.milatec.pf.control;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * 把鼠标移动事件交给所属容器的 mouseMoved / mouseDragged 方法处理
 */
public class RefMouseMotionAdapter extends MouseMotionAdapter {

    private Container owner;

    public RefMouseMotionAdapter(Container owner) {
        this.owner = owner;
    }

    public void mouseMoved(MouseEvent e) {
        RefInvoker.invoke(owner, "mouseMoved", e);
    }

    public void mouseDragged(MouseEvent e) {
        RefInvoker.invoke(owner, "mouseDragged", e);
    }
}
