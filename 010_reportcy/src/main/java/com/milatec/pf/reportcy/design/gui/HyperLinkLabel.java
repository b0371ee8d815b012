/*
 * A blue, underlined label that passes its own text to Browser.displayURL when a mouse press on it
 * is released, showing a hand cursor while the pointer is over it. In mail mode, "mailto:" is put
 * in front of the text unless the text already starts with it in any letter case.
 */
package com.milatec.pf.reportcy.design.gui;

import com.fr.util.Browser;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.event.MouseInputAdapter;

public class HyperLinkLabel extends JLabel {
	boolean isMailLink = false;
	public HyperLinkLabel(String text){
		this(text, false);
	}
	
	public HyperLinkLabel(String text, boolean isMailLink){
		super(text);
		this.isMailLink = isMailLink;
		setForeground(Color.blue);
		addMouseListener(mouseInputAdapter);
		addMouseMotionListener(mouseInputAdapter);
	}
	 
     public void paintComponent(Graphics _gfx) {
        super.paintComponent(_gfx);
        _gfx.setColor(Color.blue);
        // The underline runs one pixel above the bottom edge across the label's full width, not
        // just under the text.
        _gfx.drawLine(0, getHeight() -1, getWidth(), getHeight() - 1);
     }
     
     /**
      * Field initializers run before the constructor body, so this adapter already exists when the
      * constructor registers it.
      */
     private MouseInputAdapter mouseInputAdapter = new MouseInputAdapter(){		
		public void mouseClicked(MouseEvent e)
		{

		}

		public void mousePressed(MouseEvent e)
		{

		}

		// Swing delivers mouseReleased to the component that got the press even if the pointer has
		// left it, so such a release still opens the link.
		public void mouseReleased(MouseEvent evt)
		{
			Object source = evt.getSource();
			if (source instanceof JLabel)
			{
				String text = ((JLabel) source).getText();

				if (isMailLink)
				{
					if (text.toLowerCase().startsWith("mailto:"))
					{
						Browser.displayURL(text);
					}
					else
					{
						Browser.displayURL("mailto:" + text);
					}
				}
				else
				{
					Browser.displayURL(text);
				}

			}
		}

		public void mouseEntered(MouseEvent evt)
		{
			Object source = evt.getSource();
			if (source instanceof JLabel)
			{
				((JLabel) source).setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		}

		public void mouseExited(MouseEvent evt)
		{
			Object source = evt.getSource();
			if (source instanceof JLabel)
			{
				((JLabel) source).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}

		public void mouseDragged(MouseEvent e)
		{

		}

		public void mouseMoved(MouseEvent evt)
		{
			Object source = evt.getSource();
			if (source instanceof JLabel)
			{
				((JLabel) source).setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		}
	};     

}
