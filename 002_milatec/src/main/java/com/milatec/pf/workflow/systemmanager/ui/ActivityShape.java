/*
 * Rectangular workflow node: four logical edges give its box, node_info carries the DTOWfNode
 * record that serializes with it, and drawing goes through the inherited render. Eight handles,
 * numbered clockwise from top-left, are read by getHandlePoint and moved by setHandlePoint, so
 * dragging a handle reshapes the box while Offset moves all four edges together. Edges may end up
 * inverted, which adjustRect and getCursor account for.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNode;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class ActivityShape extends AbstractShape {
	private static final long serialVersionUID = -3525939518825662973L;
	final int factor = 6;
	public double left,top,right,bottom;
	public DTOWfNode node_info = new DTOWfNode();
	
	public ActivityShape(PointD pt) {
		// Starts as a zero-size box at pt; the node defaults come from the no-argument
		// constructor.
		this();
		left = pt.x;
		top = pt.y;
		right=left;
		bottom=top;
	}
	public ActivityShape() {
		// NODE_CODE is taken from shapeID, which still holds its initial 1 here; each construction
		// draws a new NODE_ID from the sequence.
		node_info.setNODE_NAME("流程节点");
		node_info.setNODE_CODE(String.valueOf(shapeID));
		node_info.setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
		node_info.setGATHER_FLAG("1");
		node_info.setNODE_TYPE("002");
	}
	
	public ActivityShape(AbstractShape Shape) {
		// Copies the box and node data from an ActivityShape (any other type fails the cast);
		// shapeID and shapeVer keep their defaults.
		this();
		this.page = Shape.page;
		ActivityShape shape = (ActivityShape) Shape;
		this.left = shape.left;
		this.top = shape.top;
		this.right = shape.right;
		this.bottom = shape.bottom;
		try {
			// Keeps the ID generated by this() so the copy does not share the source's NODE_ID.
			DTOWfNode fresh = this.node_info;
			this.node_info =  (DTOWfNode)((ActivityShape)Shape).node_info.clone();
			this.node_info.setNODE_ID(fresh.getNODE_ID());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	public IShape getCopy() {
		ActivityShape Activity = new ActivityShape(this);
		return Activity;
	}
	
	public int getShape()
	{
		return 0;
	}
	
	public void Serialize(Archive ar)
	{
		// After the base version and ID come the four edges and then node_info as a serialized
		// object, read back in the same order.
		super.Serialize(ar);
		if(ar.isStoring)
		{
			ar.write(this.left);
			ar.write(top);
			ar.write(right);
			ar.write(bottom);
			try {
				ar.writeObj(this.node_info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else
		{
			left = ar.readDouble();
			top = ar.readDouble();
			right= ar.readDouble();
			bottom = ar.readDouble();
			try {
				node_info = (DTOWfNode) ar.readObj();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	
	public void draw(Graphics2D g,boolean bselect)
	{
		 getRender().drawActivity(g, bselect, this);
	}
	
	
	public int getHandCount()
	{
		return 8;
	}
	
	public boolean PtInShape(PointD pt,boolean bhandle)
	{
		RectangleD rect = adjustRect(this.left,this.top,this.right,this.bottom);
		// With bhandle, grows the box by 6 pixels left and up and 3 right and down, matching the
		// extent of getHandleRect, so a click on an edge handle still counts as inside.
		if(bhandle)
		{
			Rectangle rect1 = page.LPToDP(rect);
			rect1.x -= 6;
			rect1.y -= 6;
			rect1.width +=9;
			rect1.height +=9;
			rect = page.DPToLP(rect1);			
		}

		return PtInRect(rect,pt);
	}
	
	public void setHandlePoint(int ihandle,PointD pt)
	{
		// Corner handles move two edges and midpoint handles one, so handle 3 only changes right;
		// an unmatched index changes nothing.
		switch(ihandle)
		{
			case 0:
				this.left = pt.x;
				this.top = pt.y;
				break;
			case 1:
				this.top = pt.y;
				break;
			case 2:
				this.right = pt.x;
				this.top = pt.y;
				break;
			case 3:
				this.right = pt.x;
				break;
			case 4:
				this.right = pt.x;
				this.bottom = pt.y;
				break;
			case 5:
				this.bottom = pt.y;
				break;
			case 6:
				this.left = pt.x;
				this.bottom = pt.y;
				break;
			case 7:
				this.left = pt.x;
				break;
		}
	}


	public PointD getHandlePoint(int ihandle)
	{
		PointD pt = new PointD();
		// Even indices are corners and odd ones edge midpoints; e.g. left 0, right 10, top 0,
		// bottom 4 puts handle 3 at (10,2). An unmatched index returns PointD() untouched.
		switch(ihandle)
		{
			case 0:
				pt.x = this.left;
				pt.y = this.top;
				break;
			case 1:
				pt.x = (this.left+this.right)/2;
				pt.y = this.top;
				break;
			case 2:
				pt.x = this.right;
				pt.y = this.top;
				break;
			case 3:
				pt.x = this.right;
				pt.y = (this.top+this.bottom)/2;
				break;
			case 4:
				pt.x = this.right;
				pt.y = this.bottom;
				break;
			case 5:
				pt.x = (this.left+this.right)/2;
				pt.y = this.bottom;
				break;
			case 6:
				pt.x = this.left;
				pt.y = this.bottom;
				break;
			case 7:
				pt.x = this.left;
				pt.y = (this.top+ this.bottom)/2;
				break;
		}
		return pt;
	}
	
	public boolean PtInHandle(int ihand,PointD pt)
	{
		// Midpoint handles stop responding when the box is under 6 logical units in that
		// direction; e.g. a width of 4 makes handles 1 and 5 unhittable.
		if(Math.abs(this.right-this.left)<6 && (ihand == 1 || ihand ==5))
			return false;
		if(Math.abs(this.bottom-this.top)<6 && (ihand == 3 || ihand ==7))
			return false;

		return super.PtInHandle(ihand, pt);
	}

	public void Offset(double cx,double cy)
	{
		this.left += cx;
		this.right += cx;
		this.top += cy;
		this.bottom += cy;
	}
	
	public int getCursor(int ihand)
	{
		boolean bAgent = false;
		// True when exactly one axis is inverted (left > right or top > bottom, not both); then
		// the corner pairs 0/4 and 2/6 swap their cursor codes.
		if((this.left>this.right && this.bottom>this.top)|| (this.left<this.right && this.bottom<this.top) )
			bAgent = true;
		switch(ihand)
		{
			case 0:
			case 4:
				if(bAgent)
					return 7;
				else
					return 6;

			case 1:
			case 5:
				return 8;
				
			case 2:
			case 6:
				if(bAgent)
					return 6;
				else
					return 7;
					
			case 3:
			case 7:
				return 11;
		}
		// Any other handle index gives 0.
		return 0;
	}
	
	/**
	 * @return the node code, taken from the shape id
	 */
	public String getNODE_CODE()
	{
		return String.valueOf(this.shapeID);
	}
	/**
	 * @param NODE_CODE the node code, stored as the shape id
	 */
	public void setNODE_CODE(String NODE_CODE)
	{
		// Throws NumberFormatException when NODE_CODE is not an integer.
		this.shapeID = Integer.valueOf(NODE_CODE);
	}
	
	public void DrawActivityHandle(Graphics2D g,int iHandle)
	{
		getRender().drawActivityHandle(g, iHandle, this);
	}
	
	
	public DTOWfNode getNode_info() {
		return node_info;
	}
	public void setNode_info(DTOWfNode node_info) {
		this.node_info = node_info;
	}
	public String getName()
	{
		return this.node_info.getNODE_NAME().toString();
	}
	
	public void setName(String name)
	{
		this.node_info.setNODE_NAME(name);
	}
	
}
