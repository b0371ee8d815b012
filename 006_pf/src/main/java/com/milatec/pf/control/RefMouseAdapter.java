/*
 * Mouse listener that passes the five mouse events to the owner through RefInvoker. Without a name
 * the owner's handler has the event's own name; with a name such as "tree" it is tree_MouseClicked
 * and so on, which lets one owner tell several sources apart.
 */
package com.milatec.pf.control;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 把鼠标事件交给所属容器的同名方法（mouseClicked 等）处理；
 * 给出名字时交给 名字_MouseClicked 等方法。
 */
public class RefMouseAdapter extends MouseAdapter {

    private Container owner;

    /**
     * Null means the plain event method names are used.
     */
    private String name;

    public RefMouseAdapter(Container owner) {
        this(owner, null);
    }

    public RefMouseAdapter(Container owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public void mouseClicked(MouseEvent e) {
        RefInvoker.invoke(owner, RefInvoker.methodName(name, "mouseClicked"), e);
    }

    public void mousePressed(MouseEvent e) {
        RefInvoker.invoke(owner, RefInvoker.methodName(name, "mousePressed"), e);
    }

    public void mouseReleased(MouseEvent e) {
        RefInvoker.invoke(owner, RefInvoker.methodName(name, "mouseReleased"), e);
    }

    public void mouseEntered(MouseEvent e) {
        RefInvoker.invoke(owner, RefInvoker.methodName(name, "mouseEntered"), e);
    }

    public void mouseExited(MouseEvent e) {
        RefInvoker.invoke(owner, RefInvoker.methodName(name, "mouseExited"), e);
    }
}
