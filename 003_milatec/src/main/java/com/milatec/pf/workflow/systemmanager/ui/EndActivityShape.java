/*
 * End node of a workflow. It shares ActivityShape's geometry and archive layout but returns shape
 * kind 4, is drawn with drawEndActivity, and sets shapeVer to 1, name "结束" and NODE_TYPE "003".
 * Every constructor runs the matching parent constructor and then overwrites these node fields.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.util.UUIDRandom;

import java.awt.Graphics2D;

public class EndActivityShape extends ActivityShape {
	
	private static final long serialVersionUID = -1406412495566738796L;
	

	/**
	 * super() has already drawn an id from the sequence, and a second one replaces it here.
	 */
	public EndActivityShape() {
		shapeVer = 1;
		node_info.setNODE_NAME("结束");
		node_info.setNODE_CODE(String.valueOf(shapeID));
		node_info.setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
		node_info.setGATHER_FLAG("1");
		node_info.setNODE_TYPE("003");
	}
	
	
	/**
	 * Keeps the given id, so reloading an existing node draws no sequence value.
	 */
	public EndActivityShape(String node_id) {
		super(node_id);
		shapeVer = 1;
		node_info.setNODE_NAME("结束");
		node_info.setNODE_CODE(String.valueOf(shapeID));
		node_info.setNODE_ID(node_id);
		node_info.setGATHER_FLAG("1");
		node_info.setNODE_TYPE("003");
	}
	
	public EndActivityShape(PointD pt) {
		super(pt);
		shapeVer = 1;
		node_info.setNODE_NAME("结束");
		node_info.setNODE_CODE(String.valueOf(shapeID));
		node_info.setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
		node_info.setGATHER_FLAG("1");
		node_info.setNODE_TYPE("003");
	}
	
	
	/**
	 * The id cloned from the source is replaced by a new sequence value, so the copy does not
	 * share the original's NODE_ID.
	 */
	public EndActivityShape(AbstractShape Shape) {
		super(Shape);
		shapeVer = 1;
		node_info.setNODE_NAME("结束");
		node_info.setNODE_CODE(String.valueOf(shapeID));
		node_info.setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
		node_info.setGATHER_FLAG("1");
		node_info.setNODE_TYPE("003");
	}
	
	@Override
	public IShape getCopy() {
		return new EndActivityShape(this);
	}
	
	@Override
	public int getShape() {
		return 4;
	}
	
	@Override
	public void Serialize(Archive ar) 
	{
		// Nothing is added beyond ActivityShape, so stored end nodes read back with the same field
		// order.
		super.Serialize(ar);
	}
	
	public void draw(Graphics2D g, boolean bselect) {
		render.drawEndActivity(g, bselect, this);
	}

}
