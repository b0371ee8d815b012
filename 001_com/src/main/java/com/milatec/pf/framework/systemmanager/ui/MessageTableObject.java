/*
 * Holds one cell of a message table. It carries the cell's text, a type that sets how it is drawn
 * and whether it reacts to the mouse, and hover state made of an italic flag plus the row and
 * column last stamped on it. It also carries the ids and role passed on when the cell is clicked.
 * The renderer reads the text, type, italic flag and colour, while the mouse adapters write the
 * hover state and read the ids and role.
 */
package com.milatec.pf.framework.systemmanager.ui;

import java.awt.Color;
import java.io.Serializable;

import mappingfiles.sysdb.SysRole;

public class MessageTableObject implements Serializable,Cloneable{
	private static final long serialVersionUID = 1L;
	/**
	 * Role and message cells are display-only. Module and content cells are clickable, and for a
	 * module cell the ids are read from the content cell to its right.
	 */
	public static final  int ROLE_TYPE = 1;
	public static final  int MESSAGE_TYPE = 2;
	public static final  int MODULE_TYPE = 3;
	public static final  int CONTENT_TYPE = 4;
	
	/**
	 * Empty by default, which the renderer treats as having no tooltip.
	 */
	private String cellValue = "";
	/**
	 * The no-argument constructor leaves this at 0, which matches no type code, so the renderer
	 * applies no type styling.
	 */
	private int type;		
	private boolean isItalic = false;
	private Color fcolor = Color.BLACK;
	private int row;
	private int col;
	
	private String roleID;
	private String ModuleID;
	private String MenuID;
	private String statusID;
	private String paraString;
	
	
	private MessageTableObject cloneObj = null;
	
	private SysRole role = null;
	
	public MessageTableObject() {
		super();
	}
	public MessageTableObject(int type,String value) {
		super();
		this.type = type;
		this.cellValue = value ;
	}
	public String getCellValue() {
		return cellValue;
	}
	public void setCellValue(String cellValue) {
		this.cellValue = cellValue;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * The renderer shows this value, so it is the cell's visible text.
	 */
	public String toString() {
		return cellValue;
	}
	public Color getFcolor() {
		return fcolor;
	}
	public void setFcolor(Color fcolor) {
		this.fcolor = fcolor;
	}

	public boolean isItalic() {
		return isItalic;
	}
	public void setItalic(boolean isItalic) {
		this.isItalic = isItalic;
	}

	public int getCol() {
		return col;
	}
	public void setCol(int col) {
		this.col = col;
	}
	public int getRow() {
		return row;
	}
	public void setRow(int row) {
		this.row = row;
	}

	public String getModuleID() {
		return ModuleID;
	}
	public void setModuleID(String moduleID) {
		ModuleID = moduleID;
	}
	public String getParaString() {
		return paraString;
	}
	public void setParaString(String paraString) {
		this.paraString = paraString;
	}
	public String getRoleID() {
		return roleID;
	}
	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}
	/**
	 * Returns a blank instance created on first call and cached in cloneObj. Repeated calls on one
	 * object return that same instance, and none of this object's fields are copied into it.
	 */
	public Object clone()
	{
		try{
			if(this.cloneObj == null)
				this.cloneObj = new MessageTableObject();
			return this.cloneObj;
		}catch(Exception e)
		{
			return null;
		}
	}
	public SysRole getRole() {
		return role;
	}
	public void setRole(SysRole role) {
		this.role = role;
	}
	public String getMenuID() {
		return MenuID;
	}
	public void setMenuID(String menuID) {
		MenuID = menuID;
	}
	public String getStatusID() {
		return statusID;
	}
	public void setStatusID(String statusID) {
		this.statusID = statusID;
	}
}
