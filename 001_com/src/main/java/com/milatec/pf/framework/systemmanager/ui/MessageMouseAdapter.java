/*
 * Handles mouse clicks on message table cells, and only content and module cells react. A module
 * cell is swapped for the cell to its right before its ids are read. Type 0 switches the frame to
 * the clicked module, and type 1 stores the cell's role globally and on the dialog, then hides the
 * dialog. mouseExited clears the last hover italics.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.framework.systemmanager.FFrame;
import com.milatec.pf.framework.systemmanager.FMainFrame;
import com.milatec.pf.framework.systemmanager.RoleSelectDialog;
import com.milatec.pf.util.Global;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JTable;

import mappingfiles.sysdb.SysRole;

public class MessageMouseAdapter extends MouseAdapter {
	FMainFrame frame = null;

	/**
	 * 0 means main-frame navigation and 1 means role selection through dlg; the no-argument
	 * constructor leaves 0 with no frame.
	 */
	int type = 0;

	RoleSelectDialog dlg = null;

	public MessageMouseAdapter() {
		super();
	}

	public MessageMouseAdapter(int type, RoleSelectDialog dlg) {
		this.type = type;
		this.dlg = dlg;
	}

	public MessageMouseAdapter(FMainFrame frame) {
		super();
		this.frame = frame;
		this.type = 0;
	}

	public void mouseClicked(MouseEvent e) {
		JTable table = (JTable) e.getSource();
		MessageTableModel model = (MessageTableModel) table.getModel();
		int col = table.columnAtPoint(e.getPoint());
		int row = table.rowAtPoint(e.getPoint());

		MessageTableObject cell = (MessageTableObject) model.getValueAt(row,
				col);

		if ((cell.getType() == MessageTableObject.CONTENT_TYPE) ||
				(cell.getType() == MessageTableObject.MODULE_TYPE)) {
			if (cell.getType() == MessageTableObject.MODULE_TYPE) {
				// For example, clicking a module cell in column 0 reads the ids from the cell in
				// column 1.
				cell = (MessageTableObject) model.getValueAt(row, col + 1);
			}

			if (type == 1) {
				SysRole role = cell.getRole();
				Global.selectedRole = role;
				dlg.setSelectedRole(role);
				dlg.setVisible(false);
			}

			if (type == 0) {
				String value = cell.getCellValue();
				if (value != null) {
					// The value is split on the full-width colon, so for "A：B" the state string
					// becomes "A".
					String[] values = value.split("：");
					if (values != null) {
						String state = values[0].trim();
						if ((frame instanceof FFrame) && (state != null)) {
							((FFrame) frame).setStateStr(state);
						}
					}
				}

				frame.moduleItemActionPerformed(cell.getMenuID(), cell
						.getModuleID());
			} else {
				// Any type other than 0 records the menu and module ids globally instead of
				// navigating.
				Global.roleMessageParam = new HashMap();
				Global.roleMessageParam.put("menu_id", cell.getMenuID());
				Global.roleMessageParam.put("module_id", cell.getModuleID());
			}
		}
	}

	public void mouseExited(MouseEvent e) {
		JTable table = (JTable) e.getSource();
		MessageTableModel model = (MessageTableModel) table.getModel();

		MessageTableObject oldcell = model.getOldcell();
		
		if(oldcell != null){
			oldcell.setItalic(false);
			table.revalidate();
			table.repaint();
		}

	}
}
