/*
 * Handles the mouse on one table's column list. A press on any list hands the list to the pane's
 * doAddRelationEnd, which completes a relation started earlier or returns at once if none is
 * pending. A right-button release first selects the row under the pointer and then, if a row is
 * selected, shows a one-item popup that starts a new relation from that table.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql;

import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.core.GUICoreUtils;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class SQLColumnListMouseAdapter extends MouseAdapter
{
	private final SQLTablePane	pane;

	SQLColumnListMouseAdapter(SQLTablePane pane)
	{
		this.pane = pane;
	}

	public void mousePressed(MouseEvent evt)
	{
		if (SQLTablePane.logger.isDebugEnabled())
		{
			SQLTablePane.logger
			        .debug("$MouseAdapter.mousePressed(MouseEvent) - start");
		}

		SQLTableColumnJList sqlTableColumnJList = (SQLTableColumnJList) evt
		        .getSource();
		pane.doAddRelationEnd(sqlTableColumnJList);
		if (SQLTablePane.logger.isDebugEnabled())
		{
			SQLTablePane.logger
			        .debug("$MouseAdapter.mousePressed(MouseEvent) - end");
		}
	}

	public void mouseReleased(MouseEvent evt)
	{
		SQLTableColumnJList sqlTableColumnJList = (SQLTableColumnJList) evt
		        .getSource();
		// locationToIndex gives -1 when the list has no rows. Selecting the row under the pointer
		// before the menu is built means the relation starts from the right-clicked column, not
		// from an older selection.
		int index = sqlTableColumnJList.locationToIndex(evt.getPoint());
		if (index >= 0)
		{
			sqlTableColumnJList.setSelectedIndex(index);
		}
		if (SwingUtilities.isRightMouseButton(evt)
		        && sqlTableColumnJList.getSelectedValue() != null)
		{
			JPopupMenu columnPopupMenu = new JPopupMenu();
			JMenuItem addRelationMenuItem = new JMenuItem(DesignInter.getLocText("SQLW-Add_Relation"));
			// The inner listener is bound to this pane. It reads the table's selected column only
			// when the item is chosen.
			addRelationMenuItem.addActionListener(pane.new
			        AddRelationActionListener(sqlTableColumnJList
			        .getSQLTableComponent()));
			columnPopupMenu.add(addRelationMenuItem);
			GUICoreUtils.showPopupMenu(columnPopupMenu,
			        (Component) evt.getSource(), evt.getX(), evt.getY());
		}
	}
}
