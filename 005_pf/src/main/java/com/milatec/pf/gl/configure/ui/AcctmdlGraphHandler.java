/*
 * Graph handler for account-model edges in the voucher-type graph editor. It creates GlEdge cells
 * as short horizontal lines and opens the modify dialog for an edge. On deletion it unlinks the
 * edge's BusVouAcctmdl from the voucher-type cell and the account cell it joins, updates their
 * exception messages, revalidates all edge connections through the panel's message handler and
 * queues an update command for the voucher type. removeGraph also drops the panel's bound entry
 * unless told not to.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.util.Global;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.jgraph.graph.GraphConstants;

public class AcctmdlGraphHandler extends GraphHandler {
	
	public static final String BUS_VOU_ACCTMDL_GRAPH_VIEW = 
		"com.milatec.pf.gl.configure.ui.AcctmdlView";
	
	private static final Color BUS_VOU_ACCTMDL_COLOR =
		Color.BLACK;
	
	public AcctmdlGraphHandler(BVTypeGraphConfigPanel panel) {
		super(panel);
	}

	public String getViewName() {
		return BUS_VOU_ACCTMDL_GRAPH_VIEW;
	}

	public Color getGraphColor() {
		return BUS_VOU_ACCTMDL_COLOR;
	}

	public void createGraphDialog(JFrame frame, Object cell, 
			BVTypeGraphConfigPanel parentPanel) {
		new ModifyAcctmdlDialog(Global.mainFrame, (GlEdge)cell, parentPanel);
	}
	
	public Object createGraph(double x, double y) {
		return createEdge(x, y);
	}
	/**
	 * 根据指定点x，y，创建一个新的科目边。
	 * @param x double 创建点x
	 * @param y double 创建点y
	 * @return GlEdge 创建的科目边对象
	 */
	public GlEdge createEdge(double x, double y) {
		// The edge spans getGraphWeidth to the right of the given point at the same y, with both
		// ends passed through calculateGraphVertex, and a line-end style is set on its attributes.
		GlEdge edge = (GlEdge) super.createGraph(x, y);
		List pointList = new ArrayList(2);
		pointList.add(new Point(calculateGraphVertex(x, y, 0)));
		pointList.add(new Point(calculateGraphVertex(x + getGraphWeidth(),
				y, 0)));
		
		GraphConstants.setPoints(edge.getAttributes(), pointList);
		GraphConstants.setLineEnd(edge.getAttributes(), 1);
		return edge;
	}
	
	public Object createCell() {
		return new GlEdge();
	}
	
	/**
	 * Edges are never found by data: the containment check answers false and getGraphByUserObject
	 * returns null.
	 */
	public boolean isContaintsCell(Object data) {
		return false;
	}
	
	public void deleteGraph(Object cellObject) {
		GlEdge cell = (GlEdge)cellObject;
		BusVouAcctmdl acctmdl = (BusVouAcctmdl)cell.getUserObject();
		// An edge with no user object is left without any unlinking here.
		if(acctmdl != null) {
			// 业务类型连接异常处理
			if(acctmdl.getBvType() != null) {
				GlGraphCell bvTypeCell = GraphHandler.getBvTypeGraph(cell);
				if(bvTypeCell != null) {
					// The size checks run before the edge is unlinked, so a size of 1 means this
					// edge is the last one and the endpoint is about to be left unconfigured,
					// hence the message.
					if(acctmdl.getBvType().getBusVouAcctmdl().size() == 1){
						bvTypeCell.addExceptionMessage("尚未进行图形配置");
					}
					bvTypeCell.clearErrorMessage();
					panel.getMessageHandler().validateBvTypeErrorMessage(bvTypeCell);
					if(bvTypeCell.getConnectGraph().size() == 1) {
						bvTypeCell.addExceptionMessage("尚未进行图形配置");
					}
					// Detaches the edge from the cell and removes the acctmdl from the voucher
					// type the cell holds.
					bvTypeCell.removeConnectGraph(cell);
					((BusVouType)(bvTypeCell.getUserObject())).removeAcctmdl(acctmdl);
				}
			}
			// 科目连接异常处理
			if(acctmdl.getBusVouAccount() != null) {
				// Same last-edge rule for the account end: the message is added when this edge is
				// its only connection, and then the edge is detached.
				if(getAccountGraph(cell) != null) {
					if(getAccountGraph(cell).getConnectGraph().size() == 1) {
						GraphHandler.getAccountGraph(cell)
							.addExceptionMessage("尚未进行图形配置");
					}
					GraphHandler.getAccountGraph(cell).removeConnectGraph(cell);
				}
			}
			// 校验所有科目边的连接状态
			panel.getMessageHandler().validateAllAcctmdlConnect();
			
			GlGraphCell bvTypeGraph = GraphHandler.getBvTypeGraph(cell);
			if(bvTypeGraph != null) {
				// Queues an update so the command receiver records the changed voucher type.
				panel.getCommandReceiver().addBvTypeCommand(
						new GraphConfigCommandReceiver.UpdateBvTypeCommand(bvTypeGraph.getUserObject()));
			}
		}
	}

	/**
	 * 删除科目边对象，同时移除对应的绑定项。
	 * @param cell 删除的图形边对象。
	 */
	public void removeGraph(Object cell) {
		removeGraph(cell, true);
	}
	
	/**
	 * Pass false to remove only the graph cell while keeping the panel's bound entry.
	 */
	public void removeGraph(Object cell, boolean isRemoveEntry) {
		if(isRemoveEntry) {
			// 移除对应的绑定项
			panel.removeSingleEntry(cell);
		}
		super.removeGraph(cell);
	}
	/**
	 * 刷新科目边的view，并选中该边
	 */
	public void refreshGraphContent(Object cell,
			BVTypeGraph graph) {
		// getMapping with false only looks up an existing view; the cast expects the cell to be
		// shown by an AcctmdlView.
		AcctmdlView view = (AcctmdlView) graph.getGraphLayoutCache()
				.getMapping(cell, false);
		// 更新view的显示内容
		graph.getGraphLayoutCache().update(view);
		panel.getGraph().setSelectionCell(cell);
	}
	
	public void recoverGraph(GlGraphCell cell){
	}
	
	public void initGraphCellException(GlGraphCell cell) {
		panel.getMessageHandler().
			addException(GraphConfigMessageHandler.acctmdl, "图形有线尚未连接记账模板或科目");
	}
	
	public GlGraphCell getGraphByUserObject(Object userObject) {
		return null;
	}

}
