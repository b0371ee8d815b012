/*
 * Base for mouse tools that work on the LayoutPanel's page: the mouse handlers are empty for
 * subclasses to override, and the helpers find which activity shape or handle lies under a point
 * and re-attach lines to activities. panel must be set before any helper runs.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.event.MouseEvent;

public abstract class AbstractTool implements Tool {

	public LayoutPanel panel ;

	public Page getPage()
	{
		return this.panel.page;
	}
	@Override
	public void MouseDown(MouseEvent e, PointD pt) {

	}

	@Override
	public void MouseUp(PointD pt) {

	}

	@Override
	public void MouseDrag(PointD pt) {

	}

	@Override
	public void MouseMove(PointD pt) {

	}

	public AbstractTool() {
	}
	
	public ActivityShape PtInActivityShape(PointD pt,boolean begin)
	{
		// Scans in page order and returns the first activity, begin or end shape whose
		// handle-enlarged area holds pt; null if none does.
		for(int i=0;i<this.panel.page.getShapeCount();i++)
		{
			AbstractShape shape = panel.page.getShapeAt(i);
			if(shape.isActivityShape()|shape.isBeginActivityShape()|shape.isEndActivityShape())
			{				
				if(shape.PtInShape(pt, true))
				{
					return (ActivityShape)shape;
				}
			}			
		}
		return null;
	}
	
	public int PtInActivityShapeHandle(ActivityShape activityShape,PointD pt)
	{
		if(null!=activityShape)
		{
			for(int i=0;i<activityShape.getHandCount();i++)
			{
				if(activityShape.PtInHandle(i, pt))
				{
					return i;
				}
			}
		}
		return -1;
	}
	
	
	public void AdjustLinesPoint()
	{
		for(int i=0;i<this.panel.page.getShapeCount();i++)
		{
			AbstractShape inshape =  panel.page.getShapeAt(i);
			if(inshape.isLineShape()||inshape.isReturnLineShape())
			{				
				LineShape lineshape = (LineShape) inshape;
				lineshape.AttchActivity();
			}
		}
	}
}
