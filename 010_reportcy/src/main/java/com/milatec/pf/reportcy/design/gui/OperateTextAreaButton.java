/*
 * A fixed 25x25 button whose text sits in its own field instead of JButton's label, so
 * paintComponent draws it centered by hand. Each press builds a new InsertStringAction that puts
 * that text into the stored text pane.
 */
package com.milatec.pf.reportcy.design.gui;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.InsertStringAction;
import com.fr.base.core.GraphHelper;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.LineMetrics;

import javax.swing.JButton;
import javax.swing.JTextPane;

/**
 * 可以操作文本区域的按钮,具体用于报表定义界面各种输入框中
 * 点击后在文本区域插入按钮上的文字
 */
public class OperateTextAreaButton extends JButton implements ActionListener{

	private static final long serialVersionUID = -6761834427552951601L;
	private String text = "";
	private JTextPane textArea;
	
	public OperateTextAreaButton(String text, JTextPane textArea){
		this.text = text;
		this.textArea = textArea;
		addActionListener(this);
	}

	public Dimension getPreferredSize(){
		return new Dimension(25, 25);
	}
		
	public void paintComponent(Graphics g){
		super.paintComponent(g);		
		Graphics2D g2d = (Graphics2D)g;
		Dimension size = getSize();
		
		// Metrics of an empty string still supply the font's height and ascent. For example, a
		// height of 15 and an ascent of 12 in a 25-pixel button put the baseline at 5+12=17.
		LineMetrics lineMetrics = g.getFont().getLineMetrics("", g2d.getFontRenderContext());
		
		// x centers the measured width of the text, so text 9 pixels wide in a 25-pixel button
		// starts at 8.
		GraphHelper.drawString(g, text, 
				(size.getWidth() - g.getFont().getStringBounds(text, g2d.getFontRenderContext()).getWidth())/2, 
				(size.height - lineMetrics.getHeight())/2 + lineMetrics.getAscent());
	}

	public void actionPerformed(ActionEvent evt) {
		InsertStringAction act = new InsertStringAction(text, textArea);
		act.actionPerformed(evt);
	}//end actionPerformed
}
