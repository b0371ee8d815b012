/*
 * A split-pane module screen for vouchers grouped by bill type. The left table lists bill types
 * from PatchVoucherService. Clicking one rebuilds the right table's columns from that type's
 * configured elements plus a money column, then loads its vouchers filtered by the status combo.
 * Toolbar buttons open PatchVoucherDialog for entry or editing, or send the checked vouchers to
 * the service for batch issuing or deletion, then reload. initize must run first, and refreshData
 * and initPatchTable need a bill type to be selected.
 */
package com.milatec.pf.gl.patchvou.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.core.ui.table.GListSelectionModel;
import com.milatec.pf.gl.core.ui.table.GTable;
import com.milatec.pf.gl.core.ui.table.TableException;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FBillTypeDTO;
import com.milatec.pf.gl.patchvou.PatchVoucher;
import com.milatec.pf.gl.patchvou.PatchVoucherService;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <p>
 * <font>直接生成凭证模块的外面板 </font>
 * </p>
 */

public class PatchVoucherPanel extends FModulePanel {
	// 单据种类列表表
	private GTable billTypeTable = null;

	// 凭证列表，要下达的凭证
	private GTable patchTable = null;

	/**
	 * Filled once by initBillTypeTable; getBillTypeById also searches it, so it is null until
	 * initize has run.
	 */
	private List billTypeList = null;// 发生业务表

	private JSplitPane splitPane = null;

	private FButton inputBtn = null; // 录入按钮

	private FButton modifyBtn = null; // 修改按钮

	private FButton auditBtn = null; // 下达

	private FButton deleteBtn = null; // 删除按钮

	private PatchVoucherService patchVouService = null; // 服务

	private JPanel patchPanel = null;// 生成的透复凭证表面板

	private FPanel billTypePanel = null; // 单据种类列表面板

	private FComboBox statusCombo = null; // 单据状态Combo

	private JPanel statusPanel = null; // 存放单据状态Combo的Panel

	/**
	 * 组装一个操作业务表用的columnNames
	 */
	public static final String[][] billTypeHeader = new String[][] { // 单据种类columnheader
	{ "billtype_code", "交易凭证编码" }, { "billtype_name", "交易凭证名称" }, };

	// 单据标状的Combo的Ref
	public static final String comboxString = "0#未下达+1#已下达";

	/**
	 * Stays null until a row in the left table is clicked; refreshData and initPatchTable
	 * dereference it without checking.
	 */
	private FBillTypeDTO selectBillType = null;// 选择的交易凭证类型

	private JScrollPane patchScrollPane = null;

	public static final int COLUMN_WIDTH = 120;

	/**
	 * The order matters: initVariable creates the service and every component, addComponent lays
	 * out those components, and addListener attaches handlers to them; the later steps would hit
	 * null fields if run earlier.
	 */
	public void initize() {
		initVariable();
		addComponent();
		addListener();
	}

	public void refreshData() {
		// The combo index is used directly as the is_end filter value: index 0 gives "0" and index
		// 1 gives "1", so the item order in comboxString must match those codes.
		int status = statusCombo.getSelectedIndex();
		ConditionObj condition = new ConditionObj();
		condition.add("billtype_id", "=", selectBillType.getBilltype_id());
		condition.add("is_end", "=", new Integer(status).toString());
		patchTable.setData(patchVouService.loadPatchVoucher(condition));
		// Only the unissued view (index 0) allows entry and editing; the issue and delete buttons
		// stay enabled in both views.
		if (status == 0) {
			setInputBtnEnable(true);
			setModifyBtnEnable(true);
		} else {
			setInputBtnEnable(false);
			setModifyBtnEnable(false);
		}
	}

	public void setInputBtnEnable(boolean enable) {
		inputBtn.setEnabled(enable);
	}

	public void setModifyBtnEnable(boolean enable) {
		modifyBtn.setEnabled(enable);
	}

	/**
	 * createService runs before initBillTypeTable because that method calls
	 * patchVouService.getBillTypeList.
	 */
	private void initVariable() {
		// 初始化服务
		createService();
		// 初始化录入业务表
		initBillTypeTable();
		// If createToolBar fails, the error is only logged; the next line still calls
		// getToolbarPanel.
		try {
			createToolBar();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
		getToolbarPanel().setBorder(new EtchedBorder(EtchedBorder.RAISED));
		inputBtn = new FButton();
		inputBtn.setText("录入");
		modifyBtn = new FButton();
		modifyBtn.setText("修改");
		auditBtn = new FButton();
		auditBtn.setText("下达");
		deleteBtn = new FButton();
		deleteBtn.setText("删除");
		billTypePanel = new FPanel();
		billTypePanel.setBorder(new TitledBorder("交易凭证类型"));
		patchPanel = new JPanel();
		patchPanel.setBorder(new TitledBorder("凭证列表"));

		splitPane = new JSplitPane();
		splitPane.setDividerLocation(UiUtil.getScreenDivWidth(0.3));

		statusCombo = new FComboBox();
		statusCombo.setTitle("凭证状态");
		statusCombo.setRefModel(comboxString);
		statusCombo.setPreferredSize(new Dimension(180, 25));
		statusPanel = new JPanel();

		patchTable = new GTable();// 凭证表
		patchScrollPane = new JScrollPane(patchTable);
		patchTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Several rows can be selected so that issue and delete can act on a batch; the modify
		// handler rejects anything other than exactly one.
		patchTable.getSelectionModel().setSelectionMode(GListSelectionModel.MULTIPLE_CTRL_SELECTION);

		// Giving the viewport the table's background keeps the empty area below the last row the
		// same colour as the table.
		patchScrollPane.getViewport().setBackground(
				patchTable.getBackground());
		try {
			patchTable.generateCheckBox(GTable.TABLE_AFFECT_CHECKBOX);
		} catch (TableException e1) {
			e1.printStackTrace();
		}
	}

	// 初始化直接产生凭证的单据种类业务表
	private void initBillTypeTable() {
		billTypeTable = new GTable(billTypeHeader);
		billTypeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The list is fetched only when it is null, so a list that was already loaded is reused
		// rather than fetched again.
		if (billTypeList == null)
			billTypeList = patchVouService.getBillTypeList();
		billTypeTable.setData(billTypeList);
	}

	// 添加凭证表的列
	public void initPatchTable() {
		// The bill type's coaMap must hold a List under "row", and each entry must carry ele_code
		// and ele_name. For example, three entries give a 4x2 header, and an ele_code of "ACCT"
		// becomes the column key "acct_name".
		XMLData coaData = selectBillType.getCoaMap();
		List coaList = (List) coaData.get("row"); // 某单据种类下设置的会计科目
		Iterator iterator = coaList.iterator();
		XMLData eleData = null;

		// The extra row and type slot hold the trailing money column, which is filled in after the
		// loop.
		String[][] header = new String[coaList.size() + 1][2];
		int i = 0;
		int[] columnType = new int[coaList.size() + 1];
		while (iterator.hasNext()) {
			eleData = (XMLData) iterator.next();
			header[i][0] = eleData.get("ele_code").toString().toLowerCase()
					+ "_name";
			header[i][1] = (String) eleData.get("ele_name");
			columnType[i] = 0;
			i++;
		}
		header[coaList.size()][0] = "vou_money";
		header[coaList.size()][1] = "金额";
		columnType[coaList.size()] = 0;

		// The columns are replaced for the new bill type, and the checkbox column is generated
		// again, as in initVariable.
		patchTable.buildTableColumn(header, columnType);
		try {
			patchTable.generateCheckBox(GTable.TABLE_AFFECT_CHECKBOX);
		} catch (TableException e1) {
			e1.printStackTrace();
		}
		// Every column gets a width of 130 (120+10); with AUTO_RESIZE_OFF, the table can grow
		// wider than the viewport and scroll horizontally.
		for (i = 0; i < patchTable.getColumnCount(); i++) {
			patchTable.getColumnModel().getColumn(i).setPreferredWidth(
					COLUMN_WIDTH + 10);
		}
		patchScrollPane.setViewportView(patchTable);
		
		// Loads the rows that match the new columns. The click handler sets selectBillType before
		// it calls this method, so the filter has an id.
		refreshData();
	}

	// 通过Spring来获取服务
	private void createService() {
		// The bean is looked up only once, from the Spring XML bean factory by the name
		// sys.patchVoucherService, and then cached in the field.
		if (patchVouService == null) {
			patchVouService = (PatchVoucherService) BeanFactoryUtil
					.getSpringBeanFactory(
							"com/milatec/pf/gl/interfaces/voucher.xml")
					.getBean("sys.patchVoucherService");
		}
	}

	// 添加组件并布局
	private void addComponent() {
		billTypePanel.setLayout(new BorderLayout());
		billTypePanel.add(new FScrollPane(billTypeTable));
		patchPanel.setLayout(new BorderLayout());
		// A 1x4 grid with the combo's panel in the first cell and three empty panels keeps the
		// combo in the left quarter of the strip.
		statusPanel.setLayout(new GridLayout(1, 4));
		JPanel panel = new JPanel();
		panel.add(statusCombo);
		statusPanel.add(panel);
		statusPanel.add(new JPanel());
		statusPanel.add(new JPanel());
		statusPanel.add(new JPanel());
		patchPanel.add(statusPanel, BorderLayout.NORTH);
		patchPanel.add(patchScrollPane);
		splitPane.setLeftComponent(billTypePanel);
		splitPane.setRightComponent(patchPanel);

		setLayout(new BorderLayout());
		add(splitPane);
		getToolbarPanel().addControl(inputBtn);
		getToolbarPanel().addControl(modifyBtn);
		getToolbarPanel().addControl(auditBtn);
		getToolbarPanel().addControl(deleteBtn);
	}

	// 给按钮注册侦听器
	private void addListener() {
		// With single selection, the first selected row is the clicked bill type. Its columns are
		// rebuilt and its data reloaded; a click that leaves nothing selected does nothing.
		billTypeTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				if (billTypeTable.getSelectedData() != null
						&& billTypeTable.getSelectedData().size() > 0) {
					setSelectBillType((FBillTypeDTO) billTypeTable
							.getSelectedData().get(0));
					initPatchTable();
				}
			}
		});
		inputBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Entry is blocked until a bill type is chosen. The dialog then receives a null
				// voucher, while the modify handler passes the selected one.
				if (selectBillType == null) {
					new MessageBox("请选择交易凭证后录入!").show();
				} else {
					new PatchVoucherDialog(PatchVoucherPanel.this, null,
							Global.mainFrame);
				}
			}
		});
		modifyBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Editing requires exactly one selected row; zero or two or more rows show the
				// same prompt.
				if (patchTable.getSelectedData().size() == 0
						|| patchTable.getSelectedData().size() > 1) {
					new MessageBox("请选择一条记录作为修改的数据").show();
				} else {
					new PatchVoucherDialog(PatchVoucherPanel.this,
							(PatchVoucher) patchTable.getSelectedData().get(0),
							Global.mainFrame);
				}
			}
		});

		// 审核事件
		auditBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				// All selected rows are issued in one service call. If it throws, the message is
				// shown and the table is not refreshed, so the rows keep their old status on
				// screen.
				if (patchTable.getSelectedData().size() == 0) {
					new MessageBox("请选择要下达的数据").show();
					return;
				} else {
					try {
						patchVouService.batchAuditVoucher(patchTable
								.getSelectedData());
						refreshData();
						new MessageBox("下达成功").show();
					} catch (Exception e) {
						new MessageBox(e.getMessage()).show();
					}
				}
			}

		});
		// 删除事件
		deleteBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (patchTable.getSelectedData().size() == 0) {
					new MessageBox("请选择要删除的数据").show();
				} else {
					try {
						// Only a confirmation result of 1 goes on to delete; any other result
						// leaves the data and the table untouched.
						MessageBox box = new MessageBox("确定要删除勾选的数据吗?",
								2, 3);
						box.show();
						int result = box.getResult();
						if (result == 1) {
							patchVouService.batchDeleteVoucher(patchTable
									.getSelectedData());
							refreshData();
							new MessageBox("删除成功").show();
						}
					} catch (Exception e) {
						new MessageBox(e.getMessage()).show();
					}
				}
			}
		});
		// 静态翻译值改变事件
		statusCombo.addValueChangeListener(new ValueChangeListener() {

			public void valueChanged(ValueChangeEvent arg0) {
				// Status changes are ignored until a bill type is chosen, because refreshData
				// needs selectBillType.
				if (selectBillType != null) {
					refreshData();
				}
			}

		});
	}

	public PatchVoucherService getPatchVouService() {
		return patchVouService;
	}

	public FBillTypeDTO getSelectBillType() {
		return selectBillType;
	}

	public void setSelectBillType(FBillTypeDTO selectBillType) {
		this.selectBillType = selectBillType;
	}

	/**
	 * Searches the cached list linearly by id and returns the first match, or null if there is
	 * none. It calls equals on each stored id, so a null stored id would throw.
	 */
	public FBillTypeDTO getBillTypeById(String billTypeId) {
		FBillTypeDTO findBillType = null;
		for (int i = 0; i < billTypeList.size(); i++) {
			findBillType = (FBillTypeDTO) billTypeList.get(i);
			if (findBillType.getBilltype_id().equals(billTypeId)) {
				return findBillType;
			}
		}
		return null;
	}

	/**
	 * <p>
	 * <font>内部类，设置金额显示的样式 </font>
	 * </p>
	 */
	public class MoneyRenderer extends DefaultTableCellRenderer {
		/**
		 * Pads the value's text to two decimals for display: "12" becomes "12.00" and "12.5"
		 * becomes "12.50", while "12.345" is left as it is. A null value would throw on toString.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			String objValue = value.toString();
			if (objValue.indexOf(".") == -1) {
				objValue = objValue + ".00";
			} else {
				// 只有一位小数时补零
				if (objValue.length() - objValue.lastIndexOf(".") == 2) {
					objValue = objValue + "0";
				}
			}
			return super.getTableCellRendererComponent(table, objValue,
					isSelected, hasFocus, row, column);
		}
	}

	/**
	 * A JScrollPane subclass that places its viewport and column header inside its own inner
	 * panel, using the scroll pane's layout keys as constraints, rather than adding them to the
	 * scroll pane itself.
	 */
	class MyPanel extends JScrollPane {
		// Created on first use, since the superclass constructor calls setViewport first.
		private JPanel panel;

		public MyPanel(Component com) {
			super(com);
		}

		/**
		 * A header viewport is created on first use, so a view can be set before any header
		 * exists.
		 */
		public void setColumnHeaderView(Component view) {
			if (getColumnHeader() == null) {
				setColumnHeader(createViewport());
			}
			getColumnHeader().setView(view);
		}

		/**
		 * Returns the column header.
		 * @return the <code>columnHeader</code> property
		 */
		public JViewport getColumnHeader() {
			return columnHeader;
		}

		protected JViewport createViewport() {
			return new JViewport();
		}

		/**
		 * Removes the old column header, if it existed, and if the new header
		 * isn't <code>null</code>, adds it to the inner panel.
		 * @param columnHeader the component to display as the column header
		 */
		public void setColumnHeader(JViewport columnHeader) {
			// Stores the new header in the inherited field, adds it to the inner panel, and fires
			// the same property change as JScrollPane, so listeners see the old and new headers.
			JViewport old = getColumnHeader();
			this.columnHeader = columnHeader;
			if (columnHeader != null) {
				panel.add(columnHeader, COLUMN_HEADER);
			} else if (old != null) {
				panel.remove(old);
			}
			firePropertyChange("columnHeader", old, columnHeader);

			panel.revalidate();
			panel.repaint();
		}

		public void setViewport(JViewport viewport) {
			// The panel is created here because the superclass constructor calls this method
			// before the subclass's field initialisers have run.
			if (panel == null) {
				panel = new JPanel();
			}
			JViewport old = getViewport();
			this.viewport = viewport;
			if (viewport != null) {
				panel.add(viewport, VIEWPORT);
			} else if (old != null) {
				panel.remove(old);
			}
			firePropertyChange("viewport", old, viewport);

			// The accessible context is reset only if one has already been created, since it is
			// built lazily.
			if (accessibleContext != null) {
				((AccessibleJScrollPane) accessibleContext).resetViewPort();
			}
			panel.revalidate();
			panel.repaint();
		}
	}
}
