/*
 * An activity shape that ends a workflow. Each constructor fills node_info with a fixed name, the
 * shape ID as node code, a fresh node ID from the "SEQ_SYS_WF_ID" sequence, gather flag "1" and
 * node type "003", and sets shapeVer to 1. Drawing goes to render.drawEndActivity.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.util.UUIDRandom;

import java.awt.Graphics2D;

public class EndActivityShape extends ActivityShape {

	private static final long serialVersionUID = -1406412495566738796L;

	public EndActivityShape() {
		this.shapeVer = 1;
		this.node_info.setNODE_NAME("结束");
		this.node_info.setNODE_CODE(String.valueOf(shapeID));
		this.node_info.setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
		this.node_info.setGATHER_FLAG("1");
		this.node_info.setNODE_TYPE("003");
	}

	public EndActivityShape(PointD pt) {
		super(pt);
		this.shapeVer = 1;
		this.node_info.setNODE_NAME("结束");
		this.node_info.setNODE_CODE(String.valueOf(shapeID));

		this.node_info.setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
		this.node_info.setGATHER_FLAG("1");
		this.node_info.setNODE_TYPE("003");
	}

	public EndActivityShape(AbstractShape Shape) {
		// The superclass copy runs first, and the lines below then overwrite the copied node
		// fields.
		super(Shape);
		this.shapeVer = 1;
		this.node_info.setNODE_NAME("结束");
		this.node_info.setNODE_CODE(String.valueOf(shapeID));
		this.node_info.setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
		this.node_info.setGATHER_FLAG("1");
		this.node_info.setNODE_TYPE("003");
	}

	public IShape getCopy() {
		// The copy goes through the copy constructor, so it draws a new node ID from the sequence
		// instead of keeping this one.
		EndActivityShape Activity = new EndActivityShape((AbstractShape) this);
		return Activity;
	}

	public int getShape() {
		return 4;
	}

	public void Serialize(Archive ar) {
		super.Serialize(ar);
	}

	public void draw(Graphics2D g, boolean bselect) {
		render.drawEndActivity(g, bselect, this);
	}
}
