/*
 * Swing module panel for maintaining business voucher templates. The left side is a
 * single-selection table filled once from the service into cacheList. The right side is the
 * entry-template panel, which shows the selected template and loads its entries lazily on a click
 * or an up/down arrow key. Add and modify open an AcctmdlConfigDialog that is given this panel,
 * and delete asks for confirmation, calls the service, then reloads the cache. initize must run
 * first: initVariable builds the components and fills the table, addComponent lays them out, and
 * addListener wires the events.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.FToolBarPanel;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.configure.IBusVouTypeService;
import com.milatec.pf.gl.core.ui.table.GTable;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.gl.exceptions.ExistOnWayDataOfBusVouException;
import com.milatec.pf.gl.exceptions.GlException;
import com.milatec.pf.rule.systemmanager.ui.UIRuleDisplayPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

/**
 * 业务凭证模版配置
 */
public class BusVouTypeConfigPanel extends FModulePanel
{
	private FPanel leftPanel; //左区
	private GTable busVouTypeTable; //业务凭证模板列表
	private AcctmdlConfigPanel vouAcctmdlPanel; //分录模板配置

	private IBusVouTypeService busVouTypeService;

	/**
	 * Rows shown in the table and the set that busVouCodeIsExist searches. initBusVouTypeTable
	 * fetches only while this list is empty, so every reload has to clear it first.
	 */
	private List cacheList;
	private FButton inputBtn;
	private FButton modifyBtn;
	private FButton deleteBtn;
	private FSplitPane splitPane;
	private JScrollPane scrollPane;

	public void initize()
	{
		initVariable();
		addComponent();
		addListener();
	}

	private void initVariable()
	{
		cacheList = new ArrayList();
		leftPanel = new FPanel();
		busVouTypeTable = new GTable(headerInfo);
		busVouTypeTable.setEnabled(true);
		busVouTypeTable.setAutoscrolls(true);

		// Must exist before initBusVouTypeTable runs below, because getService takes the service
		// from this panel or asks it to create one.
		vouAcctmdlPanel = new AcctmdlConfigPanel();
		vouAcctmdlPanel.setEditable(false);

		/* 新增工具栏*/
		scrollPane = new JScrollPane(busVouTypeTable);
		scrollPane.getViewport().setBackground(busVouTypeTable.getBackground());
		splitPane = new FSplitPane();
		splitPane.setLeftComponent(leftPanel);
		splitPane.setRightComponent(vouAcctmdlPanel);
		// A failure while building the toolbar is only logged, and construction goes on to style
		// the toolbar panel.
		try
		{
			createToolBar();
		}
		catch (Exception e)
		{
			LogClient.error(e.getMessage());
		}

		this.getToolbarPanel().setBorder(new EtchedBorder(EtchedBorder.RAISED));
		this.getToolbarPanel().setPreferredSize(new Dimension(800, 50));

		inputBtn = new FButton();
		inputBtn.setText("新增");

		modifyBtn = new FButton();
		modifyBtn.setText("修改");

		deleteBtn = new FButton();
		deleteBtn.setText("删除");

		initBusVouTypeTable();
		busVouTypeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		double height = UiUtil.getScreenDivHeight(0.5);
		double width = UiUtil.getScreenDivWidth(0.5);

		// Half the screen in each direction, converted through a String to int, which truncates
		// any fraction.
		leftPanel.setPreferredSize(new Dimension(Double.valueOf(String.valueOf(width)).intValue(), Double.valueOf(String.valueOf(height)).intValue()));
	}

	private void addComponent()
	{
		leftPanel.setLayout(new BorderLayout());
		leftPanel.add(scrollPane);

		this.setLayout(new BorderLayout());
		this.add(splitPane);

		FToolBarPanel toolBar = this.getToolbarPanel();

		toolBar.addControl(inputBtn);
		toolBar.addControl(modifyBtn);
		toolBar.addControl(deleteBtn);
		toolBar.revalidate();
		toolBar.updateUI();
	}

	/**
	 * Loads entries only for the first selected row and only when its entry list is still null. It
	 * stores them on that BusVouType object, so later selections of the row skip the service. If
	 * the service fails, it shows the message and resets the right panel, then still passes the
	 * template to setData and clears the rule display.
	 */
	private void validAcctmdl()
	{
		List tempList = busVouTypeTable.getSelectedData();
		if (tempList.size() == 0)
		{
			return ;
		}

		BusVouType busVouType = (BusVouType) tempList.get(0);
		if (busVouType.getBusVouAcctmdl() == null)
		{
			long vouTypeid = ((BusVouType) tempList.get(0)).getVou_type_id();
			try
			{
				List list = busVouTypeService.loadVouAcctdml(vouTypeid);

				busVouType.setBusVouAcctmdl(list);
			}
			catch (GlException ex)
			{
				MessageBox box = new MessageBox(ex.getMessage());
				box.show();
				vouAcctmdlPanel.reset();
			}
		}
		vouAcctmdlPanel.setData(busVouType);
		vouAcctmdlPanel.getRulePanel().setRuleDto("");
	}

	private void addListener()
	{
		busVouTypeTable.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// validAcctmdl itself returns when the selection is empty, so this check alone
				// does not guard an empty selection.
				if (busVouTypeTable.getSelectedData() != null)
				{
					validAcctmdl();
				}
			}
		});
		busVouTypeTable.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				//按上键
				if (e.getKeyCode() == KeyEvent.VK_UP)
				{
					if (busVouTypeTable.getSelectedData() != null)
					{
						validAcctmdl();
					}
					//按下键
				}
				else if (e.getKeyCode() == KeyEvent.VK_DOWN)
				{
					if (busVouTypeTable.getSelectedData() != null)
					{
						validAcctmdl();
					}
				}
			}
		});
		inputBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				BusVouType busVouType = new BusVouType();
				// A new template starts with an empty entry list, so the dialog has nothing to
				// load.
				busVouType.setBusVouAcctmdl(new ArrayList());
				generateDiaolog(busVouType);
			}
		});
		modifyBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if (busVouTypeTable.getSelectedData().size() > 0)
				{
					BusVouType vouType = (BusVouType) busVouTypeTable.getSelectedData().get(0);
					if (vouType.getBusVouAcctmdl() == null)
					{
						// Same lazy loading as validAcctmdl, so the dialog always gets a non-null
						// entry list for an existing template.
						vouType.setBusVouAcctmdl(busVouTypeService.loadVouAcctdml(vouType.getVou_type_id()));
					}
					generateDiaolog(vouType);
				}
			}
		});
		deleteBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if (busVouTypeTable.getSelectedData().size() == 0)
				{
					return ;
				}
				// A result of 1 goes on to delete; any other result leaves without changes.
				MessageBox box = new MessageBox("是否删除", 2, 3);
				box.show();
				int choice = box.getResult();
				if (choice != 1)
				{
					return ;
				}
				try
				{
					// Deletes the first selected row. On success the cache is reloaded and the
					// right panel is cleared. Either exception replaces the box with its message,
					// and the single show below displays whichever box was set last.
					busVouTypeService.deleteVouType((BusVouType) busVouTypeTable.getSelectedData().get(0));
					box = new MessageBox("删除成功");
					refreshCache();
					vouAcctmdlPanel.reset();
				}
				catch (ExistOnWayDataOfBusVouException ex)
				{
					box = new MessageBox(ex.getMessage());
				}
				catch (GlException ex)
				{
					box = new MessageBox(ex.getMessage());
				}
				box.show();
			}
		});
	}

	/**
	 * Finds the first row whose code equals the given template's code; for example, a match in row
	 * 3 selects interval (3,3). With no match seq stays 0, so the first row is selected. A new
	 * selection model is installed each time.
	 */
	private void setSelectedData(BusVouType vouType)
	{
		DefaultListSelectionModel selectModel = new DefaultListSelectionModel();
		int seq = 0;
		List dataList = busVouTypeTable.getData();
		for (int i = 0; i < dataList.size(); i++)
		{
			if (((BusVouType) dataList.get(i)).getVou_type_code().equals(vouType.
				getVou_type_code()))
			{
				seq = i;
				break;
			}
		}
		selectModel
			.setSelectionMode(DefaultListSelectionModel.SINGLE_INTERVAL_SELECTION);
		selectModel.setSelectionInterval(seq, seq);
		busVouTypeTable.setSelectionModel(selectModel);
	}

	private void generateDiaolog(BusVouType busVouType)
	{
		// The dialog receives the shared service and this panel.
		new AcctmdlConfigDialog(Global.mainFrame, busVouType,busVouTypeService,  this);
	}

	public void initBusVouTypeTable()
	{
		// Resolves the service on every call, reusing the right panel's service when it has one.
		getService();
		if (cacheList.size() == 0)
		{
			List busVouList = busVouTypeService.allBusVouType();
			cacheList.addAll(busVouList);
		}
		busVouTypeTable.setData(cacheList);
	}

	private void getService()
	{
		busVouTypeService = vouAcctmdlPanel.getBusVouTypeService();
		if (busVouTypeService == null)
		{
			busVouTypeService = vouAcctmdlPanel.createService();
		}
	}

	public void refreshCache()
	{
		cacheList.clear();
		initBusVouTypeTable();
	}

	public void setSelectVouType()
	{

	}

	/**
	 * Reloads from the service, shows the given template on the right, and reselects its row by
	 * code.
	 */
	public void refreshCache(BusVouType vouType)
	{
		cacheList.clear();
		initBusVouTypeTable();

		vouAcctmdlPanel.setData(vouType);
		setSelectedData(vouType);
	}

	/**
	 * Reports whether another cached template already uses the same code. An id of 0 marks an
	 * unsaved template, so any code match counts. Otherwise a match counts only when its id
	 * differs. Example: the cache holds code A with id 5. Checking A with id 5 gives false, while
	 * A with id 0 or id 7 gives true. Null input gives false.
	 */
	public boolean busVouCodeIsExist(BusVouType busVouType)
	{
		boolean result = false;
		if (busVouType == null)
		{
			return false;
		}
		BusVouType type = null;
		String busVouTypeCode = busVouType.getVou_type_code();
		long busVouTypeId = busVouType.getVou_type_id();
		for (int i = 0; i < cacheList.size(); i++)
		{
			type = (BusVouType) cacheList.get(i);
			if (type.getVou_type_code().equals(busVouTypeCode))
			{
				if (busVouTypeId == 0)
				{
					result = true;
					break;
				}
				else
				{
					if (type.getVou_type_id() != busVouTypeId)
					{
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	public UIRuleDisplayPanel getRulePanel()
	{
		return vouAcctmdlPanel.getRulePanel();
	}

	/**
	 * Each pair maps a BusVouType property to its column title.
	 */
	public static final String[][] headerInfo =
			{
			{"vou_type_code", "记账模板编码"}, {"vou_type_name", "记账模板名称"}};
}
