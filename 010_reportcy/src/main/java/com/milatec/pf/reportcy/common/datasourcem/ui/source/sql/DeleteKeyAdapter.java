/*
 * Forwards a Delete key press to the pane's removeLink, which asks for confirmation before
 * removing the selected relation.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DeleteKeyAdapter extends KeyAdapter
{
	private final SQLTablePane	pane;

	DeleteKeyAdapter(SQLTablePane pane)
	{
		this.pane = pane;
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_DELETE)
		{
			pane.removeLink();
		}
	}
}
