/*
 * A rectangular workflow node on the design canvas. Its bounds are the four edges left, top, right
 * and bottom, and its metadata is a DTOWfNode. It gives eight resize handles, hit testing, moving
 * by an offset, cursor choice and archive serialization, and drawing is delegated to render. The
 * start and end subclasses keep this geometry and storage and change only the node's type, name
 * and drawing.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNode;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class ActivityShape extends AbstractShape {

	private static final long serialVersionUID = -3525939518825662973L;
	
	/**
	 * Hit-test margin of 6. PtInShape adds it in device pixels, and PtInHandle uses it as the
	 * minimum width or height at which middle handles stay active.
	 */
	final int factor = 6;
	
	public double left;
	public double top;
	public double right;
	public double bottom;
	
	public DTOWfNode node_info=new DTOWfNode();
	
	
	/**
	 * The node code comes from the inherited shapeID, and a new NODE_ID is drawn from sequence
	 * "SEQ_SYS_WF_ID".
	 */
	public ActivityShape() {
		node_info.setNODE_NAME("流程节点");
		node_info.setNODE_CODE(String.valueOf(shapeID));
		node_info.setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
		node_info.setGATHER_FLAG("1");
		node_info.setNODE_TYPE("002");
	}
	
	
	/**
	 * Same defaults, but keeps the supplied id and draws nothing from the sequence.
	 */
	public ActivityShape(String node_id) {
		node_info.setNODE_NAME("流程节点");
		node_info.setNODE_CODE(String.valueOf(shapeID));
		node_info.setNODE_ID(node_id);
		node_info.setGATHER_FLAG("1");
		node_info.setNODE_TYPE("002");
	}
	
	/**
	 * Starts as a zero-size rectangle at pt; moving the handles later gives it a size. Calling
	 * this() draws a new id.
	 */
	public ActivityShape(PointD pt) {
		this();
		left = pt.x;
		top = pt.y;
		right = left;
		bottom = top;
	}
	
	
	
	/**
	 * this() first draws a fresh id, then node_info is replaced by a clone of the source's. The
	 * copy therefore ends with the source's NODE_ID and NODE_CODE, unless the clone fails, in
	 * which case the fresh defaults remain. A source that is not an ActivityShape throws
	 * ClassCastException.
	 */
	public ActivityShape(AbstractShape Shape) {
		this();
		page = Shape.page;

		// copy data
		ActivityShape shape = (ActivityShape) Shape;
		left = shape.left;
		top = shape.top;
		right = shape.right;
		bottom = shape.bottom;
		try{
			this.node_info =(DTOWfNode) (((ActivityShape)Shape).node_info).clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public IShape getCopy() {
		return new ActivityShape(this);
	}

	@Override
	public int getShape() {
		return 0;
	}
	
	@Override
	public void Serialize(Archive ar) 
	{
		super.Serialize(ar);
		// Write and read orders must match: the base fields, then the four edges, then node_info.
		if(ar.isStoring)
		{
			
			ar.write(left);
			ar.write(top);
			ar.write(right);
			ar.write(bottom);
			try {
				ar.writeObj(this.node_info);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		
		}
		else
		{
			left = ar.readDouble();
			top = ar.readDouble();
			right = ar.readDouble();
			bottom = ar.readDouble();
			try {
				// If reading the object fails, the stack trace is printed and node_info keeps its
				// previous value.
				node_info=(DTOWfNode) ar.readObj();
			} catch (Exception e) {
				
				e.printStackTrace();
			}		

		}
	}

	@Override
	public void draw(Graphics2D g, boolean bselect) {
		render.drawActivity(g, bselect, this);
	}

	@Override
	public int getHandCount() {
		return 8;
	}
	
	@Override
	public boolean PtInShape(PointD pt, boolean bhandle) {
		// default check
		RectangleD rect = adjustRect(left,top,right,bottom);

		// For handle hits the rectangle grows in device pixels: 6 on the left and top and 3 on the
		// right and bottom. For example, (20,20) 100x50 becomes (14,14) 109x59, reaching 123,73.
		if(bhandle)
		{
			Rectangle rect1 = page.LPToDP(rect);
			rect1.x -= factor; rect1.y -= factor;
			rect1.width += (factor + 3); rect1.height += (factor + 3);
			rect = page.DPToLP(rect1);
		}

		return PtInRect(rect,pt);
	}
	
	@Override
	public void setHandlePoint(int ihandle, PointD pt) {
		// Handles run clockwise from the top-left corner: 0 top-left, 1 top-middle, 2 top-right, 3
		// right-middle, 4 bottom-right, 5 bottom-middle, 6 bottom-left, 7 left-middle. Corners
		// move two edges, middles one, and any other index changes nothing.
		switch(ihandle)
		{
		case 0: left = pt.x; top = pt.y; break;
		case 1:  top = pt.y; break; 
		case 2:  right = pt.x; top = pt.y; break; 
		case 3:  right = pt.x; break; 
		case 4:  right = pt.x; bottom = pt.y; break; 
		case 5:  bottom = pt.y; break; 
		case 6:  left = pt.x; bottom = pt.y; break; 
		case 7:  left = pt.x; break; 
		}
	}
	
	@Override
	public PointD getHandlePoint(int ihandle) {
		PointD pt = new PointD();

		// Uses the same numbering as setHandlePoint; an index outside 0..7 returns the unset point
		// from new PointD().
		switch(ihandle)
		{
		case 0:	pt.x = left; pt.y = top; break;
		case 1: pt.x = (left + right) / 2; pt.y = top; break;
		case 2: pt.x = right;pt.y = top; break; 
		case 3: pt.x = right;pt.y = (top + bottom) / 2; break; 
		case 4: pt.x = right;pt.y = bottom; break; 
		case 5: pt.x = (left + right) / 2; pt.y = bottom; break; 
		case 6: pt.x = left; pt.y = bottom; break; 
		case 7: pt.x = left; pt.y = (top + bottom) / 2; break; 
		}
		return pt;
	}
	
	
	@Override
	public boolean PtInHandle(int ihand, PointD pt) {
		// For example, with a width of 4, handles 1 and 5 never hit; the same applies to 3 and 7
		// when the height is under 6.
		if(Math.abs(right - left) < factor && (ihand == 1 || ihand == 5))
			return false;

		if(Math.abs(bottom - top) < factor && (ihand == 3 || ihand == 7))
			return false;

		return super.PtInHandle(ihand, pt);
	}

	@Override
	public void Offset(double cx, double cy) {
		left += cx;	right += cx; top += cy; bottom += cy;
	}
	
	
	@Override
	public int getCursor(int ihand) {
		// the diagonal cursors swap when the shape is mirrored on one axis
		boolean bAgent = false;
		// True when exactly one axis is flipped. For example, with left=100, right=50, top=10 and
		// bottom=60, handle 0 gets NE_RESIZE_CURSOR.
		if ((left > right && bottom > top) ||
			(left < right && bottom < top))
		{
			bAgent = true;
		}

		switch(ihand)
		{
		case 0:
		case 4:
			if (bAgent)
				return Cursor.NE_RESIZE_CURSOR;
			else
				return Cursor.NW_RESIZE_CURSOR;
		case 1:
		case 5:
			return Cursor.N_RESIZE_CURSOR;
		case 2:
		case 6:
			if (bAgent)
				return Cursor.NW_RESIZE_CURSOR;
			else
				return Cursor.NE_RESIZE_CURSOR;
		case 3:
		case 7:
			return Cursor.E_RESIZE_CURSOR;
		}
		return Cursor.DEFAULT_CURSOR;
	}
	
	public void DrawActivityHandle(Graphics2D g,int iHandle)
	{
		render.drawActivityHandle(g, iHandle, this);
	}
	
	/**
	 * The node code is kept in shapeID, not in node_info. The setter throws NumberFormatException
	 * for non-numeric text and does not update node_info's NODE_CODE.
	 */
	public String getNODE_CODE() {
		return String.valueOf(shapeID);
	}
	
	public void setNODE_CODE(String NODE_CODE) {
		shapeID = Integer.valueOf(NODE_CODE);
	}

	public DTOWfNode getNode_info() {
		return node_info;
	}

	public void setNode_info(DTOWfNode node_info) {
		this.node_info = node_info;
	}
	
	public String getName() {
		// Throws NullPointerException if NODE_NAME is null.
		return node_info.getNODE_NAME().toString();
	}
	
	public void setName(String name) {
		node_info.setNODE_NAME(name);
	}

	public double getBottom() {
		return bottom;
	}

	public void setBottom(double bottom) {
		this.bottom = bottom;
	}

	public double getLeft() {
		return left;
	}

	public void setLeft(double left) {
		this.left = left;
	}

	public double getRight() {
		return right;
	}

	public void setRight(double right) {
		this.right = right;
	}

	public double getTop() {
		return top;
	}

	public void setTop(double top) {
		this.top = top;
	}
}
