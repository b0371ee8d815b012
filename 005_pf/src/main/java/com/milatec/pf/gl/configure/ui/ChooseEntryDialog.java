/*
 * Dialog for choosing one accounting entry from the template's entry list and attaching to it the
 * entry templates carried by the given edges. The constructor stores its inputs, builds and wires
 * the controls, then shows the dialog. A double-click or OK with a row selected runs
 * setEntryAcctmdl and closes the dialog; cancel only closes it.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.gl.configure.AccountEntry;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.core.ui.table.GTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * 选择会计分录
 */
public class ChooseEntryDialog extends JDialog
{
	private BusVouType bvType;
	private GTable entryTable;
	private JButton okBtn;
	private JButton cancelBtn;
	private JPanel btnPanel;
	/**
	 * Edges whose user objects are gathered into acctmdlList during initVariable.
	 */
	private Object[] edges;
	private List acctmdlList = new LinkedList();
	private BVTypeGraphConfigPanel panel;

	public ChooseEntryDialog(JFrame frame, BusVouType bvType, Object[] edges,
		BVTypeGraphConfigPanel panel)
	{
		super(frame);
		this.bvType = bvType;
		this.edges = edges;
		this.panel = panel;
		initVariable();
		addComponent();
		addListener();
		show();
	}

	public void initVariable()
	{
		entryTable = new GTable(tableInfo);

		entryTable.setData(bvType.getAccountEntryList());

		okBtn = new JButton("确定");

		cancelBtn = new JButton("退出");

		btnPanel = new JPanel();

		entryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Collects each edge's entry template, keeping the order of the edges.
		for (int i = 0; i < edges.length; i++)
		{
			acctmdlList.add( ( (GlEdge) edges[i]).getUserObject());
		}

		setResizable(false);

		// Placed through calculateDialogVertex with a fixed 300x250 size.
		Point point = GraphHandler.calculateDialogVertex(450, 150);
		setLocation(point);
		setSize(new Dimension(300, 250));
	}

	public void addComponent()
	{
		getContentPane().setLayout(new BorderLayout());

		getContentPane().add(new JScrollPane(entryTable), BorderLayout.CENTER);

		btnPanel.setLayout(new FlowLayout());

		btnPanel.add(okBtn);

		btnPanel.add(cancelBtn);

		getContentPane().add(btnPanel, BorderLayout.SOUTH);
	}

	public void addListener()
	{
		//双击选择
		entryTable.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent event)
			{
				if (event.getClickCount() == 2 && entryTable.
					getSelectedData().size() > 0)
				{
					setEntryAcctmdl();
					dispose();
				}
			}
		});
		okBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				if (entryTable.getSelectedData().size() == 0)
				{
					return;
				}
				setEntryAcctmdl();
				dispose();
			}
		});
		cancelBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				dispose();
			}
		});
	}

	/**
	 * Builds the entry's new list: first the edge entry templates not already attached, then the
	 * existing ones, so no template appears twice. Example: existing [b,c] and edges [a,b] give
	 * [a,b,c]. The entry's old relations are cleared before the list is set, and every edge's
	 * graph content is refreshed.
	 */
	private void setEntryAcctmdl()
	{
		Iterator iterator = null;
		BusVouType bvType = null;
		AccountEntry entry = (AccountEntry) entryTable.getSelectedData().get(0);

		iterator = acctmdlList.iterator();
		List tempList = new LinkedList();
		BusVouAcctmdl acctmdl = null;

		while (iterator.hasNext())
		{
			acctmdl = (BusVouAcctmdl) iterator.next();
			// This local shadows the field and ends up holding the template of the last edge; with
			// no edges it stays null for the command below.
			bvType = acctmdl.getBvType();
			if (!entry.getAcctmdlList().contains(acctmdl))
			{
				tempList.add(acctmdl);
			}
		}
		tempList.addAll(entry.getAcctmdlList());
		entry.clearRelation();
		entry.setAcctmdlList(tempList);

		for (int i = 0; i < edges.length; i++)
		{
			panel.getCommandPanel().getAcctmdlHandler().refreshGraphContent(
				edges[i], panel.getGraph());
		}
		panel.getCommandReceiver().addBvTypeCommand(new
			GraphConfigCommandReceiver.UpdateBvTypeCommand(bvType));
	}

	/**
	 * Each pair maps an AccountEntry property to its column title.
	 */
	private static final String[][] tableInfo =
			{
			{"entryCode", "会计分录编码"}, {"entryName", "会计分录名称"}
	};
}
