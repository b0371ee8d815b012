/*
 * Shows a hand cursor while the mouse is over the assist input's button and the default cursor
 * once it leaves. Clicks, presses and releases do nothing here.
 */
package com.milatec.pf.control.assist;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * 辅助录入框右侧按钮的鼠标监听：鼠标在按钮上时显示手形光标
 */
public class ButtonMouseListener implements MouseListener {

    /**
     * The button is fetched from this input on every enter and exit event.
     */
    private AbstractAssistInput input;

    public ButtonMouseListener(AbstractAssistInput input) {
        this.input = input;
    }

    public void mouseEntered(MouseEvent e) {
        input.getBtnInput().setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent e) {
        input.getBtnInput().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }
}
