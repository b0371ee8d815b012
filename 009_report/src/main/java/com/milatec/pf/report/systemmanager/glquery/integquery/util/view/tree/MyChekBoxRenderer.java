/*
 * Tree cell renderer that draws each ThisTreeNode as a check box labelled with the node's id and
 * name, checked according to the node's SelectOptionClass.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class MyChekBoxRenderer extends DefaultTreeCellRenderer    //树的节点是有复选框组成
{    
    private ImageIcon childHitIcon = new ImageIcon();     //表示当前节点有子节点,但是却未全部选中

    private ImageIcon parantHitIcon = new ImageIcon();      //表示当前节点是父节点,下面的子节点没有全部选中

    protected JCheckBox box = new JCheckBox();     //代表选择框组件

    public MyChekBoxRenderer()
    {
    }

    /**
     * One JCheckBox is reused for every cell, so each call resets its text, checked state, font
     * and background. The value must be a ThisTreeNode or the cast throws.
     */
    public Component getTreeCellRendererComponent(JTree tree ,Object value,boolean sel,boolean expanded,boolean leaf,int row,boolean hasFocus)
    {    
        //改变当前节点的属性为自定义的
        super.getTreeCellRendererComponent(tree ,value,sel,expanded,leaf,row,hasFocus);
        ThisTreeNode node = (ThisTreeNode)value;
        box.setText(node.getDataID()+" "+node.getDataName());
        box.setSelected(node.getIsSelect().getIsSelect());
        box.setFont(new Font("DialogInput",Font.PLAIN,12));
        // A focused cell gets a light blue-violet background; every other cell is white.
        if(hasFocus)
        {
            box.setBackground(new Color(184,190,255));
        }
        else
        {
            box.setBackground(new Color(255,255,255));
        }
        return (Component)box;
    }

    public ImageIcon getChildHitIcon()
    {
        return childHitIcon;
    }

    public void setChildHitIcon(ImageIcon icon)
    {
        childHitIcon = icon;
    }

    public ImageIcon getParanHitIcon()
    {
        return parantHitIcon;
    }

    public void setParanHitIcon(ImageIcon icon)
    {
        parantHitIcon = icon;
    }
}
