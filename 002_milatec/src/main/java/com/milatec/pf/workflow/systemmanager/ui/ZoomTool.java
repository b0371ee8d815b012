package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.event.MouseEvent;

public class ZoomTool extends AbstractTool{
	
	private int iZoomType=0;
	public static final int ZOOM_IN = 0;
	public static final int ZOOM_OUT = 1;
	public static final int ZOOM_DRAG = 2;
	PointD downPt;
	boolean MOUSEDOWN;
	public ZoomTool(int ZoomType){
		this.iZoomType = ZoomType;
		MOUSEDOWN = false;
	}
	
	public void MouseMove(PointD pt){
	}


	public void MouseDown(MouseEvent e,PointD pt){
		MOUSEDOWN = true;
		downPt = pt;
	}


	public void MouseDrag(PointD pt){
		// Pans only after a move of more than 10 units in any direction. Resetting downPt makes the
		// next pan relative to this one, and it also moves the PointD passed to MouseDown.
		if(MOUSEDOWN && (Math.abs(pt.x - downPt.x)>10 || Math.abs(pt.y - downPt.y)>10)){
			getPage().OffsetPage((int)(pt.x-downPt.x),(int)(pt.y-downPt.y));
			downPt.x = pt.x;
			downPt.y = pt.y;
		}
	}
	
	
	public void MouseUp(PointD pt){
		if(MOUSEDOWN){
			// Each click multiplies the scale by 1.2, so 1.0 becomes 1.2, then 1.44. Zoom out
			// divides by 1.2.
			if(iZoomType == ZOOM_IN)
				getPage().setScale(getPage().getScale()*1.2);
			else if(iZoomType == ZOOM_OUT)
				getPage().setScale(getPage().getScale()/1.2);
			else if(iZoomType == ZOOM_DRAG)
				getPage().OffsetPage((int)(pt.x-downPt.x),(int)(pt.y-downPt.y));
		}
		MOUSEDOWN = false;
	}
}
