/*
 * A JLabel that, when its font is bold, reports a preferred width equal to the measured text width
 * while keeping the usual preferred height.
 */
package com.milatec.pf.reportcy.design.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JLabel;

public class BoldFontTextLabel extends JLabel {
	public BoldFontTextLabel(){
		this("");
	}
	
	public BoldFontTextLabel(String text){
		super(text);
	}
	
	public Dimension getPreferredSize(){
		Font font = getFont();
		FontMetrics fm = getFontMetrics(font);
		if (font.isBold()){
			return new Dimension(fm.stringWidth(getText()), super.getPreferredSize().height);
		}
		return super.getPreferredSize();
	}	
	
}
