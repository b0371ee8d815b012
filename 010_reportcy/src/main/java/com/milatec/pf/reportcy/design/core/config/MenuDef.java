/*
 * Describes a menu as a name, a mnemonic, an icon path and an ordered item list, and turns it into
 * one cached JMenu. createJMenu builds the JMenu once; after that, setName and setIconPath push
 * their changes onto it. updateMenu clears it and re-adds a component for each item, recursing
 * into sub-menus so the whole tree is rebuilt. writeXML emits the same tree as markup.
 */
package com.milatec.pf.reportcy.design.core.config;

import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.core.BaseXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

/**
 * 菜单的定义: 名字, 助记符, 图标及菜单项. 菜单项是 UpdateAction, 子菜单 MenuDef 或分隔线
 * SeparatorDef. createJMenu 得到(只建一次的)菜单, updateMenu 按菜单项重建其内容.
 */
public class MenuDef {

	private String name;

	/**
	 * Zero means no mnemonic; createJMenu and writeXML both skip it then.
	 */
	private char mnemonic;

	private String iconPath;

	/**
	 * Raw list of items. updateMenu uses only UpdateAction, MenuDef and SeparatorDef items and
	 * skips the rest, while writeItemsXML writes any other non-null item as an Action element.
	 */
	private final List itemList = new ArrayList();

	/**
	 * Null until createJMenu runs, so before then setName and setIconPath only change the fields.
	 */
	private JMenu jMenu;

	public MenuDef() {
	}

	public MenuDef(String name) {
		this.name = name;
	}

	public MenuDef(String name, char mnemonic) {
		this.name = name;
		this.mnemonic = mnemonic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		if (jMenu != null) {
			jMenu.setText(name);
		}
	}

	public char getMnemonic() {
		return mnemonic;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
		if (jMenu != null) {
			jMenu.setIcon(DesignUtils.getIcon(iconPath));
		}
	}

	public void addItem(Object item) {
		itemList.add(item);
	}

	public int getItemCount() {
		return itemList.size();
	}

	public Object getItem(int index) {
		return itemList.get(index);
	}

	public void clearItems() {
		itemList.clear();
	}

	/**
	 * 本定义的菜单, 第一次调用时建立.
	 */
	public JMenu createJMenu() {
		// Repeat calls return the same JMenu, so a holder of it sees later updateMenu refills.
		// Name, mnemonic and icon are applied at build time.
		if (jMenu == null) {
			jMenu = new JMenu(name);
			if (mnemonic != 0) {
				jMenu.setMnemonic(mnemonic);
			}
			if (iconPath != null) {
				jMenu.setIcon(DesignUtils.getIcon(iconPath));
			}
		}
		return jMenu;
	}

	/**
	 * 按菜单项重建菜单: 动作加其菜单项, 子菜单先更新再加入, 分隔线加分隔线.
	 */
	public void updateMenu() {
		JMenu menu = createJMenu();
		// Removing everything first means repeated updates replace the contents instead of
		// appending duplicates.
		menu.removeAll();
		for (int i = 0; i < itemList.size(); i++) {
			Object item = itemList.get(i);
			if (item instanceof UpdateAction) {
				menu.add(((UpdateAction) item).getMenuItem());
			} else if (item instanceof MenuDef) {
				MenuDef subMenuDef = (MenuDef) item;
				// The cached sub-menu is added and then refilled, so the same nested JMenu object
				// stays in this menu across updates.
				menu.add(subMenuDef.createJMenu());
				subMenuDef.updateMenu();
			} else if (item instanceof SeparatorDef) {
				menu.addSeparator();
			}
		}
	}

	/**
	 * 写出菜单定义: 动作只写类名.
	 */
	public void writeXML(PrintWriter writer) {
		writer.print("<MenuDef");
		if (name != null) {
			writer.print(" name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\"");
		}
		if (mnemonic != 0) {
			// The char is written as a one-character string, e.g. 'T' gives mnemonic="T".
			writer.print(" mnemonic=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(mnemonic)) + "\"");
		}
		if (iconPath != null) {
			writer.print(" iconPath=\"" + BaseXMLUtils.xmlAttrEncode(iconPath) + "\"");
		}
		writer.println(">");
		writeItemsXML(writer, itemList);
		writer.println("</MenuDef>");
	}

	/**
	 * 写出菜单项或工具条项.
	 */
	static void writeItemsXML(PrintWriter writer, List items) {
		// Shared with ToolBarDef. A MenuDef item nests its own element and a separator writes
		// Separator. Any other non-null item, including a plain Component, becomes an Action
		// element holding only its class name, and null items are dropped.
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);
			if (item instanceof MenuDef) {
				((MenuDef) item).writeXML(writer);
			} else if (item instanceof SeparatorDef) {
				writer.println("<Separator/>");
			} else if (item != null) {
				writer.println("<Action class=\"" + item.getClass().getName() + "\"/>");
			}
		}
	}
}
