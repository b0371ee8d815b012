/*
 * Modal dialog that shows a workflow item's operation log together with the nodes it can move to
 * next, and builds hover tooltips listing the users tied to a node of the flow diagram.
 * displayFlowStatus is the entry point for the log view: it creates the tab pane, gives the task
 * list, entity id and workflow id to the calculator shared with the renderer, and then calls init.
 * init, getUserList and the tooltip code all query UIDataFlowQueryOperation with the tableName and
 * entityId fields, which the constructors fill from their arguments. The diagram-side methods
 * (scroll bars, node selection, mouseMoved) work on layoutPanel and its page, and mouseMoved
 * caches each activity shape's tooltip HTML in cashMap so its queries run only the first time it
 * is hovered.
 */
package com.milatec.pf.workflow.systemmanager.ui.query;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FFlowLayoutPanel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.pf.workflow.interfaces.IWfUti;
import com.milatec.pf.workflow.systemmanager.ibs.IFlowDataBO;
import com.milatec.pf.workflow.systemmanager.operation.UIDataFlowQueryOperation;
import com.milatec.pf.workflow.systemmanager.ui.AbstractShape;
import com.milatec.pf.workflow.systemmanager.ui.ActivityShape;
import com.milatec.pf.workflow.systemmanager.ui.BeginActivityShape;
import com.milatec.pf.workflow.systemmanager.ui.EndActivityShape;
import com.milatec.pf.workflow.systemmanager.ui.LayoutPanel;
import com.milatec.pf.workflow.systemmanager.ui.PointD;
import com.milatec.pf.workflow.systemmanager.ui.RectangleD;
import com.milatec.pf.workflow.systemmanager.ui.SelectTool;
import com.milatec.pf.workflow.systemmanager.ui.VisualDataFlowRender;
import com.milatec.pf.workflow.systemmanager.ui.VisualFlowDataCaculator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;

import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.beans.factory.BeanFactory;

public class UIVisualDataFlowDialog extends JDialog {

	private static final long serialVersionUID = 1149898396166661503L;

	private LayoutPanel layoutPanel;

	private byte[] flowBytes;

	private JPanel hscrollPanel;

	private JPanel vscrollPanel;

	private VisualDataFlowRender render = new VisualDataFlowRender();

	/**
	 * Shared with render through setCaculator in displayFlowStatus; its checkNodes result picks
	 * the tooltip layout and is passed to the user detail dialog.
	 */
	private VisualFlowDataCaculator vc = new VisualFlowDataCaculator();

	/**
	 * Query helper for logs, user details and node names; logBtnAction replaces it with a fresh
	 * instance, and later calls use the new one.
	 */
	private UIDataFlowQueryOperation fqop = new UIDataFlowQueryOperation();

	private IFlowDataBO FlowDataBean;

	private String entityId = "";

	private String tableName = "";

	/**
	 * Tooltip cache keyed by shape; entries are only added, so a shape's text is computed once for
	 * the dialog's lifetime.
	 */
	private Map cashMap = new HashMap();

	/**
	 * Used only for hit testing in mouseMoved, which maps the pointer to a shape.
	 */
	private SelectTool curTool = new SelectTool();

	/**
	 * Stays null until displayFlowStatus creates it, and init adds the log tab to it, so init must
	 * not run first.
	 */
	private JTabbedPane frameTabPane = null;

	// 模块Id
	private String moduleid;

	// 角色Id
	private String roleid;

	// 凭证数据
	private FVoucherDTO inputFVoucherDto;

	// 区分新老接口
	private boolean isNewInterface = false;

	/**
	 * Sets only the owner, title and modality; the entity fields keep their initial values and no
	 * workflow lookup is made.
	 */
	public UIVisualDataFlowDialog(Frame frame) {
		super(frame, "日志信息查询", true);
	}

	public UIVisualDataFlowDialog(String entityId, String tableName) {
		// Resolves the flow data service from the workflow bean definitions, then looks up the
		// workflow id for this entity and table and asks the query operation to display its
		// status.
		BeanFactory menufactory1 = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/workflow/interfaces/workflow.xml");
		this.FlowDataBean = ((IFlowDataBO) menufactory1
				.getBean("sys.FlowDataService"));

		String wfId;
		try {
			wfId = this.FlowDataBean.getWfIdByEntityIdAndTableName(entityId,
					tableName);

			// The fields are assigned only after the workflow id lookup returns, so if it throws
			// they keep their initial values and later queries in init use those.
			this.entityId = entityId;
			this.tableName = tableName;
			fqop.displayFlowStatus(wfId, entityId, tableName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param entityId
	 * @param tableName
	 * @param inputFVoucherDto
	 * @param moduleid
	 * @param roleid
	 */
	public UIVisualDataFlowDialog(String entityId, String tableName,
			FVoucherDTO inputFVoucherDto, String moduleid, String roleid) {
		BeanFactory menufactory1 = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/workflow/interfaces/workflow.xml");
		this.FlowDataBean = ((IFlowDataBO) menufactory1
				.getBean("sys.FlowDataService"));
		// Set before the lookup, so it is true even when the lookup throws and the other fields
		// stay unset.
		isNewInterface = true;

		String wfId;
		try {
			wfId = this.FlowDataBean.getWfIdByEntityIdAndTableName(entityId,
					tableName);

			this.entityId = entityId;
			this.tableName = tableName;

			this.moduleid = moduleid;
			this.roleid = roleid;
			this.inputFVoucherDto = inputFVoucherDto;
			// Same flow as the two-argument constructor, but passes the voucher, module id and
			// role id to the status display.
			fqop.displayFlowStatus(wfId, entityId, tableName, inputFVoucherDto,
					moduleid, roleid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public void init() {
		Container container = getContentPane();

		FPanel listInfo = new FPanel();
		listInfo.setLayout(new BorderLayout());
		FTable logTable = new FTable();
		FBaseTableColumn column = new FBaseTableColumn();
		// The next-node rows added further down are given wf_name and node_name values, matching
		// the ids of these first two columns.
		column.setId("wf_name");
		column.setTitle("流程名称");
		column.setWidth(100);
		column.setEditable(false);
		column.setVisible(true);
		logTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("node_name");
		column.setTitle("节点名称");
		column.setWidth(100);
		column.setEditable(false);
		column.setVisible(true);
		logTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("create_user");
		column.setTitle("操作人");
		column.setWidth(100);
		column.setEditable(false);
		column.setVisible(true);
		logTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("operation_name");
		column.setTitle("操作名称");
		column.setWidth(100);
		column.setEditable(false);
		column.setVisible(true);
		logTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("operation_remark");
		column.setTitle("审核意见");
		column.setWidth(100);
		column.setEditable(false);
		column.setVisible(true);
		logTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("user_code");
		column.setTitle("操作人编码");
		column.setWidth(150);
		column.setEditable(false);
		column.setVisible(true);
		logTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("create_date");
		column.setTitle("操作时间");
		column.setWidth(150);
		column.setEditable(false);
		column.setVisible(true);
		logTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("result_money");
		column.setTitle("金额");
		column.setWidth(100);
		column.setEditable(false);
		column.setAlignment("RIGHT");
		column.setVisible(true);
		logTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("mobile");
		column.setTitle("手机号码");
		column.setWidth(100);
		column.setEditable(false);
		column.setVisible(true);
		logTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("telephone");
		column.setTitle("联系电话");
		column.setWidth(100);
		column.setEditable(false);
		column.setVisible(true);
		logTable.addControl(column);

		TitledBorder border = new TitledBorder("操作日志列表");
		border.setTitleColor(Color.blue);
		logTable.setBorder(border);
		listInfo.add(logTable, "Center");

		FFlowLayoutPanel btnPanel = new FFlowLayoutPanel();

		btnPanel.setAlignment(2);
		FButton closeBtn = new FButton();
		closeBtn.setTitle("关闭(C)");
		closeBtn.setPreferredSize(new Dimension(80, 25));
		btnPanel.add(closeBtn);
		// The mnemonic matches the "(C)" in the button title.
		closeBtn.setMnemonic(KeyEvent.VK_C);
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIVisualDataFlowDialog.this.dispose();
			}
		});
		listInfo.add(btnPanel, "South");
		// Collects log rows first and next-node rows after them, so the table lists the history
		// above the pending steps.
		List tempList = new ArrayList();
		List loglist = null;
		String wf_name = "";
		String user_name;
		try {
			// The workflow name shown on every next-node row is taken from the first log entry;
			// with no log entries it stays empty.
			loglist = this.fqop.getWfLog(this.tableName, this.entityId);
			if ((loglist != null) && (loglist.size() > 0)) {
				wf_name = ((FWFLogDTO) loglist.get(0)).getWf_name();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The null check in the loop condition makes a failed or null log query produce no log
		// rows.
		for (int i = 0; (loglist != null) && (i < loglist.size()); i++) {
			XMLData xmlData = new XMLData();
			Object obj = loglist.get(i);
			try {
				// Copies the log bean's readable properties into the row; if describe throws, the
				// catch below skips the add, so that entry has no row.
				xmlData.putAll(PropertyUtils.describe(obj));
				user_name = ((FWFLogDTO) obj).getCreate_user();
				// 去掉代理人后缀
				if ((user_name != null)
						&& !user_name.equals("")
						&& (user_name.indexOf("(代理：") != -1)) {
					user_name = user_name.substring(0, user_name
							.indexOf("(代理："));
				}

				List userlist = null;
				if ((user_name != null) && !user_name.equals("")) {
					userlist = this.fqop.getUserDetailByUserName(user_name);
				}

				// User details are merged only when exactly one user matches; zero or several
				// matches leave the row with log data alone. Merged keys overwrite log keys of the
				// same name.
				if ((userlist != null) && (userlist.size() == 1)) {
					Map userData = (Map) userlist.get(0);
					// 合并用户详细信息
					Set set = userData.keySet();
					Iterator userIt = set.iterator();
					while (userIt.hasNext()) {
						Object key = userIt.next();
						xmlData.put(key, userData.get(key));
					}
				}
				tempList.add(xmlData);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		IWfUti wfUtil = null;
		BeanFactory menufactory1 = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/workflow/interfaces/workflow.xml");
		wfUtil = ((IWfUti) menufactory1.getBean("sys.workFlowUtilService"));

		List nextNodeIds = new ArrayList();

		// Only the node_id of the first returned row is used; with no rows nodeId stays null and
		// no next-node rows are added.
		List nodeIdList = fqop.getCurrentNodeId(entityId, tableName);
		String nodeId = null;
		if ((nodeIdList != null) && (nodeIdList.size() > 0)) {
			nodeId = ((Map) nodeIdList.get(0)).get("node_id").toString();
		}

		if (nodeId != null) {
			// Any value other than "1", including an absent attribute, falls to the branch that
			// reads next nodes without data-right filtering.
			if ("1".equals(Global.clientContext
					.getAttribute("operationLogFlag"))) {

				List list = new ArrayList();
				// The data-right query gets a one-element list whose single map carries the
				// current module id.
				Map map = new HashMap();
				map.put("module_id", Global.getModuleId());
				list.add(map);
				// 取单元数据权限下的下一节点信息
				nextNodeIds = wfUtil.getNextNodeWithDataRight(entityId,
						tableName, nodeId, nextNodeIds, list);
			} else {
				// 取工作流中下一节点信息
				nextNodeIds = wfUtil.getNextNodeForAll(nodeId, nextNodeIds,
						new ArrayList());
			}
		}

		if ((nextNodeIds != null) && (nextNodeIds.size() > 0)) {
			for (Iterator it = nextNodeIds.iterator();it.hasNext();) {
				Map map = (Map) it.next();
				String condition_id = (String) map.get("condition_id");
				try {
					// If getNodeIdName throws, the add below is skipped and that next node has no
					// row, though the map already holds wf_name.
					map.put("wf_name", wf_name);
					map.put("node_name", this.fqop.getNodeIdName((String) map
							.get("next_node_id")));
					tempList.add(map);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

		logTable.setData(tempList);

		// The log tab is added and selected, and the tab pane becomes the dialog's content at a
		// fixed 720 by 600 size, centred.
		this.frameTabPane.addTab("日志列表", null, listInfo);
		this.frameTabPane.setSelectedComponent(listInfo);

		container.add(this.frameTabPane);
		setResizable(false);
		setSize(720, 600);
		Tools.centerWindow(this);
	}

	/**
	 * Entry point for the log view: a new tab pane is made on each call, the calculator is loaded
	 * with tasks, entity id and workflow id before being handed to the renderer, and init then
	 * builds and sizes the dialog.
	 */
	public void displayFlowStatus(byte[] flowBytes, List tasks, String entityId,
			String wfId) {
		this.frameTabPane = new JTabbedPane();

		this.flowBytes = flowBytes;
		this.vc.setTaskList(tasks);
		this.vc.setEntityId(entityId);
		this.vc.setWfId(wfId);

		this.render.setCaculator(this.vc);
		init();
	}

	/**
	 * Sets each existing scroll bar's range from the page scroll range and scrolls the page to the
	 * range end. Example: x 10 and width 200 give minimum 10, end 210, maximum 420, and value and
	 * page X 210. The double casts truncate each part before adding.
	 */
	private void InitLayoutScollBar(LayoutPanel panel) {
		RectangleD rect = panel.page.getScrollRange();

		if (panel.hScrollbar != null) {
			int min = (int) rect.x;
			int max = (int) rect.x + (int) rect.width;
			panel.hScrollbar.setMinimum(min);
			panel.hScrollbar.setMaximum(max * 2);
			panel.hScrollbar.setValue(max);
			panel.page.ScrollPageX(max);
		}
		if (panel.vScrollbar != null) {
			int min = (int) rect.y;
			int max = (int) rect.y + (int) rect.height;
			panel.vScrollbar.setMinimum(min);
			panel.vScrollbar.setMaximum(max * 2);
			panel.vScrollbar.setValue(max);
			panel.page.ScrollPageY(max);
		}
	}

	/**
	 * Creates both scroll bars, wires them to scroll layoutPanel's page, and then sizes them;
	 * needs hscrollPanel, vscrollPanel and layoutPanel to be set already.
	 */
	private void InitScollBar() {
		JScrollBar hScrollBar = new JScrollBar();
		hScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// The page is pushed onto its undo stack before the scroll is applied, so the
				// pushed state is the one before this move.
				UIVisualDataFlowDialog.this.layoutPanel.page.undoRedo
						.push(UIVisualDataFlowDialog.this.layoutPanel.page);

				UIVisualDataFlowDialog.this.layoutPanel.page.ScrollPageX(e
						.getValue());
				// While the thumb is dragged the page scrolls on every event, but validate and
				// repaint run only once the drag ends.
				if (!e.getValueIsAdjusting()) {
					UIVisualDataFlowDialog.this.layoutPanel.validate();
					UIVisualDataFlowDialog.this.layoutPanel.repaint();
				}
			}
		});
		this.hscrollPanel.add(hScrollBar, "Center");

		hScrollBar.setOrientation(JScrollBar.HORIZONTAL);

		hScrollBar.setVisible(true);

		// A JScrollBar built with no arguments is vertical, so this one needs no orientation call.
		JScrollBar vScrollBar = new JScrollBar();
		vScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				UIVisualDataFlowDialog.this.layoutPanel.page.undoRedo
						.push(UIVisualDataFlowDialog.this.layoutPanel.page);
				UIVisualDataFlowDialog.this.layoutPanel.page.ScrollPageY(e
						.getValue());
				if (!e.getValueIsAdjusting()) {
					UIVisualDataFlowDialog.this.layoutPanel.validate();
					UIVisualDataFlowDialog.this.layoutPanel.repaint();
				}
			}
		});
		this.vscrollPanel.add(vScrollBar, "Center");

		vScrollBar.setVisible(true);

		this.layoutPanel.setLayout(new BorderLayout());

		this.layoutPanel.setAutoscrolls(true);

		// Must be set before InitLayoutScollBar, which sets up only the bars that are non-null on
		// the panel.
		this.layoutPanel.hScrollbar = hScrollBar;
		this.layoutPanel.vScrollbar = vScrollBar;

		InitLayoutScollBar(this.layoutPanel);
	}

	/**
	 * Opens the user detail dialog for the selected diagram node. Shape codes 0, 3 and 4 are read
	 * as ActivityShape, BeginActivityShape and EndActivityShape to get the node id; any other
	 * code, or no selection, shows the same message and opens nothing.
	 */
	private void userBtnAction() {
		String nodeId = "";

		if (null != this.layoutPanel.getPage().getSelected()) {
			int shapeTye = this.layoutPanel.getPage().getSelected().getShape();
			if (shapeTye == 0) {
				ActivityShape shape = (ActivityShape) this.layoutPanel.getPage()
						.getSelected();
				nodeId = shape.getNode_info().getNODE_ID();
			} else if (shapeTye == 3) {
				ActivityShape shape = (BeginActivityShape) this.layoutPanel
						.getPage().getSelected();
				nodeId = shape.getNode_info().getNODE_ID();
			} else if (shapeTye == 4) {
				ActivityShape shape = (EndActivityShape) this.layoutPanel
						.getPage().getSelected();
				nodeId = shape.getNode_info().getNODE_ID();
			} else {
				new MessageBox("请选择一个节点！", 3, 1).show();
				return;
			}

			// The node type from the calculator is passed on so the detail dialog gets the same
			// classification the tooltips use.
			String nodeType = vc.checkNodes(nodeId);

			new UIDataFlowUserDetailDialog(Global.mainFrame, nodeId, entityId,
					nodeType, tableName);
		} else {
			new MessageBox("请选择一个节点！", 3, 1).show();
		}
	}

	/**
	 * Shows the workflow log for this entity in a separate dialog; a failure is printed and
	 * nothing is shown.
	 */
	private void logBtnAction() {
		try {
			this.fqop = new UIDataFlowQueryOperation();
			this.fqop.displayLogDialog(this.fqop.getWfLog(this.tableName,
					this.entityId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * entityId.
	 * 
	 * @return the entityId
	 */
	public String getEntityId() {
		return entityId;
	}

	/**
	 * entityId.
	 * 
	 * @param entityId
	 *            the entityId to set
	 */
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	/**
	 * tableName.
	 * 
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * tableName.
	 * 
	 * @param tableName
	 *            the tableName to set
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * moduleid.
	 * 
	 * @return the moduleid
	 */
	public String getModuleid() {
		return moduleid;
	}

	/**
	 * moduleid.
	 * 
	 * @param moduleid
	 *            the moduleid to set
	 */
	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;
	}

	/**
	 * roleid.
	 * 
	 * @return the roleid
	 */
	public String getRoleid() {
		return roleid;
	}

	/**
	 * roleid.
	 * 
	 * @param roleid
	 *            the roleid to set
	 */
	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	/**
	 * inputFVoucherDto.
	 * 
	 * @return the inputFVoucherDto
	 */
	public FVoucherDTO getInputFVoucherDto() {
		return inputFVoucherDto;
	}

	/**
	 * inputFVoucherDto.
	 * 
	 * @param inputFVoucherDto
	 *            the inputFVoucherDto to set
	 */
	public void setInputFVoucherDto(FVoucherDTO inputFVoucherDto) {
		this.inputFVoucherDto = inputFVoucherDto;
	}

	/**
	 * isNewInterface.
	 * 
	 * @return the isNewInterface
	 */
	public boolean isNewInterface() {
		return isNewInterface;
	}

	/**
	 * isNewInterface.
	 * 
	 * @param isNewInterface
	 *            the isNewInterface to set
	 */
	public void setNewInterface(boolean isNewInterface) {
		this.isNewInterface = isNewInterface;
	}

	/**
	 * Sets the diagram tooltip for the shape under the pointer. The screen point is converted to
	 * page coordinates for hit testing; off any shape the tooltip is cleared.
	 */
	public void mouseMoved(MouseEvent e) {
		if (null != this.curTool) {
			PointD pt = this.layoutPanel.getPage().DPToLP(e.getPoint());
			AbstractShape shape = this.curTool.isPtInShape(pt);
			if (shape != null) {
				// A cached string is reused as is, so later changes to the node's users are not
				// seen until a new dialog is built.
				if (null != this.cashMap.get(shape)) {
					String text = (String) this.cashMap.get(shape);
					this.layoutPanel.setToolTipText(text);
				} else {
					if (shape.isActivityShape()) {
						ActivityShape activityshape = (ActivityShape) shape;
						String nodeId = activityshape.node_info.getNODE_ID();

						String nodeType = vc.checkNodes(nodeId);

						List userList = new ArrayList();

						// Type "1" lists this node's log entries followed by the users returned
						// for the node and entity; type "2" lists log entries only; any other type
						// leaves the list empty, giving a tooltip with only a header.
						if (nodeType.equals("1")) {
							List temuserList = (ArrayList) this.fqop
									.getUserDetailsByNodeId(nodeId, entityId);
							userList = getUserList(nodeId);
							userList.addAll(temuserList);
						} else if (nodeType.equals("2")) {
							userList = getUserList(nodeId);
						}
						String[] userInfos = new String[userList.size()];

						boolean isdouble = false;
						for (int i = 0; i < userList.size(); i++) {
							Map map = (Map) userList.get(i);
							String userName = "";
							// These defaults fill missing map values; an operation name still
							// equal to its default is what marks a user as not having operated.
							String operationName = " 无";
							String mobile = " 空";
							String telephone = " 空";
							String resultMoney = " 空";
							String operationDate = " 空";
							if (null != map.get("user_name")) {
								userName = (String) map.get("user_name");
							}
							if (null != map.get("operation_name")) {
								operationName = (String) map
										.get("operation_name");
							}
							if (null != map.get("mobile")) {
								mobile = (String) map.get("mobile");
							}
							if (null != map.get("result_money")) {
								resultMoney = (String) map.get("result_money");
							}
							if (null != map.get("operation_date")) {
								operationDate = (String) map
										.get("operation_date");
							}

							if (null != map.get("telephone")) {
								telephone = (String) map.get("telephone");
							}
							// For type "1", only users with an operation name get the long line
							// that contains the operation name label; the rest get name and
							// contact fields only. Other types always use the long line.
							if (nodeType.equals("1")) {
								if (!operationName.equals(" 无")) {
									isdouble = true;
									userInfos[i] = "用户名称：" + userName +
											" ；" + "操作名称：" +
											operationName + " ；" +
											"金额：" + resultMoney +
											" ；" + "操作时间：" +
											operationDate + " ；" +
											"手机号码：" + mobile + " ；"
											+ "电话：" + telephone;
								} else {
									userInfos[i] = "用户名称：" + userName +
											" ；" + "手机号码：" + mobile
											+ " ；" + "电话：" +
													telephone;
								}
							} else {
								userInfos[i] = "用户名称：" + userName +
												" ；" + "操作名称：" +
												operationName + " ；"
										+ "金额：" + resultMoney
										+ " ；" + "操作时间："
										+ operationDate + " ；"
										+ "手机号码：" + mobile +
												" ；" + "电话：" +
												telephone;
							}
						}

						String longStr = "";
						// The red header opens the list when any type "1" user has operated, or
						// always for other types; otherwise the list opens with the blue header.
						if (nodeType.equals("1")) {
							if (isdouble) {
								longStr = "<html><font color='red'>已操作用户信息:</font><br>";
							} else {
								longStr = "<html><font color='blue'>当前操作用户信息:</font><br>";
							}
						} else {
							longStr = "<html><font color='red'>已操作用户信息:</font><br>";
						}

						for (int i = 0; i < userInfos.length; i++) {
							// While isdouble is true, the first line without the operation name
							// label gets the blue header before it, once. Example: lines A
							// (operated) then B (not) give red header, A, blue header, B.
							if (isdouble && (userInfos[i].indexOf("操作名称") < 0)) {
								longStr = longStr
										+ "<font color='blue'>当前操作用户信息:</font><br>";
								isdouble = false;
							}
							// Lines are joined with line breaks, with none after the last one.
							if (i == (userInfos.length - 1)) {
								longStr = longStr
										+ userInfos[i];
							} else {
								longStr = longStr
										+ userInfos[i] + "<br>";
							}
						}

						longStr = longStr +
								"</html>";
						this.layoutPanel.setToolTipText(longStr);
						this.cashMap.put(shape, longStr);
					}
				}
				// The delay is set on the shared ToolTipManager, so it applies to every tooltip in
				// the application, not just this panel.
				ToolTipManager.sharedInstance().setDismissDelay(10000);
			} else {
				this.layoutPanel.setToolTipText(null);
			}
			this.layoutPanel.validate();
			this.repaint();
		}
	}

	/**
	 * Returns this entity's log entries for one node as maps, enriched with user details. If the
	 * log query fails, the result is empty.
	 */
	private List getUserList(String nodeId) {
		ArrayList userList = new ArrayList();
		try {
			List tempList = this.fqop.getWfLog(this.tableName, this.entityId);
			for (int i = 0; i < tempList.size(); i++) {
				XMLData xmlData = new XMLData();
				Object obj = tempList.get(i);
				try {
					xmlData.putAll(PropertyUtils.describe(obj));
					userList.add(xmlData);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs backwards so removing an entry does not shift the ones still to be checked; every
		// entry must carry node_id, since it is read with toString.
		for (int i = userList.size() - 1; i >= 0; i--) {
			Map map = (Map) userList.get(i);
			String detailNodeId = map.get("node_id").toString();

			if (!detailNodeId.equals(nodeId)) {
				userList.remove(i);
			}
		}

		// An entry whose create_user is null is skipped and keeps only its log properties. User
		// detail comes from the first row returned and overwrites log keys of the same name. The
		// map is put back at the same index.
		for (int i = 0; i < userList.size(); i++) {
			Map map = (Map) userList.get(i);
			String userName = "";
			if (null == map.get("create_user")) {
				continue;
			}
			userName = (String) map.get("create_user");

			List tempUserList = this.fqop.getUserDetailByUserName(userName);
			if ((tempUserList == null) || tempUserList.isEmpty()) {
				continue;
			}
			Map tempUserMap = (Map) tempUserList.get(0);

			map.putAll(tempUserMap);
			userList.remove(i);
			userList.add(i, map);
		}

		return userList;
	}
}
