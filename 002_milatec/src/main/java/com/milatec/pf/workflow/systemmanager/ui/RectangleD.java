/*
 * A mutable double-precision rectangle; the no-argument constructor leaves all four fields at 0.0,
 * and sizes are not checked.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.io.Serializable;

/**
 * 逻辑坐标矩形(双精度)
 */
public class RectangleD implements Serializable {

	private static final long serialVersionUID = 1L;

	public double x;
	public double y;
	public double width;
	public double height;

	public RectangleD() {
	}

	public RectangleD(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
