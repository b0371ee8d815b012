/*
 * Shows, in a modal dialog, the workflow tasks recorded for one inspection summary row, a page at
 * a time, and lets the user export the page or open the log, flow status or business data of the
 * highlighted task. The constructor keeps the caller's row list and runs init, which places
 * components by absolute bounds and calls queryAction before showing the dialog. queryAction
 * registers the dialog as the page roller's Rollable, and jump, the paging callback, picks a query
 * from the first row's keys and loads the page into listPanel. The three query buttons share dqop
 * and read the panel's current row.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.workflow.systemmanager.operation.TaskInspectOperation;
import com.milatec.pf.workflow.systemmanager.operation.UIDataFlowQueryOperation;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 产生警告的任务列表对话框
 */
public class UIInspectTaskListDialog extends JDialog implements Rollable{

	private static final long serialVersionUID = -174239589416184837L;

	//导出Excel
	private FButton exportExcelBtn = null;
	
	//查看操作日志
	private FButton queryLogBtn = null;

	//查看流转状态
	private FButton queryFlowStatusBtn = null;

	//查看业务数据
	private FButton queryDataBtn = null;

	//关闭
	private FButton closeBtn = null;

	//翻页组件
	private FPageRoller pageRoller = null;
	
	private FListPanel listPanel = null;
	
	/**
	 * Shared by the log, flow-status and business-data handlers, which pass it table name, entity
	 * id and workflow id values taken from the highlighted row.
	 */
	private UIDataFlowQueryOperation dqop = new UIDataFlowQueryOperation();

    JPanel jpanel = null;
    
    /**
     * Rows handed in by the caller; jump reads only element 0 and casts it to XMLData to look up
     * wf_code, wf_id or rule_id.
     */
    private List list = null;
	
    public UIInspectTaskListDialog(List list) {
        // Modal with the global main frame as owner; because init ends with setVisible(true) on a
        // modal dialog, the constructor does not return until the dialog is closed.
        super(Global.mainFrame, "流程督办任务列表", true);
        this.list = list;
		init();
	}
	public void init() {
		// With null layouts on both the content pane and jpanel, every child is placed only by its
		// setBounds call, so resizing one component means moving its neighbours by hand.
		getContentPane().setLayout(null);
		jpanel = new JPanel();
		jpanel.setLayout(null);
		exportExcelBtn = new FButton();
		exportExcelBtn.setText("导出Excel(E)");
		exportExcelBtn.setMargin(new Insets(0, 0, 0, 0));
		exportExcelBtn.setMnemonic('E');
		exportExcelBtn.addActionListener(new exportExcelBtn_Listener(this));
		
		queryLogBtn = new FButton();
		queryLogBtn.setMargin(new Insets(0, 0, 0, 0));
		queryLogBtn.setText("查看操作日志(P)");
		queryLogBtn.setMnemonic('P');
		queryLogBtn.addActionListener(new queryLogBtn_Listener(this));
		
		queryFlowStatusBtn = new FButton();
		queryFlowStatusBtn.setMargin(new Insets(0, 0, 0, 0));
		queryFlowStatusBtn.setText("查看流转状态(V)");
		queryFlowStatusBtn.setMnemonic('V');
		queryFlowStatusBtn.addActionListener(new queryFlowStatusBtn_Listener(this));
		
		queryDataBtn = new FButton();
		queryDataBtn.setMargin(new Insets(0, 0, 0, 0));
		queryDataBtn.setText("查看业务数据(B)");
		queryDataBtn.setMnemonic('B');
		queryDataBtn.addActionListener(new queryDataBtn_Listener(this));
		
		closeBtn = new FButton();
		closeBtn.setMargin(new Insets(0, 0, 0, 0));
		closeBtn.setText("关闭(C)");
		closeBtn.setMnemonic('C');
		closeBtn.addActionListener(new closeBtn_Listener(this));

		TitledBorder border = new TitledBorder("流程任务列表");
		border.setTitleColor(Color.BLUE);
		jpanel.setBorder(border);
		// 初始化查询面板
		this.listPanel = new FListPanel();
		
		// A ControlException from create is only printed, and the dialog still goes on to open.
		try {
			listPanel.create("001003003");
		} catch (ControlException e) {
			e.printStackTrace();
		}
		// 创建翻页组件，并将本窗口作为它的Rollable
		this.pageRoller = new FPageRoller();
		this.pageRoller.setBounds(180, 15, 450, 20);
		jpanel.add(this.pageRoller);
		
		listPanel.setBounds(5, 40, 625, 320);
		jpanel.add(listPanel);
		exportExcelBtn.setBounds(26,375,110,25);
		jpanel.add(exportExcelBtn);
		
		queryLogBtn.setBounds(146,375,123,25);
		jpanel.add(queryLogBtn);
		
		queryFlowStatusBtn.setBounds(279,375,123,25);
		jpanel.add(queryFlowStatusBtn);
		
		queryDataBtn.setBounds(412,375,123,25);
		jpanel.add(queryDataBtn);
		
		closeBtn.setBounds(545,375,75,25);
		jpanel.add(closeBtn);
		// Loads the first page before the dialog is shown; it must run after listPanel and
		// pageRoller exist, because jump writes into listPanel.
		queryAction();
		
		jpanel.setBounds(5, 5, 635, 410);
		getContentPane().add(jpanel);
		// Sized to hold jpanel's 635x410 bounds at offset 5,5 plus the window frame; resizing is
		// disabled because the null layout would not adapt.
		setSize(650, 450);
		setResizable(false);
	    Tools.centerWindow(this);
		setVisible(true);
		
	}
    
   /**
    * 初始化导航面板按钮的状态
    *
    */
   public void buttonAction() {
       exportExcelBtn = null;
    }
    /**
     * 实现导出Excel按钮的监听
     * @param e
     */
    public void exportExcelBtn_actionPerformed(ActionEvent e) {
    	// Exports only when the panel holds data, giving the exporter both the roller and the
    	// panel; otherwise a no-data message is shown.
    	if(listPanel.getData() != null){
    		FTableExcelExport excel=new FTableExcelExport(pageRoller,listPanel);
    		//判断用弹出还是存在本地
    		excel.ftableExportWithView(); 
    	}else{
    	 MessageBox msgBox = new MessageBox("没有数据！", 2, 1);
	 	 msgBox.show();
    	}
    	
	}
    /**
     * 实现查看操作日志按钮的监听
     * @param e
     */
	public void queryLogBtn_actionPerformed(ActionEvent e) {
		String tableName = "";
		String entityId = "";
		// Without a highlighted row the user is asked to pick one; otherwise the row's table name
		// and entity id select the log list, which is shown in a separate dialog.
		if (null != listPanel.getCurrentRow()) {
			tableName = listPanel.getCurrentRow().get("wf_table_name").toString();
			entityId = listPanel.getCurrentRow().get("entity_id").toString();
			try {
	            List list = dqop.getWfLog(tableName,entityId);
				dqop.displayLogDialog(list);
	        } catch (Exception e1) {
	            // Query or display failures are printed and reported to the user.
	            e1.printStackTrace();
	            MessageBox msgBox = new MessageBox("查看操作日志失败！" + e1.getMessage(), 2, 1);
	            msgBox.show();
	        }
		}else{
			MessageBox msgBox = new MessageBox("请选择一条数据！", 2, 1);
		 	msgBox.show();
		}
		
	}
	/**
     * 实现查看流程状态按钮的监听
     * @param e
     */
	public void queryFlowStatusBtn_actionPerformed(ActionEvent e) {
		String tableName = "";
		if (null != listPanel.getCurrentRow()) {
			tableName = (String) listPanel.getCurrentRow().get("wf_table_name");
		}
		String wfId = "";
		String entityId = "";
		// Flow status needs the workflow id, entity id and table name of the row; failures here
		// are only printed, whereas the log handler also shows a message.
		if (null != listPanel.getCurrentRow()) {
			wfId = (String)listPanel.getCurrentRow().get("wf_id");
			entityId = (String)listPanel.getCurrentRow().get("entity_id");
			try {
				dqop.displayFlowStatus(wfId,entityId,tableName);
			}catch (Exception e1) {
	            e1.printStackTrace();
	        }			
		}else{
			MessageBox msgBox = new MessageBox("请选择一条数据！", 2, 1);
		 	msgBox.show();
		}
		
	}
	/**
     * 实现查看业务数据按钮的监听
     * @param e
     */
	public void queryDataBtn_actionPerformed(ActionEvent e) {
		String tableName = "";
		String entityId = "";
		// Opens the business record named by table name and entity id; exceptions are printed
		// without telling the user.
		if (null != listPanel.getCurrentRow()) {
			tableName = (String) listPanel.getCurrentRow().get("wf_table_name");
			entityId = (String) listPanel.getCurrentRow().get("entity_id");
			try {
				dqop.displayBizDialog(tableName,entityId);
			} catch (Exception e1) {
	            e1.printStackTrace();
	        }			
		}else{
			MessageBox msgBox = new MessageBox("请选择一条数据！", 2, 1);
		 	msgBox.show();
		}
		
	}
	/**
     * 实现关闭按钮的监听
     * @param e
     */
	public void closeBtn_actionPerformed(ActionEvent e) {
		dispose();
	}
/**
 * 翻页实现
 */
	@Override
	public int jump(int pageIndex, int pageRows) {	
		int totalRows = 0;
		TaskInspectOperation taskInpectOperation = new TaskInspectOperation();
        List tempList = null;
        // Query choice follows priority: a non-empty wf_code wins, then a non-empty wf_id, then
        // any non-null rule_id; each variant receives the page index and row count from the
        // roller.
        if (list != null && list.size() > 0) {
        	XMLData data = (XMLData) list.get(0);
        	if (data.get("wf_code") != null
				&& !"".equals(data.get("wf_code").toString())) {
        		tempList = taskInpectOperation.queryRuleInspectResultByWfCode(data.get("wf_code").toString().trim(), pageIndex, pageRows);
        	} else if (data.get("wf_id") != null
				&& !"".equals(data.get("wf_id").toString())) {
        		tempList = taskInpectOperation.queryRuleInspectResultByWfWfId(data.get("wf_id").toString().trim(), pageIndex, pageRows);
        	} else if (data.get("rule_id") != null) {
        		tempList = taskInpectOperation.queryRuleInspectResultByWfRuleId(data.get("rule_id").toString().trim(), pageIndex, pageRows);
        	} 		
        }
        //取列表中的一个MAP，该map中包含记录总数
        List list0 = (List)tempList.get(0);
        String countAll = (String)((Map) list0.get(0)).get("countall");
        totalRows = Integer.parseInt(countAll == null ? "0" : countAll);
		// Removing the header first keeps the count map out of the rows handed to the panel.
		tempList.remove(0);
		listPanel.setData(tempList);
		return totalRows;
	}
	public void queryAction() {
		this.pageRoller.addRollable(this);
		// Twenty rows per page, set before onFirst so the first request already uses that size.
		this.pageRoller.setPageRows(20);
		this.pageRoller.onFirst();
	}

}
