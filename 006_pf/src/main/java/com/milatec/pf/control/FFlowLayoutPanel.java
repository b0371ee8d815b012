/*
 * A panel that lays its children out in one flow row, centred by default, with the alignment
 * changeable later.
 */
package com.milatec.pf.control;

import java.awt.FlowLayout;

/**
 * 子控件依次排成一行的面板（如一排按钮）
 */
public class FFlowLayoutPanel extends FPanel {
    private static final long serialVersionUID = 1L;

    private FlowLayout flowLayout = new FlowLayout(FlowLayout.CENTER);

    public FFlowLayoutPanel() {
        setLayout(flowLayout);
    }

    /**
     * 对齐方式：FlowLayout.LEFT、CENTER 或 RIGHT
     */
    public void setAlignment(int alignment) {
        flowLayout.setAlignment(alignment);
        revalidate();
    }
}
