/*
 * Receives drops of a table/column pair onto a column list and turns each into a relation in the
 * owning SQLTablePane. While a drag is in progress, dragEnter and dropActionChanged reject any
 * drag whose flavors lack RelationTransferableObject.entityFieldDataFlavor. drop repeats the
 * flavor check, accepts the drop as a copy and unpacks the Object[] payload. It then selects the
 * list row under the drop point and calls doAddRelationBegin with the dragged pair, then
 * doAddRelationEnd with the target list. The pane given to the constructor is the only shared
 * state; it receives the relation calls and parents the error dialog.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.dnd;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.SQLTableColumnJList;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.SQLTablePane;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class SQLTableColulnDropTargetListener implements DropTargetListener
{
	/**
	 * Target of the relation calls and parent of the message dialog.
	 */
	private SQLTablePane sqlTablePane;
	public SQLTableColulnDropTargetListener(SQLTablePane sqlTablePane)
	{
		this.sqlTablePane=sqlTablePane;
	}

	/**log4j Logger*/
	private static final Logger logger = Log.logger;

	public void dragEnter(DropTargetDragEvent event)
	{
		if (logger.isDebugEnabled()) {
			logger.debug("dragEnter(DropTargetDragEvent) - start");
		}

		event.getDropAction();

		// Only drags offering the relation flavor may continue over this target.
		if (!isDragAcceptable(event))
		{
			event.rejectDrag();

			return;
		}
		else
		{

			return;
		}
	}

	/**
	 * No check here; the flavor test runs only on entry and when the drop action changes.
	 */
	public void dragOver(DropTargetDragEvent event)
	{
	}

	public void dropActionChanged(DropTargetDragEvent event)
	{
		if (logger.isDebugEnabled()) {
			logger.debug("dropActionChanged(DropTargetDragEvent) - start");
		}

		// Checked again because the user can change the drop action partway through a drag.
		if (!isDragAcceptable(event))
		{
			event.rejectDrag();

			return;
		}
		else
		{

			return;
		}
	}

	public void dragExit(DropTargetEvent event)
		{
			if (logger.isDebugEnabled()) {
				logger.debug("dragExit(DropTargetEvent) - start");
			}


			if (logger.isDebugEnabled()) {
				logger.debug("dragExit(DropTargetEvent) - end");
			}
		}

	  public void drop(DropTargetDropEvent event)
		{
		  if (logger.isDebugEnabled()) {
			  logger.debug("drop(DropTargetDropEvent) - start");
		  }

		// Drops without the relation flavor are refused before any data is read.
		if ( !isDropAcceptable(event) )
		{
			event.rejectDrop();

			if (logger.isDebugEnabled()) {
				logger.debug("drop(DropTargetDropEvent) - end");
			}
			return;
		}

		// 接受拖放!
		event.acceptDrop(DnDConstants.ACTION_COPY);

		// The drop has been accepted as a copy before the data is read, so each handled path below
		// ends with dropComplete; it is true only after both relation calls return.
		Transferable t = event.getTransferable();
		String s = "";
		Object fromObj=null;
		// Passed to dropComplete; it stays false unless the relation calls run to the end.
		boolean success = false;
		try
		{
			// For a RelationTransferableObject this yields a new two-element array; the flavor
			// argument is not examined there.
			fromObj = t.getTransferData(RelationTransferableObject.entityFieldDataFlavor);
			SQLTable sqlTable = null;
			SQLColumn sqlColumn = null;
			// Element 0 is the table and element 1 the column, as packed by
			// RelationTransferableObject. For any other payload a message is shown and the drop fails.
			if(fromObj instanceof Object[])
			{
				Object[] array = (Object[])fromObj;
				sqlTable = (SQLTable)array[0];
				sqlColumn = (SQLColumn)array[1];
			}
			else
			{
				MessageBox.showMessageDialog("传递的对象不正确.",sqlTablePane);
				event.dropComplete(false);
				return;
			}

			DropTarget dt = (DropTarget)event.getSource();
			Component component=dt.getComponent();
			SQLTableColumnJList sqlTableColumnJList= null;
			if(component instanceof SQLTableColumnJList)
			{
				sqlTableColumnJList = (SQLTableColumnJList) component;
			}

			// The row under the drop point becomes the list selection before the list is handed to
			// doAddRelationEnd; locationToIndex gives -1 for an empty list, and then the selection
			// is left as it was.
			Point point=event.getLocation();
			int index=sqlTableColumnJList.locationToIndex(point);
			if(index>=0)
			{
				sqlTableColumnJList.setSelectedIndex(index);
			}
			// Source first, then target: Begin receives the dragged table and column, End receives
			// the list that was dropped on.
			sqlTablePane.doAddRelationBegin(sqlTable,sqlColumn);
			sqlTablePane.doAddRelationEnd(sqlTableColumnJList);

			s = StringEx.sNull(fromObj);
			success = true;
		}
		catch (UnsupportedFlavorException ex)
		{
			// Flavor and IO failures are only logged; success stays false, so the drop is reported
			// as failed.
			Log.logger.error("",ex);
		}
		catch (IOException ex)
		{
			Log.logger.error("",ex);
		}
		event.dropComplete(success);
		if (logger.isDebugEnabled()) {
			logger.debug("drop(DropTargetDropEvent) - end");
		}

	}

	/**
	 * Returns true as soon as any offered flavor equals the relation flavor; an empty flavor array
	 * gives false.
	 */
	public boolean isDropAcceptable(DropTargetDropEvent event)
	{

		DataFlavor[] dataFlavors = event.getCurrentDataFlavors();

		for (int i = 0; i < dataFlavors.length; i++)
		{
			DataFlavor dataFlavor = dataFlavors[i];
			//如果是相关的类型,
			if (dataFlavor
						.equals(RelationTransferableObject.entityFieldDataFlavor))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Same test as isDropAcceptable but on the list form of the flavors; each call also logs the
	 * offered flavors and the result at info level.
	 */
	public boolean isDragAcceptable(DropTargetDragEvent event)
	{
		if (logger.isDebugEnabled()) {
			logger.debug("-------------------------------------------------------------isDragAcceptable(DropTargetDragEvent) - start");
		}

		List currentDataFlavorsAsList = event.getCurrentDataFlavorsAsList();

		if (logger.isInfoEnabled()) {
			logger.info("isDragAcceptable(DropTargetDragEvent) - List currentDataFlavorsAsList=" + currentDataFlavorsAsList);
		}
		if (logger.isInfoEnabled()) {
			logger.info("isDragAcceptable(DropTargetDragEvent) - DataFlavor entityFieldDataFlavor=" + RelationTransferableObject.entityFieldDataFlavor);
		}

		boolean returnboolean =currentDataFlavorsAsList
						.contains(RelationTransferableObject.entityFieldDataFlavor);
		if (logger.isInfoEnabled()) {
			logger.info("isDragAcceptable(DropTargetDragEvent) - boolean returnboolean=" + returnboolean);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("-------------------------------------------------------------isDragAcceptable(DropTargetDragEvent) - end");
		}
		return returnboolean;
	}

}
