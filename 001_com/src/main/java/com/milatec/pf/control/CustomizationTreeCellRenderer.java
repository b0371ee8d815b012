/*
 * Draws tree nodes with the package's own icons for leaves and for open and closed parents. The
 * tree must be an FTree, which can also ask for leaves to be drawn in blue.
 */
package com.milatec.pf.control;

import com.milatec.pf.util.Resource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class CustomizationTreeCellRenderer extends DefaultTreeCellRenderer{
	private static final long serialVersionUID = 1886989567832928270L;

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
        // The icons are reset on every call, before super runs, so the base renderer always paints
        // with these images.
        super.setLeafIcon(Resource.getImage("son-node.gif"));
        super.setOpenIcon(Resource.getImage("father-node.gif"));
        super.setClosedIcon(Resource.getImage("father-node1.gif"));
        Component component = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // Any other JTree type throws ClassCastException here.
        FTree ftree = (FTree)tree;
        
        // leaf nodes are drawn in blue when the tree asks for it
        if (leaf && ftree.isLeafSetColor())
        	component.setForeground(new Color(0,0,255));
        
        return component;
	}

}
