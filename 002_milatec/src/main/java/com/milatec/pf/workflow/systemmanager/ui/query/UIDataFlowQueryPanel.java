/*
 * Swing panel for searching workflow tasks by many conditions, paging through the matches, and
 * opening details for the selected task. init builds the filter controls from a definition keyed
 * "001003002" and the result list from "001003003", fills the flow and status choices, and wires
 * the toolbar, the popup menu and the query button. queryAction validates the amount and date
 * ranges, then registers this panel as the page roller's Rollable, resets the page size and asks
 * for the first page. jump is the Rollable method that gathers every filter into one map and loads
 * a page through dqop. The detail actions read wf_table_name, entity_id and wf_id from the
 * selected row and pass them to dqop's dialogs.
 */
package com.milatec.pf.workflow.systemmanager.ui.query;

import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDoubleDecimalField;
import com.milatec.pf.control.FDoubleTimeChooser;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FDoubleDecimalDTO;
import com.milatec.pf.control.dto.FDoubleTimeDTO;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.workflow.systemmanager.operation.UIDataFlowQueryOperation;
import com.milatec.pf.workflow.systemmanager.operation.UIVisualDataFlowQueryOperation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.TitledBorder;

/**
 * <p>
 * 
 * 流程任务查询界面
 * </p>
 */
public class UIDataFlowQueryPanel extends JPanel implements Rollable {

	private static final long serialVersionUID = 5481470500309294797L;

	/**
	 * Created from the definition key in init; every filter control below is looked up from it by
	 * field name, so those fields are only usable after create has run.
	 */
	private FQueryPanel conditionPanel;

	private JPanel tablePanel;

	private FComboBox wfComb;

	private FComboBox nodeComb;

	private FComboBox statusComb; // 任务状态

	private FTreeAssistInput ENInput; // 机构引用

	private FTreeAssistInput MBInput; // 模板引用

	private FTreeAssistInput BSInput; // 业务系统引用

	private FTreeAssistInput MKInput; // 模块引用

	private FTextField entityTf;

	private FTextField creatorTf; // 制单人

	private FPageRoller pageRoller;

	// 控件
	private FButton querybtn; // 查询按钮

	private FButton expBtn; // 导出excel按钮

	private FButton BizBtn; // 操作日志按钮

	private FButton statusBtn; // 流转状态按钮

	private FButton logBtn; // 业务数据按钮

	// 流程名称
	private String wfName;

	// 右键事件
	JPopupMenu popup;

	private FDoubleDecimalField moneyField; // 金额

	private FDoubleTimeChooser timeField; // 时间范围

	FListPanel listPanel;

	/**
	 * Supplies the choice lists for the flow, node and status combos.
	 */
	private UIVisualDataFlowQueryOperation fqop = new UIVisualDataFlowQueryOperation();

	/**
	 * Runs the paged task query and opens the log, business data and flow status dialogs.
	 */
	private UIDataFlowQueryOperation dqop = new UIDataFlowQueryOperation();

	public UIDataFlowQueryPanel() {
		try {
			// A failure here leaves the panel partly built and shows an error box instead of
			// throwing to the caller.
			init();
		} catch (Exception e) {

			e.printStackTrace();
			MessageBox msg = new MessageBox("界面初始化失败，请检查！", 2, 1);
			msg.setVisible(true);
		}
	}

	public void init() throws Exception {

		// 查询面板
		conditionPanel = new FQueryPanel();
		// Must run before any getSubControl call, because the filter controls are created inside
		// this panel.
		conditionPanel.create("001003002");

		setLayout(new BorderLayout());

		// 流程名称
		wfComb = new FComboBox();
		// The combo kept is the one built into the condition panel, found by its field name.
		wfComb = (FComboBox) conditionPanel.getSubControl("wf_name");

		// Values and labels are built in parallel with a blank first entry meaning no flow; two
		// flows give values ["", id1, id2] and labels ["", name1, name2].
		List flowList = fqop.getFlowNames();
		Vector flowVector = new Vector();
		String[] flowArray = new String[flowList.size() + 1];
		flowVector.add("");
		flowArray[0] = "";
		Iterator flowIt = flowList.iterator();
		int i = 1;
		while (flowIt.hasNext()) {
			Map map = (Map) flowIt.next();
			flowVector.add((String) map.get("wf_id"));
			flowArray[i++] = (String) map.get("wf_name");
		}

		wfComb.setRefModel(flowVector, flowArray);
		wfComb.setValue(wfName);

		// 审批节点
		nodeComb = new FComboBox();
		nodeComb = (FComboBox) conditionPanel.getSubControl("node_name");
		// Each change of flow reloads the node choices for that flow, again with a blank entry at
		// position 0.
		wfComb.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent vce) {
				String wfId = (String) wfComb.getValue();

				try {
					List nodeList = fqop.getNodeNames(wfId);

					Iterator flowIt = nodeList.iterator();
					int i = 1;
					Vector nodeVector = new Vector();
					String[] nodeArray = new String[nodeList.size() + 1];
					nodeArray[0] = "";
					nodeVector.add("");

					while (flowIt.hasNext()) {
						Map map = (Map) flowIt.next();
						nodeVector.add((String) map.get("node_id"));
						nodeArray[i++] = (String) map.get("node_name");
					}
					nodeComb.setRefModel(nodeVector, nodeArray);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 审批状态
		statusComb = new FComboBox();
		statusComb = (FComboBox) conditionPanel.getSubControl("status_name");
		statusComb.setRefModel(fqop.getStatusNames());
		// A blank item at index 0 and a null value make the status filter start out empty.
		statusComb.insertItemAt("", 0);
		statusComb.setValue(null);

		// 机构引用
		ENInput = new FTreeAssistInput();
		ENInput = (FTreeAssistInput) conditionPanel.getSubControl("en_name");

		// 模板引用
		MBInput = (FTreeAssistInput) conditionPanel.getSubControl("mb_name");

		// 实体ID
		entityTf = new FTextField();
		entityTf = (FTextField) conditionPanel.getSubControl("entity_id");

		// 业务系统
		BSInput = new FTreeAssistInput();
		BSInput = (FTreeAssistInput) conditionPanel.getSubControl("bs_name");

		// 模块引用
		MKInput = new FTreeAssistInput();
		MKInput = (FTreeAssistInput) conditionPanel.getSubControl("mk_name");

		// 制单人
		creatorTf = new FTextField();
		creatorTf = (FTextField) conditionPanel.getSubControl("creater_user");

		// 金额
		moneyField = new FDoubleDecimalField();
		moneyField = (FDoubleDecimalField) conditionPanel.getSubControl("money");

		// 时间范围
		timeField = new FDoubleTimeChooser();
		timeField = (FDoubleTimeChooser) conditionPanel.getSubControl("start_date");

		// 查询按钮
		querybtn = new FButton();
		querybtn.setTitle("查询(S)");
		querybtn.setMnemonic('S');
		querybtn.setMargin(new Insets(3, 3, 3, 3));

		JPanel btnPanel = new JPanel();

		// The widths 3, 2 and 3 add up to the layout's 8 columns, so the query button sits centred
		// between two blank fillers.
		btnPanel.setLayout(new RowPreferedLayout(8));
		btnPanel.add(new FBlankPanel(), new TableConstraints(1, 3));
		btnPanel.add(querybtn, new TableConstraints(1, 2));
		btnPanel.add(new FBlankPanel(), new TableConstraints(1, 3));

		conditionPanel.add(btnPanel, new TableConstraints(1, 1));

		querybtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				queryAction();
			}
		});

		TitledBorder border = new TitledBorder("查询条件");
		border.setTitleColor(Color.BLUE);
		conditionPanel.setBorder(border);

		listPanel = new FListPanel();
		listPanel.create("001003003");

		pageRoller = new FPageRoller();
		// Offers the page sizes 20 to 500; queryAction still resets the size to 20 on every new
		// query.
		pageRoller.getPageRowsCombo().setRefModel("20#20+50#50+100#100+200#200+500#500");

		// 导出excel按钮
		expBtn = new FButton();
		expBtn.setTitle("导出excel");
		expBtn.setIcon("out.gif");
		expBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				expAction();
			}
		});

		// 操作日志按钮
		BizBtn = new FButton();
		BizBtn.setTitle("操作日志");
		BizBtn.setIcon("voucher_model.gif");
		BizBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bizAction();
			}
		});

		// 流转状态按钮
		statusBtn = new FButton();
		statusBtn.setTitle("流转状态");
		statusBtn.setIcon("messagebak.gif");
		statusBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				statusAction();
			}
		});

		// 业务数据按钮
		logBtn = new FButton();
		logBtn.setTitle("业务数据");
		logBtn.setIcon("zhibiaodanjuluru.gif");
		logBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logAction();
			}
		});

		FToolBar toolbar = new FToolBar();
		toolbar.addControl(expBtn);
		toolbar.addControl(BizBtn);
		toolbar.addControl(statusBtn);
		toolbar.addControl(logBtn);

		tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());

		JPanel pageRollerPanel = new JPanel();
		pageRollerPanel.setLayout(new BorderLayout());
		pageRollerPanel.add(pageRoller, BorderLayout.PAGE_START);

		tablePanel.add(pageRollerPanel, BorderLayout.NORTH);
		tablePanel.add(listPanel, BorderLayout.CENTER);

		// 表格面板
		TitledBorder border1 = new TitledBorder("流程任务列表");
		border1.setTitleColor(Color.BLUE);
		tablePanel.setBorder(border1);

		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BorderLayout());
		northPanel.add(toolbar, BorderLayout.NORTH);

		northPanel.add(conditionPanel, BorderLayout.CENTER);

		add(northPanel, BorderLayout.NORTH);
		add(tablePanel, BorderLayout.CENTER);

		// 右键快捷菜单事件

		// 生成Excel
		UITools.MouseRightKey(listPanel);
		popup = new JPopupMenu();
		JMenuItem item;
		popup.add(item = new JMenuItem("导出excel(E)"));
		item.setMnemonic('E');
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				expAction();
			}
		});

		// 操作日志
		popup.add(item = new JMenuItem("操作日志(P)"));
		item.setMnemonic('P');
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				bizAction();
			}
		});

		// 流转状态
		popup.add(item = new JMenuItem("流转状态(V)"));
		item.setMnemonic('V');
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				statusAction();
			}
		});

		// 业务数据
		popup.add(item = new JMenuItem("业务数据(B)"));
		item.setMnemonic('B');
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				logAction();
			}
		});

		// Adds the same four actions as the toolbar to a right-click menu on the result list.
		listPanel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				checkPopup(e);
			}

			private void checkPopup(MouseEvent e) {
				// 右键单击时弹出菜单
				if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
					popup.show(listPanel, e.getX(), e.getY());
				}
			}
		});

	}

	/**
	 * 查询功能
	 */
	public void queryAction() {
		// 判断条件中的数字是否符合要求,若不符合要求直接返回
		if (!checkNumber()) {
			// Validation failures have already shown their own message, so nothing is queried.
			return;
		}

		// Registering this panel makes the page roller fetch its pages through jump; the page size
		// goes back to 20 and the first page is loaded each time.
		pageRoller.addRollable(this);
		pageRoller.setPageRows(20);
		pageRoller.onFirst();

		// 判断是否有数据
		if (listPanel.getData() == null || listPanel.getData().size() == 0) {
			new MessageBox("没有符合条件的数据！", 2, 1).show();
		}

	}

	/**
	 * 导出Excel
	 */
	public void expAction() {

		// 需要根据列表中有没有数据判断能否到处excel
		if (listPanel.getData() != null) {
			// Only a null data list is refused; an empty list is still handed to the exporter.
			new FTableExcelExport(pageRoller, listPanel).ftableExportWithView();
		} else {
			new MessageBox("表格中无任何数据，请添加数据！", 2, 1).show();
		}
	}

	/**
	 * 操作日志
	 */
	public void bizAction() {
		String tableName = "";
		String entityId = "";
		if (null != listPanel.getCurrentRow()) {
			// Uses toString rather than the String casts of the other actions, so non-String
			// column values are accepted; the log rows go straight to the dialog.
			tableName = listPanel.getCurrentRow().get("wf_table_name").toString();
			entityId = listPanel.getCurrentRow().get("entity_id").toString();
			try {
				List list = dqop.getWfLog(tableName, entityId);
				dqop.displayLogDialog(list);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			new MessageBox("未选择任务数据，请选择一条任务数据！", 2, 1).show();
		}
	}

	/**
	 * 业务数据
	 */
	public void logAction() {
		String tableName = "";
		String entityId = "";
		if (null != listPanel.getCurrentRow()) {
			// The selected row's table name and entity id identify the business record to show.
			tableName = (String) listPanel.getCurrentRow().get("wf_table_name");
			entityId = (String) listPanel.getCurrentRow().get("entity_id");
			try {
				dqop.displayBizDialog(tableName, entityId);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			new MessageBox("未选择任务数据，请选择一条任务数据！", 2, 1).setVisible(true);
		}
	}

	/**
	 * 流转状态
	 */
	public void statusAction() {
		String tableName = "";
		if (null != listPanel.getCurrentRow()) {
			// The table name is read in its own check, then joined with wf_id and entity_id from
			// the same row for the flow status dialog.
			tableName = (String) listPanel.getCurrentRow().get("wf_table_name");
		}

		String wfId = "";
		String entityId = "";
		if (null != listPanel.getCurrentRow()) {
			wfId = (String) listPanel.getCurrentRow().get("wf_id");
			entityId = (String) listPanel.getCurrentRow().get("entity_id");
			try {
				dqop.displayFlowStatus(wfId, entityId, tableName);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			new MessageBox("未选择任务数据，请选择一条任务数据！", 2, 1).show();
		}
	}

	/**
	 * This builds the filter map from every condition control, fetches one page, and returns the
	 * total record count. It returns 0 if the query throws, and in that case listPanel is cleared
	 * and a message is shown.
	 */
	public int jump(int pageIndex, int pageRows) {

		// set查询条件
		Map map = new HashMap();
		// Dates are sent as four-digit year, two-digit month and two-digit day separated by
		// hyphens.
		Format f = new SimpleDateFormat("yyyy-MM-dd");
		FDoubleTimeDTO dto;

		// 审批状态
		dto = (FDoubleTimeDTO) timeField.getValue();
		// Map keys do not always match the control names: the date range goes out as state_time
		// and end_time, and the creator as creater.
		map.put("status_name", statusComb.getValue());

		// 流程名称
		map.put("wf_id", wfComb.getValue());

		// 审批节点
		map.put("node_id", nodeComb.getValue());

		// 实体ID
		map.put("entity_id", entityTf.getValue());

		// 金额
		FDoubleDecimalDTO moneyDto = (FDoubleDecimalDTO) moneyField.getDoubleValue();

		// Every money key is always present; a missing bound becomes an empty string, so entering
		// only a lower bound of 100 gives money "100" and money_to "".
		if (null != moneyDto) {

			// put金额
			if (moneyDto.getStartDecimal() != null) {
				// The field's text is sent, not the decimal value from the DTO.
				map.put("money", moneyField.getText("first"));
			} else {
				map.put("money", "");
			}

			if (moneyDto.getEndDecimal() != null) {
				map.put("money_to", moneyField.getText("second"));
			} else {
				map.put("money_to", "");
			}
		} else {
			map.put("money", "");
			map.put("money_to", "");
		}

		// 模板名称
		map.put("mb_name", MBInput.getValue());

		// 模块名称
		map.put("mk_name", MKInput.getValue());

		// 机构名称
		map.put("en_name", ENInput.getValue());

		// 业务系统
		map.put("bs_name", BSInput.getValue());

		// 时间范围
		if (null != dto) {
			// Each end of the range is formatted only if set; an open end is sent as an empty
			// string.
			String stateDate = null == dto.getStartDate() ? "" : f.format(dto.getStartDate());
			String endDate = null == dto.getEndDate() ? "" : f.format(dto.getEndDate());

			map.put("state_time", stateDate);
			map.put("end_time", endDate);
		} else {
			map.put("state_time", "");
			map.put("end_time", "");
		}

		// 制单人
		map.put("creater", creatorTf.getValue());

		int totol = 0;
		try {

			List list = new ArrayList();
			// The result's first element is a list whose first map holds the total under "amount";
			// the task rows follow it.
			list = dqop.queryFlowData(map, pageIndex, pageRows);

			// 取得总记录数
			List countList = new ArrayList();
			// For a result of [[{amount: "57"}], row1 … row20], the method returns 57 and the list
			// shows the 20 rows.
			countList = (ArrayList) list.get(0);
			Map countMap = (Map) countList.get(0);
			String amount = countMap.get("amount").toString();
			totol = Integer.parseInt(amount == null ? "0" : amount);

			// 移除List中的第一个对象
			list.remove(0);

			// 为列表赋值
			listPanel.setData(list);
		} catch (Exception e) {
			e.printStackTrace();
			totol = 0;
			// Any failure, including a missing or non-numeric count, clears the list and makes the
			// total 0.
			listPanel.setData(new ArrayList());
			new MessageBox("查询数据失败！", 0, 1).show();
		}
		return totol;
	}

	public boolean checkNumber() {
		// Both checks always run, so both messages can appear; the result is false if either range
		// is reversed.
		boolean result = true;

		// 首先判断控件中有没有值
		FDoubleDecimalDTO moneyDto = (FDoubleDecimalDTO) moneyField.getDoubleValue();

		if (null != moneyDto) {
			if (null != moneyField.getDoubleValue()) {
				// Amounts are compared only when both bounds are set, using the field text; 500
				// and 100 fail, while equal bounds pass.
				if (moneyDto.getStartDecimal() != null && moneyDto.getEndDecimal() != null) {
					double first = Double.parseDouble(moneyField.getText("first"));
					double second = Double.parseDouble(moneyField.getText("second"));

					if (first > second) {
						new MessageBox("最小金额大于最大金额！请重新输入！", 0, 1).show();

						result = false;
					}
				}
			}
		}

		FDoubleTimeDTO dto = (FDoubleTimeDTO) timeField.getValue();

		if (null != dto) {
			Date stateDate = dto.getStartDate();
			Date endDate = dto.getEndDate();

			// Dates are compared only when both ends are set; the same start and end pass, since
			// only a positive compareTo fails.
			if (null != stateDate && !"".equals(stateDate)) {
				if (null != endDate && !"".equals(endDate)) {
					if (stateDate.compareTo(endDate) > 0) {
						new MessageBox("初始时间大于结束时间！请重新输入！", 0, 1).show();

						result = false;
					}
				}
			}
		}

		return result;

	}

}
