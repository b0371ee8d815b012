/*
 * Component listener that passes resize, move, show and hide events to the owner's methods of the
 * same names through RefInvoker. Each method the owner lacks is simply skipped.
 */
package com.milatec.pf.control;

import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * 把组件事件交给所属容器的 componentResized 等方法处理
 */
public class RefComponentAdapter extends ComponentAdapter {

    private Container owner;

    public RefComponentAdapter(Container owner) {
        this.owner = owner;
    }

    public void componentResized(ComponentEvent e) {
        RefInvoker.invoke(owner, "componentResized", e);
    }

    public void componentMoved(ComponentEvent e) {
        RefInvoker.invoke(owner, "componentMoved", e);
    }

    public void componentShown(ComponentEvent e) {
        RefInvoker.invoke(owner, "componentShown", e);
    }

    public void componentHidden(ComponentEvent e) {
        RefInvoker.invoke(owner, "componentHidden", e);
    }
}
