/*
 * Base for the diagram's shapes: it holds the owning Page, which converts between logical PointD
 * coordinates and device pixels, a version and ID pair, a draw flag and the IShapeRender that
 * subclasses call to paint. Hit testing is built from overridable hooks: getHandCount and
 * getHandlePoint supply handle positions, getHandleRect turns one into a small pixel box, and
 * PtInHandle and isShapeInRect test against them. Moves go through MoveTo into Offset, and the
 * type tests compare getShape codes. Page must be set before any pixel-based call.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

public abstract class AbstractShape implements IShape,Serializable {
	public Page page;
	public int shapeVer = 1;
	public int shapeID = 1;
	protected boolean canDraw = true;
	
	public IShapeRender render ;
	
	public AbstractShape() {
		
	}
	
	public void draw(Graphics2D g,boolean bselect)
	{
		
	}
	
	public AbstractShape(AbstractShape Shape) {
		super();
		this.page = Shape.page;
	}

	public IShape getCopy()
	{
		return null;
	}
	
	/**
	 * The type tests below read these codes: 0 activity, 1 line, 2 return line, 3 begin activity,
	 * 4 end activity; -1 here matches none of them.
	 */
	public int getShape()
	{
		return -1;
	}
	
	public void Serialize(Archive ar)
	{
		// Stores and loads the version before the ID; subclasses call this first and then handle
		// their own fields, so a load must read in the same order as the store.
		if(ar.isStoring)
		{
			ar.write(this.shapeVer);
			ar.write(this.shapeID);
		}else
		{
			shapeVer = ar.read();
			shapeID = ar.read();
		}
	}
	
	public boolean isLineShape()
	{
		return this.getShape() == 1;
	}
	
	public boolean isReturnLineShape()
	{
		return this.getShape() == 2;
	}
	
	public boolean isActivityShape()
	{
		return this.getShape() == 0;
	}
	
	public boolean isBeginActivityShape()
	{
		return this.getShape() == 3;
	}
	
	public boolean isEndActivityShape()
	{
		return this.getShape() == 4;
	}
	
	// Hit-tests a point against a line segment with a 3-pixel tolerance in device coordinates
	public boolean PtInLine(PointD bPtLP ,PointD ePtLP,PointD xPtLP)
	{
		Point bPt = page.LPToDP(bPtLP);
		Point ePt = page.LPToDP(ePtLP);
		Point xPt = page.LPToDP(xPtLP);
		// Vertical segment: a hit when x is within 2 pixels either side and y lies strictly
		// between the endpoints; the horizontal branch mirrors this with the axes swapped.
		if(bPt.x == ePt.x)
		{
			if(xPt.x > bPt.x -3 && xPt.x<bPt.x +3 &&
					xPt.y>Math.min(bPt.y, ePt.y) && xPt.y<Math.max(bPt.y, ePt.y))
				return true;
		}else if(bPt.y == ePt.y)
		{
			if(xPt.y > bPt.y -3 && xPt.y<bPt.y +3 &&
					xPt.x>Math.min(bPt.x, ePt.x) && xPt.x<Math.max(bPt.x, ePt.x))
				return true;
		}else
		{
			PointD bPt0 = new PointD(0,0), bPt1 = new PointD(0,0),bPt2 = new PointD(0,0);
			PointD ePt0 = new PointD(0,0), ePt1 = new PointD(0,0),ePt2 = new PointD(0,0);
			// Orders the endpoints by x so bPt0 is the left end, which the offsets and
			// interpolation below rely on.
			if(bPt.x<ePt.x)
			{
				bPt0 = new PointD(bPt.x,bPt.y);
				ePt0 = new PointD(ePt.x,ePt.y);				
			}else
			{
				bPt0 = new PointD(ePt.x,ePt.y);
				ePt0 = new PointD(bPt.x,bPt.y);				
			}
			
			// Shifts both endpoints 3 pixels in opposite directions across the slope, giving two
			// parallel lines that bound a band around the segment.
			if(bPt0.y>ePt0.y)
			{
				bPt1 = new PointD(bPt0.x-3, bPt0.y-3);
				ePt1 = new PointD(ePt0.x-3, ePt0.y-3);
				
				bPt2 = new PointD(bPt0.x+3, bPt0.y+3);
				ePt2 = new PointD(ePt0.x+3, ePt0.y+3);
			}else if(bPt0.y<ePt0.y)
			{
				bPt1 = new PointD(bPt0.x+3, bPt0.y-3);
				ePt1 = new PointD(ePt0.x+3, ePt0.y-3);
				
				bPt2 = new PointD(bPt0.x-3, bPt0.y+3);
				ePt2 = new PointD(ePt0.x-3, ePt0.y+3);
			}
			
			// Each bounding line's y at the point's x, by linear interpolation. Example: segment
			// (0,0)-(10,10) gives lines (3,-3)-(13,7) and (-3,3)-(7,13); at point (5,5), y1 =
			// 7-10*8/10 = -1 and y2 = 13-10*2/10 = 11, so 5 lies in the band.
			double y1 = ePt1.y-(ePt1.y-bPt1.y)*(ePt1.x-xPt.x)/(ePt1.x-bPt1.x);
			double y2 = ePt2.y-(ePt2.y-bPt2.y)*(ePt2.x-xPt.x)/(ePt2.x-bPt2.x);
			
			if(xPt.y>Math.min(y1, y2) && xPt.y<Math.max(y1, y2) )
			{
				// The band alone runs on past the segment's ends, so y is also limited to the
				// shifted endpoints' range, -3 to 13 in the example above.
				if(bPt0.y>ePt0.y)
				{
					if(xPt.y>Math.min(ePt1.y, ePt2.y) && xPt.y<Math.max(bPt1.y, bPt2.y))
						return true;
				}else if(bPt0.y<ePt0.y)
				{
					if(xPt.y>Math.min(bPt1.y, bPt2.y)&& xPt.y<Math.max(ePt1.y, ePt2.y))
						return true;
				}
			}			
		}
		return false;
	}

	public int getHandCount()
	{
		return 0;
	}
	public void setHandlePoint(int ihandle,PointD pt)
	{
		
	}
	
	public PointD getHandlePoint(int ihandle)
	{
		return null;
	}
	
	public boolean PtInShape(PointD pt)
	{
		return PtInShape(pt,false);
	}
	

	public boolean PtInShape(PointD pt,boolean bHandleRegion)
	{
		return false;
	}
	
	/**
	 * Turns the drag into a delta, so shapes only need to implement Offset; in this base class
	 * Offset does nothing.
	 */
	public void MoveTo(PointD ptFrom,PointD ptTo)
	{
		Offset(ptTo.x-ptFrom.x,ptTo.y-ptFrom.y);
	}
	
	public void Offset(double cx,double cy)
	{
		
	}
	
	public boolean PtInHandle(int ihand,PointD pt)
	{
		PointD pt1 = getHandlePoint(ihand);
		RectangleD rect = getHandleRect(pt1);
		return PtInRect(rect,pt);
	}
	
	/**
	 * Normalizes two corners given in any order, e.g. (10,5,2,1) gives x 2, y 1, width 8, height
	 * 4.
	 */
	public static RectangleD adjustRect(double left,double top,double right,double bottom)
	{
		RectangleD rect = new RectangleD(Math.min(left,right),
				 	 			 		Math.min(top,bottom)
					 	 			,Math.abs(right-left),
					 	 			Math.abs(bottom-top));

		return rect;
	}
	
	static public boolean PtInRect(RectangleD rect,PointD pt)
	{
		// Strict comparisons, so a point on the border counts as outside.
		if(rect.x<pt.x && rect.x+rect.width>pt.x && rect.y<pt.y && rect.y+rect.height>pt.y)
			return true;
		return false;
	}
	
	public RectangleD getHandleRect(PointD pt1)
	{
		// Builds a 9-pixel box in device space that spans from 6 pixels before the handle to 3
		// after it, then converts it back to logical units for PtInRect.
		Point pt = page.LPToDP(pt1);
		Rectangle rect = new Rectangle();
		rect.x = pt.x-6;
		rect.y = pt.y-6;
		rect.width = 9;
		rect.height = 9;
		return page.DPToLP(rect);
	}
	
	public int getCursor(int ihand)
	{
		return Cursor.CROSSHAIR_CURSOR;
	}
	
	public boolean isShapeInRect(RectangleD rect)
	{
		// True only when every handle point is inside rect; with no handles, as in this base
		// class, the result is true.
		for(int i=0;i<this.getHandCount();i++)
		{
			PointD pt = getHandlePoint(i);
			if(!AbstractShape.PtInRect(rect, pt))
				return false;
		}
		return true;
	}

	public IShapeRender getRender() {
		return render;
	}

	public void setRender(IShapeRender render) {
		this.render = render;
	}

	public boolean isCanDraw() {
		return canDraw;
	}

	public void setCanDraw(boolean canDraw) {
		this.canDraw = canDraw;
	}
	
	
}
