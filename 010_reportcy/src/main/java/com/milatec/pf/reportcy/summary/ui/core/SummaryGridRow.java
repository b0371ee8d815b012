/*
 * A grid row header whose constructor removes every inherited mouse and mouse-motion listener and
 * installs a SummaryGridRowMouseHandler in their place. After construction, clicks and drags on
 * the row header are handled only by that handler, registered once for each listener kind.
 */
package com.milatec.pf.reportcy.summary.ui.core;

import com.fr.cell.GridRow;
import com.fr.cell.core.GridRowMouseHandler;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class SummaryGridRow extends GridRow
{

	private static final long serialVersionUID = 1133666398629827769L;

	public SummaryGridRow()
    {
        // Any handler registered by GridRow's constructor is removed first; otherwise both
        // handlers would react to the same press.
        MouseListener amouselistener[] = getMouseListeners();
        MouseMotionListener amousemotionlistener[];
        if(amouselistener != null)
        {
            for(int i = 0; i < amouselistener.length; i++)
                super.removeMouseListener(amouselistener[i]);

        }
        amousemotionlistener = super.getMouseMotionListeners();
        if(amousemotionlistener != null)
        {
            for(int j = 0; j < amousemotionlistener.length; j++)
                super.removeMouseMotionListener(amousemotionlistener[j]);

        }
        GridRowMouseHandler gridrowmousehandler = new SummaryGridRowMouseHandler(this);
        addMouseListener(gridrowmousehandler);
        addMouseMotionListener(gridrowmousehandler);
    }
}
