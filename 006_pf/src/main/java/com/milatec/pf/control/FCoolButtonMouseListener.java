/*
 * A single shared mouse listener that gives buttons a rollover look: an enabled button shows a
 * raised bevel border while the pointer is over it and goes back to DEFAULT_BORDER when the
 * pointer leaves.
 */
package com.milatec.pf.control;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * 平面按钮的鼠标监听：鼠标移到按钮上时显示凸起的边框，移开后恢复为 DEFAULT_BORDER。
 * 所有按钮共用一个实例。
 */
public class FCoolButtonMouseListener implements MouseListener {

    /** 平时的边框（空白，与凸起边框同宽） */
    public static final Border DEFAULT_BORDER = BorderFactory.createEmptyBorder(2, 2, 2, 2);

    private static final Border RAISED_BORDER = BorderFactory.createRaisedBevelBorder();

    /**
     * Created eagerly; the private constructor keeps it the only instance, and since it holds no
     * per-button state one object serves any number of buttons.
     */
    private static FCoolButtonMouseListener instance = new FCoolButtonMouseListener();

    private FCoolButtonMouseListener() {
    }

    public static MouseListener getInstance() {
        return instance;
    }

    public void mouseEntered(MouseEvent e) {
        if (e.getSource() instanceof AbstractButton
                && ((AbstractButton) e.getSource()).isEnabled())
            ((AbstractButton) e.getSource()).setBorder(RAISED_BORDER);
    }

    public void mouseExited(MouseEvent e) {
        // There is no enabled check here, so a button disabled while hovered still gets its flat
        // border back.
        if (e.getSource() instanceof AbstractButton)
            ((AbstractButton) e.getSource()).setBorder(DEFAULT_BORDER);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }
}
