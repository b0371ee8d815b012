/*
 * Start node of a workflow. It keeps ActivityShape's geometry and archive layout but returns shape
 * kind 3, is drawn with drawBeginActivity, and sets shapeVer to 1, name "开始" and NODE_TYPE "001".
 * Each constructor runs the parent's first and then overwrites these node fields.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.util.UUIDRandom;

import java.awt.Graphics2D;

public class BeginActivityShape extends ActivityShape {
	
	private static final long serialVersionUID = -3078964955955385211L;

	/**
	 * The implicit super() has already drawn an id, and this draws another, so default
	 * construction uses two sequence values.
	 */
	public BeginActivityShape() {
		shapeVer = 1;
		node_info.setNODE_NAME("开始");
		node_info.setNODE_CODE(String.valueOf(shapeID));
		node_info.setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
		node_info.setGATHER_FLAG("1");
		node_info.setNODE_TYPE("001");
	}
	
	/**
	 * The supplied id is kept; no sequence value is drawn.
	 */
	public BeginActivityShape(String node_id) {
		super(node_id);
		shapeVer = 1;
		node_info.setNODE_NAME("开始");
		node_info.setNODE_CODE(String.valueOf(shapeID));
		node_info.setNODE_ID(node_id);
		node_info.setGATHER_FLAG("1");
		node_info.setNODE_TYPE("001");
	}
	
	public BeginActivityShape(PointD pt) {
		super(pt);
		shapeVer = 1;
		node_info.setNODE_NAME("开始");
		node_info.setNODE_CODE(String.valueOf(shapeID));
		node_info.setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
		node_info.setGATHER_FLAG("1");
		node_info.setNODE_TYPE("001");
	}
	
	/**
	 * Unlike the parent's copy constructor, this replaces the cloned NODE_ID with a new sequence
	 * value, so a copied start node gets its own id.
	 */
	public BeginActivityShape(AbstractShape Shape) {
		super(Shape);
		shapeVer = 1;
		node_info.setNODE_NAME("开始");
		node_info.setNODE_CODE(String.valueOf(shapeID));
		node_info.setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
		node_info.setGATHER_FLAG("1");
		node_info.setNODE_TYPE("001");
	}
	
	public IShape getCopy() {
		return new BeginActivityShape(this);
	}
	
	public int getShape() {
		return 3;
	}
	
	/**
	 * Adds no fields, so the archive layout is the same as ActivityShape's.
	 */
	public void Serialize(Archive ar) 
	{
		super.Serialize(ar);
	}

	public void draw(Graphics2D g, boolean bselect) {
		render.drawBeginActivity(g, bselect, this);
	}

}
