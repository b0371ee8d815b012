/*
 * Turns a drag gesture on a column list into a copy drag that carries the selected table and
 * column. The constructor registers this object, through the shared default drag source, as the
 * gesture listener for the given component. When a gesture is recognized on a SQLTableColumnJList,
 * the list's table component supplies its selected column and its table. These are packed into a
 * RelationTransferableObject and passed to startDrag, with this object as the source listener.
 * Every source-listener callback is empty, so nothing happens on the source side after the drop
 * ends.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.dnd;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.SQLTableColumnJList;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.SQLTableComponent;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;

import java.awt.Component;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JComponent;

public class SQLTableColulnDragSource implements DragSourceListener, DragGestureListener
{
	/**
	 * The platform-wide drag source; the recognizer created from it in the constructor is what
	 * calls dragGestureRecognized.
	 */
	private DragSource source = DragSource.getDefaultDragSource();
	/**
	 * actions is the set of DnDConstants drag actions the recognizer will accept on the component.
	 */
	public SQLTableColulnDragSource(JComponent component, int actions)
	{
		//生成源实体,同时定义此源件的能力,
		source.createDefaultDragGestureRecognizer(
				component,
				actions,
				this);
	}

	/*
	 * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd.DragGestureEvent)
	 */
	public void dragGestureRecognized(DragGestureEvent dge)
	{
		Component component = dge.getComponent();
		// Gestures from any other kind of component are ignored, so no drag starts for them.
		if(component instanceof SQLTableColumnJList)
		{
			SQLTableColumnJList sqlList = (SQLTableColumnJList)component;
			SQLTableComponent sqlTableComponent = sqlList.getSQLTableComponent();
			// Table and column are read when the gesture starts; the transferable holds these
			// references, so later selection changes do not alter what is dropped.
			SQLColumn sqlColumn = sqlTableComponent.getSelectObject();
			SQLTable sqlTable = sqlTableComponent.getSqlTable();

			RelationTransferableObject dragAndDropTransferable
					= new RelationTransferableObject(sqlTable,sqlColumn);

			// 开始拖!
			dge.startDrag(
					DragSource.DefaultCopyDrop,
					dragAndDropTransferable, // Transferable object
					this); // DragSourceListener
		}
	}

	/*
	 * @see java.awt.dnd.DragSourceListener#dragEnter(java.awt.dnd.DragSourceDragEvent)
	 */
	public void dragEnter(DragSourceDragEvent dsde)
	{


	}

	/*
	 * @see java.awt.dnd.DragSourceListener#dragOver(java.awt.dnd.DragSourceDragEvent)
	 */
	public void dragOver(DragSourceDragEvent dsde)
	{
	}

	/*
	 * @see java.awt.dnd.DragSourceListener#dropActionChanged(java.awt.dnd.DragSourceDragEvent)
	 */
	public void dropActionChanged(DragSourceDragEvent dsde)
	{


	}

	/*
	 * @see java.awt.dnd.DragSourceListener#dragExit(java.awt.dnd.DragSourceEvent)
	 */
	public void dragExit(DragSourceEvent dse)
	{
	}

	/*
	 * @see java.awt.dnd.DragSourceListener#dragDropEnd(java.awt.dnd.DragSourceDropEvent)
	 */
	public void dragDropEnd(DragSourceDropEvent dsde)
	{

	}

}
