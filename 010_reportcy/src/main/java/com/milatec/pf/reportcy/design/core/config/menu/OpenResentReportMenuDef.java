/*
 * Rebuilds the "reopen" submenu from the designer environment's list of recently opened file
 * paths, showing only those that still exist as regular files. Each menu item's text is the full
 * path, and one shared listener reopens a report by turning that text back into a File.
 */
package com.milatec.pf.reportcy.design.core.config.menu;

import com.milatec.pf.reportcy.common.gui.env.DesignerEnvManager;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.config.MenuDef;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * 打开最近编辑的报表菜单项
 */

public class OpenResentReportMenuDef extends MenuDef {
	public OpenResentReportMenuDef() {
		setName(DesignInter.getLocText("M_File-Reopen"));
		setIconPath("/images/file/blank.gif");
	}

	@Override
	public void updateMenu() {
		JMenu item = createJMenu();
		// Clears earlier entries so each update rebuilds the list from scratch.
		item.removeAll();

		DesignerEnvManager manager = DesignerEnvManager.getEnvManager();
		Icon icon = DesignUtils.getIcon("/images/logo.gif");
		List list = manager.getResentOpenedFilePathList();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			File file = new File(list.get(i).toString());
			// Deleted or moved files and directories are skipped, so the menu can hold fewer items
			// than the list.
			if (file.exists() && file.isFile()) {
				// The label is the full path; the listener reads it back to open the file, so it
				// must not be shortened.
				JMenuItem jitem = new JMenuItem(list.get(i).toString(), icon);
				item.add(jitem);
				jitem.addActionListener(actionListener);
			}
		}

	}

	/**
	 * One listener serves all items; the event source tells which path was chosen.
	 */
	ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Object object = e.getSource();
			if (object instanceof JMenuItem) {
				DesignerContext.getDesignerFrame().openReport(
						new File(((JMenuItem) object).getText()));
			}
		}
	};

}
