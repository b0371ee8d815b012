/*
 * Holds the state of one parent panel: its add and delete element buttons, a RightGroupDTO, a
 * tabbed pane for child panels together with the public list of those panels, and the parent's
 * index. Every field starts as a fresh instance, or 0 for the index, and is read and replaced
 * through plain getters and setters.
 */
package com.milatec.pf.rule.systemmanager.ui;

import com.milatec.pf.rule.dto.RightGroupDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

public class UIParentPanelDTO implements Serializable{
	
    private static final long serialVersionUID = 2921317311827948454L;
    
    private JButton addEleButton = new JButton();
    
    private JButton delEleButton = new JButton();
    
    private RightGroupDTO rightGroupDto = new RightGroupDTO();
    
	/**
	 * Has no accessor and is reached as a public field; it is kept apart from subTabPanel, so
	 * keeping the two in step is left to the code that changes them.
	 */
	public	List	sub_panel_list = new ArrayList();//子页面列表
	
	private JTabbedPane subTabPanel = new JTabbedPane();
	
	/**
	 * Stays 0 until setParentIndex is called.
	 */
	private int parentIndex;
	
	public JButton getAddEleButton()
    {
        return addEleButton;
    }

    public void setAddEleButton(JButton addEleButton)
    {
        this.addEleButton = addEleButton;
    }

    public JButton getDelEleButton()
    {
        return delEleButton;
    }

    public void setDelEleButton(JButton delEleButton)
    {
        this.delEleButton = delEleButton;
    }

    public int getParentIndex()
    {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex)
    {
        this.parentIndex = parentIndex;
    }

    public JTabbedPane getSubTabPanel()
    {
        return subTabPanel;
    }

    public void setSubTabPanel(JTabbedPane subTabPanel)
    {
        this.subTabPanel = subTabPanel;
    }

	public RightGroupDTO getRightGroupDto()
    {
        return rightGroupDto;
    }

    public void setRightGroupDto(RightGroupDTO rightGroupDto)
    {
        this.rightGroupDto = rightGroupDto;
    }

}
