/*
 * A mutable double-precision point; every constructor ends in the (x, y) one, so the no-argument
 * form is the origin.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.Point;
import java.io.Serializable;

/**
 * 逻辑坐标点(双精度)
 */
public class PointD implements Serializable {

	private static final long serialVersionUID = 1L;

	public double x;
	public double y;

	public PointD() {
		this(0, 0);
	}

	public PointD(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public PointD(PointD pt) {
		this(pt.x, pt.y);
	}

	public PointD(Point pt) {
		this(pt.x, pt.y);
	}
}
