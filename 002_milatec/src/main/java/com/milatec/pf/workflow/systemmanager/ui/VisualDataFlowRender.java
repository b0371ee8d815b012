/*
 * Paints a workflow diagram whose activity colors come from a VisualFlowDataCaculator, which must
 * be set through setCaculator before any activity or line is drawn. For each activity, the node id
 * goes to checkNodes: "1" gives a light-cyan fill, "2" a yellow fill, anything else light gray.
 * Depending on that type, a status label may be written above-left of the shape, and the node name
 * is then written roughly centered. A connection line turns blue when the begin node's getNextNode
 * list names the end node. The handle methods restore the Graphics color, while the activity and
 * line methods leave their last color and font set.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.List;
import java.util.Map;

/**
 * 设置模式与浏览模式的绘制类
 */
public class VisualDataFlowRender implements IShapeRender 
{
	/**
	 * The float components 0.1, 1.0 and 1.0 give RGB of about (26, 255, 255), the light cyan used
	 * for nodes of type "1".
	 */
	private Color color = new Color(0.1f, 1.0f, 1.0f);
	private VisualFlowDataCaculator Caculator;

	@Override
	public void drawAbstract(Graphics2D g, PointD pt,
			AbstractShape abstractShape) 
	{
		Color oldColor = g.getColor();
		RectangleD rect = abstractShape.getHandleRect(pt);
		g.setColor(Color.BLACK);
		g.drawRect((int) rect.x, (int) rect.y, (int) rect.width,
				(int) rect.height);
		g.setColor(oldColor);
	}

	@Override
	public void drawActivity(Graphics2D g, boolean bselect,
			ActivityShape activityShape) 
	{


		RectangleD rect = AbstractShape.adjustRect(activityShape.left,
				activityShape.top, activityShape.right, activityShape.bottom);
		g.setColor(Color.BLACK);
		g.drawOval((int) rect.x, (int) rect.y, (int) rect.width,
				(int) rect.height);
		
		String nodeId = activityShape.node_info.getNODE_ID();
		String nodeType = Caculator.checkNodes(nodeId);
		// For type "1", the status is drawn in blue 16-point text at the shape's top-left. The
		// color then goes back to light cyan and the font to 12 point, so the fill below uses the
		// cyan and the name uses the smaller font.
		if (nodeType.equals("1")) {
			g.setColor(color);
			String nodeName = "";
			try {
				// If getStatus throws, nodeName stays empty and an empty string is drawn.
				nodeName = Caculator.getStatus(nodeId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Font font1 = new Font("宋体",Font.PLAIN,16);
			Font font2 = new Font("宋体",Font.PLAIN,12);
			g.setFont(font1);
			g.setColor(Color.blue);
			g.drawString(nodeName, (int)rect.x, (int)rect.y);
			g.setColor(color);
			g.setFont(font2);
		}else if (nodeType.equals("2")) {
			g.setColor(Color.yellow);
			String nodeName = "";
			try {
				nodeName = Caculator.getStatus(nodeId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Font font1 = new Font("宋体",Font.PLAIN,16);
			Font font2 = new Font("宋体",Font.PLAIN,12);
			g.setFont(font1);
			g.setColor(Color.blue);
			// For type "2", the status text is skipped when it equals 已确认; any other status is
			// drawn as for type "1".
			if (nodeName.equals("已确认")) {
			}else{
				g.drawString(nodeName, (int)rect.x, (int)rect.y);
			}
			g.setFont(font2);
			g.setColor(Color.yellow);
		}else{
			g.setColor(Color.lightGray);
		}
		// The fill uses whatever color the branch above left: light cyan, yellow or light gray.
		g.fillOval((int) rect.x, (int) rect.y, (int) rect.width,
				(int) rect.height);
		

	// 绘制活动实例代表的名字
			
			g.setColor(Color.BLACK);
			String name = activityShape.node_info.getNODE_NAME();
			if (name != null){
				// The name is centered by assuming 6 pixels for each half character. With rect.x
				// 100 and width 80, d is 140, so a 4-character name starts at x 116; its baseline
				// sits 5 pixels below the vertical middle.
				double d = rect.x + rect.width / 2.000;
				g.drawString(name, (int) (d - name.length() * 6),
						(int) (rect.y + rect.height / 2.000+5));
			}
		
		if (bselect) {
			this.DrawHandles(g, activityShape);
		}

	}

	@Override
	public void drawBeginActivity(Graphics2D g, boolean bselect,
			BeginActivityShape beginActivityShape) 
	{


		RectangleD rect = AbstractShape.adjustRect(beginActivityShape.left,
				beginActivityShape.top, beginActivityShape.right,
				beginActivityShape.bottom);

		g.setColor(Color.BLACK);
		g.drawOval((int) rect.x, (int) rect.y, (int) rect.width,
				(int) rect.height);

		String nodeId = beginActivityShape.node_info.getNODE_ID();
		String nodeType = Caculator.checkNodes(nodeId);
		// Begin nodes of type "1" write the status in 15-point text in light cyan, not blue; type
		// "2" only sets a yellow fill and writes no status.
		if (nodeType.equals("1")) {
			g.setColor(color);
			String nodeName = "";
			try {
				nodeName = Caculator.getStatus(nodeId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Font font1 = new Font("宋体",Font.PLAIN,15);
			Font font2 = new Font("宋体",Font.PLAIN,12);
			g.setFont(font1);
			g.drawString(nodeName, (int)rect.x, (int)rect.y);
			g.setFont(font2);
		}else if (nodeType.equals("2")) {
			g.setColor(Color.yellow);
		}else{
			g.setColor(Color.lightGray);
		}
		g.fillOval((int) rect.x, (int) rect.y, (int) rect.width,
				(int) rect.height);
		

	// 绘制开始环节代表的名字

				g.setColor(Color.BLACK);
				String name = beginActivityShape.node_info.getNODE_NAME();
				if (name != null){
					double d = rect.x + rect.width / 2.000;
					g.drawString(name, (int) (d - name.length() * 6),
							(int) (rect.y + rect.height / 2.000+5));
				}

		if (bselect) 
		{
			this.DrawHandles(g, beginActivityShape);
		}
	}

	@Override
	public void drawEndActivity(Graphics2D g, boolean bselect,
			EndActivityShape endActivityShape)
	{


		RectangleD rect = AbstractShape.adjustRect(endActivityShape.left,
				endActivityShape.top, endActivityShape.right,
				endActivityShape.bottom);

		g.setColor(Color.BLACK);
		g.drawOval((int) rect.x, (int) rect.y, (int) rect.width,
				(int) rect.height);

		String nodeId = endActivityShape.node_info.getNODE_ID();
		String nodeType = Caculator.checkNodes(nodeId);
		if (nodeType.equals("1")) {
			g.setColor(color);
			String nodeName = "";
			try {
				nodeName = Caculator.getStatus(nodeId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Font font1 = new Font("宋体",Font.PLAIN,15);
			Font font2 = new Font("宋体",Font.PLAIN,12);
			g.setFont(font1);
			g.drawString(nodeName, (int)rect.x, (int)rect.y);
			g.setFont(font2);
		}else if (nodeType.equals("2")) {
			g.setColor(Color.yellow);
			String nodeName = "";
			try {
				nodeName = Caculator.getStatus(nodeId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Font font1 = new Font("宋体",Font.PLAIN,15);
			Font font2 = new Font("宋体",Font.PLAIN,12);
			g.setFont(font1);
			// End nodes of type "2" hide the status when it equals 未确认, whereas plain activities
			// hide 已确认.
			if (nodeName.equals("未确认")) {
			}else
			{
			g.drawString(nodeName, (int)rect.x, (int)rect.y);
			}
			g.setFont(font2);
		}else{
			g.setColor(Color.lightGray);
		}
		g.fillOval((int) rect.x, (int) rect.y, (int) rect.width,
				(int) rect.height);
		

	// 绘制结束环节代表的名字
				
				g.setColor(Color.BLACK);
				String name = endActivityShape.node_info.getNODE_NAME();
				if (name != null){
					double d = rect.x + rect.width / 2.000;
					g.drawString(name, (int) (d - name.length() * 6),
							(int) (rect.y + rect.height / 2.000+5));
				}
		if (bselect) {
			this.DrawHandles(g, endActivityShape);
		}
		
	}

	@Override
	public void drawLineHandles(Graphics2D g, PointD pt, LineShape lineShape) 
	{
		Color oldColor = g.getColor();
		RectangleD rect = lineShape.getHandleRect(pt);
		g.setColor(Color.BLACK);
		g.drawRect((int) rect.x, (int) rect.y, (int) rect.width, (int) rect.height);
		g.setColor(oldColor);	
	}

	@Override
	public void drawLineXHandle(Graphics2D g, PointD pt, LineShape lineShape) 
	{
		Color oldColor = g.getColor();
		RectangleD rect = lineShape.getHandleRect(pt);
		g.setColor(Color.BLACK);
		
		g.drawLine((int)rect.x, (int)rect.y, (int)(rect.x + rect.width), (int)(rect.y + rect.height));
		g.drawLine((int)(rect.x + rect.width), (int)rect.y, (int)rect.x, (int)(rect.y + rect.height));
		
		g.setColor(oldColor);
	}

	@Override
	public void drawArrow(Graphics2D g, LineShape lineShape) 
	{
		// An arrow needs at least two points. Its head sits on the last point and is aimed along
		// the segment from the second-last point; the two side points are requested with -1 and 1,
		// and all lines use the current color.
		if (null != lineShape.points 
					&& lineShape.points.size() >= 2)
		{
			PointD ePt = lineShape.points.get(lineShape.points.size() - 1);
			PointD bPt = lineShape.points.get(lineShape.points.size() - 2);

			PointD p1 = lineShape.getArrowPoint(bPt, ePt, -1);
			PointD p2 = lineShape.getArrowPoint(bPt, ePt, 1);
			
			g.drawLine((int) ePt.x, (int) ePt.y, (int) p1.x, (int) p1.y);
			g.drawLine((int) ePt.x, (int) ePt.y, (int) p2.x, (int) p2.y);
		}	
	}

	@Override
	public void drawLine(Graphics2D g, LineShape lineShape) 
	{
		g.setColor(Color.gray);	
		
		int count = lineShape.getHandCount();
		PointD pt1 = lineShape.getHandlePoint(0);		
		for (int i = 1; i < count; i++) 
		{
			PointD pt2 = lineShape.getHandlePoint(i);
			// The node ids and types do not change from one segment to the next, so every segment
			// of one line gets the same color.
			String endNodeId =String.valueOf(lineShape.endActivity.node_info.getNODE_ID());
			String beginNodeId =String.valueOf(lineShape.beginActivity.node_info.getNODE_ID());
			String endNodeType = Caculator.checkNodes(endNodeId);
			String beginNodeType = Caculator.checkNodes(beginNodeId);
			
			// For end type "1", the line turns blue when any entry of the begin node's next-node
			// list has a next_node_id equal to the end id; otherwise the gray set before the loop
			// stays.
			if (endNodeType.equals("1")) {
				List list = null;
				try {
					list = Caculator.getNextNode(beginNodeId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (list != null) {
					for (int j = 0; j < list.size(); j++) {
						Map map = (Map) list.get(j);
						String nextNodeId = (String) map.get("next_node_id");
						if (nextNodeId.equals(endNodeId)) {
							g.setColor(Color.blue);
						}
					}
				}
			}else if (endNodeType.equals("2")) {
				List list = null;
				try {
					list = Caculator.getNextNode(beginNodeId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For end type "2", the scan stops at the first match with blue, so a later
				// non-matching entry cannot turn the line back to gray; an empty or null list
				// leaves the color unchanged.
				if (list != null) {
					for (int j = 0; j < list.size(); j++) {
						Map map = (Map) list.get(j);
						String nextNodeId = (String) map.get("next_node_id");
						if (nextNodeId.equals(endNodeId)) {
							g.setColor(Color.blue);
							break;
						}else
						{
							g.setColor(Color.gray);
						}
					}
				}
			}else
			{
				g.setColor(Color.gray);
			}
			// A begin node whose type is the empty string always draws gray, overriding any blue
			// chosen above.
			if (beginNodeType.equals("")) {
				g.setColor(Color.gray);
			}
				
			// Moving pt1 to pt2 joins the handle points into a polyline: with three handles, the
			// segments 0-1 and 1-2 are drawn.
			g.drawLine((int) pt1.x, (int) pt1.y, (int) pt2.x, (int) pt2.y);
			pt1 = pt2;
		}
	}



	public void drawReturnLine(Graphics2D g, ReturnLineShape returnLineShape) 
	{
		
		Stroke oldStorke= g.getStroke();
		// The stroke is dashed, 3 pixels on and 1 off. The old stroke and color are restored at
		// the end, so later drawing is not dashed or red.
		Stroke stroke =new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,0.0f,new float[]{3.0f,1.0f},0.0f);  
		g.setStroke(stroke);	
		
		Color oldColor = g.getColor();
		g.setColor(Color.RED);	
		
		int count = returnLineShape.getHandCount();
		PointD pt1 = returnLineShape.getHandlePoint(0);		
		for (int i = 1; i < count; i++) {
			PointD pt2 = returnLineShape.getHandlePoint(i);
			g.drawLine((int) pt1.x, (int) pt1.y, (int) pt2.x, (int) pt2.y);
			pt1 = pt2;
		}
		g.setColor(oldColor);	
		g.setStroke(oldStorke);
	}

	@Override
	public void drawActivityHandle(Graphics2D g, int iHandle,
			ActivityShape activityShape) 
	{
		PointD pt = activityShape.getHandlePoint(iHandle);
		
		Color oldColor = g.getColor();
		RectangleD rect = activityShape.getHandleRect(pt);
		// A single handle is outlined in red, unlike the black boxes drawn by DrawHandles, and the
		// previous color is restored afterwards.
		g.setColor(Color.RED);
		g.drawRect((int)rect.x, (int)rect.y, (int)rect.width, (int)rect.height);
		g.setColor(oldColor);
	}
	
	public void DrawHandles(Graphics2D g, AbstractShape abstractShape)
	{
		// Draws a black box at each of the shape's handle points through drawAbstract; the
		// activity methods call this only for a selected shape.
		for (int i = 0; i < abstractShape.getHandCount(); i++) 
		{
			PointD pt = abstractShape.getHandlePoint(i);
			this.drawAbstract(g, pt, abstractShape);
		}
	}

	public void setCaculator(VisualFlowDataCaculator Caculator) {
		this.Caculator = Caculator;
	}
}
