/*
 * Start node of a workflow: an ActivityShape with shape code 3 and node type 001, drawn by the
 * render's begin-activity method and serialized exactly as its parent.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.util.UUIDRandom;

import java.awt.Graphics2D;

public class BeginActivityShape extends ActivityShape {
    private static final long serialVersionUID = -3078964955955385211L;
	public BeginActivityShape() {
		// The parent constructor already filled node_info; these lines overwrite its name and type
		// and draw a second NODE_ID from the sequence.
		super();
		this.shapeVer = 1;
		node_info.setNODE_NAME("开始");
		node_info.setNODE_CODE(String.valueOf(this.shapeID));
		node_info.setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
		node_info.setGATHER_FLAG("1");
		node_info.setNODE_TYPE("001");
	}

	public BeginActivityShape(PointD pt) {
		super(pt);
		this.shapeVer = 1;
		node_info.setNODE_NAME("开始");
		node_info.setNODE_CODE(String.valueOf(this.shapeID));
		node_info.setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
		node_info.setGATHER_FLAG("1");
		node_info.setNODE_TYPE("001");
	}

	public BeginActivityShape(AbstractShape Shape) {
		// The parent clones the source's node_info, but the lines below reset the name and ID, so
		// a copy always gets the default name and a new ID.
		super(Shape);
		this.shapeVer = 1;
		node_info.setNODE_NAME("开始");
		node_info.setNODE_CODE(String.valueOf(this.shapeID));
		node_info.setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
		node_info.setGATHER_FLAG("1");
		node_info.setNODE_TYPE("001");
	}

	public IShape getCopy() {
		BeginActivityShape Activity = new BeginActivityShape(this);
		return Activity;
	}

	public int getShape() {
		return 3;
	}

	public void Serialize(Archive ar) {
		super.Serialize(ar);
	}

	public void draw(Graphics2D g, boolean bselect) {
		getRender().drawBeginActivity(g, bselect, this);
	}
}
