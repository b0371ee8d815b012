/*
 * A modal dialog for browsing workflow inspection rules. A tree on the left lists every rule
 * loaded at start-up, and a panel on the right shows the selected rule in disabled, read-only
 * controls. Buttons open UIInspectRuleDialog to add or edit a rule, delete the selected rule, or
 * close the dialog. init builds the whole UI, fills the flow and status combo models, can
 * preselect a tree row from the caller's XMLData, and then shows the dialog. Each display of a
 * rule goes through setDataUI(List), which fills both the widgets and the shared ruleDTO; editing
 * reads that ruleDTO.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.dto.FWInspectRuleDTO;
import com.milatec.pf.workflow.systemmanager.operation.TaskInspectOperation;
import com.milatec.pf.workflow.systemmanager.operation.TaskInspectRuleOperation;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The panel never writes its widget values back into ruleDTO; ruleDTO changes only inside
 * setDataUI(List).
 */
public class UIInspectRuleMainDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private FButton addRuleBtn = null; // 增加监控流程规则

	private FButton delRuleBtn = null; // 删除规则

	private FButton editRuleBtn = null; // 修改规则

	private FButton cancelBtn = null; // 取消

	private javax.swing.JPanel jpanel = null;

	private FTree ruleTree = null;

	private List ruleList = null;

	private javax.swing.JScrollPane scrollPane = null;

	private JSeparator jSparator = null;

	private javax.swing.JLabel inspectRuleNameLabel = null;

	private FTextField inspectRuleNameText = null;

	private javax.swing.JLabel inspectFlowLabel = null;

	private FComboBox inspectFlowCombox = null;

	private javax.swing.JLabel inspectNodeLabel = null;

	private FComboBox inspectNodeCombox = null;

	private javax.swing.JLabel inspectStatusLabel = null;

	private FComboBox inspectStatusCombox = null;

	private javax.swing.JLabel inspectDelayLabel = null;

	private FTextField inspectDelayText = null;

	private javax.swing.JLabel isEnableLabel = null;

	private FCheckBox isEnableCheckBox = null;

	private javax.swing.JLabel systemMessageLabel = null;

	private FCheckBox systemMessageCheckBox = null;

	private javax.swing.JLabel messageAutoLabel = null;

	private FCheckBox messageAutoCheckBox = null;

	/**
	 * Loads the full rule list for the tree.
	 */
	private TaskInspectOperation taskInpectOperation = new TaskInspectOperation();

	/**
	 * Fetches single rules, flows, flow nodes and statuses, and deletes rules.
	 */
	private TaskInspectRuleOperation inspectRuleOperation = new TaskInspectRuleOperation();

	/**
	 * Each Vector/array pair holds the ids and the display names at the same index, with a blank
	 * entry at index 0.
	 */
	private Vector flowVector = null;

	private String[] flowArray = null;

	private Vector nodeVector = null;

	private String[] nodeArray = null;

	private Vector statusVector = null;

	private String[] statusArray = null;

	/**
	 * The rule currently shown in the panel. A null RULE_ID means no rule is displayed, and the
	 * edit button refuses to open.
	 */
	FWInspectRuleDTO ruleDTO = new FWInspectRuleDTO();

	/**
	 * An optional row from the caller, used only in init to choose which tree node starts
	 * selected.
	 */
	XMLData parentData = null;

	/**
	 * This is the default constructor
	 */
	public UIInspectRuleMainDialog() {
		// Because the dialog is modal and init ends with setVisible(true), the constructor does
		// not return until the dialog is closed.
		super(Global.mainFrame, "流程监控规则设置", true);
		init();
	}

	public UIInspectRuleMainDialog(XMLData selectedData) {
		super(Global.mainFrame, "流程监控规则设置", true);
		this.parentData = selectedData;
		init();
	}

	/**
	 * This method initializes this
	 */
	public void init() {
		// Null layouts, so every component below is placed by the absolute bounds it is given.
		getContentPane().setLayout(null);
		jpanel = new JPanel();
		jpanel.setLayout(null);
		ruleList = new ArrayList();
		// The rules are read once here; nothing in this class rebuilds the tree from the back end
		// afterwards.
		ruleList = taskInpectOperation.displayAllInspectRules();
		ruleTree = new FTree();
		scrollPane = new JScrollPane();
		jSparator = new JSeparator();

		TitledBorder border = new TitledBorder("流程监控规则定义信息");
		border.setTitleColor(Color.BLUE);
		jpanel.setBorder(border);
		inspectRuleNameLabel = new JLabel();
		inspectRuleNameLabel.setText("监控规则名称");
		inspectRuleNameLabel.setBounds(10, 20, 100, 25);
		inspectRuleNameText = new FTextField();
		inspectRuleNameText.setBounds(110, 20, 250, 20);
		// All fields and combos are disabled or non-editable; rules are only changed through
		// UIInspectRuleDialog.
		inspectRuleNameText.setEditable(false);
		jpanel.add(inspectRuleNameLabel);
		jpanel.add(inspectRuleNameText);

		inspectFlowLabel = new JLabel();
		inspectFlowLabel.setText("监控流程");
		inspectFlowLabel.setBounds(10, 60, 100, 25);
		inspectFlowCombox = new FComboBox();
		inspectFlowCombox.setBounds(110, 60, 250, 20);
		inspectFlowCombox
				.addValueChangeListener(new FlowData_ValueChangeLstener(this));
		inspectFlowCombox.setEnabled(false);
		jpanel.add(inspectFlowLabel);
		jpanel.add(inspectFlowCombox);
		// Must run after inspectFlowCombox exists, because it installs the reference model on that
		// combo; the same applies to setDataFlowStatus below.
		this.setDataFlow();

		inspectNodeLabel = new JLabel();
		inspectNodeLabel.setText("监控节点");
		inspectNodeLabel.setBounds(10, 100, 100, 25);
		inspectNodeCombox = new FComboBox();
		inspectNodeCombox.setBounds(110, 100, 250, 20);
		inspectNodeCombox.setEnabled(false);
		jpanel.add(inspectNodeLabel);
		jpanel.add(inspectNodeCombox);

		inspectStatusLabel = new JLabel();
		inspectStatusLabel.setText("状态");
		inspectStatusLabel.setBounds(10, 140, 100, 25);
		inspectStatusCombox = new FComboBox();
		inspectStatusCombox.setBounds(110, 140, 250, 20);
		inspectStatusCombox.setEnabled(false);
		jpanel.add(inspectStatusLabel);
		jpanel.add(inspectStatusCombox);
		this.setDataFlowStatus();

		inspectDelayLabel = new JLabel();
		inspectDelayLabel.setText("延迟工作日");
		inspectDelayLabel.setBounds(10, 180, 100, 25);
		inspectDelayText = new FTextField();
		inspectDelayText.setBounds(110, 180, 250, 20);
		inspectDelayText.setEditable(false);
		jpanel.add(inspectDelayLabel);
		jpanel.add(inspectDelayText);

		isEnableLabel = new JLabel();
		isEnableLabel.setText("是否启用");
		isEnableLabel.setBounds(10, 210, 100, 25);
		isEnableCheckBox = new FCheckBox();
		isEnableCheckBox.setBounds(110, 210, 250, 25);
		// Starts ticked, but the first setDataUI call overwrites it.
		isEnableCheckBox.setValue(new Boolean(true));
		isEnableCheckBox.setEnabled(false);
		jpanel.add(isEnableLabel);
		jpanel.add(isEnableCheckBox);

		systemMessageLabel = new JLabel();
		systemMessageLabel.setText("系统消息通知");
		systemMessageLabel.setBounds(10, 240, 100, 25);
		systemMessageCheckBox = new FCheckBox();
		systemMessageCheckBox.setBounds(110, 240, 250, 25);
		systemMessageCheckBox.setEnabled(false);
		jpanel.add(systemMessageLabel);
		jpanel.add(systemMessageCheckBox);

		messageAutoLabel = new JLabel();
		messageAutoLabel.setText("短信自动通知");
		messageAutoLabel.setBounds(10, 270, 100, 25);
		messageAutoCheckBox = new FCheckBox();
		messageAutoCheckBox.setBounds(110, 270, 250, 25);
		messageAutoCheckBox.setEnabled(false);
		jpanel.add(messageAutoLabel);
		jpanel.add(messageAutoCheckBox);

		addRuleBtn = new FButton();
		addRuleBtn.setText("增加(A)");
		addRuleBtn.setMnemonic('A');
		addRuleBtn.addActionListener(new addRuleBtn_ActionListener(this));
		addRuleBtn.setBounds(270, 385, 80, 25);
		getContentPane().add(addRuleBtn);

		editRuleBtn = new FButton();
		editRuleBtn.setText("修改(E)");
		editRuleBtn.setMnemonic('E');
		editRuleBtn.addActionListener(new editRuleBtn_ActionListener(this));
		editRuleBtn.setBounds(365, 385, 80, 25);
		getContentPane().add(editRuleBtn);

		delRuleBtn = new FButton();
		delRuleBtn.setText("删除(D)");
		delRuleBtn.setMnemonic('D');
		delRuleBtn.addActionListener(new delRuleBtn_ActionListener(this));
		delRuleBtn.setBounds(455, 385, 80, 25);
		getContentPane().add(delRuleBtn);

		cancelBtn = new FButton();
		cancelBtn.setText("取消(C)");
		cancelBtn.setMnemonic('C');
		cancelBtn.addActionListener(new cancelBtn_ActionListener(this));
		cancelBtn.setBounds(545, 385, 80, 25);
		getContentPane().add(cancelBtn);

		// The tree is built from ruleList with a root labelled with the flow caption.
		ruleTree.setData(ruleList, "监控流程");
		ruleTree.addMouseListener(new RefMouseAdapter(this));
		scrollPane.getViewport().add(ruleTree);
		scrollPane.setBounds(5, 8, 240, 360);
		getContentPane().add(scrollPane);
		// Preselection uses the first key present, in the order sys_name, wf_name, rule_name, as
		// search text.
		if (this.parentData != null) {
			String chr="";
			if(null!=this.parentData.get("sys_name")) {
				chr = this.parentData.get("sys_name").toString();
			} else if(null!=this.parentData.get("wf_name")) {
				chr = this.parentData.get("wf_name").toString();
			} else if(null!=this.parentData.get("rule_name")) {
				chr = this.parentData.get("rule_name").toString();
			}
			Vector nodes = this.ruleTree.getAllNodes();
			DefaultMutableTreeNode node = null;
			// Nodes are scanned in getAllNodes order and the first whose displayed text contains
			// chr is selected; for example, chr "审批" picks the earliest node whose text includes
			// "审批".
			for (int i = 0; i < nodes.size(); i++) {
				node = (DefaultMutableTreeNode) nodes.get(i);
				if (((PfTreeNode) node.getUserObject()).getShowContent()
						.indexOf(chr) != -1) {
					ruleTree.setSelectionRow(i);
					break;
				}
			}
			XMLData data = ruleTree.getSelectedData();
			// Root and flow nodes carry no rule_id, so they fall into the branch that blanks the
			// panel.
			String rule_id = data == null ? null : (String) data.get("rule_id");
			if (null != rule_id && !rule_id.equals("")) {
				// 如果为监控端点找到相应的数据进行显示
				List list = inspectRuleOperation.queyrInspectRule(rule_id);
				setDataUI(list);
			} else {// 如果为根或流程则表示找不到数据，则空显示
				setDataUI(null);
			}
		}
		jpanel.setBounds(250, 0, 378, 370);
		getContentPane().add(jpanel);
		jSparator.setBounds(2, 375, 628, 10);
		getContentPane().add(jSparator);
		// main dialog
		this.setSize(640, 450);
		this.setResizable(false);
		Tools.centerWindow(this);
		this.setVisible(true);
	}

	// 增加监控规则
	public void addRuleBtn_actionPerformed(java.awt.event.ActionEvent e) {
		// Adding requires a selected node that has a parent_id; otherwise the "no nodes" message
		// is shown and nothing opens.
		if (ruleTree.getSelectedData() != null
				&& ruleTree.getSelectedData().get("parent_id") != null) {
			new UIInspectRuleDialog("add", this, ruleTree, null);
		} else {
			MessageBox msg = new MessageBox("该流程无节点！", 0, 1);
			msg.setVisible(true);
		}
	}

	// 修改监控规则
	public void editRuleBtn_actionPerformed(java.awt.event.ActionEvent e) {
		// RULE_ID is set only when setDataUI(List) has shown a real rule, and is cleared after a
		// delete or when a root or flow node is clicked.
		if (ruleDTO.getRULE_ID() == null) {
			MessageBox msg = new MessageBox("请选择一条记录！", 0, 1);
			msg.setVisible(true);
		} else {
			new UIInspectRuleDialog("edit", this, ruleTree, ruleDTO);
		}
	}

	// 删除
	public void delRuleBtn_actionPerformed(java.awt.event.ActionEvent e) {
		// Deletion needs a selected node that carries a non-empty rule_id, and then a
		// confirmation.
		if (ruleTree.getSelectionCount() < 1) {
			MessageBox msg = new MessageBox("请选择一条记录！", 0, 1);
			msg.setVisible(true);
		} else {
			XMLData data = ruleTree.getSelectedData();
			String rule_id = (String) data.get("rule_id");
			if (null == rule_id || rule_id.equals("")) {
				MessageBox msg = new MessageBox("此节点不能进行删除操作！",
						2, 1);
				msg.setVisible(true);
				return;
			}

			MessageBox msg = new MessageBox("确定删除此规则？", 3, 3);
			msg.setVisible(true);
			// Only a result of 1 from the confirmation box continues with the delete.
			if (msg.result != 1) {
				return;
			}
			// The node is removed from the tree first. The back-end delete then uses the rule_id
			// of the selected node.
			ruleTree.deleteSelectedData();
			// rule_id was read before the tree node was removed, so the delete still targets the
			// node that was selected.
			inspectRuleOperation.deleteInspectRule(rule_id);
			// This clears the whole panel and resets ruleDTO.
			this.setDataUI(null);
			MessageBox.msgBox(Global.mainFrame, "功能信息删除成功！", 2);
		}
	}

	// 取消
	public void cancelBtn_actionPerformed(java.awt.event.ActionEvent e) {
		this.dispose();
	}

	/**
	 * Blanks only the text field and the combos, leaving the checkboxes and ruleDTO unchanged,
	 * unlike setDataUI(null).
	 */
	public void setDataUI() {
		inspectRuleNameText.setValue("");
		inspectFlowCombox.setValue("");
		inspectNodeCombox.setValue("");
		inspectStatusCombox.setValue("");
		inspectDelayText.setValue("");
	}

	public void mouseClicked(MouseEvent e) {
		// Both left and right clicks refresh the panel from the current tree selection.
		if (e.getButton() == MouseEvent.BUTTON1
				|| MouseEvent.BUTTON3 == e.getButton()) {
			try {
				// With no selection the panel keeps whatever it showed before.
				if (ruleTree.getSelectionCount() > 0) {
					XMLData data = ruleTree.getSelectedData();
					String rule_id = (String) data.get("rule_id");
					if (null != rule_id && !rule_id.equals("")) {
						// 如果为监控端点找到相应的数据进行显示
						List list = inspectRuleOperation
								.queyrInspectRule(rule_id);
						setDataUI(list);
					} else {// 如果为根或流程则表示找不到数据，则空显示
						setDataUI(null);
					}

				}
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
	}

	/* 为flow graph ID和NAME设置vector和数组 */
	private void setDataFlow() {
		List flowList = this.inspectRuleOperation.queryFlows();
		flowVector = new Vector();
		// The arrays get one extra slot for the blank entry; for example, three flows give a
		// vector of four ids, blank first, and an array of four names.
		flowArray = new String[flowList.size() + 1];
		flowVector.add("");
		flowArray[0] = "";
		Iterator flowIt = flowList.iterator();
		int i = 1;
		while (flowIt.hasNext()) {
			Map map = (Map) flowIt.next();
			flowVector.add((String) map.get("wf_id"));
			flowArray[i++] = (String) map.get("wf_name");
		}
		inspectFlowCombox.setRefModel(flowVector, flowArray);
	}

	/* 流程图改变时调用本方法 */
	public void inspectFlowCombox_actionPerformed(ValueChangeEvent vce) {
		// The node combo is filled from the flow that the flow combo currently holds.
		String wfId = (String) inspectFlowCombox.getValue();
		if (wfId != null) {
			// When wfId is null, this query is skipped and the node vector and array from the
			// previous call (or null, if there was none) are applied again.
			List nodeList = this.inspectRuleOperation.queryFlowNodes(wfId);
			nodeVector = new Vector();
			nodeArray = new String[nodeList.size() + 1];
			nodeVector.add("");
			nodeArray[0] = "";
			Iterator flowIt = nodeList.iterator();
			int i = 1;
			while (flowIt.hasNext()) {
				Map map = (Map) flowIt.next();
				nodeVector.add((String) map.get("node_id"));
				nodeArray[i++] = (String) map.get("node_name");
			}
		}
		inspectNodeCombox.setRefModel(nodeVector, nodeArray);
	}

	/*
	 * 为流程状态设置vector和数组
	 */
	private void setDataFlowStatus() {
		List statusList = this.inspectRuleOperation.queryFlowStatus();
		statusVector = new Vector();
		statusArray = new String[statusList.size() + 1];
		statusVector.add("");
		statusArray[0] = "";
		Iterator flowIt = statusList.iterator();
		int i = 1;
		while (flowIt.hasNext()) {
			Map map = (Map) flowIt.next();
			statusVector.add((String) map.get("status_code"));
			statusArray[i++] = (String) map.get("status_name");
		}
		inspectStatusCombox.setRefModel(statusVector, statusArray);
	}

	public void setDataUI(List list) {
		// Only the first row of the query result is displayed.
		if (list != null && list.size() > 0) {
			Map map = (Map) list.get(0);
			// Integer.valueOf throws NumberFormatException when any of these id, flow, node or
			// delay values is missing or not numeric.
			ruleDTO.setRULE_ID(Integer.valueOf((String) map.get("rule_id")));
			inspectRuleNameText.setValue((String) map.get("rule_name"));
			ruleDTO.setRULE_NAME((String) map.get("rule_name"));
			inspectFlowCombox.setValue((String) map.get("wf_id"));
			ruleDTO.setWF_ID(Integer.valueOf((String) map.get("wf_id")));
			inspectNodeCombox.setValue((String) map.get("node_id"));
			ruleDTO.setNODE_ID(Integer.valueOf((String) map.get("node_id")));
			inspectStatusCombox.setValue((String) map.get("status_code"));
			ruleDTO.setSTATUS_CODE((String) map.get("status_code"));
			inspectDelayText.setValue((String) map.get("delay_work_days"));
			ruleDTO.setDELAY_WORK_DAYS(Integer.valueOf((String) map
					.get("delay_work_days")));

			String isEnable = (String) map.get("enabled");
			// A missing "enabled" value cannot be handled here, whereas the two notice flags below
			// treat anything other than "1", including a missing value, as 0.
			if (isEnable.equals("1")) {
				isEnableCheckBox.setValue(new Boolean(true));
			} else {
				isEnableCheckBox.setValue(new Boolean(false));
			}
			ruleDTO.setENABLED(Integer.valueOf((String) map.get("enabled")));

			String is_sysmessage_notice = (String) map
					.get("is_sysmessage_notice");
			if ("1".equals(is_sysmessage_notice)) {
				systemMessageCheckBox.setValue(new Boolean(true));
				ruleDTO.setIS_SYSMESSAGE_NOTICE(Integer.valueOf("1"));
			} else {
				systemMessageCheckBox.setValue(new Boolean(false));
				ruleDTO.setIS_SYSMESSAGE_NOTICE(Integer.valueOf("0"));
			}

			String is_sms_notice = (String) map.get("is_sms_notice");
			if ("1".equals(is_sms_notice)) {
				messageAutoCheckBox.setValue(new Boolean(true));
				ruleDTO.setIS_SMS_NOTICE(Integer.valueOf("1"));
			} else {
				messageAutoCheckBox.setValue(new Boolean(false));
				ruleDTO.setIS_SMS_NOTICE(Integer.valueOf("0"));
			}
		} else {
			// The empty case clears every widget, unticks all three checkboxes, nulls the DTO ids
			// and sets its flags to 0, which also disables the edit button's path.
			ruleDTO.setRULE_ID(null);
			inspectRuleNameText.setValue(null);
			ruleDTO.setRULE_NAME(null);
			inspectFlowCombox.setValue(null);
			ruleDTO.setWF_ID(null);
			inspectNodeCombox.setValue(null);
			ruleDTO.setNODE_ID(null);
			inspectStatusCombox.setValue(null);
			ruleDTO.setSTATUS_CODE(null);
			inspectDelayText.setValue(null);
			ruleDTO.setDELAY_WORK_DAYS(null);
			isEnableCheckBox.setValue(new Boolean(false));
			ruleDTO.setENABLED(Integer.valueOf("0"));

			systemMessageCheckBox.setValue(new Boolean(false));
			ruleDTO.setIS_SYSMESSAGE_NOTICE(Integer.valueOf("0"));

			messageAutoCheckBox.setValue(new Boolean(false));
			ruleDTO.setIS_SMS_NOTICE(Integer.valueOf("0"));
		}
	}
}
