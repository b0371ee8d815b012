/*
 * Paints a banner across the owning frame's width from three images. The left image is drawn at
 * its own size at x 0, the right image sits flush with the right edge, and the middle image is
 * stretched over the gap between them.
 */
package com.milatec.pf.framework.systemmanager;

import java.awt.Graphics;

import javax.swing.JPanel;

class FFrameInitSysPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private final FFrame.InitSysFrame initSysFrame;

    FFrameInitSysPanel(FFrame.InitSysFrame initSysFrame) {
        this.initSysFrame = initSysFrame;
    }

    public void paint(Graphics g) {
        super.paint(g);
        // For an 800-pixel frame with a 100-pixel left image and a 150-pixel right image, the
        // middle image is drawn at x 100 with width 550 and the right image at x 650. The left
        // image is drawn last.
        g.drawImage(initSysFrame.frame.imageMid.getImage(),
                initSysFrame.frame.imageLeft.getIconWidth(), 0,
                initSysFrame.frame.getWidth()
                        - initSysFrame.frame.imageLeft.getIconWidth()
                        - initSysFrame.frame.imageRight.getIconWidth(),
                initSysFrame.frame.imageMid.getIconHeight(), this);
        g.drawImage(initSysFrame.frame.imageRight.getImage(),
                initSysFrame.frame.getWidth()
                        - initSysFrame.frame.imageRight.getIconWidth(), 0,
                initSysFrame.frame.imageRight.getIconWidth(),
                initSysFrame.frame.imageRight.getIconHeight(), this);
        g.drawImage(initSysFrame.frame.imageLeft.getImage(), 0, 0,
                initSysFrame.frame.imageLeft.getIconWidth(),
                initSysFrame.frame.imageLeft.getIconHeight(), this);
    }
}
