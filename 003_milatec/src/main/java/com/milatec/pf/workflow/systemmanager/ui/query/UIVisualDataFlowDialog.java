/*
 * Builds a modal dialog that shows one workflow entity's history as two tabs: an operation-log
 * table and a diagram of the flow with visited, current and unvisited nodes. The constructors look
 * up the flow service and pass the entity to UIDataFlowQueryOperation.displayFlowStatus; the
 * public displayFlowStatus then creates the tab pane, configures the calculator and renderer, and
 * calls init and InitScollBar, in that order, because each step uses components made by the one
 * before. The calculator vc decides which shapes are drawn, both at start-up and whenever the
 * full-diagram check box changes. Mouse motion over a node builds an HTML tooltip from log and
 * user data and caches it per shape in cashMap.
 */
package com.milatec.pf.workflow.systemmanager.ui.query;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseMotionAdapter;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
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
import com.milatec.pf.workflow.systemmanager.ui.LineShape;
import com.milatec.pf.workflow.systemmanager.ui.PointD;
import com.milatec.pf.workflow.systemmanager.ui.RectangleD;
import com.milatec.pf.workflow.systemmanager.ui.ReturnLineShape;
import com.milatec.pf.workflow.systemmanager.ui.SelectTool;
import com.milatec.pf.workflow.systemmanager.ui.VisualDataFlowRender;
import com.milatec.pf.workflow.systemmanager.ui.VisualFlowDataCaculator;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;

import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.beans.factory.BeanFactory;

/**
 * The dialog keeps no state of its own beyond these fields; the diagram, its shapes and their
 * selection live in layoutPanel's page.
 */
public class UIVisualDataFlowDialog extends JDialog {

	private static final long serialVersionUID = 1149898396166661503L;
	LayoutPanel layoutPanel;
	/**
	 * Serialized flow layout handed over by displayFlowStatus and loaded into the page in init, so
	 * it must be set before init runs.
	 */
	private byte[] flowBytes;
	private JPanel hscrollPanel;
	private JPanel vscrollPanel;
	/**
	 * Shared by the panel and the mouse handlers; displayFlowStatus attaches vc to it so drawing
	 * can consult the same node data.
	 */
	VisualDataFlowRender render = new VisualDataFlowRender();
	/**
	 * Holds the task list, entity id and workflow id; its canDraw and checkNodes answers drive
	 * both shape visibility and tooltip content.
	 */
	private VisualFlowDataCaculator vc = new VisualFlowDataCaculator();
	private UIDataFlowQueryOperation fqop = new UIDataFlowQueryOperation();
	private IFlowDataBO FlowDataBean;
	private FButton cancelBtn, logBtn, userBtn;
	private FCheckBox checkBox;
	private String entityId = "";
	private String tableName = "";
	private JLabel label, yellowLabel, blueLabel, greyLabel, label1, label2;
	/**
	 * Tooltip cache keyed by shape; once a node's text is built it is reused on every later hover
	 * for the life of the dialog.
	 */
	private Map cashMap = new HashMap();
	/**
	 * Single-click hit testing and selection go through this tool; both the click handler and
	 * mouseMoved skip their work when it is null.
	 */
	SelectTool curTool = new SelectTool();
	/**
	 * Created in displayFlowStatus just before init, which adds both tabs to it.
	 */
	private JTabbedPane frameTabPane = null;
	private String moduleid;
	private String roleid;
	private FVoucherDTO inputFVoucherDto;
	/**
	 * Set only by the five-argument constructor or the setter; it makes init add placeholder rows
	 * for the next reachable nodes.
	 */
	private boolean isNewInterface = false;

	/**
	 * Only builds the empty modal dialog with its title; no flow is loaded through this path.
	 */
	public UIVisualDataFlowDialog(Frame frame) {
		super(frame, "日志信息查询", true);
	}

	/**
	 * Uses the implicit JDialog no-argument constructor, so the dialog has no owner and no title.
	 * Any failure, including a failed workflow id lookup, is printed and leaves entityId and
	 * tableName at their empty defaults.
	 */
	public UIVisualDataFlowDialog(String entityId, String tableName) {

		// The flow service comes from the Spring bean definitions in workflow.xml rather than
		// being injected.
		BeanFactory menufactory1 = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/workflow.xml");
		FlowDataBean = (IFlowDataBO) menufactory1.getBean("sys.FlowDataService");

		try {
			String wfId = FlowDataBean.getWfIdByEntityIdAndTableName(entityId,
					tableName);

			this.entityId = entityId;
			this.tableName = tableName;
			// Hands the resolved workflow id and entity to the query operation, which is the path
			// that ends in displayFlowStatus on a dialog.
			fqop.displayFlowStatus(wfId, entityId, tableName);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 新增接口;
	public UIVisualDataFlowDialog(String entityId, String tableName,
			FVoucherDTO inputFVoucherDto, String moduleid, String roleid) {

		BeanFactory menufactory1 = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/workflow.xml");
		FlowDataBean = (IFlowDataBO) menufactory1.getBean("sys.FlowDataService");
		// Set before the try block so the flag holds even when the lookup below throws.
		isNewInterface = true;
		try {
			String wfId = FlowDataBean.getWfIdByEntityIdAndTableName(entityId,
					tableName);

			this.entityId = entityId;
			this.tableName = tableName;
			this.moduleid = moduleid;
			this.roleid = roleid;
			this.inputFVoucherDto = inputFVoucherDto;
			// Same as the two-argument path, but also passes the voucher, module and role that
			// init later needs to test which next nodes are valid.
			fqop.displayFlowStatus(wfId, entityId, tableName, inputFVoucherDto,
					moduleid, roleid);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds every component with absolute bounds (null layouts), so the sizes here must stay
	 * consistent: the 715 by 538 diagram plus a 22-pixel scrollbar strip on each edge fill the 740
	 * by 560 status panel. It reads frameTabPane, flowBytes and the configured renderer, so it
	 * only works when called from displayFlowStatus after those are set.
	 */
	public void init() {
		
		Container container = this.getContentPane();
		JPanel statusInfo = new JPanel();
		statusInfo.setLayout(null);

		JPanel labelPanel = new JPanel();
		labelPanel.setBounds(0, 0, 740, 60);
		labelPanel.setLayout(null);

		label = new JLabel();
		label.setText("    说明     ：");
		label.setForeground(Color.red);
		label2 = new JLabel();
		label2.setText("    提示     ：将鼠标移动到节点上，会显示该节点的操作用户信息。");
		label2.setForeground(Color.red);
		yellowLabel = new JLabel();
		yellowLabel.setText("  黄色的节点表示已经走过的节点，");
		yellowLabel.setForeground(Color.ORANGE);
		blueLabel = new JLabel();
		blueLabel.setText("   蓝色的节点表示当前的节点，");
		blueLabel.setForeground(Color.blue);
		greyLabel = new JLabel();
		greyLabel.setText("  灰色的节点表示未走过的节点。");
		greyLabel.setForeground(Color.gray);
		label1 = new JLabel();
		label1.setForeground(Color.red);

		label.setBounds(0, 20, 100, 20);
		yellowLabel.setBounds(80, 20, 200, 20);
		blueLabel.setBounds(260, 20, 200, 20);
		greyLabel.setBounds(430, 20, 200, 20);
		// label1 sits on the top row of the legend panel; displayFlowStatus fills it with the
		// current node names after init returns.
		label1.setBounds(0, 0, 740, 20);

		labelPanel.add(label);
		labelPanel.add(yellowLabel);
		labelPanel.add(blueLabel);
		labelPanel.add(greyLabel);
		labelPanel.add(label2);
		label2.setBounds(0, 40, 740, 20);
		labelPanel.add(label1);
		statusInfo.add(labelPanel);

		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(null);
		JPanel buttonPanel = new JPanel();

		statusPanel.setBounds(0, 60, 740, 560);
		buttonPanel.setBounds(0, 620, 740, 80);
		buttonPanel.setLayout(null);
		userBtn = new FButton();
		checkBox = new FCheckBox();
		userBtn.setTitle("查看处理人(N)");
		checkBox.setTitle("是否显示全流程图");
		buttonPanel.add(userBtn);
		buttonPanel.add(checkBox);
		userBtn.setBounds(580, 20, 120, 25);
		userBtn.setMnemonic(KeyEvent.VK_N);
		userBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				userBtnAction();
			}
		});

		checkBox.setBounds(20, 20, 320, 25);
		// The proportion value is passed straight to the check box control; how it splits label
		// and box width is up to FCheckBox.
		checkBox.setProportion((float) 0.35);

		statusInfo.add(statusPanel);
		statusInfo.add(buttonPanel);

		layoutPanel = new LayoutPanel();
		// Loads the serialized layout before the renderer is attached, so the shapes exist when
		// displayFlowStatus walks them.
		layoutPanel.getPage().setBytes(flowBytes);
		layoutPanel.validate();
        layoutPanel.setRender(render);

		layoutPanel.setBounds(0, 0, 715, 538);
		statusPanel.add(layoutPanel);
		
		hscrollPanel = new JPanel();
		hscrollPanel.setLayout(new BorderLayout());
		hscrollPanel.setBounds(0, 538, 735, 22);
		statusPanel.add(hscrollPanel);
		
		vscrollPanel = new JPanel();
		vscrollPanel.setLayout(new BorderLayout());
		vscrollPanel.setBounds(715, 0, 22, 538);
		statusPanel.add(vscrollPanel);
		
		// Turns off the page's drawing rule for this read-only view.
		layoutPanel.page.setDrawRule(false);
		
		//鼠标事件
		layoutPanel.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				// Only single clicks act; the point is converted from device to logical page
				// coordinates before the tool hit-tests it.
				if (e.getClickCount() == 1 && null != curTool) {
					layoutPanel.setRender(render);
					PointD pt = layoutPanel.getPage().DPToLP(e.getPoint());
					// A snapshot is pushed onto the page's undo stack before every click, so each
					// click adds one entry even though nothing is edited here.
					layoutPanel.page.undoRedo.push(layoutPanel.page);
					curTool.panel = layoutPanel;
					// Selection made here is what userBtnAction later reads from the page when the
					// handler button is pressed.
					curTool.MouseDown(e, pt);
					layoutPanel.validate();
					repaint();
				}
			}
		});

		FPanel listInfo = new FPanel();
		listInfo.setLayout(new BorderLayout());
		FTable logTable = new FTable();
		FBaseTableColumn column;

		// 日志列表窗口详细信息-----------------开始
		column = new FBaseTableColumn();
		column.setId("create_user");
		column.setTitle("操作人");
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

		listInfo.add(logTable, BorderLayout.CENTER);

		// 日志列表窗口详细信息-----------------结束

		// 日志列表数据处理------------------开始
		List tempList = new ArrayList();
		// If the log query throws, loglist stays null and wf_name stays empty, so the table starts
		// with no history rows and any placeholder rows get an empty workflow name.
		List loglist = null;
		String wf_name = "";
		try {
			loglist = fqop.getWfLog(tableName, entityId);
			if (loglist != null && loglist.size() > 0) {
				wf_name = ((FWFLogDTO) loglist.get(0)).getWf_name();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		for (int i = 0; loglist != null && i < loglist.size(); i++) {
			XMLData xmlData = new XMLData();
			Object obj = loglist.get(i);
			try {
				// Bean properties of the log DTO become map entries; user detail entries are put
				// afterwards, so a key present in both takes the user detail value.
				xmlData.putAll(PropertyUtils.describe(obj));
				String user_name = ((FWFLogDTO) obj).getCreate_user();
				List userlist = fqop.getUserDetailByUserName(user_name);
				// Only the first user row returned for the creator name is merged; a missing user
				// leaves the row with log data only.
				if (userlist != null && userlist.size() > 0) {
					Map userData = (Map) userlist.get(0);
					Set set = userData.keySet();
					Iterator userIt = set.iterator();
					while (userIt.hasNext()) {
						Object key = userIt.next();
						xmlData.put(key, userData.get(key));
					}
				}
				// A row is added only when the bean description succeeds; a reflection failure
				// drops that log entry and the loop goes on.
				tempList.add(xmlData);
			} catch (IllegalAccessException e) {

				e.printStackTrace();
			} catch (InvocationTargetException e) {

				e.printStackTrace();
			} catch (NoSuchMethodException e) {

				e.printStackTrace();
			}
		}

		// The five-argument constructor path appends one placeholder row per next node that the
		// workflow would accept from the current node.
		if (isNewInterface()) {
			IWfUti wfUtil = null;
			BeanFactory menufactory1 = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/workflow.xml");
			wfUtil = (IWfUti) menufactory1
					.getBean("sys.workFlowUtilService");
			List nextNodeIds = null;
			List nodeIdList = fqop.getCurrentNodeId(entityId, tableName);
			String nodeId = null;
			if (nodeIdList != null && nodeIdList.size() > 0) {
				// Only the first current-node row is used, even when the entity sits at several
				// nodes.
				nodeId = ((Map) nodeIdList.get(0)).get("node_id").toString();
			}
			if (nodeId != null) {
				nextNodeIds = wfUtil.getNextNode(nodeId);
			}
			if (nextNodeIds != null && nextNodeIds.size() > 0) {
				// Conditions are evaluated against the voucher's data plus module_id and role_id,
				// so inputFVoucherDto must be non-null whenever this branch finds next nodes.
				XMLData data = inputFVoucherDto.toXMLData();
				data.put("module_id", moduleid);
				data.put("role_id", roleid);
				for (Iterator it = nextNodeIds.iterator(); it.hasNext();) {
					Map map = (Map) it.next();
					String condition_id = (String) map.get("condition_id");
					try {
						// A condition id of "#" is accepted without evaluation; any other id must
						// pass getValidWfNode. A failure while checking one node is printed and
						// only that node is skipped.
						if (condition_id.equals("#")
								|| wfUtil.getValidWfNode(condition_id, data)) {
							XMLData xmlData = new XMLData();
							// Placeholder rows fill every column with "尚未操作" except the workflow
							// and node names, so pending steps read as not yet done in the same
							// table.
							xmlData.put("create_user", "尚未操作");
							xmlData.put("user_code", "尚未操作");
							xmlData.put("create_date", "尚未操作");
							xmlData.put("result_money", "尚未操作");
							xmlData.put("wf_name", wf_name);
							xmlData.put("node_name", fqop
									.getNodeIdName((String) map
											.get("next_node_id")));
							xmlData.put("operation_name", "尚未操作");
							xmlData.put("operation_remark", "尚未操作");
							xmlData.put("mobile", "尚未操作");
							xmlData.put("telephone", "尚未操作");
							tempList.add(xmlData);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			}

		}

		logTable.setData(tempList);
		// 日志列表数据处理-------------------结束
		frameTabPane.addTab("日志列表", null, listInfo);
		frameTabPane.addTab("流转状态图", null, statusInfo);
		// The log tab is shown first; the diagram tab is built but not selected.
		frameTabPane.setSelectedComponent(listInfo);
		container.add(frameTabPane);
		this.setResizable(false);
		// Fixed size and no resizing keep the absolute bounds used above valid.
		setSize(742, 735);
		Tools.centerWindow(this);
	}

	/**
	 * Entry point that shows a flow: the tab pane must exist before init adds tabs, and
	 * InitScollBar must follow init because it uses the panels and layoutPanel created there. The
	 * check box listener and mouse motion listener are added only after the shapes have their
	 * first visibility set.
	 */
	public void displayFlowStatus(byte[] flowBytes, List tasks,
			String entityId, String wfId) {
		frameTabPane = new JTabbedPane();

		this.flowBytes = flowBytes;
		vc.setTaskList(tasks);
		vc.setEntityId(entityId);
		vc.setWfId(wfId);
		render.setCaculator(vc);
		init();
		InitScollBar();
		List currentNodeList = fqop.getCurrentNodeName(entityId);
		StringBuffer nodeSb = new StringBuffer();
		// Joins the current node names with a full-width comma, so ["A","B"] gives "A，B"; an empty
		// list leaves the label ending after the colon.
		for (int i = 0; i < currentNodeList.size(); i++) {
			Map map = (Map) currentNodeList.get(i);
			if (i > 0) {
				nodeSb.append("，").append(map.get("node_name"));
			} else {
				nodeSb.append(map.get("node_name"));
			}
		}
		label1.setText("    当前节点 ：" +
				nodeSb.toString());
		List shapeList = layoutPanel.page.getShapes();

		for (int i = 0; i < shapeList.size(); i++) {
			AbstractShape shape = (AbstractShape) shapeList.get(i);
			// Node shapes get their drawable flag straight from vc.canDraw. Lines are only ever
			// switched off, when either end node cannot be drawn, so a line whose both ends pass
			// keeps whatever flag it already had.
			if (shape.isActivityShape()) {
				ActivityShape activityShape = (ActivityShape) shape;
				boolean canDraw = vc.canDraw(activityShape.node_info
						.getNODE_ID());
				activityShape.setCanDraw(canDraw);
			} else if (shape.isBeginActivityShape()) {
				BeginActivityShape activityShape = (BeginActivityShape) shape;
				boolean canDraw = vc.canDraw(activityShape.node_info
						.getNODE_ID());
				activityShape.setCanDraw(canDraw);
			} else if (shape.isEndActivityShape()) {
				EndActivityShape activityShape = (EndActivityShape) shape;
				boolean canDraw = vc.canDraw(activityShape.node_info
						.getNODE_ID());
				activityShape.setCanDraw(canDraw);
			} else if (shape.isLineShape()) {
				LineShape lineShape = (LineShape) shape;
				String endNodeId = String.valueOf(lineShape.endActivity.node_info
						.getNODE_ID());
				String beginNodeId = String.valueOf(lineShape.beginActivity.node_info
						.getNODE_ID());
				if (!vc.canDraw(endNodeId) || !vc.canDraw(beginNodeId)) {
					lineShape.setCanDraw(false);
				}
			} else if (shape.isReturnLineShape()) {
				ReturnLineShape lineShape = (ReturnLineShape) shape;
				String endNodeId = String.valueOf(lineShape.endActivity.node_info
						.getNODE_ID());
				String beginNodeId = String.valueOf(lineShape.beginActivity.node_info
						.getNODE_ID());
				if (!vc.canDraw(endNodeId) || !vc.canDraw(beginNodeId)) {
					lineShape.setCanDraw(false);
				}
			}
		}
		layoutPanel.validate();
		repaint();

		// Checking the box makes every shape drawable; unchecking re-runs the same rules as above.
		// Because those rules never switch a line back on, lines enabled by the checked state stay
		// on unless one of their ends fails canDraw.
		checkBox.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent vce) {
				List shapeList = layoutPanel.page.getShapes();
				Boolean b = (Boolean) checkBox.getValue();
				boolean isChecked = b.booleanValue();
				if (isChecked) {
					for (int i = 0; i < shapeList.size(); i++) {
						AbstractShape shape = (AbstractShape) shapeList.get(i);
						shape.setCanDraw(true);
						layoutPanel.validate();
						layoutPanel.repaint();
					}
				} else {
					for (int i = 0; i < shapeList.size(); i++) {
						AbstractShape shape = (AbstractShape) shapeList.get(i);
						if (shape.isActivityShape()) {
							ActivityShape activityShape = (ActivityShape) shape;
							boolean canDraw = vc
									.canDraw(activityShape.node_info
											.getNODE_ID());
							activityShape.setCanDraw(canDraw);
						} else if (shape.isBeginActivityShape()) {
							BeginActivityShape activityShape = (BeginActivityShape) shape;
							boolean canDraw = vc
									.canDraw(activityShape.node_info
											.getNODE_ID());
							activityShape.setCanDraw(canDraw);
						} else if (shape.isEndActivityShape()) {
							EndActivityShape activityShape = (EndActivityShape) shape;
							boolean canDraw = vc
									.canDraw(activityShape.node_info
											.getNODE_ID());
							activityShape.setCanDraw(canDraw);
						} else if (shape.isLineShape()) {
							LineShape lineShape = (LineShape) shape;
							String endNodeId = String
									.valueOf(lineShape.endActivity.node_info
											.getNODE_ID());
							String beginNodeId = String
									.valueOf(lineShape.beginActivity.node_info
											.getNODE_ID());
							if (!vc.canDraw(endNodeId)
									|| !vc.canDraw(beginNodeId)) {
								lineShape.setCanDraw(false);
							}
						} else if (shape.isReturnLineShape()) {
							ReturnLineShape lineShape = (ReturnLineShape) shape;
							String endNodeId = String
									.valueOf(lineShape.endActivity.node_info
											.getNODE_ID());
							String beginNodeId = String
									.valueOf(lineShape.beginActivity.node_info
											.getNODE_ID());
							if (!vc.canDraw(endNodeId)
									|| !vc.canDraw(beginNodeId)) {
								lineShape.setCanDraw(false);
							}
						}
					}
					layoutPanel.validate();
					repaint();
				}
			}
		});
		
		//鼠标移动事件，显示节点的文字信息
		layoutPanel.addMouseMotionListener(new RefMouseMotionAdapter(this));
	}

	/**
	 * Sets each scrollbar to run from the range start to twice the range end and starts it, and
	 * the page, at the end. For example, with rect.x 0 and width 500 the horizontal bar spans 0 to
	 * 1000 and starts at 500, and the page is scrolled to 500.
	 */
	private void InitLayoutScollBar(LayoutPanel panel) {
		RectangleD rect = panel.page.getScrollRange();

		if (panel.hScrollbar != null) {
			int min = (int) rect.x;
			int max = (int) rect.x + (int) rect.width;

			panel.hScrollbar.setMinimum(min);
			// Casting x and width separately truncates each before adding, so fractional parts are
			// dropped twice.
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
	 * Creates the two scrollbars, wires them to page scrolling and then lets InitLayoutScollBar
	 * set their ranges; it depends on hscrollPanel, vscrollPanel and layoutPanel from init.
	 */
	private void InitScollBar() {
		JScrollBar hScrollBar = new JScrollBar();
		hScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// Every adjustment event, including each step of a drag, pushes an undo snapshot
				// before scrolling the page.
				layoutPanel.page.undoRedo.push(layoutPanel.page);
				layoutPanel.page.ScrollPageX(e.getValue());
				// While the thumb is being dragged the page offset updates without repainting; the
				// panel is redrawn once the drag ends.
				if (!e.getValueIsAdjusting()) {
					layoutPanel.validate();
					layoutPanel.repaint();
				}
			}
		});
		hscrollPanel.add(hScrollBar, BorderLayout.CENTER);
		hScrollBar.setOrientation(Adjustable.HORIZONTAL);
		hScrollBar.setVisible(true);

		JScrollBar vScrollBar = new JScrollBar();
		// The vertical bar keeps JScrollBar's default vertical orientation, so only the horizontal
		// one needs setOrientation.
		vScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				layoutPanel.page.undoRedo.push(layoutPanel.page);
				layoutPanel.page.ScrollPageY(e.getValue());
				if (!e.getValueIsAdjusting()) {
					layoutPanel.validate();
					layoutPanel.repaint();
				}
			}
		});
		vscrollPanel.add(vScrollBar, BorderLayout.CENTER);
		vScrollBar.setVisible(true);
		
		layoutPanel.setLayout(new BorderLayout());
		layoutPanel.setAutoscrolls(true);
		layoutPanel.hScrollbar = hScrollBar;
		layoutPanel.vScrollbar = vScrollBar;
		InitLayoutScollBar(layoutPanel);
	}

	/**
	 * Resolves the selected shape to a node id and opens the handler detail dialog for it, typed
	 * by vc.checkNodes. The accepted shape codes are cast to the activity, begin and end shape
	 * classes; any other selection, or none, shows the select-a-node prompt and opens nothing.
	 */
	private void userBtnAction() {
		String nodeId = "";
		if(null != layoutPanel.getPage().getSelected()){
			int shapeTye = layoutPanel.getPage().getSelected().getShape();
			if (shapeTye == 0) {
				ActivityShape shape = (ActivityShape) layoutPanel.getPage()
						.getSelected();
				nodeId = shape.getNode_info().getNODE_ID();
			} else if (shapeTye == 3) {
				ActivityShape shape = (BeginActivityShape) layoutPanel.getPage()
						.getSelected();
				nodeId = shape.getNode_info().getNODE_ID();
			} else if (shapeTye == 4) {
				ActivityShape shape = (EndActivityShape) layoutPanel.getPage()
						.getSelected();
				nodeId = shape.getNode_info().getNODE_ID();
			}else{
				new MessageBox("请选择一个节点！", 3, 1).show();
				return;
			}
			String nodeType = vc.checkNodes(nodeId);
			// The detail dialog is only constructed here; whatever showing it needs happens inside
			// its constructor.
			new UIDataFlowUserDetailDialog(Global.mainFrame, nodeId, entityId,
					nodeType, tableName);
		}else{
			new MessageBox("请选择一个节点！", 3, 1).show();
		}
	}

	/**
	 * Replaces fqop with a fresh query operation before loading the log for this entity and table,
	 * then shows the log dialog; errors are printed.
	 */
	private void logBtnAction() {
		try {
			fqop = new UIDataFlowQueryOperation();
			fqop.displayLogDialog(fqop.getWfLog(tableName, entityId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getModuleid() {
		return moduleid;
	}

	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public FVoucherDTO getInputFVoucherDto() {
		return inputFVoucherDto;
	}

	public void setInputFVoucherDto(FVoucherDTO inputFVoucherDto) {
		this.inputFVoucherDto = inputFVoucherDto;
	}

	public boolean isNewInterface() {
		return isNewInterface;
	}

	public void setNewInterface(boolean isNewInterface) {
		this.isNewInterface = isNewInterface;
	}

	/**
	 * Builds hover text only for shapes whose isActivityShape is true and caches it; other hit
	 * shapes with no cached text leave the current tooltip unchanged, and empty space clears it.
	 * The 10-second dismiss delay is set on the shared ToolTipManager, so it affects every tooltip
	 * in the application.
	 */
	public void mouseMoved(MouseEvent e) {
		if (null != curTool) {
			AbstractShape shape;
			PointD pt = layoutPanel.getPage().DPToLP(e.getPoint());
			shape = curTool.isPtInShape(pt);
			if (shape != null) {
				if (null != cashMap.get(shape)) {
					String text = (String) cashMap.get(shape);
					layoutPanel.setToolTipText(text);
				} else if (shape.isActivityShape()) {
					ActivityShape activityshape = (ActivityShape) shape;
					String nodeId = activityshape.node_info.getNODE_ID();
					// The node type from vc selects the user sources: "1" takes logged operators
					// for this node followed by the node's user details, "2" takes logged
					// operators only, and any other value gives an empty list and a header-only
					// tooltip.
					String nodeType = vc.checkNodes(nodeId);
					List userList = new ArrayList();
					if (nodeType.equals("1")) {
						List temuserList = (ArrayList) fqop
								.getUserDetailsByNodeId(nodeId, entityId);
						userList = getUserList(nodeId);
						userList.addAll(temuserList);
					} else if (nodeType.equals("2")) {
						userList = getUserList(nodeId);
					}
					// One text line per user; missing fields fall back to " 无" or " 空" markers,
					// which the checks below rely on.
					String[] str = new String[userList.size()];
					boolean isdouble = false;
					for (int i = 0; i < userList.size(); i++) {
						Map map = (Map) userList.get(i);
						String user_name = "";
						String operation_name = " 无";
						String mobile = " 空";
						String telephone = " 空";
						String result_money = " 空";
						String operation_date = " 空";
						if (null != map.get("user_name")) {
							user_name = (String) map.get("user_name");
						}
						if (null != map.get("operation_name")) {
							operation_name = (String) map.get("operation_name");
						}
						if (null != map.get("mobile")) {
							mobile = (String) map.get("mobile");
						}
						if (null != map.get("result_money")) {
							result_money = (String) map.get("result_money");
						}
						if (null != map.get("operation_date")) {
							operation_date = (String) map.get("operation_date");
						}
						if (null != map.get("telephone")) {
							telephone = (String) map.get("telephone");
						}
						// For type "1", an entry whose operation name is set uses the full format
						// and marks that both operated and pending users exist; an entry without
						// one uses the short format with no operation name.
						if (nodeType.equals("1")) {
							if (!operation_name.equals(" 无")) {
								isdouble = true;
								str[i] = "用户名称："
										+ user_name + " ；" +
												"操作名称：" + operation_name
										+ " ；" + "金额：" +
												result_money + " ；"
										+ "操作时间：" +
												operation_date + " ；"
										+ "手机号码：" + mobile +
												" ；" + "电话：" +
												telephone;
							} else {
								str[i] = "用户名称："
										+ user_name + " ；" +
												"手机号码：" + mobile +
												" ；" + "电话：" +
												telephone;
							}
						} else {
							str[i] = "用户名称："
									+ user_name + " ；" +
											"操作名称：" + operation_name
									+ " ；" + "金额：" +
											result_money + " ；" +
											"操作时间：" + operation_date
									+ " ；" + "手机号码：" + mobile
									+ " ；" + "电话：" +
											telephone;
						}
					}
					String longStr = "";
					// The heading is red "already operated" when any entry has an operation,
					// otherwise blue "current operator"; other types always start red.
					if (nodeType.equals("1")) {
						if (isdouble)
							longStr = "<html><font color='red'>已操作用户信息:</font><br>";
						else
							longStr = "<html><font color='blue'>当前操作用户信息:</font><br>";
					} else {
						longStr = "<html><font color='red'>已操作用户信息:</font><br>";
					}
					for (int i = 0; i < str.length; i++) {
						// Once a line without an operation name is reached after operated lines,
						// the blue "current operator" heading is inserted once before it. For
						// example, two logged lines then one pending user give red heading, two
						// lines, blue heading, pending line.
						if (isdouble && str[i].indexOf("操作名称") < 0) {
							longStr = longStr +
									"<font color='blue'>当前操作用户信息:</font><br>";
							isdouble = false;
						}
						// Lines are joined with <br> except after the last, so the HTML ends
						// cleanly before the closing tag.
						if (i == str.length - 1) {
							longStr = longStr +
									str[i];
						} else
							longStr = longStr +
									str[i] + "<br>";
					}
					longStr = longStr +
							"</html>";
					layoutPanel.setToolTipText(longStr);
					// Stored after building, so later hovers over the same shape skip the queries;
					// the text does not refresh if the log changes while the dialog is open.
					cashMap.put(shape, longStr);
				}
				ToolTipManager.sharedInstance().setDismissDelay(10000);
			} else {
				layoutPanel.setToolTipText(null);
			}
			layoutPanel.validate();
			repaint();
		}
	}

	/**
	 * Loads the whole log for this entity, keeps only entries for nodeId and enriches each with
	 * the creator's first user detail row. If the log query throws, the result is an empty list.
	 */
	private List getUserList(String nodeId) {
		// 日志列表数据处理------------------开始
		ArrayList userList = new ArrayList();
		try {
			List tempList = fqop.getWfLog(tableName, entityId);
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
		// Filtering runs from the end so removing an entry does not shift the indices still to be
		// visited.
		for (int i = userList.size() - 1; i >= 0; i--) {
			Map map = (Map) userList.get(i);
			// Every converted log entry must carry a node_id, because toString is called on it
			// without a null check.
			String detailNodeId = map.get("node_id").toString();
			if (!detailNodeId.equals(nodeId))
				userList.remove(i);
		}
		for (int i = 0; i < userList.size(); i++) {
			Map map = (Map) userList.get(i);
			String user_name = "";
			// Entries without a creator name, or whose name finds no user row, are kept with log
			// data only.
			if (null != map.get("create_user"))
				user_name = (String) map.get("create_user");
			else
				continue;
			List taempUserList = fqop.getUserDetailByUserName(user_name);
			if (taempUserList == null || taempUserList.isEmpty())
				continue;
			Map taempUserMap = (Map) taempUserList.get(0);
			// User detail keys overwrite log properties of the same name, so a shared key such as
			// a name field takes the user table's value.
			map.putAll(taempUserMap);
			userList.remove(i);
			userList.add(i, map);
		}
		return userList;
	}
}
