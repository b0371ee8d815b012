/*
 * Graph handler for business voucher template nodes in the graph configuration panel. It supplies
 * the view name and default colour, and creates GlGraphCell nodes. Adding, deleting or recovering
 * a node registers save or update commands with the panel's command receiver. Delete and recover
 * also rewire or rebuild the edges to account cells, and the other methods scan getGraphCache by
 * code or id and build numbered message text.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.util.Global;

import java.awt.Color;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JFrame;

import org.jgraph.graph.DefaultPort;

/**
 * 业务凭证模板处理器
 */
public class BusVouTypeGraphHandler extends GraphHandler
{
	/**
	 * deleteGraph compares getCellViewName against this value to tell template cells from other
	 * cells.
	 */
	public static final String BUS_VOU_TYPE_GRAPH_VIEW =
			"com.milatec.pf.gl.configure.ui.BVTypeView";
	private static final Color BUS_VOU_TYPE_COLOR = Color.GREEN;//设置业务凭证模板图形默认颜色

	public BusVouTypeGraphHandler(BVTypeGraphConfigPanel panel)
	{
		super(panel);
	}

	public String getViewName()
	{
		return BUS_VOU_TYPE_GRAPH_VIEW;
	}

	public Color getGraphColor()
	{
		return BUS_VOU_TYPE_COLOR;
	}

	public void createGraphDialog(JFrame frame, Object cell,
		BVTypeGraphConfigPanel parentPanel)
	{
		new ModifyBVTypeDialog(Global.mainFrame,
			(GlGraphCell) cell, parentPanel);
	}

	/**
	 * For each connected edge that has a source, the edge's source is cleared if the source port
	 * belongs to a template cell; otherwise its target is cleared. Edges without a source are left
	 * as they are. The cell's messages are then removed and all template messages re-validated.
	 * The template is disabled with 0, and an update command is registered only when its code is
	 * non-empty.
	 */
	public void deleteGraph(Object cellObject)
	{
		GlGraphCell cell = (GlGraphCell) cellObject;

		GlEdge edge = null;
		Set connectSet = cell.getConnectGraph();

		if (connectSet.size() > 0)
		{
			Iterator iterator = connectSet.iterator();
			while (iterator.hasNext())
			{
				edge = (GlEdge) iterator.next();
				if (edge.getSource() != null)
				{
					String viewName = GraphHandler.getCellViewName((
						GlGraphCell) ((DefaultPort) edge.getSource())
						.getParent());
					//如果是业务凭证模板,则执行删除操作
					if (viewName.equals(
						BusVouTypeGraphHandler.BUS_VOU_TYPE_GRAPH_VIEW))
					{
						edge.setSource(null);
					}
					else
					{
						edge.setTarget(null);
					}
				}
			}
		}
		panel.getMessageHandler().removeException(cell);
		panel.getMessageHandler().validateAllBvTypeMessage();

		BusVouType type = (BusVouType) cell.getUserObject();
		type.setEnabled(0);
		if (!StringUtil.equals(type.getVou_type_code(), ""))
		{
			//图形上存在记账模板数据
			panel.getCommandReceiver().addBvTypeCommand(new
				GraphConfigCommandReceiver.UpdateBvTypeCommand(cell.
				getUserObject()));
		}
	}

	public Object createCell()
	{
		return new GlGraphCell();
	}

	/**
	 * 添加业务凭证模板后登记保存命令
	 * */
	public void paintAfterOperate(GlGraphCell cell)
	{
		// A freshly drawn cell gets an empty BusVouType so the save command always has an object
		// to carry.
		if (cell.getUserObject() == null)
		{
			cell.setUserObject(new BusVouType());
		}
		panel.getCommandReceiver().addBvTypeCommand(new
			GraphConfigCommandReceiver.SaveBvTypeCommand(cell.getUserObject()));
	}

	/**
	 * Builds numbered lines for every cached cell: its exception messages tagged 错误, then its
	 * error messages tagged 警告. Example: with seq=1 and a cell with code A and name X holding one
	 * of each, the output is "1.[错误]:A:X记账模板… 2.[警告]:A:X记账模板…". Cells with no user object or no
	 * name get a placeholder name and an empty code. Because seq is a parameter copy, the caller's
	 * counter is unchanged.
	 */
	public String getGraphException(int seq)
	{
		String name = "";
		String code = "";

		StringBuffer buffer = new StringBuffer();

		Iterator iterator = getGraphCache().iterator();
		Iterator tempIterator = null;
		GlGraphCell cell = null;

		while (iterator.hasNext())
		{
			cell = (GlGraphCell) iterator.next();
			Object userObject = cell.getUserObject();

			if (userObject != null && ( (BusVouType) userObject).
				getVou_type_name() != null)
			{
				name = ( (BusVouType) userObject).getVou_type_name();
				code = ( (BusVouType) userObject).getVou_type_code();
			}
			else
			{
				name = "记账模板图形";
				code = "";
			}
			tempIterator = cell.getExceptionMessage().iterator();

			while (tempIterator.hasNext())
			{
				buffer.append(seq++).append(".")
					.append("[错误]:").append(code).append(":").append(name)
					.append("记账模板").append(tempIterator.next().toString()).append(
					"\n");
			}
			tempIterator = cell.getErrorMessage().iterator();

			while (tempIterator.hasNext())
			{
				buffer.append(seq++).append(".").append("[警告]:")
					.append(code).append(":").append(name).append("记账模板")
					.append(tempIterator.next().toString()).append("\n");
			}
		}
		return buffer.toString();
	}

	public void removeGraph(Object cell)
	{
		// Copied to an array before each edge is removed through the entry-template handler, then
		// the cell itself is removed by the base class.
		Object[] connectGraph = ( (GlGraphCell) cell).getConnectGraph().
			toArray();

		for (int i = 0; i < connectGraph.length; i++)
		{
			panel.getCommandPanel().getAcctmdlHandler().removeGraph(
				(GlEdge) connectGraph[i], false);
		}
		//删除业务凭证模板数据
		super.removeGraph(cell);
	}

	/**
	 * Takes the template from the first selected tree node, not from the cell. For each entry
	 * template that has an account, it finds that account's cell and creates an edge. The edge is
	 * added to both cells' connect sets and selected. Afterwards the template is re-enabled with 1
	 * and an update command is registered.
	 */
	public void recoverGraph(GlGraphCell bvTypeCell)
	{
		BusVouType selectType = (BusVouType) panel.getTreePanel().getTree().
			getSelectionObject().get(0);

		Iterator iterator = selectType.getBusVouAcctmdl().iterator();

		while (iterator.hasNext())
		{
			BusVouAcctmdl acctmdl = (BusVouAcctmdl) iterator.next();
			if (acctmdl.getBusVouAccount() != null)
			{
				GlGraphCell accountCell = panel.getGraphCellByUserObject(acctmdl
					.getBusVouAccount());
				GlEdge edge = createAcctmdlGraph(bvTypeCell, accountCell,
					acctmdl);
				accountCell.getConnectGraph().add(edge);
				bvTypeCell.getConnectGraph().add(edge);
				panel.getGraph().setSelectionCell(edge);
			}
		}
		selectType.setEnabled(1);
		panel.getCommandReceiver().addBvTypeCommand(new
			GraphConfigCommandReceiver.UpdateBvTypeCommand(selectType));
	}

	/**
	 * Returns false when the given cell has no template; otherwise true if any cached cell holds a
	 * template with the same code.
	 */
	public boolean isContaintsCell(Object data)
	{
		Iterator iterator = getGraphCache().iterator();
		BusVouType bvType = null;

		BusVouType isBvType = ( (BusVouType) ( (GlGraphCell) data).
							   getUserObject());
		if (isBvType == null)
		{
			return false;
		}
		while (iterator.hasNext())
		{
			bvType = (BusVouType) (
				(GlGraphCell) iterator.next()).getUserObject();
			if (bvType.getVou_type_code().equals(isBvType.getVou_type_code()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * When validateBvTypeMessage returns true, a panel-level message is added. A cell with no
	 * connections gets its own exception message.
	 */
	public void initGraphCellException(GlGraphCell cell)
	{
		if (panel.getMessageHandler().validateBvTypeMessage( (BusVouType) cell
			.getUserObject()))
		{
			panel.getMessageHandler().addException(GraphConfigMessageHandler.
												   bvType, "图形中有记账模板尚未填写信息");
		}
		if (cell.getConnectGraph().size() == 0)
		{
			cell.addExceptionMessage("尚未进行图形配置");
		}
	}

	/**
	 * Matches by template id and returns the first matching cell, or null when none matches.
	 */
	public GlGraphCell getGraphByUserObject(Object userObject)
	{
		Iterator iterator = getGraphCache().iterator();
		BusVouType bvType = null;
		GlGraphCell bvTypeCell = null;

		long vouTypeId = ( (BusVouType) userObject).getVou_type_id();

		while (iterator.hasNext())
		{
			bvTypeCell = (GlGraphCell) iterator.next();
			bvType = (BusVouType) bvTypeCell.getUserObject();
			if (bvType.getVou_type_id() == vouTypeId)
			{
				return bvTypeCell;
			}
		}
		return null;
	}
}
