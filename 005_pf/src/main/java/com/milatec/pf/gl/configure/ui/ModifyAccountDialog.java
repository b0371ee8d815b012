/*
 * Runs a dialog that edits one bookkeeping account, reached either through a graph cell whose user
 * object is the account or through an account passed in directly. The constructors build the
 * fields, load the combo choices and the COA list from the parent panel's services, fill the form
 * from the account, lay it out, show it and then attach listeners. Choosing, creating or modifying
 * a COA keeps `selectCoaDto` and the element table in step. OK validates, then saves a new account
 * or copies the edits into the existing one, re-points graph edges if the balance side was
 * toggled, and records an undo command. Cancel undoes any edge swaps made while the dialog was
 * open.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FComboBoxItem;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.systemmanager.glcoa.operation.CoaObserver;
import com.milatec.pf.dictionary.systemmanager.glcoa.ui.UICoaUpdatePanel;
import com.milatec.pf.gl.configure.AccountService;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.core.ui.table.GTable;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.CellEditor;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.apache.commons.beanutils.BeanUtils;
import org.jgraph.graph.CellView;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;

/**
 * 类含义说明：ModifyAccountDialog
 * 业务凭证类型图形配置界面：用于修改科目模板信息
 */
public class ModifyAccountDialog extends FDialog {
	/**
	 * Holds the nine input fields in a FlowLayout; each field is 350 wide and the panel is 400
	 * wide, so they stack one per row.
	 */
	private FPanel messagePanel = null;

	private FPanel buttonPanel = null;

	private FTextField accountName = null; // 科目名称

	private FTextField accountCode = null; // 科目编码

	private FComboBox balanceSideCombo = null; // 借贷方向

	private FComboBox accountType = null; // 科目类型

	private FComboBox accountProperty = null; // 科目性质

	private FComboBox accountBalanceType = null; // 科目余额类型

	private FComboBox coaCombo = null; // coa选择

	private FTextField balanceTableText = null; // 余额表名

	private FTextField balanceDetailTableText = null; // 余额明细表名

	private FButton btnOk = null;

	private FButton btnCancel = null;

	public CellEditor editor;

	/**
	 * Account being edited; null only when the account constructor got null. A null here makes OK
	 * save a new account and makes validData always run the duplicate-code check.
	 */
	private BusVouAccount bvAccount = null; // 记账科目

	/**
	 * Null when the dialog was opened with the account constructor, in which case no edge swapping
	 * happens anywhere.
	 */
	private GlGraphCell cell = null; // 该记账科目对应的图形结构

	/**
	 * Combo reference strings use the same layout that refreshCoaCombo builds: entries joined by
	 * "+", each as value, "#", then the label.
	 */
	public static final String BALANCE_SIDE_STRING = "1#借+0#贷";

	public static final String ACCOUNT_TYPE_STRING = "1#资产类+2#负债类+3#净资产类+4#收入类+5#支出类+6#其他类";

	/**
	 * The leading "-1# " entry gives a blank choice whose value is -1.
	 */
	public static final String ACCOUNT_PROPERTY_STRING = "-1# +0#普通科目+1#固定资产+2#往来+3#银行科目";

	public static final String ACCOUNT_BALANCE_TYPE_STRING = "0#全年控制"
			+ "+1#累计月控制+2#当前月控制+3#下月控制";

	public static final String IS_USE_STRING = "1#是+0#否";

	private ICoa coaService = null; // COA服务

	/**
	 * Rows from the COA service, each an XMLData read by its "coa_id" and "coa_name" keys;
	 * reloaded after a COA is created or modified.
	 */
	private List coaCacheList = null; // COA缓存信息

	private AccountService accountService = null; // 记账科目处理接口

	private BVTypeGraphConfigPanel panel = null;

	/**
	 * Flips on every balance-side change while a cell is present, so true means the connected
	 * edges have been swapped an odd number of times; OK then re-points their views and Cancel
	 * swaps them back.
	 */
	boolean balanceSideIsChanged = false; // 判断修改对话框中借贷方向是否被修改了

	private JPanel coaOperatePanel = null;

	private FButton createCoaBtn = null;

	private FButton modifyCoaBtn = null;

	private GTable eleTable = null;

	/**
	 * COA currently chosen; when non-null, getData takes the COA id from it rather than from the
	 * combo.
	 */
	FCoaDTO selectCoaDto = null;

	/**
	 * Pairs of row property name and column heading for the element table.
	 */
	private static final String[][] tableInfo = {
			{ "eleCode", "要素简称" },
			{ "eleName", "要素名称" },
			{ "levelName", "要素级次" } };

	/**
	 * 功能描述：专门为科目图形节点而设置的构造函数
	 */
	public ModifyAccountDialog(JFrame frame, GlGraphCell cell,
			BVTypeGraphConfigPanel panel) {
		super(frame);
		// Must be set before initVariable, which reads the account from the cell's user object.
		this.cell = cell;
		this.panel = panel;
		initVariable();
		addComponent();
		this.addListener();
	}

	/**
	 * 功能描述：专门为实体对象参照时构造显示界面而设置的构造函数
	 */
	public ModifyAccountDialog(JFrame frame, BusVouAccount account,
			BVTypeGraphConfigPanel panel) {
		super(frame);
		// Must be set before initVariable, which reads services from the panel and fills the form
		// from the account.
		this.panel = panel;
		this.bvAccount = account;
		initVariable();
		addComponent();
		this.addListener();
	}

	 /************************** 以下为本类中调用的方法 ******************************/
	/**
	 * 功能描述：初始化参数
	 */
	private void initVariable() {
		coaOperatePanel = new javax.swing.JPanel();

		eleTable = new GTable(tableInfo);
		eleTable.setBackground(Color.WHITE);
		coaOperatePanel.setBorder(new TitledBorder("coa明细"));
		accountCode = new FTextField("科目编码");
		accountName = new FTextField("科目名称");
		balanceSideCombo = new FComboBox("余额方向");
		coaCombo = new FComboBox("coa名称");
		balanceTableText = new FTextField("额度表");
		balanceDetailTableText = new FTextField("额度明细表");
		accountType = new FComboBox("科目类型");
		accountProperty = new FComboBox("科目性质");
		accountBalanceType = new FComboBox("科目余额类型");

		//创建按钮
		btnOk = new FButton();
		btnOk.setText("确定");
		btnCancel = new FButton();
		btnCancel.setText("取消");

		createCoaBtn = new FButton();
		createCoaBtn.setText("新建COA");

		modifyCoaBtn = new FButton();
		modifyCoaBtn.setText("修改COA");

		// With a cell the account always comes from the cell, and the modify button is enabled
		// only when that account already has a COA attached.
		if (cell != null) {
			bvAccount = (BusVouAccount) cell.getUserObject();
			if (bvAccount.getCoaDto() != null) {
				eleTable.setData(bvAccount.getCoaDto().getCoaDetail()); // 在对话框中显示COA信息
				modifyCoaBtn.setEnabled(true);
			} else {
				modifyCoaBtn.setEnabled(false);
			}
			selectCoaDto = bvAccount.getCoaDto();
		}
		messagePanel = new FPanel();
		buttonPanel = new FPanel();
		// The services are fetched here because preparedData below loads the COA list through
		// coaService.
		this.coaService = panel.getCoaService();
		this.accountService = panel.getAccountService();
		setComponentSize(new Dimension(350, 25));
		//设置值
		preparedData();
		// Runs after preparedData so every combo already has its reference model when values are
		// assigned.
		if (bvAccount != null) {
			setData(bvAccount);
		}
		this.setTitle("科目编辑窗口");

	}

	/**
	 * 功能描述：加载参照数据
	 */
	private void preparedData() {
		//借贷方向
		balanceSideCombo.setRefModel(ModifyAccountDialog.BALANCE_SIDE_STRING);
		//科目类型
		accountType.setRefModel(ModifyAccountDialog.ACCOUNT_TYPE_STRING);
		//科目性质
		accountProperty.setRefModel(ModifyAccountDialog.ACCOUNT_PROPERTY_STRING);
		//科目余额类型
		accountBalanceType
				.setRefModel(ModifyAccountDialog.ACCOUNT_BALANCE_TYPE_STRING);

		// On construction the cache is still null, so the COA list is loaded once here.
		if (this.coaCacheList == null) {
			refreshCoaData();
		}
		refreshCoaCombo();
	}

	/**
	 * Starts with a blank "0" entry, then adds one id#name entry per cached row; rows (5,"A") and
	 * (7,"B") yield "0# +5#A+7#B+".
	 */
	private void refreshCoaCombo() {
		Iterator iterator = this.coaCacheList.iterator();
		XMLData tempData = null;
		StringBuffer coaString = new StringBuffer();
		coaString.append("0# +");
		while (iterator.hasNext()) {
			tempData = (XMLData) iterator.next();
			coaString.append(tempData.get("coa_id")).append("#").append(
					tempData.get("coa_name")).append("+");
		}
		coaCombo.setRefModel(coaString.toString());
	}

	/**
	 * 功能描述：刷新COA信息
	 */
	private void refreshCoaData() {
		// The service returns a map whose "row" entry holds the list of COA rows.
		coaCacheList = (List) coaService.getCoalist("").get("row");
	}

	/**
	 * 功能描述：将记账科目对象应用到修改界面
	 * 
	 * @param bvAccount
	 */
	public void setData(BusVouAccount bvAccount) {
		this.accountCode.setValue(bvAccount.getAccountCode());
		this.accountName.setValue(bvAccount.getAccountName());
		// An id of 0 clears the selection instead of picking the blank "0" entry.
		if (bvAccount.getCoaId() == 0)
			this.coaCombo.setSelectedIndex(-1);
		else
			this.coaCombo.setValue(new Long(bvAccount.getCoaId()));
		this.balanceSideCombo.setValue(new Integer(bvAccount.getBalanceSide()));
		this.balanceTableText.setValue(bvAccount.getTableName());
		this.accountType.setValue(new Integer(bvAccount.getSubjectType()));
		this.accountProperty.setValue(new Integer(bvAccount.getSubjectKind()));
		this.accountBalanceType.setValue(new Integer(bvAccount
				.getBalancePeriodType()));
		//如果是不启用多级次，则monthDetailTableName = tableName
		if (!bvAccount.getMonthDetailTableName().equalsIgnoreCase(
				bvAccount.getTableName()))
			this.balanceDetailTableText.setValue(bvAccount
					.getMonthDetailTableName());
	}

	/**
	 * 功能描述：将界面中填写的内容封装为记账科目对象
	 * 
	 * @return bvAccount
	 */
	public BusVouAccount getData() {
		// Builds a fresh object from the form and never touches the account being edited; every
		// combo value is parsed from its String with Integer.valueOf.
		BusVouAccount bvAccount = new BusVouAccount();
		bvAccount.setAccountCode((String) this.accountCode.getValue());
		bvAccount.setAccountName((String) this.accountName.getValue());
		bvAccount.setBalancePeriodType(Integer
				.valueOf((String) this.accountBalanceType.getValue()));
		bvAccount.setBalanceSide(Integer.valueOf((String) this.balanceSideCombo
				.getValue()));
		if (this.coaCombo.getValue() != null)
			bvAccount.setCoaId(Integer.valueOf((String) this.coaCombo
					.getValue()).longValue());
		bvAccount.setTableName((String) this.balanceTableText.getValue());
		bvAccount.setMonthDetailTableName((String) this.balanceDetailTableText
				.getValue());
		bvAccount.setSubjectKind(Integer.valueOf((String) this.accountProperty
				.getValue()));
		bvAccount
				.setSubjectType(Integer.valueOf((String) this.accountType.getValue()));
		// A chosen COA overrides the combo's id and is also attached as the DTO.
		if (selectCoaDto != null) {
			bvAccount.setCoaId((new Long(selectCoaDto.getCoaId()).longValue()));
			bvAccount.setCoaDto(selectCoaDto);
		}
		return bvAccount;
	}

	/**
	 * 功能描述：将组件添加到界面上
	 */
	private void addComponent() {
		//准备
		messagePanel.setPreferredSize(new Dimension(400, 280));
		messagePanel.setLayout(new FlowLayout());
		messagePanel.add(accountCode);
		messagePanel.add(accountName);
		messagePanel.add(balanceSideCombo);
		messagePanel.add(accountType);
		messagePanel.add(accountProperty);
		messagePanel.add(coaCombo);
		messagePanel.add(balanceTableText);
		messagePanel.add(balanceDetailTableText);
		messagePanel.add(accountBalanceType);
		//准备按钮面板
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);
		coaOperatePanel.setLayout(new java.awt.BorderLayout());
		coaOperatePanel.add(new JScrollPane(eleTable));
		JPanel coaOperateButtonPanel = new JPanel();
		// Both buttons are inserted at index 0, so the modify button ends up first, left of the
		// create button.
		coaOperateButtonPanel.add(createCoaBtn, 0);
		coaOperateButtonPanel.add(modifyCoaBtn, 0);
		coaOperatePanel.add(coaOperateButtonPanel,BorderLayout.SOUTH);
		//准备面板
		getContentPane().setLayout(new java.awt.BorderLayout());
		getContentPane().add(messagePanel,
				BorderLayout.NORTH);
		
		// With no constraint this goes to BorderLayout's centre, so the COA table takes the space
		// between the fields and the buttons.
		getContentPane().add(coaOperatePanel);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		this.setSize(new Dimension(400, 600));
		// Centres the dialog; on a 1920x1080 screen the 400x600 dialog lands at (760, 240).
		Dimension dim = this.getToolkit().getScreenSize();
		this.setLocation((dim.width - this.getWidth()) / 2,
				(dim.height - this.getHeight()) / 2);
		this.setResizable(false);
		// Shown only after every component has been added.
		this.show();
	}

	 /************************** 以下为相应监听事件代码块 ******************************/

	/**
	 * 功能描述：主动添加监听
	 */
	private void addListener() {
		
		// Looks up the COA by the selected item's value, fills or clears the element table, and
		// enables the modify button when a COA is found; this handler never disables it.
		coaCombo.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				selectCoaDto = panel
						.getCoaService()
						.getCoa(
								new Long(((FComboBoxItem) (coaCombo
										.getSelectedItem())).getValue()
										.toString()));
				if (selectCoaDto != null) {
					eleTable.setData(selectCoaDto.getCoaDetail()); // 在对话框中显示COA信息

				} else {
					eleTable.removeAll();
				}
				if (selectCoaDto != null) {
					modifyCoaBtn.setEnabled(true);
				}
			}
		});
		
		createCoaBtn.addActionListener(new ActionListener() {

			//创建coa对话框

			public void actionPerformed(ActionEvent arg0) {
				// A new COA is edited with a no-op observer; afterwards the dialog reads the
				// panel's current COA itself.
				UICoaUpdatePanel coaPanel = new UICoaUpdatePanel(
						new ObserverAdapter(), null);
				// A COA is adopted only when the panel reports a non-empty id; otherwise the
				// earlier selection is kept.
				if (!StringUtil.equals(coaPanel.getCurrentCoa().getCoaId(), ""))
					selectCoaDto = coaPanel.getCurrentCoa();
				// Reloading the cache and rebuilding the combo makes a newly created COA available
				// before it is selected.
				refreshCoaData();
				refreshCoaCombo();
				if (selectCoaDto == null)
					return;
				eleTable.setData(selectCoaDto.getCoaDetailList());
				coaCombo.setValue(new Long(selectCoaDto.getCoaId()));

			}
		});
		modifyCoaBtn.addActionListener(new ActionListener() {
			//修改coa对话框
			public void actionPerformed(ActionEvent e) {
				UICoaUpdatePanel coaPanel = new UICoaUpdatePanel(
						new ObserverAdapter(), selectCoaDto);
				// Whatever COA the panel ends with replaces the selection unconditionally.
				selectCoaDto = coaPanel.getCurrentCoa();
				refreshCoaData();
				refreshCoaCombo();
				eleTable.setData(selectCoaDto.getCoaDetailList());
				coaCombo.setValue(new Long(selectCoaDto.getCoaId()));
			}
		});

		// 确定按钮的监听
		btnOk.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The edited values go into a separate object, so the original stays untouched if
				// validation fails.
				BusVouAccount bvAccount = getData();
				try {
					if (validData()) {
						if (ModifyAccountDialog.this.bvAccount == null) {
							accountService.saveBusVouAccount(bvAccount);
						} else {
							bvAccount
									.setAccountId(ModifyAccountDialog.this.bvAccount
											.getAccountId());
							// Copies the edits into the existing instance, which is also the
							// cell's user object, so the graph and tree see the change without
							// replacing the object.
							BeanUtils.copyProperties(
									ModifyAccountDialog.this.bvAccount,
									bvAccount);
							panel.getTreePanel().updateNode();
						}

						// The model edges were already swapped by the balance-side listener; this
						// block swaps the matching edge views and pushes them through the layout
						// cache so the drawing agrees.
						if (cell != null) {
							cell.removeExceptionMessage("未挂接coa配置");
							// 在业务凭证类型图形窗口中刷新消息
							panel.refreshMessage();
							//如果借贷方向改变了，则对图形界面上的连接关系进行相反的操作
							if (balanceSideIsChanged) {
								// The array holds one view per connected edge, filled in iteration
								// order.
								CellView[] viewPorts = new CellView[cell
										.getConnectGraph().size()];
								Iterator iterator = cell.getConnectGraph()
										.iterator();
								EdgeView view = null;
								int i = 0;
								while (iterator.hasNext()) {
									GlEdge edge = (GlEdge) iterator.next();
									view = (EdgeView) panel.getGraph()
											.getGraphLayoutCache().getMapping(
													edge, false);
									CellView sourceObj = view.getSource();
									view.setSource(view.getTarget());
									view.setTarget(sourceObj);
									viewPorts[i] = view;
									i++;
								}
								CellView[] all = panel
										.getGraph()
										.getGraphLayoutCache()
										.getAllDescendants(viewPorts);
								Map attributes = GraphConstants
										.createAttributes(all, null);
								panel.getGraph().getGraphLayoutCache().edit(
										attributes, null, null, null);
							}
							panel.getGraph().setSelectionCell(cell);
						}
						// 撤消操作开始
						ModifyAccountDialog.this.panel.getCommandReceiver()
								.addAccountCommand(
										new GraphConfigCommandReceiver.UpdateAccountCommand(
												ModifyAccountDialog.this.bvAccount));

						// The dialog closes only on valid input; a failed check leaves it open for
						// correction.
						dispose();
					}
				} catch (Exception ex) {
					// Failures while saving or copying are shown in a message box, and the dialog
					// stays open.
					new MessageBox(ex.getMessage()).show();
				}
			}

		});

		// 取消按钮的监听
		btnCancel.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The flag can only be true when a cell exists, so the cell is non-null here; the
				// loop undoes the model swaps left by an odd number of changes.
				if (balanceSideIsChanged) {
					Iterator iterator = cell.getConnectGraph().iterator();
					while (iterator.hasNext()) {
						GlEdge edge = (GlEdge) iterator.next();
						Object tempCell = edge.getSource();
						edge.setSource(edge.getTarget());
						edge.setTarget(tempCell);
					}
				}
				dispose();
			}

		});

		//  选择余额方向的监听
		balanceSideCombo.addValueChangeListener(new ValueChangeListener() {
			// Each change swaps source and target of every connected edge, so two changes restore
			// the original direction. The value assigned by setData at construction happens before
			// this listener exists and does not count.
			public void valueChanged(ValueChangeEvent arg0) {
				if (ModifyAccountDialog.this.cell == null)
					return;
				Iterator iterator = ModifyAccountDialog.this.cell
						.getConnectGraph().iterator();
				GlEdge edge = null;
				Object tempCell = null;
				while (iterator.hasNext()) {
					edge = (GlEdge) iterator.next();
					tempCell = edge.getSource();
					edge.setSource(edge.getTarget());
					edge.setTarget(tempCell);
				}
				balanceSideIsChanged = !balanceSideIsChanged;
			}
		});
	}

	/**
	 * 功能描述：数据合法性校验
	 */
	private boolean validData() {
		// Every check runs, and a later failure replaces the earlier message, so only the last one
		// is shown. With both table fields blank, the "must differ" message replaces the "balance
		// table required" one.
		MessageBox mb = null;
		if ("".equals(this.accountCode.getValue())) {
			//必须填写值
			mb = new MessageBox("记账模板编码不能为空");
		}
		if ("".equals(this.accountName.getValue())) {
			mb = new MessageBox("记账模板名称不能为空");
		}
		if ("".equals(this.balanceTableText.getValue())) {
			mb = new MessageBox("额度表不能为空");
		}
		if (StringUtil.equals((String) this.balanceTableText.getValue(),
				(String) this.balanceDetailTableText.getValue())) {
			mb = new MessageBox("额度表和额度明细表名不能相同");
		}

		// The duplicate-code check runs for a new account, or when an existing account's code has
		// been changed.
		if ((bvAccount == null || !bvAccount.getAccountCode().equals(accountCode.getValue()))
				&& panel.isContainsAccount((String) accountCode.getValue())) {
			mb = new MessageBox("科目编码已在图形界面中存在");
		}
		if (mb != null) {
			mb.show();
			return false;
		} else
			return true;
	}

	/**
	 * 功能描述：设置组件的尺寸
	 * 
	 * @param dim
	 */
	private void setComponentSize(Dimension dim) {
		// All nine fields get the same size, which initVariable passes as 350 by 25.
		this.accountCode.setPreferredSize(dim);
		this.accountName.setPreferredSize(dim);
		this.balanceSideCombo.setPreferredSize(dim);
		this.coaCombo.setPreferredSize(dim);
		this.balanceTableText.setPreferredSize(dim);
		this.accountType.setPreferredSize(dim);
		this.accountProperty.setPreferredSize(dim);
		this.accountBalanceType.setPreferredSize(dim);
		this.balanceDetailTableText.setPreferredSize(dim);
	}

	
	/**
	 * Has empty callbacks; the dialog instead re-reads the COA and reloads the list after the
	 * update panel returns.
	 */
	class ObserverAdapter implements CoaObserver {

		public void addNewModify(FCoaDTO coaDTO) {
			
		}

		public void updateModify(FCoaDTO newCoaDTO) {
			
		}

		public void deleteModify() {
			
		}
	}
}
