/*
 * Holds an ordered list of toolbar items and renders it into a JToolBar or into any container.
 * Both paths turn each item into a component through one shared factory. An action supplies its
 * toolbar component, a menu definition becomes a 24x24 popup button carrying that menu, a
 * component is used as is, and anything else is dropped. writeXML reuses the menu item writer.
 */
package com.milatec.pf.reportcy.design.core.config;

import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui.JPopupButton;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * 工具条的定义. 工具条项是 UpdateAction (加其工具条组件), 组件, 下拉菜单 MenuDef (加一个弹出按钮)
 * 或分隔线 SeparatorDef.
 */
public class ToolBarDef {

	private final List itemList = new ArrayList();

	public ToolBarDef() {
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

	/**
	 * Returns the live list, so changes made through it affect later updates and writes.
	 */
	public List getItemList() {
		return itemList;
	}

	/**
	 * 不可拖动的工具条.
	 */
	public static JToolBar createJToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		return toolBar;
	}

	/**
	 * 按工具条项重建工具条的内容.
	 */
	public void updateToolBar(JToolBar toolBar) {
		// Clearing first means repeated calls replace the toolbar contents rather than append.
		toolBar.removeAll();
		for (int i = 0; i < itemList.size(); i++) {
			Object item = itemList.get(i);
			if (item instanceof SeparatorDef) {
				toolBar.addSeparator();
			} else {
				Component comp = createComponent(item);
				if (comp != null) {
					toolBar.add(comp);
				}
			}
		}
		// The toolbar is laid out again and repainted because its components changed.
		toolBar.validate();
		toolBar.repaint();
	}

	/**
	 * 把工具条项的组件加到面板上, 分隔线用工具条的分隔线.
	 */
	public void updateToPanel(JComponent panel) {
		// The panel is not cleared first, so each call appends the components again.
		for (int i = 0; i < itemList.size(); i++) {
			Object item = itemList.get(i);
			// A JToolBar.Separator component stands in for addSeparator, which a plain container
			// lacks.
			Component comp = item instanceof SeparatorDef ? new JToolBar.Separator() : createComponent(item);
			if (comp != null) {
				panel.add(comp);
			}
		}
		panel.validate();
	}

	private static Component createComponent(Object item) {
		if (item instanceof UpdateAction) {
			return ((UpdateAction) item).getToolBarComponent();
		}
		if (item instanceof MenuDef) {
			MenuDef menuDef = (MenuDef) item;
			// The button shows the menu's icon with its name as the tooltip and carries the
			// definition so it can show that menu.
			JPopupButton button = new JPopupButton(DesignUtils.getIcon(menuDef.getIconPath()));
			button.setToolTipText(menuDef.getName());
			button.setPreferredSize(new Dimension(24, 24));
			button.setMenuDef(menuDef);
			return button;
		}
		return item instanceof Component ? (Component) item : null;
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<ToolBarDef>");
		MenuDef.writeItemsXML(writer, itemList);
		writer.println("</ToolBarDef>");
	}
}
