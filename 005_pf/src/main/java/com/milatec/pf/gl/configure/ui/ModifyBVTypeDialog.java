/*
 * A dialog for editing the code and name of a business voucher type, either one taken from a graph
 * cell's user object or one passed in directly (null means a new type). Each constructor runs
 * initVariable, addComponent and addListener in that order, then sizes, centers and shows the
 * dialog. When it is opened from a cell whose type has acctmdl rows, it adds tabs listing those
 * rows grouped by account entry and enlarges the window. On OK, valid input is written back into
 * the type, and save or update commands are queued on the owning panel's command receiver.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.gl.configure.AccountEntry;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.core.ui.table.GTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

public class ModifyBVTypeDialog extends FDialog
{

	private FPanel messagePanel = null;
	private FPanel buttonPanel = null;
	private FTextField bvTypeCode = null;
	private FTextField bvTypeName = null;
	private FButton btnOk = null;
	private FButton btnCancel = null;
	/**
	 * The type being edited; when null, getData creates a new one on OK and it is saved rather
	 * than updated.
	 */
	private BusVouType bvType = null;
	/**
	 * The graph cell the dialog was opened from; null for the type-based constructor, which skips
	 * the entry tabs and the graph refresh on OK.
	 */
	private GlGraphCell cell = null;
	private BVTypeGraphConfigPanel panel = null;

	private GTable entryTable = null;
	private JTabbedPane tabbedPane = null;

	/**
	 * Property keys and headers for the entry tab columns; generateEntryPanel binds renderers by
	 * column index 0 to 4, so reordering these rows means changing those indices too.
	 */
	public static final String[][] tableInfo =
		{
			{ "debit", "借方科目" },
			{ "credit", "贷方科目" },
			{ "is_primary_source", "主来源" },
			{ "is_primary_target", "主去向" },
			{ "ctrl_level", "控制级别" }
	};
	/**
	 * Code and name as they were when the dialog opened, compared on OK to decide whether an extra
	 * update command is queued for the cell's object.
	 */
	private String oldCode;
	private String oldName;
	
	/**
	 * Read by the constructors after initVariable; raised from 130 to 400 only when entry tabs are
	 * built.
	 */
	private int windowHeight = 130;
	
	public ModifyBVTypeDialog(JFrame frame,GlGraphCell cell,BVTypeGraphConfigPanel panel)
	{
		super(frame);
		this.panel = panel;
		this.cell = cell;
		// initVariable must run first: it creates the widgets and tab pane used by addComponent
		// and addListener, and may change windowHeight used below.
		initVariable();
		addComponent();
		addListener();
		this.setResizable(false);
		this.setSize(new Dimension(480,windowHeight));
		Dimension dim = this.getToolkit().getScreenSize();
		// Centers the dialog on screen, e.g. a 480×130 dialog on a 1920×1080 screen is placed at
		// (720, 475).
		setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
		show();
	}

	public ModifyBVTypeDialog(JFrame frame,BusVouType bvType,BVTypeGraphConfigPanel panel)
	{
		super(frame);
		this.panel = panel;
		this.bvType = bvType;
		initVariable();
		addComponent();
		addListener();
		this.setResizable(false);
		this.setSize(new Dimension(480,windowHeight));
		Dimension dim = this.getToolkit().getScreenSize();
		setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
		show();
	}

	private void initVariable()
	{
		bvTypeCode = new FTextField("记账模板编码");
		bvTypeName = new FTextField("记账模板名称");
		btnOk = new FButton();
		btnOk.setText("确定");
		btnCancel = new FButton();
		btnCancel.setText("取消");
		messagePanel = new FPanel();
		messagePanel.setPreferredSize(new Dimension(400,70));
		buttonPanel = new FPanel();
		tabbedPane = new JTabbedPane();

		// Entry tabs are built only for a cell whose type has at least one acctmdl row; otherwise
		// the tab pane stays empty at the default height.
		if (this.cell != null) {
			bvType = (BusVouType)this.cell.getUserObject();
			if(bvType.getBusVouAcctmdl().size() > 0) {
				createEntryPanel();
				tabbedPane.setPreferredSize(new Dimension(350,300));
				windowHeight = 400;
			}
		}
		setComponentSize(new Dimension(350, 25));
		this.setTitle("记账模板编辑窗口");
		if (bvType != null) {
			setData(bvType);
			oldCode = bvType.getVou_type_code();
			oldName = bvType.getVou_type_name();
		}
	}

	/**
	 * Builds one tab per account entry listing its acctmdl rows, plus a default tab, added first,
	 * for the type's rows that no entry holds.
	 */
	private void createEntryPanel() {
		this.tabbedPane.setBorder(new TitledBorder("分录信息"));
		if(bvType == null) {
			return;
		}
		List acctmdlCopyList = null;
		// Works on a shallow clone, so removing claimed rows below leaves the type's own list
		// unchanged.
		if(bvType.getBusVouAcctmdl() instanceof LinkedList) {
			acctmdlCopyList = (LinkedList)((LinkedList)bvType.getBusVouAcctmdl()).clone();
		} else if(bvType.getBusVouAcctmdl() instanceof ArrayList) {
			acctmdlCopyList = (ArrayList)((ArrayList)bvType.getBusVouAcctmdl()).clone();
		}
		
		Iterator iterator = bvType.getAccountEntryList().iterator();
		Map entryMap = new HashMap();
		AccountEntry entry = null;
		while(iterator.hasNext()) {
			entry = (AccountEntry)iterator.next();
			LinkedList tempList = new LinkedList();
			if(entry.getAcctmdlList().size() > 0) {
				Iterator tempIterator = entry.getAcctmdlList().iterator();
				BusVouAcctmdl acctmdl = null;
				while(tempIterator.hasNext()) {
					acctmdl = (BusVouAcctmdl)tempIterator.next();
					// debit side entries go first
					if(acctmdl.getEntry_side() == 1) {
						// Each debit row is pushed to the front, so debits come out in reverse
						// source order ahead of the rest, e.g. D1, C1, D2 becomes D2, D1, C1.
						tempList.addFirst(acctmdl);
					} else {
						tempList.addLast(acctmdl);
					}
					// Matching is by object identity, so only the very same instances are removed
					// from the leftover list.
					acctmdl = this.getExistsAcctmdl(acctmdlCopyList,acctmdl);
					if(acctmdl != null) {
						acctmdlCopyList.remove(acctmdl);
					}
				}
			} else {
				// An entry with no rows keeps its own list, which gives an empty tab.
				tempList = (LinkedList)entry.getAcctmdlList();
			}
			// Keyed by entry name, so two entries with the same name leave only the later one's
			// rows.
			entryMap.put(entry.getEntryName(),tempList);
		}
		if(acctmdlCopyList.size() > 0) {
			generateEntryPanel("默认分录",acctmdlCopyList);
		}
		
		// These tabs follow HashMap iteration order, not the order of the entry list.
		iterator = entryMap.keySet().iterator();
		while(iterator.hasNext()) {
			String entryName = iterator.next().toString();
			generateEntryPanel(entryName,(List)entryMap.get(entryName));
		}
		
	}

	private void generateEntryPanel(String messageName,List dataList) {
		// The field is replaced on each call, so it ends up referring only to the last tab's
		// table.
		entryTable = new GTable(tableInfo,false);
		entryTable.setData(dataList);
		JPanel tempPanel = new JPanel();

		entryTable.addCellRenderer(new AccountRenderer(), -1, 0);
		entryTable.addCellRenderer(new AccountRenderer(), -1, 1);
		entryTable.addCellRenderer(new IsPrimaryRenderer(), -1, 2);
		entryTable.addCellRenderer(new IsPrimaryRenderer(), -1, 3);
		entryTable.addCellRenderer(new CtrlLevelRenderer(), -1, 4);
		tempPanel.setLayout(new BorderLayout());
		tempPanel.add(new JScrollPane(entryTable));
		tempPanel.setPreferredSize(new Dimension(450,100));
		this.tabbedPane.add(messageName, tempPanel);
		
	}

	public void setData(BusVouType bvType) {
		bvTypeCode.setValue(bvType.getVou_type_code());
		bvTypeName.setValue(bvType.getVou_type_name());
	}

	/**
	 * Writes the field values into the same type instance, creating one first if none exists; a
	 * cell's type is thus changed in place.
	 */
	public BusVouType getData() {
		if(bvType == null) {
			bvType = new BusVouType();
		}
		bvType.setVou_type_code((String)bvTypeCode.getValue());
		bvType.setVou_type_name((String)bvTypeName.getValue());
		return bvType;
	}

	private void setComponentSize(Dimension dimension) {
		bvTypeName.setPreferredSize(dimension);
		bvTypeCode.setPreferredSize(dimension);
	}

	private void addComponent() {
		messagePanel.add(bvTypeCode);
		messagePanel.add(bvTypeName);
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(messagePanel, BorderLayout.NORTH);
		getContentPane().add(tabbedPane);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	private void addListener()
	{
		btnOk.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// A failed validation leaves the dialog open; dispose is reached only on success.
				if (validData()) {
					if(bvType == null) {
						getData();
						panel.getTreePanel().insertBvTypeNode(bvType);
						panel.getCommandReceiver().addBvTypeCommand(new GraphConfigCommandReceiver.SaveBvTypeCommand(bvType));
					} else {
						getData();
						panel.getCommandReceiver().addBvTypeCommand(new GraphConfigCommandReceiver.UpdateBvTypeCommand(bvType));
						panel.getTreePanel().updateNode();
					}
					// Cell-based edits also store the type back on the cell, revalidate the
					// messages and reselect the cell.
					if(cell != null) {
						cell.setUserObject(bvType);
						panel.getMessageHandler().validateAllBvTypeMessage();
						panel.refreshMessage();
						panel.getGraph().setSelectionCells(new Object[] {cell});
						// For an existing cell type whose code or name changed, this queues a
						// second UpdateBvTypeCommand after the one queued above.
						if(!bvType.getVou_type_code().equals(oldCode) || 
								!bvType.getVou_type_name().equals(oldName)) {
							panel.getCommandReceiver()
								.addBvTypeCommand(new GraphConfigCommandReceiver.UpdateBvTypeCommand(cell.getUserObject()));
						}
					}
					dispose();
				}
			}
		});
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				dispose();
			}
		});
	}

	/**
	 * Checks run in order and each failure replaces the previous message, so only the last failing
	 * check is shown. Example: both fields empty shows only the name message. The duplicate check
	 * runs for a new type, or for an existing type whose code was changed.
	 */
	private boolean validData() {
		MessageBox box = null;
		if("".equals(bvTypeCode.getValue())) {
			box = new MessageBox("记账模板编码不能为空");
		}
		if("".equals(bvTypeName.getValue())) {
			box = new MessageBox("记账模板名称不能为空");
		}
		// Keeping an existing type's code skips the lookup, so the type is not reported as a
		// duplicate of itself.
		if((bvType == null || !bvTypeCode.getValue().equals(bvType.getVou_type_code()))
				&& this.panel.isContainsBVType((String)bvTypeCode.getValue())) {
			box = new MessageBox("记账模板编码已存在");
		}
		if(box != null) {
			box.show();
			return false;
		}
		return true;
	}

	/**
	 * Linear scan returning the element that is the same object as acctmdl (== rather than
	 * equals), or null if there is none.
	 */
	private BusVouAcctmdl getExistsAcctmdl(List acctmdlList,BusVouAcctmdl acctmdl) {
		Iterator iterator = acctmdlList.iterator();
		BusVouAcctmdl tempAcctmdl = null;
		while(iterator.hasNext()) {
			tempAcctmdl = (BusVouAcctmdl)iterator.next();
			if(tempAcctmdl == acctmdl) {
				return tempAcctmdl;
			}
		}
		return null;
	}

}
