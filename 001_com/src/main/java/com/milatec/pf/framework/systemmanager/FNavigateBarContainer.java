/*
 * Stacks the navigation bar at the top over a transparent filler and recomputes the bar's height
 * whenever the filler is resized, so the bar is capped by the space the container gives.
 */
package com.milatec.pf.framework.systemmanager;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

/**
 * 导航条的容器
 */

public class FNavigateBarContainer extends JPanel {

    FNavigateBar navigateBar;

    private JPanel southOpquePanel = new JPanel();

    public FNavigateBarContainer(FNavigateBar bar) {
        navigateBar = bar;

        setOpaque(false);
        southOpquePanel.setOpaque(false);

        this.setLayout(new BorderLayout());
        this.add(navigateBar , BorderLayout.NORTH);
        this.add(southOpquePanel , BorderLayout.CENTER);

        // 下方区域尺寸变化时重新计算导航条高度
        southOpquePanel.addComponentListener(new ComponentAdapter() {
        	// Any resize of the filler, such as a window resize, re-runs adaptingHeight against
        	// the new parent height.
        	public void componentResized(ComponentEvent e){
        		navigateBar.adaptingHeight();
        		navigateBar.revalidate();
        		FNavigateBarContainer.this.repaint();
        	}
        });
    }
}
