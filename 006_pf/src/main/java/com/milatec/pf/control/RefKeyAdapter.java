/*
 * Key listener that passes keyPressed, keyReleased and keyTyped to the owner container's methods
 * of the same names through RefInvoker. A method the owner lacks is skipped.
 */
package com.milatec.pf.control;

import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * 把键盘事件交给所属容器的 keyPressed / keyReleased / keyTyped 方法处理
 */
public class RefKeyAdapter extends KeyAdapter {

    private Container owner;

    public RefKeyAdapter(Container owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e) {
        RefInvoker.invoke(owner, "keyPressed", e);
    }

    public void keyReleased(KeyEvent e) {
        RefInvoker.invoke(owner, "keyReleased", e);
    }

    public void keyTyped(KeyEvent e) {
        RefInvoker.invoke(owner, "keyTyped", e);
    }
}
