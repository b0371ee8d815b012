/*
 * Keeps undo and redo histories of a Page as byte-array snapshots, taken with getBytes and
 * restored with setBytes plus a fresh DefaultRender. Undo and Redo each save the current state
 * onto the opposite list, then restore and drop the newest entry of their own list. Callers must
 * check CanUndo or CanRedo first, since both methods read the last element and an empty list
 * throws.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 撤销与重做
 */
public class UndoRedo implements Serializable
{
	private static final long serialVersionUID = -1312368016782863414L;
	ArrayList  Undolist = new ArrayList();
	ArrayList  Redolist = new ArrayList();

	/**
	 * Once Undolist or Redolist grows past 100 entries, the oldest snapshot at index 0 is dropped.
	 */
	final int UNDO_LINE = 100;
	
	public boolean CanUndo()
	{
		return Undolist.size() > 0;
	}

	public boolean CanRedo()
	{
		return Redolist.size() > 0;
	}

	public void Redo(Page page)
	{
		push(page);
		byte[] bytes = (byte[])Redolist.get(Redolist.size() - 1);
		page.setBytes(bytes);
		page.setRender(new DefaultRender());
		Redolist.remove(Redolist.size() - 1);
	}

	public void Undo( Page page)
	{
		pushToRedo(page);
		byte[] bytes = (byte[])Undolist.get(Undolist.size() - 1);
		page.setBytes(bytes);
		page.setRender(new DefaultRender());
		Undolist.remove(Undolist.size() - 1);
		int size = Redolist.size();
		if(size > UNDO_LINE)
		{
			Redolist.remove(0);
		}
	}

	public void push(Page page)
	{
		byte[] bytes = page.getBytes();
		Undolist.add(bytes);
		int size = Undolist.size();

		if(size > UNDO_LINE)
		{
			Undolist.remove(0);
		}
	}

	private void pushToRedo( Page page)
	{
		byte[] bytes = page.getBytes();
		Redolist.add(bytes);
	}

	public void clear()
	{
		Redolist.clear();
		Undolist.clear();
	}
}
