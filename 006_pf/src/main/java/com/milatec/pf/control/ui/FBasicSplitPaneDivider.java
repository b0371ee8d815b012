/*
 * Gives the split pane UI a flat divider: the basic divider, with its border removed as soon as it
 * is built.
 */
package com.milatec.pf.control.ui;

import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * FBasicSplitPaneUI 的分隔条：不画边框的平面分隔条
 */
public class FBasicSplitPaneDivider extends BasicSplitPaneDivider {
    private static final long serialVersionUID = 1L;

    public FBasicSplitPaneDivider(FBasicSplitPaneUI ui) {
        super(ui);
        setBorder(null);
    }
}
