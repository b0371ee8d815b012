/*
 * Handles the mouse on the pane's own background. A press hit-tests the shapes saved by the last
 * paint to set or clear the selected relation and shows edgeMenu or defMenu. A click highlights
 * the joined columns, and a double click opens RelationDialog when that is enabled.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql;

import com.milatec.pf.reportcy.common.gui.uibean.FZRelation;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.data.source.sql.SQLTableColumn;

import java.awt.Component;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

class SelectionMouseAdapter extends MouseAdapter
{
	private final SQLTablePane	pane;

	SelectionMouseAdapter(SQLTablePane pane)
	{
		this.pane = pane;
	}

	public void mousePressed(MouseEvent e)
	{
		// While a relation is being added, a press on empty canvas only shows a hint and changes
		// no selection.
		if (pane.newRelation != null)
		{
			JOptionPane
			        .showMessageDialog(
			                pane,
			                DesignInter
			                        .getLocText("SQLW-Select_a_table_column_to_create_a_relationship"));
			return;
		}
		Point loc = e.getPoint();
		int size = pane.lines.size();
		for (int i = 0; i < size; i++)
		{
			Shape[] areas = (Shape[]) pane.lines.get(i);
			for (int j = 0; j < areas.length; j++)
			{
				if (areas[j].contains(loc))
				{
					// The index of the hit shape list is the index of its column pair, because
					// drawLine adds both together.
					pane.edge = (SQLTableColumn[]) pane.relations.get(i);
					pane.requestFocus();
					pane.repaint();
					showPopup(e);
					return;
				}
			}
		}
		if (pane.edge != null)
		{
			pane.edge = null;
			pane.repaint();
		}
		showPopup(e);
	}

	/**
	 * Shows a menu only for the platform's popup trigger. mouseReleased calls mousePressed again,
	 * so the menu also appears where the trigger comes with the release.
	 */
	private void showPopup(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			if (pane.edge != null)
			{
				pane.edgeMenu.show((Component) e.getSource(), e.getX(), e
				        .getY());
			} else
			{
				pane.defMenu.show((Component) e.getSource(), e.getX(), e
				        .getY());
			}
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		if (pane.edge != null)
		{
			SQLTableColumn targetSQLTableColumn = pane.edge[0];
			// AWT delivers the click after the press, so edge has already been updated. The second
			// element is always an FZRelation when added through doAddRelationEnd.
			FZRelation sourceFZRelation = (FZRelation) pane.edge[1];
			pane.hightLine(targetSQLTableColumn, sourceFZRelation);
			if (e.getClickCount() == 2 && pane.isShowRelationDialog())
				RelationDialog.showDialog(pane, pane.edge, pane.oracle);
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			mousePressed(e);
		}
	}
}
