/*
 * Draws workflow diagram elements onto a Graphics2D. Activity nodes become outlined, filled ovals
 * with their node name. Connection lines become polylines through their handle points, with
 * arrowheads and with square or cross markers at the handles. Shapes pass themselves into these
 * methods from their own draw calls. The three activity methods follow the same order: outline,
 * fill, label, then handles when selected. Only the handle methods and drawReturnLine put the
 * previous colour back, so after an activity or line call the graphics colour stays changed.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class DefaultRender implements IShapeRender {
	/**
	 * Outlines in black the handle rectangle that the shape computes around pt, then restores the
	 * caller's colour so the loop in DrawHandles leaves the colour as it found it.
	 */
	public void drawAbstract(Graphics2D g, PointD pt, AbstractShape abstractShape) {
		Color oldColor = g.getColor();
		RectangleD rect = abstractShape.getHandleRect(pt);
		g.setColor(Color.BLACK);
		g.drawRect((int) rect.x, (int) rect.y, (int) rect.width,
				(int) rect.height);
		g.setColor(oldColor);
	}

	public void drawActivity(Graphics2D g, boolean bselect, ActivityShape activityShape) {
		// adjustRect turns the four stored edges into the bounding rectangle that the outline, the
		// fill and the label position all use.
		RectangleD rect = activityShape.adjustRect(activityShape.left, activityShape.top,
				activityShape.right, activityShape.bottom);

		g.setColor(Color.BLACK);
		g.drawOval((int) rect.x, (int) rect.y, (int) rect.width,
				(int) rect.height);
		g.setColor(Color.getHSBColor(18, 19, 19));
		// The fill comes after the outline, so it paints over the outline wherever the two
		// overlap.
		g.fillOval((int) rect.x, (int) rect.y, (int) rect.width,
				(int) rect.height);

	    g.setColor(Color.BLACK);
		String name = activityShape.node_info.getNODE_NAME();
		if (name != null) {
			// The label starts 6 pixels left of the centre for each character and 5 pixels below
			// it. For example, x=100 and width=80 with a 2-character name give 100+40-12=128.
			g.drawString(name, (int) (rect.x + rect.width / 2 - name.length()
					* 6), (int) (rect.y + rect.height / 2 + 5));
		}
		// Handles are drawn last so they sit on top of the fill and the label.
		if (bselect) {
			DrawHandles(g, activityShape);
		}
	}
	
	/**
	 * Same steps as drawActivity, with a green fill.
	 */
	public void drawBeginActivity(Graphics2D g, boolean bselect, BeginActivityShape beginActivityShape) {
		RectangleD rect = beginActivityShape.adjustRect(beginActivityShape.left, beginActivityShape.top,
				beginActivityShape.right, beginActivityShape.bottom);
		g.setColor(Color.BLACK);
		g.drawOval((int) rect.x, (int) rect.y, (int) rect.width,
				(int) rect.height);
		g.setColor(Color.GREEN);		
		g.fillOval((int) rect.x, (int) rect.y, (int) rect.width,
				(int) rect.height);
	    g.setColor(Color.BLACK);
		String name = beginActivityShape.node_info.getNODE_NAME();
		if (name != null) {
			g.drawString(name, (int) (rect.x + rect.width / 2 - name.length()
					* 6), (int) (rect.y + rect.height / 2 + 5));
		}
		if (bselect) {
			DrawHandles(g, beginActivityShape);
		}
	}
	
	/**
	 * Same steps as drawActivity, with a light gray fill.
	 */
	public void drawEndActivity(Graphics2D g, boolean bselect, EndActivityShape endActivityShape) {
		RectangleD rect = endActivityShape.adjustRect(endActivityShape.left, endActivityShape.top,
				endActivityShape.right, endActivityShape.bottom);
		g.setColor(Color.BLACK);
		g.drawOval((int) rect.x, (int) rect.y, (int) rect.width,
				(int) rect.height);
		g.setColor(Color.lightGray);
	    g.fillOval((int) rect.x, (int) rect.y, (int) rect.width,
				(int) rect.height);
	    g.setColor(Color.BLACK);
		String name = endActivityShape.node_info.getNODE_NAME();
		if (name != null) {
			g.drawString(name, (int) (rect.x + rect.width / 2 - name.length()
					* 6), (int) (rect.y + rect.height / 2 + 5));
		}
		if (bselect) {
			DrawHandles(g, endActivityShape);
		}
	}
	
	/**
	 * Same as drawAbstract, but the handle rectangle comes from the line shape.
	 */
	public void drawLineHandles(Graphics2D g, PointD pt, LineShape lineShape) {
		Color oldColor = g.getColor();
		RectangleD rect = lineShape.getHandleRect(pt);
		g.setColor(Color.BLACK);
		g.drawRect((int) rect.x, (int) rect.y, (int) rect.width,
				(int) rect.height);
		g.setColor(oldColor);
	}

	/**
	 * Marks the handle with an X: two diagonals of the handle rectangle, corner to corner. The
	 * colour is restored afterwards.
	 */
	public void drawLineXHandle(Graphics2D g, PointD pt, LineShape lineShape) {
		Color oldColor = g.getColor();
		RectangleD rect = lineShape.getHandleRect(pt);
		g.setColor(Color.BLACK);
		g.drawLine((int) rect.x, (int) rect.y, (int) (rect.x + rect.width),
				(int) (rect.y + rect.height));
		g.drawLine((int) (rect.x + rect.width), (int) rect.y, (int) rect.x,
				(int) (rect.y + rect.height));
		g.setColor(oldColor);
	}

	/**
	 * At least two points are needed. The arrow tip is the last point and its direction comes from
	 * the point before it. The two barbs come from getArrowPoint with sides -1 and 1, drawn in
	 * whatever colour is current.
	 */
	public void drawArrow(Graphics2D g, LineShape lineShape) {
		if (null == lineShape.points || lineShape.points.size() < 2)
			return;
		PointD ePt = lineShape.points.get(lineShape.points.size() - 1);
		PointD bPt = lineShape.points.get(lineShape.points.size() - 2);
		PointD p1 = lineShape.getArrowPoint(bPt, ePt, -1);
		PointD p2 = lineShape.getArrowPoint(bPt, ePt, 1);
		g.drawLine((int) ePt.x, (int) ePt.y, (int) p1.x, (int) p1.y);
		g.drawLine((int) ePt.x, (int) ePt.y, (int) p2.x, (int) p2.y);
	}

	/**
	 * Draws one segment between each pair of consecutive handle points, so fewer than two handles
	 * draws nothing. Each segment is opaque blue, except that it is drawn at alpha 130 when a
	 * condition exists with a non-null expression but the expression or CONDITION_ID is "" or "#".
	 */
	public void drawLine(Graphics2D g, LineShape lineShape) {
		Color color = new Color(0, 0, 255, 255);
		Color alphaColor = new Color(0, 0, 255, 130);

		int count = lineShape.getHandCount();
		PointD pt1 = lineShape.getHandlePoint(0);
		for (int i = 1; i < count; i++) {
			PointD pt2 = lineShape.getHandlePoint(i);

			// The condition is checked again for every segment, but the result is the same each
			// time, so the whole line gets one colour. A missing condition or a null expression
			// counts as opaque.
			if (null != lineShape.line_info.getCondition()) {
				if (null != lineShape.line_info.getCondition().getEXPRESSION()) {
					if (!"".equals(lineShape.line_info.getCondition().getEXPRESSION())
							&& !"#".equals(lineShape.line_info.getCondition().getEXPRESSION())
							&& !"#".equals(lineShape.line_info.getCONDITION_ID())
							&& !"".equals(lineShape.line_info.getCONDITION_ID())) {
						g.setColor(color);
						g.drawLine((int) pt1.x, (int) pt1.y, (int) pt2.x, (int) pt2.y);
					} else {
						g.setColor(alphaColor);
						g.drawLine((int) pt1.x, (int) pt1.y, (int) pt2.x, (int) pt2.y);
					}
				} else {
					g.setColor(color);
					g.drawLine((int) pt1.x, (int) pt1.y, (int) pt2.x, (int) pt2.y);
				}
			} else {
				g.setColor(color);
				g.drawLine((int) pt1.x, (int) pt1.y, (int) pt2.x, (int) pt2.y);
			}

			// The end of this segment becomes the start of the next.
			pt1 = pt2;
		}

	}

	public void drawReturnLine(Graphics2D g, ReturnLineShape returnLineShape) {
		// 保存原Stroke
		final Stroke oldStorke = g.getStroke();
		//虚线
		final Stroke stroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0,new float[] {3,1},0);
		//更改底层环行线笔触为虚线
		g.setStroke(stroke);
		// The colour is saved after the stroke is switched and restored before it. Colour choice
		// follows the same rule as drawLine, but in red.
		Color oldColor = g.getColor();
		Color color = new Color(255, 0, 0, 255);
		Color alphaColor = new Color(255, 0, 0, 130);

		int count = returnLineShape.getHandCount();
		PointD pt1 = returnLineShape.getHandlePoint(0);
		for (int i = 1; i < count; i++) {
			PointD pt2 = returnLineShape.getHandlePoint(i);

			if (null != returnLineShape.line_info.getCondition()) {
				if (null != returnLineShape.line_info.getCondition()
						.getEXPRESSION()) {
					if (!"".equals(returnLineShape.line_info.getCondition()
							.getEXPRESSION())
							&& !"#".equals(returnLineShape.line_info
									.getCondition().getEXPRESSION())
							&& !"#".equals(returnLineShape.line_info
									.getCONDITION_ID())
							&& !"".equals(returnLineShape.line_info
									.getCONDITION_ID())) {
						g.setColor(color);
						g.drawLine((int) pt1.x, (int) pt1.y, (int) pt2.x,
								(int) pt2.y);
					} else {
						g.setColor(alphaColor);
						g.drawLine((int) pt1.x, (int) pt1.y, (int) pt2.x,
								(int) pt2.y);
					}
				} else {
					g.setColor(color);
					g.drawLine((int) pt1.x, (int) pt1.y, (int) pt2.x,
							(int) pt2.y);
				}
			} else {
				g.setColor(color);
				g.drawLine((int) pt1.x, (int) pt1.y, (int) pt2.x, (int) pt2.y);
			}

			pt1 = pt2;
		}

		g.setColor(oldColor);
		// 恢复原笔触
		g.setStroke(oldStorke);
	}

	/**
	 * Outlines in red the handle at index iHandle, using the activity's own handle rectangle, and
	 * restores the colour.
	 */
	public void drawActivityHandle(Graphics2D g, int iHandle, ActivityShape activityShape) {
		PointD pt = activityShape.getHandlePoint(iHandle);
		Color oldColor = g.getColor();
		RectangleD rect = activityShape.getHandleRect(pt);
		g.setColor(Color.RED);
		g.drawRect((int) rect.x, (int) rect.y, (int) rect.width,(int) rect.height);
		g.setColor(oldColor);
	}

	/**
	 * Visits handle indices 0 to getHandCount()-1 and draws each one as a black square through
	 * drawAbstract.
	 */
	public void DrawHandles(Graphics2D g, AbstractShape abstractShape) {
		for (int i = 0; i < abstractShape.getHandCount(); ++i) {
			PointD pt = abstractShape.getHandlePoint(i);
			drawAbstract(g, pt, abstractShape);
		}
	}

}
