/*
 * Puts a component on the left and one on the right with a CoolDivider between them. Clicking the
 * divider's handle collapses the left component to width 0 or restores it to deviderLocation, and
 * swaps the arrow image to match.
 */
package com.milatec.pf.framework;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class CoolSplitPanel extends JPanel {

	public static final long serialVersionUID = -1L;

	JPanel left = new JPanel();

	public CoolSplitPanel(final JComponent left, JComponent right,final int deviderLocation) {
		this.setLayout(new BorderLayout());
		final CoolDivider splitPane = new CoolDivider();
		// The divider is 8 wide, matching the panel width CoolDivider uses for its parts.
		splitPane.setPreferredSize(new Dimension(8, 800));
		JPanel leftPanel = new JPanel(new BorderLayout());		
		leftPanel.add(left,BorderLayout.CENTER);
		leftPanel.add(splitPane,BorderLayout.EAST);
		// The width comes from deviderLocation. The height is whatever left reports at
		// construction time.
		left.setPreferredSize(new Dimension(deviderLocation, left.getHeight()));//设置left显示的 宽度和高度
		this.add(leftPanel, BorderLayout.WEST);//left和分隔符 添加到 WEST--西方
		this.add(right, BorderLayout.CENTER);
		splitPane.getCenterPanel().addMouseListener(
				new MouseListener() {

					@Override
					public void mousePressed(MouseEvent event) {

					}

					@Override
					public void mouseClicked(MouseEvent event) {
						// 点击分隔条时在收起和展开左侧面板之间切换
						if (left.getWidth() == deviderLocation) {
							left.setPreferredSize(new Dimension(0, left.getHeight()));
							left.setSize(new Dimension(0, left.getHeight()));
							splitPane.getCenterPanel().setSkinImage(
									"images/split_bar_right.png");
							// validate makes the BorderLayout re-read the new preferred width so
							// the right component takes up the freed space.
							CoolSplitPanel.this.validate();
						} else {
							left.setPreferredSize(new Dimension(deviderLocation, left.getHeight()));
							left.setSize(new Dimension(deviderLocation, left.getHeight()));
							splitPane.getCenterPanel().setSkinImage(
									"images/split_bar_left.png");
							CoolSplitPanel.this.validate();
						}
					}

					@Override
					public void mouseReleased(MouseEvent event) {

					}

					@Override
					public void mouseEntered(MouseEvent event) {

					}

					@Override
					public void mouseExited(MouseEvent event) {

					}

				}
		);
	}

}
