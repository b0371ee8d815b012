/*
 * Manages account (BusVouAccount) cells in the business-type graph configuration view. It creates
 * cells, builds their numbered error text, and looks them up in the handler's graph cache by code
 * or by id. Deleting a cell walks its connected edges to find the linked business-type cells and
 * revalidates their errors. It then detaches the edges, queues one update command per type, and
 * marks the account disabled. Recovering rebuilds the edges from the tree's business-type nodes
 * and enables the account again. All shared state is reached through the panel: message handler,
 * command receiver, tree panel and graph.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.core.ui.tree.GCheckTreeNode;
import com.milatec.pf.util.Global;

import java.awt.Color;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

import org.jgraph.graph.DefaultPort;

public class AccountGraphHandler extends GraphHandler
{

	/**
	 * deleteGraph compares a cell's view name with this one to tell whether an edge's source port
	 * sits on an account cell.
	 */
	public static final String BUS_VOU_ACCOUNT_GRAPH_VIEW = "com.milatec.pf.gl.configure.ui.AccountView";

	private static final Color BUS_VOU_ACCOUNT_COLOR = Color.ORANGE;

	public AccountGraphHandler(BVTypeGraphConfigPanel panel)
	{
		super(panel);
	}

	/**
	 * @see com.milatec.pf.gl.configure.ui.GraphHandler#getViewName()
	 */
	public String getViewName()
	{
		return BUS_VOU_ACCOUNT_GRAPH_VIEW;
	}

	/**
	 * @see com.milatec.pf.gl.configure.ui.GraphHandler#getGraphColor()
	 */
	public Color getGraphColor()
	{
		return BUS_VOU_ACCOUNT_COLOR;
	}

	public void createGraphDialog(JFrame frame, Object userObject, BVTypeGraphConfigPanel panel)
	{
		// The frame argument is not used; the dialog is always parented to Global.mainFrame, and
		// userObject must be a GlGraphCell.
		new ModifyAccountDialog(Global.mainFrame, (GlGraphCell) userObject, panel);
	}

	/**
	 * 新增对象图形
	 * 
	 * @return GlGraphCell
	 */
	public Object createCell()
	{
		// Wraps the handler's current user object when one is set, otherwise creates an empty
		// cell.
		if (this.getUserObject() != null)
		{
			return new GlGraphCell(this.getUserObject());
		}
		else
		{
			return new GlGraphCell();

		}
	}

	/**
	 * 根据对象usrOJB的GraphCell对象的级联图形，删除级联的节点， 同时更新级联节点的配置类型的Type
	 * 
	 * @param userObject
	 *            对象cell的用户对象
	 */
	public void deleteGraph(Object userObject)
	{
		GlGraphCell cell = (GlGraphCell) userObject;
		Iterator it = null;
		GlEdge edge = null;
		// The connect set holds GlEdge objects; every loop below casts its items to GlEdge.
		Set connectSet = cell.getConnectGraph();

		// Keeps each business-type cell once, so two edges to the same type lead to a single
		// revalidation.
		List bvTypeList = new LinkedList();
		if (connectSet.size() > 0)
		{
			it = connectSet.iterator();
			/*
			 * 遍历所删除图形关联的所有图形对象，删除记账关联，同时更新对应的业务类型信息,如果有同一个业务类型多次出现，则只记录下来，在更新业务类型
			 */
			while (it.hasNext())
			{
				edge = (GlEdge) it.next();
				Object obj = getBvTypeGraph(edge);
				if (obj != null && (!bvTypeList.contains(obj)))
				{
					bvTypeList.add(obj);
				}

			}
			/*
			 * 更新业务类型对象的错误信息，根据最新的配置信息重新生成错误信息
			 */
			it = bvTypeList.iterator();
			GlGraphCell bvTypeCell = null;
			while (it.hasNext())
			{
				bvTypeCell = (GlGraphCell) it.next();
				// Errors are cleared before revalidation so no stale message survives. This runs
				// before the edges are detached in the next loop.
				bvTypeCell.clearErrorMessage();
				panel.getMessageHandler().validateBvTypeErrorMessage(bvTypeCell);
			}
			/*
			 * 遍历该记账对应的连续Edge,置相连接的节点初始状态
			 */
			Set bvTypeSet = new HashSet();
			it = connectSet.iterator();
			while (it.hasNext())
			{
				edge = (GlEdge) it.next();
				if (edge.getSource() != null)
				{
					// The parent cell of the source port decides which end is cut. If the source
					// is the account, the source is cleared; otherwise the target is cleared.
					String viewName = GraphHandler.getCellViewName((GlGraphCell) ((DefaultPort) edge.getSource())
							.getParent());
					if (viewName.equals(BUS_VOU_ACCOUNT_GRAPH_VIEW))
					{
						edge.setSource(null);
					}
					else
					{
						edge.setTarget(null);
					}
				}

				// The HashSet drops repeats, so each type cell gets exactly one
				// UpdateBvTypeCommand.
				bvTypeCell = GraphHandler.getBvTypeGraph(edge);

				if (bvTypeCell != null)
				{
					bvTypeSet.add(bvTypeCell);
				}
			}
			/*
			 * 更新以前关联了树picture节点对应的业务类型，更新他的edge
			 */
			it = bvTypeSet.iterator();
			while (it.hasNext())
			{
				bvTypeCell = (GlGraphCell) it.next();
				panel.getCommandReceiver().addBvTypeCommand(
						new GraphConfigCommandReceiver.UpdateBvTypeCommand(bvTypeCell.getUserObject()));
			}

		}

		/*
		 * 清除该节点对应科目的错误信息
		 */
		panel.getMessageHandler().removeException(cell);
		/*
		 * 更新科目为无效
		 */
		BusVouAccount account = (BusVouAccount) cell.getUserObject();
		// The account is marked disabled (0) rather than dropped, and recoverGraph sets it back to
		// 1. This step also runs when the cell has no edges.
		account.setEnabled(0);
		panel.getCommandReceiver().addAccountCommand(
				new GraphConfigCommandReceiver.UpdateAccountCommand(cell.getUserObject()));
	}

	/**
	 * 获取对象图形对应的错误信息
	 * 
	 * @param serial
	 *            起始序号
	 */
	public String getGraphException(int serial)
	{
		// Numbering starts at serial and rises by one per message across all cached cells. For
		// example, serial 3 with two messages gives lines numbered 3 and 4, so a caller can
		// continue the count from other handlers.
		StringBuffer message = new StringBuffer();
		Iterator it = this.getGraphCache().iterator();
		int i = serial;
		GlGraphCell cell = null;
		String code = "";
		String name = "";
		Iterator iterator = null;
		while (it.hasNext())
		{
			cell = (GlGraphCell) it.next();
			code = ((BusVouAccount) cell.getUserObject()).getAccountCode();
			name = ((BusVouAccount) cell.getUserObject()).getAccountName();

			iterator = cell.getExceptionMessage().iterator();
			while (iterator.hasNext())
			{
				message.append(i++).append(".").append("[错误]:").append(code).append(":").append(name).append("科目")
						.append(iterator.next().toString()).append("\n");
			}
		}

		return message.toString();
	}

	/**
	 * 根据用户对象，去除客户端对应的图形 对于科目而言，还未科目所指向的科目模板也删除
	 * 
	 * @param userObject
	 *            GlGraphCell
	 */
	public void removeGraph(Object userObject)
	{

		// Works on an array copy of the connected edges. Each edge is removed through the template
		// handler first, and then the superclass removes the account cell itself.
		Object[] objs = ((GlGraphCell) userObject).getConnectGraph().toArray();

		for (int i = 0; i < objs.length; i++)
		{
			panel.getCommandPanel().getAcctmdlHandler().removeGraph((GlEdge) objs[i], false);
		}
		super.removeGraph(userObject);
	}

	/**
	 * 将已删除但还未保存的数据进行恢复
	 * 
	 * @param accountCell
	 *            GlGraphCell
	 */
	public void recoverGraph(GlGraphCell accountCell)
	{
		// The account is read from the tree's first selected object, not from accountCell, so the
		// selection must be that BusVouAccount. Business types are taken from the root's child at
		// index 1.
		BusVouAccount selectAccount = (BusVouAccount) (panel.getTreePanel().getTree().getSelectionObject().get(0));
		// 遍历业务类型
		Object bvTypeNode = panel.getTreePanel().getTree().getModel().getChild(
				panel.getTreePanel().getTree().getModel().getRoot(), 1);
		int count = panel.getTreePanel().getTree().getModel().getChildCount(bvTypeNode);
		BusVouType type = null;
		Iterator iterator = null;
		BusVouAcctmdl acctmdl = null;
		GlEdge edge = null;
		for (int i = 0; i < count; i++)
		{
			type = (BusVouType) ((GCheckTreeNode) panel.getTreePanel().getTree().getModel().getChild(bvTypeNode, i))
					.getUserObject();
			iterator = type.getBusVouAcctmdl().iterator();
			/* 循环该业务类型，和该科目对应的，恢复*/
			while (iterator.hasNext())
			{
				acctmdl = (BusVouAcctmdl) iterator.next();
				/*是对应科目的，那么恢复*/
				if (acctmdl.getBusVouAccount().getAccountId().equals(selectAccount.getAccountId()))
				{
					// A business type that has no cell on the graph is skipped, so none of its
					// templates get an edge.
					GlGraphCell bvTypeCell = this.panel.getGraphCellByUserObject(acctmdl.getBvType());
					/*得到对应的业务类型*/
					if (bvTypeCell != null)
					{
						// Each new edge is registered in the connect sets of both cells and then
						// selected on the graph.
						edge = createAcctmdlGraph(bvTypeCell, accountCell, acctmdl);
						accountCell.getConnectGraph().add(edge);
						bvTypeCell.getConnectGraph().add(edge);
						this.panel.getGraph().setSelectionCell(edge);
					}
				}

			}

		}
		// The account is re-enabled and its update is queued through addCommand.
		selectAccount.setEnabled(1);
		panel.getCommandReceiver().addCommand(new GraphConfigCommandReceiver.UpdateAccountCommand(selectAccount));
	}

	/**
	 * 判断缓存中是不是已经含有该对象，含有则返回true,否则返回false 按科目代码来
	 * 
	 * @param cell
	 *            GlGraphCell
	 * @return boolean
	 */
	public boolean isContaintsCell(Object cell)
	{
		Iterator iterator = this.getGraphCache().iterator();
		GlGraphCell tempCell = null;
		BusVouAccount account = null;
		// Matches cells by account code, whereas getGraphByUserObject matches them by account id.
		String code = ((BusVouAccount) ((GlGraphCell) cell).getUserObject()).getAccountCode();

		while (iterator.hasNext())
		{
			tempCell = (GlGraphCell) iterator.next();
			account = (BusVouAccount) tempCell.getUserObject();
			if (account.getAccountCode().equals(code))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 对初始化的每个BusVouAccount(用户对象)的GlGraphCell对象进行初始化，并插入基数的对象图形，初始化其错误信息
	 * 
	 * @param cell
	 *            GlGraphCell
	 */
	public void initGraphCellException(GlGraphCell cell)
	{
		this.panel.getMessageHandler().validateAccountMessage(cell);
		// After the usual validation, a cell without any edge gets an extra message saying it is
		// not yet configured.
		if (cell.getConnectGraph().size() == 0)
		{
			cell.addExceptionMessage("尚未进行图形配置");
		}
	}

	/**
	 * 获取与用户对象对应的GraphCell
	 * 
	 * @param userObject
	 *            Object
	 */
	public GlGraphCell getGraphByUserObject(Object userObject)
	{
		// Scans the cache linearly and returns the first cell whose account id matches, or null.
		Iterator it = this.getGraphCache().iterator();
		BusVouAccount account = null;
		GlGraphCell cell = null;
		String accountId = ((BusVouAccount) userObject).getAccountId();
		while (it.hasNext())
		{
			cell = (GlGraphCell) it.next();
			account = (BusVouAccount) cell.getUserObject();
			if (account.getAccountId().equals(accountId))
			{
				return cell;
			}
		}
		return null;
	}

}
