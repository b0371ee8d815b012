/*
 * Draws a vertical divider bar 8 pixels wide from three image panels. Only the middle 50-pixel
 * panel is a clickable handle, with a hand cursor on hover. On each resize the leftover height is
 * split about 38/62 above and below it.
 */
package com.milatec.pf.framework;

import com.milatec.pf.framework.systemmanager.ImagePanel;

import java.awt.Cursor;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public class CoolDivider extends JPanel {
	
	ImagePanel topPanel = new ImagePanel();
	
	ImagePanel centerPanel = new ImagePanel();
	
	ImagePanel bottomPanel = new ImagePanel(); 
	
	/**
	 * Matches the literal 50 used for the handle height in componentResized.
	 */
	public static final int CENTER_PANEL_HIGHT = 50;
	
	public static final double SPLIT_DIVIVER_PROPERTION = 0.618;

	public CoolDivider(){
		
		this.setLayout(null);
        topPanel.setSkinImage("images/split_bar_blank.png");
        centerPanel.setSkinImage("images/split_bar_left.png");
        bottomPanel.setSkinImage("images/split_bar_blank.png");
		this.add(topPanel);
		this.add(centerPanel);
		this.add(bottomPanel);
		// 设置鼠标样式
		final Cursor cursor = Cursor.getDefaultCursor();
		centerPanel.addMouseListener(
				new MouseListener(){

					public void mouseClicked(MouseEvent e) {
					}

					public void mouseEntered(MouseEvent e) {
						centerPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					}

					public void mouseExited(MouseEvent e) {
						centerPanel.setCursor(cursor);
					}

					public void mousePressed(MouseEvent e) {
					}
					public void mouseReleased(MouseEvent e) {
					}
					
				}
		);
		
		this.addComponentListener(
				new ComponentListener(){
					public void componentHidden(ComponentEvent e) {
					}

					public void componentMoved(ComponentEvent e) {
					}

					public void componentResized(ComponentEvent e) {
						int h = e.getComponent().getHeight();
						// Example: h=150 leaves 100, so top = (int)38.2 = 38 and bottom =
						// (int)61.8+1 = 62, filling 38+50+62 = 150. The +1 covers height lost to
						// truncation.
						if(h > 50){
							int toph = (int)((h-50)*0.382);
							int bottomh = (int)((h-50)*0.618)+1;
							topPanel.setBounds(0,0,8,toph);
							centerPanel.setBounds(0,toph,8,50);
							bottomPanel.setBounds(0,toph+50,8,bottomh);
						}else{
							// At 50 pixels or less the handle takes the whole height. The top and
							// bottom panels keep their old bounds.
							centerPanel.setBounds(0,0,8,h);
						}
						// The layout is null, so bounds are set by hand here, and validate
						// refreshes the container.
						CoolDivider.this.validate();
					}

					public void componentShown(ComponentEvent e) {
					}
				}
		);
	}

	public ImagePanel getCenterPanel() {
		return centerPanel;
	}
	
	

}
