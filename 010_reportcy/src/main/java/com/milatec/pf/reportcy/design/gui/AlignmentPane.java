/*
 * A panel that places one component in a BorderLayout to left-, right- or center-align it; text is
 * shown in a BoldFontTextLabel.
 */
package com.milatec.pf.reportcy.design.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AlignmentPane extends JPanel {
	public AlignmentPane(String text){
		this(text, SwingConstants.LEFT);
	}
	public AlignmentPane(String text, int alignment){
		this(new BoldFontTextLabel(text), alignment);
	}
	public AlignmentPane(JComponent comp){
		this(comp, SwingConstants.LEFT);
	}

	/**
	 * Component 0 is always the aligned component because each constructor adds it first; the
	 * filler panels keep their own font.
	 */
	public void setFont(Font font){
		super.setFont(font);
		if (getComponentCount() > 0){ 
			getComponent(0).setFont(font);
		}
	}

	/**
	 * Only the children change state; the pane's own enabled flag is left as it was.
	 */
	public void setEnabled(boolean enable){
		for (int i = 0, size = getComponentCount(); i < size; i ++)
			getComponent(i).setEnabled(enable);
	}

	/**
	 * For RIGHT and LEFT, an empty filler JPanel in CENTER takes up the spare width and pushes
	 * comp to that edge. Any value other than RIGHT or CENTER is treated as LEFT.
	 */
	public AlignmentPane(JComponent comp, int alignment){
		super();
		setLayout(new BorderLayout());
		switch (alignment){
			case SwingConstants.RIGHT:
				add(comp, BorderLayout.EAST);
				add(new JPanel(), BorderLayout.CENTER);
				break;
			case SwingConstants.CENTER:
				add(comp, BorderLayout.CENTER);
				break;
			case SwingConstants.LEFT:
			default:
				add(comp, BorderLayout.WEST);
				add(new JPanel(), BorderLayout.CENTER);
				break;    	
		}
	}
}
