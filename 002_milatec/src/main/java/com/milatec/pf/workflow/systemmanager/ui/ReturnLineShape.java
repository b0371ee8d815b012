/*
 * A LineShape whose copy is again a ReturnLineShape, whose shape code is 2, and which draws
 * through the renderer's drawReturnLine.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.Graphics2D;

/**
 * 回退流转线: 与前进流转线相同, 只是形状类型为 2, 画成虚线
 */
public class ReturnLineShape extends LineShape {

	private static final long serialVersionUID = 1L;

	public ReturnLineShape() {
		super();
	}

	public ReturnLineShape(PointD pt) {
		super(pt);
	}

	public ReturnLineShape(AbstractShape shape) {
		super(shape);
	}

	//获取Shape的拷贝
	public IShape getCopy() {
		return new ReturnLineShape(this);
	}

	//获取Shape名称
	public int getShape() {
		return 2;
	}

	//绘制回退线
	public void drawLine(Graphics2D g) {
		render.drawReturnLine(g, this);
	}
}
