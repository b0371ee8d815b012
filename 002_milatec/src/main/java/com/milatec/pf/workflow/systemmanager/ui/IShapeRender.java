/*
 * Separates how shapes look from the shapes themselves. Each shape type calls its own method and
 * passes itself in, so swapping the implementation restyles every shape. DefaultRender implements
 * it here.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.Graphics2D;

public interface IShapeRender {

	void drawActivity(Graphics2D g, boolean bselect, ActivityShape activityShape);
	void drawBeginActivity(Graphics2D g, boolean bselect, BeginActivityShape beginActivityShape);
	void drawEndActivity(Graphics2D g, boolean bselect, EndActivityShape endActivityShape);
	void drawActivityHandle(Graphics2D g, int iHandle, ActivityShape activityShape);
	void drawLineHandles(Graphics2D g, PointD pt, LineShape abstractShape);
	void drawLineXHandle(Graphics2D g, PointD pt, LineShape abstractShape);
	void drawArrow(Graphics2D g, LineShape abstractShape);
	void drawLine(Graphics2D g, LineShape abstractShape);
	void drawReturnLine(Graphics2D g, ReturnLineShape returnLineShape);
	void drawAbstract(Graphics2D g, PointD pt, AbstractShape abstractShape);
	void DrawHandles(Graphics2D g, AbstractShape abstractShape);
}
