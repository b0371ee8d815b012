/*
 * A Swing panel that owns a Page and hands all painting to it with the panel's current width and
 * height. setRender passes the renderer on to the page. The key-listener methods do nothing. Both
 * scrollbar fields start as null.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.border.SoftBevelBorder;

public class LayoutPanel extends JPanel implements KeyListener {
	private static final long serialVersionUID = -2214037074158019755L;
	public Page page;
    public IShapeRender render;

    public JScrollBar vScrollbar = null;//垂直滚动条
    public JScrollBar hScrollbar = null;//水平滚动条

    public LayoutPanel() {
        page = new Page();
        setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    }
    
    public Page getPage() {
    	return page;
    }
    
    public void paint(Graphics g) {
         Graphics2D g2 = (Graphics2D) g;
        // Each paint redraws the whole page at the panel's current size.
        page.draw(g2, getWidth(), getHeight());
    }
   
	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
	
	public void setRender(IShapeRender render) {
        this.page.setRender(render);
    }
}
