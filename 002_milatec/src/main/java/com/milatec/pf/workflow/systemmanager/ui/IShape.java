/*
 * Contract for diagram shapes: drawing with a selection flag, handles indexed from 0 below
 * getHandCount(), hit tests, moving, copying, a kind code, and Archive serialization.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.Graphics2D;

public interface IShape {
	void draw(Graphics2D g, boolean bselect);
	int getHandCount();
	void setHandlePoint(int iHandle, PointD pt);
	PointD getHandlePoint(int iHandle);
	boolean PtInShape(PointD pt, boolean bselect);
	boolean PtInHandle(int iHandle, PointD pt);
	int getCursor(int iHandle);
	void Offset(double dx, double dy);
	IShape getCopy();
	int getShape();
	void Serialize(Archive ar);
}
