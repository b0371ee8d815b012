/*
 * Shows a modal form for creating or changing one workflow inspection rule: a name, a flow, a node
 * of that flow, a status, a delay in working days and three flags. The flow and status choice
 * lists are loaded from TaskInspectRuleOperation when the form is built. The node list is loaded
 * from the currently chosen flow: first the flow selected in the shared rule tree, then again on
 * every flow change. On confirm, the inputs are checked, copied into an FWInspectRuleDTO and added
 * or edited, the shared tree is reloaded with the saved rule selected, and a one-row map of the
 * saved values goes back to the owning main dialog before the form closes.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.workflow.dto.FWInspectRuleDTO;
import com.milatec.pf.workflow.systemmanager.operation.TaskInspectOperation;
import com.milatec.pf.workflow.systemmanager.operation.TaskInspectRuleOperation;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UIInspectRuleDialog extends JDialog {
	/**
	 * serialVersionUID = -1232816104069379438L;
	 */
	private static final long serialVersionUID = -1232816104069379438L;
	
	/**
	 * Mode switch: "add" picks the add title and the add branch on confirm, and any other value
	 * takes the edit path; fields are prefilled from initDTO only when the value is exactly
	 * "edit".
	 */
	private String addOrEdit = "";
	
	private JPanel jpanel = null;
	
	private JSeparator jSparator = null;
	
	private JLabel inspectRuleNameLabel = null;
	private FTextField inspectRuleNameText = null;
	
	private JLabel inspectFlowLabel = null;
	private FComboBox inspectFlowCombox = null;
	
	private JLabel inspectNodeLabel = null;
	private FComboBox inspectNodeCombox = null;
	
	private JLabel inspectStatusLabel = null;
	private FComboBox inspectStatusCombox = null;
	
	private JLabel inspectDelayLabel = null;
	private FIntegerField inspectDelayText = null;
	
	private JLabel isEnableLabel = null;
	private FCheckBox isEnableCheckBox = null;
	
	private JLabel systemMessageLabel = null;
	private FCheckBox systemMessageCheckBox = null;
	
	private JLabel messageAutoLabel = null;
	private FCheckBox messageAutoCheckBox = null;
	
	private FButton sureBtn = null;
	
	private FButton cancelBtn = null;
	
	private TaskInspectRuleOperation inspectRuleOperation = new TaskInspectRuleOperation();
	private TaskInspectOperation taskInpectOperation = new TaskInspectOperation();
	
	/**
	 * Flow codes (wf_id) and display names (wf_name), aligned by index with a blank entry at index
	 * 0; the node and status pairs below use the same layout.
	 */
	private Vector flowVector = null;
	private String flowArray[] = null;
	
	private Vector nodeVector = null;
	private String nodeArray[] = null;
	
	Vector statusVector = null;
	String statusArray[] = null;
	
	/**
	 * Rule being edited; in edit mode its RULE_ID is kept on save. The constructor replaces this
	 * default with the passed DTO.
	 */
	FWInspectRuleDTO initDTO = new FWInspectRuleDTO();
	
	UIInspectRuleMainDialog uiInpectRuleMainDialog = null;
	
	/**
	 * Rule tree shared with the main dialog: its selected row presets the flow, and after a save
	 * it is reloaded and the saved rule is selected.
	 */
	FTree ruleTree =null;
	public UIInspectRuleDialog(String addOrEdit,
			UIInspectRuleMainDialog uiInpect,FTree tree,FWInspectRuleDTO ruleDTO) {
		// Modal dialog owned by the application's main frame; because init ends with
		// setVisible(true), the constructor does not return until confirm or cancel disposes the
		// dialog.
		super(Global.mainFrame, "", true);
		this.addOrEdit = addOrEdit;
		initDTO = ruleDTO;
		uiInpectRuleMainDialog = uiInpect;
		ruleTree = tree;
		if (addOrEdit.equals("add")) {
			this.setTitle("流程监控规则增加");
		} else {
			this.setTitle("流程监控规则修改");
		}
		init();
	}

	public void init() {
		// Null layouts: every component is placed by explicit setBounds, and the dialog has a
		// fixed 460 by 335 size and cannot be resized.
		getContentPane().setLayout(null);
		jpanel = new JPanel();
		jpanel.setLayout(null);
		jSparator = new JSeparator();
		
		// 监控规则名称
		inspectRuleNameLabel = new JLabel();
		inspectRuleNameLabel.setText("监控规则名称");
		inspectRuleNameLabel.setBounds(10, 20, 100, 25);
		
		inspectRuleNameText = new FTextField();
		inspectRuleNameText.setBounds(10,20, 400, 20);
		jpanel.add(inspectRuleNameLabel);
		jpanel.add(inspectRuleNameText);
		
		// 监控流程
		inspectFlowLabel = new JLabel();
		inspectFlowLabel.setText("监控流程");
		inspectFlowLabel.setBounds(10, 50, 100, 25);
		
		inspectFlowCombox = new FComboBox();
		inspectFlowCombox.setBounds(10,50, 400, 20);
		jpanel.add(inspectFlowLabel);
		jpanel.add(inspectFlowCombox);
		
		// Must run after the flow combo box exists and before setDataNode, which builds the node
		// list from whichever flow this presets.
		setDataFlow();
		
		// 监控节点
		inspectNodeLabel = new JLabel();
		inspectNodeLabel.setText("监控节点");
		inspectNodeLabel.setBounds(10, 80, 100, 25);
		
		inspectNodeCombox = new FComboBox();
		inspectNodeCombox.setBounds(10,80, 400, 20);
		jpanel.add(inspectNodeLabel);
		jpanel.add(inspectNodeCombox);
		
		setDataNode();
		// Each flow change reloads the node list for the newly chosen flow (once the node list exists).
		inspectFlowCombox.addValueChangeListener(new FlowDataCom_ValueChangeLstener(this));
		
		// 监控状态
		inspectStatusLabel = new JLabel();
		inspectStatusLabel.setText("状态");
		inspectStatusLabel.setBounds(10, 110, 100, 25);
		
		inspectStatusCombox = new FComboBox();
		inspectStatusCombox.setBounds(10,110, 400, 20);
		jpanel.add(inspectStatusLabel);
		jpanel.add(inspectStatusCombox);
		setDataFlowStatus();
		
		// 监控延迟工作日
		inspectDelayLabel = new JLabel();
		inspectDelayLabel.setText("延迟工作日");
		inspectDelayLabel.setBounds(10, 140, 100, 25);
		
		inspectDelayText = new FIntegerField();
		inspectDelayText.setBounds(10,140, 400, 20);
		jpanel.add(inspectDelayLabel);
		jpanel.add(inspectDelayText);
		
		// 是否启用
		isEnableLabel = new JLabel();
		isEnableLabel.setText("是否启用");
		isEnableLabel.setBounds(10, 170, 100, 25);
	
		isEnableCheckBox = new FCheckBox();
		isEnableCheckBox .setBounds(10,170, 400, 25);
		// Preset to checked and disabled, so the user cannot change it in this form; the two
		// notice checkboxes below are also disabled and only show stored values in edit mode.
		isEnableCheckBox.setValue("true");
		isEnableCheckBox.setEnabled(false);
		jpanel.add(isEnableLabel);
		jpanel.add(isEnableCheckBox);
		
		// 系统消息通知
		systemMessageLabel = new JLabel();
		systemMessageLabel.setText("系统消息通知");
		systemMessageLabel.setBounds(10, 190, 100, 25);
			
		systemMessageCheckBox = new FCheckBox();
		systemMessageCheckBox.setBounds(10,190, 400, 25);
		systemMessageCheckBox.setEnabled(false);
		jpanel.add(systemMessageLabel);
		jpanel.add(systemMessageCheckBox);
		
		// 短信自动通知
		messageAutoLabel = new JLabel();
		messageAutoLabel.setText("短信自动通知");
		messageAutoLabel.setBounds(10, 210, 100, 25);
						
		messageAutoCheckBox = new FCheckBox();
		messageAutoCheckBox.setBounds(10,210, 400, 25);
		messageAutoCheckBox.setEnabled(false);
		jpanel.add(messageAutoLabel);
		jpanel.add(messageAutoCheckBox);
		
		// Prefill runs after the choice lists have their models, so setValue on each combo box has
		// codes to select from.
		if (addOrEdit.equals("edit")) {
			initDTOData();
		}
		
		// 确定按钮
		jSparator.setBounds(2, 260, 448, 10);
		this.getContentPane().add(jSparator);
		
		sureBtn = new FButton();
		sureBtn.setText("确定(O)");
		sureBtn.setMnemonic('O');
		sureBtn.addActionListener(new sureBtn1_actionListener(this));
		sureBtn.setBounds(275, 270, 80, 25);
		this.getContentPane().add(sureBtn);
		
		cancelBtn = new FButton();
		cancelBtn.setText("取消(C)");
		cancelBtn.setMnemonic('C');
		cancelBtn.addActionListener(new cancelBtn1_actionListener(this));
		cancelBtn.setBounds(365, 270, 80, 25);
		this.getContentPane().add(cancelBtn);
		
		TitledBorder border = new TitledBorder("监控规则");
		border.setTitleColor(Color.BLUE);
		jpanel.setBorder(border);
		jpanel.setBounds(5, 5, 445, 250);
		this.getContentPane().add(jpanel);
		
		this.setSize(460,335);
		this.setResizable(false);
		Tools.centerWindow(this);
		this.setVisible(true);
	}
	
	/**
	 * Copies the edited rule into the form. The three flags are stored as numbers and mapped by
	 * their string form: exactly "1" checks the box, and anything else unchecks it, including
	 * null, which String.valueOf turns into "null".
	 */
	private void initDTOData() {
		// 名称
		inspectRuleNameText.setValue(initDTO.getRULE_NAME());
		// 监控流程
		inspectFlowCombox.setValue(initDTO.getWF_ID());
		// 监控节点
		inspectNodeCombox.setValue(initDTO.getNODE_ID());
		// 监控状态
		inspectStatusCombox.setValue(initDTO.getSTATUS_CODE());
		// 延迟工作日
		inspectDelayText.setValue(initDTO.getDELAY_WORK_DAYS());
		// 是否启用
		String enable = String.valueOf(initDTO.getENABLED());
		if (enable.equals("1")) {
			isEnableCheckBox.setValue("true");
		} else {
			isEnableCheckBox.setValue("false");
		}
		String is_sysmessage_notice = String.valueOf(initDTO.getIS_SYSMESSAGE_NOTICE());
		// 系统消息通知
		if ("1".equals(is_sysmessage_notice)) {
			systemMessageCheckBox.setValue("true");
		} else {
			systemMessageCheckBox.setValue("false");
		}
		// 短信自动通知
		String is_sms_notice = String.valueOf(initDTO.getIS_SMS_NOTICE());
		if ("1".equals(is_sms_notice)) {
			messageAutoCheckBox.setValue("true");
		} else {
			messageAutoCheckBox.setValue("false");
		}
	}
	
	private void setDataFlow() {

		List flowList = inspectRuleOperation.queryFlows();
		flowVector = new Vector();
		// The array is one longer than the query result to hold the blank first entry; for
		// example, three flows give four entries, "" at index 0 and the names at 1 to 3.
		// sureBtn_actionPerformed treats the blank code as no flow chosen.
		flowArray = new String[flowList.size() + 1];
		flowVector.add("");
		flowArray[0] = "";
		Iterator flowIt = flowList.iterator();
		Map map = null;
		int i = 1;
		while (flowIt.hasNext()) {
			map = (Map) flowIt.next();
			flowVector.add((String)map.get("wf_id"));
			flowArray[i++] = (String)map.get("wf_name");
		}
		inspectFlowCombox.setRefModel(flowVector, flowArray);
		
		// Presets the flow of the tree's selected row if it has a non-empty wf_id; otherwise no
		// flow is preset and setDataNode loads nothing.
		if (ruleTree.getSelectedData()!= null) {
			String wf_id = (String) ruleTree.getSelectedData().get("wf_id");
			if (null != wf_id && !wf_id.equals("")) {
				this.inspectFlowCombox.setValue(wf_id);
			}
		}	
	}
	
	private void setDataNode() {
		String wfId = (String)inspectFlowCombox.getValue();
		// With no flow chosen it returns early and leaves the node combo box as it was.
		if (null == wfId || wfId.equals("")) {
			return;
		}
		// Nodes are queried by the chosen wf_id and laid out blank-first like the flow list, from
		// node_id and node_name.
		List nodeList = inspectRuleOperation.queryFlowNodes(wfId);
		nodeVector = new Vector();
		nodeArray = new String[nodeList.size() + 1];
		nodeVector.add("");
		nodeArray[0] = "";
		Iterator flowIt = nodeList.iterator();
		Map map = null;
		int i = 1;
		while (flowIt.hasNext()) {
			map = (Map) flowIt.next();
			nodeVector.add((String)map.get("node_id"));
			nodeArray[i++] = (String)map.get("node_name");
		}
		inspectNodeCombox.setRefModel(nodeVector, nodeArray);
	}
	
	/**
	 * Rebuilds the node choices for the newly selected flow by delegating to setDataNode.
	 */
	public void inspectFlowCombox_actionPerformed(ValueChangeEvent vce) {
		setDataNode();
	}
	
	private void setDataFlowStatus() {
		
		// Status choices do not depend on the flow, so they are loaded only once, with codes from
		// status_code and names from status_name.
		List statusList = inspectRuleOperation.queryFlowStatus();
		statusVector = new Vector();
		statusArray = new String[statusList.size() + 1];
		statusVector.add("");
		statusArray[0] = "";
		Iterator flowIt = statusList.iterator();
		Map map = null;
		int i = 1;
		while (flowIt.hasNext()) {
			map = (Map) flowIt.next();
			statusVector.add((String)map.get("status_code"));
			statusArray[i++] = (String)map.get("status_name");
		}
		inspectStatusCombox.setRefModel(statusVector, statusArray);
	}
	
	/**
	 * Checks the inputs in a fixed order and stops at the first failure, showing a message and
	 * saving nothing: name present, name at most 50 characters (51 is rejected), flow, node and
	 * status not the blank entry, delay not null.
	 */
	public void sureBtn_actionPerformed(ActionEvent e) {
		FWInspectRuleDTO ruleDTO = new FWInspectRuleDTO();
		Map map = new HashMap();
		
		// 监控规则名称不能为空
		if (inspectRuleNameText.getValue().equals("")) {
			MessageBox msg = new MessageBox("规则名称不能为空！", 0, 1);
			msg.setVisible(true);
			return;
		}
		if (inspectRuleNameText.getValue().toString().length() > 50) {
			MessageBox msg = new MessageBox("规则名称不能超过50个字符！", 0, 1);
			msg.setVisible(true);
			return;
		}
		// 请选择流程
		if (inspectFlowCombox.getValue().equals("")) {
			MessageBox msg = new MessageBox("请选择流程监控！", 0, 1);
			msg.setVisible(true);
			return;
		}
		// 请选择监控节点
		if (inspectNodeCombox.getValue().equals("")) {
			MessageBox msg = new MessageBox("请选择监控节点！", 0, 1);
			msg.setVisible(true);
			return;
		}
		// 请选择状态
		if (inspectStatusCombox.getValue().equals("")) {
			MessageBox msg = new MessageBox("请选择状态！", 0, 1);
			msg.setVisible(true);
			return;
		}	
		// 延迟工作日不能为空
		if (null == inspectDelayText.getValue()) {
			MessageBox msg = new MessageBox("延迟工作日不能为空！", 0, 1);
			msg.setVisible(true);
			return;
		}
		// 是否启用
		Boolean isEnable = (Boolean) isEnableCheckBox.getValue();
		// String.valueOf turns a null Boolean into "null", so an unset checkbox is stored as 0,
		// the same as unchecked.
		if (String.valueOf(isEnable).equals("true")) {
			ruleDTO.setENABLED(Integer.valueOf("1"));
		} else {
			ruleDTO.setENABLED(Integer.valueOf("0"));
		}
		// systemMessageCheckBox
	    Boolean is_sysmessage_notice = (Boolean) systemMessageCheckBox.getValue();
	    if (String.valueOf(is_sysmessage_notice).equals("true")) {
	    	ruleDTO.setIS_SYSMESSAGE_NOTICE(Integer.valueOf("1"));
	    } else {
	    	ruleDTO.setIS_SYSMESSAGE_NOTICE(Integer.valueOf("0"));
	    }
	    // messageAutoCheckBox
	    Boolean is_sms_notice = (Boolean) messageAutoCheckBox.getValue();
	    if (String.valueOf(is_sms_notice).equals("true")) {
	    	ruleDTO.setIS_SMS_NOTICE(Integer.valueOf("1"));
	    } else {
	    	ruleDTO.setIS_SMS_NOTICE(Integer.valueOf("0"));
	    }
		
		ruleDTO.setRULE_NAME((String) inspectRuleNameText.getValue());
		// Flow and node codes are parsed as integers here, so a non-numeric code throws
		// NumberFormatException before anything is saved; the status code stays a string.
		ruleDTO.setWF_ID(Integer.valueOf((String)inspectFlowCombox.getValue()));
		ruleDTO.setNODE_ID(Integer.valueOf((String)inspectNodeCombox.getValue()));
		ruleDTO.setSTATUS_CODE((String)inspectStatusCombox.getValue());
		ruleDTO.setDELAY_WORK_DAYS((Integer)inspectDelayText.getValue());
		
		if(addOrEdit.equals("add")){
			// The new id is a numeric string drawn from the SEQ_SYS_WF_ID sequence. It is parsed
			// for the DTO and kept as a string for matching tree rows and for the result map.
			String rule_id = UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID");
			ruleDTO.setRULE_ID(Integer.valueOf(rule_id));
			inspectRuleOperation.addInspectRule(ruleDTO);
			// 设置树列表状态信息
			List ruleList = taskInpectOperation.displayAllInspectRules();			
			// Reloads the whole rule list before selecting, so the new rule is present as a row.
			ruleTree.setData(ruleList);
			DefaultMutableTreeNode node = null;
			int j = ruleTree.getRowCount();
			// Adds to the selection every row whose node value equals the new rule id, so the
			// saved rule ends up highlighted.
			for (int m = 0; m < j; m++) {
				TreePath path = ruleTree.getPathForRow(m);
				node = (DefaultMutableTreeNode) path.getLastPathComponent();
				if (((PfTreeNode) node.getUserObject()).getValue().equals(rule_id)) {
					ruleTree.addSelectionPath(path);
				}
			}
			
			// 设置数据
			map.put("rule_id", rule_id);
			map.put("rule_name", (String) inspectRuleNameText.getValue());
			map.put("wf_id", (String)inspectFlowCombox.getValue());
			map.put("node_id", (String)inspectNodeCombox.getValue());
			map.put("status_code", (String)inspectStatusCombox.getValue());
			map.put("delay_work_days", String.valueOf(inspectDelayText.getValue()));
			map.put("enabled", String.valueOf(ruleDTO.getENABLED()));
			List dtoList = new ArrayList();
			dtoList.add(map);
			uiInpectRuleMainDialog.setDataUI(dtoList);	
			// Disposing the modal dialog lets the constructor return to its caller.
			this.dispose();
		} else {
			// Keeps the original id so editInspect changes the existing rule instead of adding a
			// new one.
			ruleDTO.setRULE_ID(initDTO.getRULE_ID());
			inspectRuleOperation.editInspect(ruleDTO);
			// 设置树列表状态信息
			List ruleList = taskInpectOperation.displayAllInspectRules();			
			ruleTree.setData(ruleList);
			DefaultMutableTreeNode node = null;
			int j = ruleTree.getRowCount();
			for (int m = 0; m < j; m++) {
				TreePath path = ruleTree.getPathForRow(m);
				node = (DefaultMutableTreeNode) path.getLastPathComponent();
				// Tree values are compared as strings, so the integer id is converted first.
				if (((PfTreeNode) node.getUserObject()).getValue().equals(String.valueOf(initDTO.getRULE_ID()))) {
					ruleTree.addSelectionPath(path);
				}
			}
			// 设置数据
			map.put("rule_id", String.valueOf(initDTO.getRULE_ID()));
			map.put("rule_name", (String) inspectRuleNameText.getValue());
			map.put("wf_id", (String)inspectFlowCombox.getValue());
			map.put("node_id", (String)inspectNodeCombox.getValue());
			map.put("status_code", (String)inspectStatusCombox.getValue());
			map.put("delay_work_days", String.valueOf(inspectDelayText.getValue()));
			map.put("enabled", String.valueOf(ruleDTO.getENABLED()));
			List dtoList = new ArrayList();
			dtoList.add(map);
			uiInpectRuleMainDialog.setDataUI(dtoList);	
			this.dispose();
		}	
	}
	
	/**
	 * Closes without saving; the tree and the main dialog are left as they were.
	 */
	public void cancelBtn_actionPerformed(ActionEvent e) {
		this.dispose();
	}
}
