/*
 * Sets a node's bounds directly, then drags handles with setHandlePoint and checks which edges
 * move. Handle 4 moves right and bottom to the point. Handle 3 moves only right.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import junit.framework.TestCase;

/**
 * 工作流设计: dragging a node's handles resizes it.
 */
public class ActivityShapeTest extends TestCase {

	public void testHandlesMoveOnlyTheirOwnEdges() {
		ActivityShape node = new ActivityShape("N1");
		node.left = 100; node.top = 100; node.right = 200; node.bottom = 150;

		// bottom-right corner
		node.setHandlePoint(4, new PointD(260, 190));
		assertEquals(100.0, node.left, 0);
		assertEquals(100.0, node.top, 0);
		assertEquals(260.0, node.right, 0);
		assertEquals(190.0, node.bottom, 0);

		// right middle
		node.setHandlePoint(3, new PointD(300, 120));
		assertEquals(300.0, node.right, 0);
		// Handle 3 takes x 300 but ignores y 120, so bottom stays at 190 and right becomes 300.
		assertEquals(190.0, node.bottom, 0);
	}
}
