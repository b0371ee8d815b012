/*
 * A modal Swing dialog that filters workflow task records and pages through the results. The
 * filters are flow, node, status, unit, book set, report form, account, entity id, creator, amount
 * range and date range. init takes its condition controls by name from a configured FQueryPanel,
 * fills the flow, node and status combos from fqop, wires the buttons and runs a first query
 * before showing itself. queryAction checks the ranges with checkNumber, then hands paging to
 * pageRoller; the dialog is the Rollable, and jump turns the current conditions into a map for
 * dqop.queryFlowData and loads the rows into listPanel. The row buttons read wf_table_name,
 * entity_id and wf_id from the selected row and open the matching dqop views.
 */
package com.milatec.pf.workflow.systemmanager.ui.query;

import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDoubleDecimalField;
import com.milatec.pf.control.FDoubleTimeChooser;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FDoubleDecimalDTO;
import com.milatec.pf.control.dto.FDoubleTimeDTO;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.Tools;
import com.milatec.pf.workflow.systemmanager.operation.UIDataFlowQueryOperation;
import com.milatec.pf.workflow.systemmanager.operation.UIVisualDataFlowQueryOperation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 流程任务查询对话框界面.
 * 提供了流程的基本信息的查询，列表导出，以及查看附加数据等功能.
 */
public class UIDataFlowQueryDialog extends JDialog implements Rollable{

	private static final long serialVersionUID = 5481470500309294797L;
	
	//查询条件面板
	private FQueryPanel conditionPanel;
	
	//结果列表面板
	private JPanel tablePanel;
	
	//流程条件
	private FComboBox wfComb;
	
	//节点条件
	private FComboBox nodeComb;
	
	//状态条件
	private FComboBox statusComb;
	
	//单位条件ID
	private FTreeAssistInput ENInput;
	
	//账套条件ID
	private FTreeAssistInput MBInput;
	
	//报送单条件ID
	private FTreeAssistInput BSInput;
	
	//会计科目条件ID
	private FTreeAssistInput MKInput;
	
	//实体ID
	private FTextField entityTf;
	
	//创建者
	private FTextField creatorTf;
	
	//框架列表分页条件
	private FPageRoller pageRoller;
	
	//查询按钮
	private FButton querybtn;
	
	//导出按钮
	private FButton expBtn;
	
	//查看操作日志
	private FButton BizBtn;
	
	//查看流转状态
	private FButton statusBtn;
	
	//查看业务数据
	private FButton logBtn;
	
	//取消按钮
	private FButton cancelBtn;
	
	//流程携带名称
	private String wfName;
	
	//节点携带名称
	private String nodeName;
	
	/**
	 * 业务数据
	 */

	//金额条件
	private FDoubleDecimalField moneyField;
	
	//时间条件
	private FDoubleTimeChooser timeField;
	
	//查询列表
	private FListPanel listPanel;
	
	/**
	 * Supplies the flow list, the node list for a flow and the status list that fill the three
	 * combo boxes.
	 */
	private UIVisualDataFlowQueryOperation fqop = new UIVisualDataFlowQueryOperation();
	
	//Data动作调用对象
	private UIDataFlowQueryOperation dqop = new UIDataFlowQueryOperation();
	

	/**
	 * UIDataFlowQueryDialog构造函数
	 * @param frame 父窗体
	 * @param title 标题
	 * @param wfName 流程携带名称
	 * @param nodeName 节点携带名称
	 */
	public UIDataFlowQueryDialog(Frame frame, String title,String wfName,String nodeName) {
		// The dialog is modal; because init ends with setVisible(true), this constructor does not
		// return until the dialog is closed.
		super(frame, title, true);
		this.wfName = wfName;
		this.nodeName = nodeName;
		// If init throws, the stack trace is printed and a message box is shown, leaving the
		// dialog only partly built.
		try {
			this.init();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox msg = new MessageBox("界面初始化失败，请检查！", 2,
	                1);
	        msg.setVisible(true);
		}
	}

	/**
	 * 查询界面初始化
	 * @throws Exception
	 */
	public void init() throws Exception {
		conditionPanel = new FQueryPanel();
		// Every control fetched below by getSubControl comes from the definition this panel is
		// created with, so the names passed there must match it.
		conditionPanel.create("001003002");
		// 本界面中的内容显示面板
		Container container = new Container();
		container = getContentPane();
		container.setLayout(new BorderLayout());
		//面板的定义为北中布局
		//北-条件面板
		//中-列表及按钮面板
		
		//获取各个条件控件
		//流程条件
		wfComb = new FComboBox();
		wfComb = (FComboBox) conditionPanel.getSubControl("wf_name");
		List flowList  = fqop.getFlowNames();
		Vector flowVector = new Vector();
		// The value vector holds wf_id values and the array holds display names at the same
		// positions. Index 0 is a blank entry meaning no flow filter, which is why the loop starts
		// at 1 and the array has size+1 slots. Example: two flows give ["", id1, id2] and ["",
		// name1, name2].
		String[] flowArray = new String[flowList.size()+1];
		flowVector.add("");
		flowArray[0] = "";
		Iterator flowIt = flowList.iterator();
		for(int i = 1; flowIt.hasNext(); i++) {
	     Map map = (Map) flowIt.next();
	     flowVector.add((String)map.get("wf_id"));
	     flowArray[i] = (String)map.get("wf_name");
	    }
		wfComb.setRefModel(flowVector, flowArray);
		// The combo's values are wf_id entries, so the constructor's wfName selects a flow only
		// when it matches one of those ids.
		wfComb.setValue(wfName);
		wfComb.setProportion(0.19F);

		//设置节点条件
		nodeComb = new FComboBox();
		nodeComb = (FComboBox) conditionPanel.getSubControl("node_name");
		nodeComb.setProportion(0.19F);
		// The node list must be loaded before setValue(nodeName), or there is no entry to select.
		setNodeCombRefmodel(wfName);
		nodeComb.setValue(nodeName);
		
		//添加变化监听，联动刷新ComboBox
		wfComb.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent vce) { 
				// Whenever the selected flow changes, the node combo is refilled with that flow's
				// nodes; the entry chosen before does not carry over.
				String wfId =  wfComb.getValue().toString();
				setNodeCombRefmodel(wfId);
			}
		});

		//状态条件下拉完成
		statusComb = new FComboBox();
		statusComb = (FComboBox) conditionPanel.getSubControl("status_name");
		statusComb.setRefModel(fqop.getStatusNames());
		// A blank first entry lets the user clear the status filter; the preset status then
		// becomes the default filter for the first query.
		statusComb.insertItemAt("", 0);
		statusComb.setValue("未确认");
		statusComb.setProportion(0.19F);
		
		/**
		 * 数据对象的附加条件
		 */
		//单位-账套
		ENInput = new FTreeAssistInput();
		ENInput = (FTreeAssistInput) conditionPanel.getSubControl("en_name");
		MBInput = (FTreeAssistInput) conditionPanel.getSubControl("mb_name");
		ENInput.setProportion(0.19F);
		MBInput.setProportion(0.19F);
		
		//实体ID
		entityTf = new FTextField();
		entityTf = (FTextField) conditionPanel.getSubControl("entity_id");
		entityTf.setProportion(0.19F);
		
		//报送单-会计科目
		BSInput = new FTreeAssistInput();
		BSInput = (FTreeAssistInput) conditionPanel.getSubControl("bs_name");
		BSInput.setProportion(0.19F);
		MKInput = new FTreeAssistInput();
		MKInput = (FTreeAssistInput) conditionPanel.getSubControl("mk_name");
		MKInput.setProportion(0.19F);
		
		//报送人
		creatorTf = new FTextField();
		creatorTf = (FTextField) conditionPanel.getSubControl("creater_user");
		creatorTf.setProportion(0.19F);

		//报送金额
		moneyField = new FDoubleDecimalField();
		moneyField = (FDoubleDecimalField) conditionPanel.getSubControl("money");
		moneyField.setProportion(0.19F);

		//报送时间
		timeField = new FDoubleTimeChooser();
		timeField = (FDoubleTimeChooser) conditionPanel.getSubControl("start_date");
		timeField.setProportion(0.19F);
		
		//查询按钮
		querybtn = new FButton();
		querybtn.setTitle("查询(S)");
		querybtn.setMnemonic(KeyEvent.VK_S);
		JPanel btnPanel = new JPanel();
		// The second TableConstraints values 2+2+1 add up to the 5 given to the layout.
		btnPanel.setLayout(new RowPreferedLayout(5));
		btnPanel.add(new FBlankPanel(), new TableConstraints(1, 2));
		btnPanel.add(querybtn, new TableConstraints(1, 2));
		btnPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
		conditionPanel.add(btnPanel, new TableConstraints(1, 1));
		querybtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				queryAction();
				// If checkNumber rejects the input, queryAction runs no query, so this check sees
				// the rows left from the previous query.
				if((listPanel.getData()==null)||(listPanel.getData().size() == 0)){
					MessageBox msg = new MessageBox("没有符合条件的数据！", 2,
					                                    1);
					msg.setVisible(true);
				}
			}
		});
		
		//条件面板的整体维护
		TitledBorder border = new TitledBorder("查询条件");
		border.setTitleColor(Color.BLUE);
		conditionPanel.setBorder(border);
		
		/**
		 * 列表面板定义
		 */
		//列表面板的定义
		listPanel = new FListPanel();
		listPanel.create("001003003");
		pageRoller = new FPageRoller();
		// These page sizes are only choices; queryAction sets the row count back to 20 on every
		// query.
		pageRoller.getPageRowsCombo().setRefModel("20#20+50#50+100#100+200#200+500#500");
		
		//导出excel按钮
		expBtn = new FButton();
		expBtn.setTitle("导出excel(E)");
		expBtn.setMnemonic(KeyEvent.VK_E);
		expBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				expAction();
			}
		});
		
		//操作日志按钮
		BizBtn = new FButton();
		BizBtn.setTitle("操作日志(P)");
		BizBtn.setMnemonic(KeyEvent.VK_P);
		BizBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				bizAction();
			}
		});

		//查看流转状态
		statusBtn = new FButton();
		statusBtn.setTitle("流转状态(V)");
		statusBtn.setMnemonic(KeyEvent.VK_V);
		statusBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				statusAction();
			}
		});
		
		//业务数据按钮
		logBtn = new FButton();
		logBtn.setTitle("业务数据(B)");
		logBtn.setMnemonic(KeyEvent.VK_B);
		logBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				logAction();
			}
		});
		
		//取消按钮
		cancelBtn = new FButton();
		cancelBtn.setTitle("取消(C)");
		cancelBtn.setMnemonic(KeyEvent.VK_C);
		cancelBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				dispose();
			}
		});
		
		//列表面板的定义
		tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		JPanel pageRollerPanel = new JPanel();
		pageRollerPanel.setLayout(new BorderLayout());
		pageRollerPanel.add(pageRoller, BorderLayout.PAGE_START);
		tablePanel.add(pageRollerPanel, BorderLayout.NORTH);
		tablePanel.add(listPanel, BorderLayout.CENTER);
		
		//定义按钮面板
		JPanel buttonPanel = new JPanel();
		// The second TableConstraints values below, 5+4+4+4+4+3, add up to 24, matching 6*4.
		buttonPanel.setLayout(new RowPreferedLayout(6*4));
		buttonPanel.add(new FBlankPanel(), new TableConstraints(1, 5));
		buttonPanel.add(expBtn, new TableConstraints(1, 4));
		buttonPanel.add(BizBtn, new TableConstraints(1, 4));
		buttonPanel.add(statusBtn, new TableConstraints(1, 4));
		buttonPanel.add(logBtn, new TableConstraints(1, 4));
		buttonPanel.add(cancelBtn, new TableConstraints(1, 3));
		
		//按照框面板-按钮面板的顺序来定义界面的布局
		JPanel taskPanel = new JPanel();
		taskPanel.setLayout(new BorderLayout());
		taskPanel.add(tablePanel, BorderLayout.CENTER);
		taskPanel.add(buttonPanel, BorderLayout.SOUTH);
		TitledBorder border1 = new TitledBorder("流程任务列表");
		border1.setTitleColor(Color.BLUE);
		taskPanel.setBorder(border1);

		
		//组装面板，查询在上，列表在下
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BorderLayout());
		northPanel.add(conditionPanel, BorderLayout.CENTER);
		container.add(northPanel, BorderLayout.NORTH);
		container.add(taskPanel, BorderLayout.CENTER);
		
		//初始化查询
		queryAction();
		setResizable(false);
		setSize(860, 600);
		Tools.centerWindow(this);
		// Modal, so this call blocks until dispose is reached through the cancel button or the
		// dialog is closed.
		setVisible(true);
	}
	
	/**
	 * 查询动作
	 */
	public void queryAction() {
		if(!checkNumber()){
			return;
			
		}
		// The dialog is registered as the page source, the page size is forced to 20 and the
		// roller is moved to the first page.
		this.pageRoller.addRollable(this);
		pageRoller.setPageRows(20);
		pageRoller.onFirst();
		
	}

	/**
	 * 按条件分页查询，返回总记录数.
	 */
	public int jump(int pageIndex, int pageRows) {
		int totol = 0;
		Map map = new HashMap();
		//时间规范
		Format f = new SimpleDateFormat( "yyyy-MM-dd" );
		FDoubleTimeDTO dto = (FDoubleTimeDTO)timeField.getValue();

		//定义查询----
		//状态获取
		map.put("status_name", statusComb.getValue());
		//流程获取
		map.put("wf_id", wfComb.getValue());
		//流程节点获取
		map.put("node_id", nodeComb.getValue());
		//实体ID获取
		map.put("entity_id", entityTf.getValue());
		//定义起始金额条件
		FDoubleDecimalDTO moneyDto = (FDoubleDecimalDTO)moneyField.getDoubleValue();
		// A bound left unset is sent as an empty string. When set, the field's own text for that
		// side is sent, not the DTO value.
		if(null!=moneyDto){
			if(moneyDto.getStartDecimal()==null){
				map.put("money", "");
			}else{
				map.put("money", moneyField.getText("first"));
			}
			//定义结束金额条件
			if(moneyDto.getEndDecimal()==null){
				map.put("money_to", "");
			}else{
				map.put("money_to", moneyField.getText("second"));
			}
		}else{
			map.put("money", "");
			map.put("money_to", "");
		}
		//获取单位账套明细条件
		map.put("mb_name", MBInput.getValue());
		map.put("mk_name", MKInput.getValue());
		map.put("en_name", ENInput.getValue());
		map.put("bs_name", BSInput.getValue());
		//获取时间范围条件
		if(null!=dto){
			// The range is sent under state_time and end_time; either side may be empty on its
			// own.
			String stateDate = dto.getStartDate()==null ? "" : f.format(dto.getStartDate());
			String endDate = dto.getEndDate()==null ? "" : f.format(dto.getEndDate());
			map.put("state_time", stateDate);
			map.put("end_time", endDate);
		}else{
			map.put("state_time", "");
			map.put("end_time", "");
		}
		//获取创建人
		map.put("creater", creatorTf.getValue());
		

		//查询获取数据
		List list = new ArrayList();
		try {
			// Element 0 of the result must be a list whose first map carries "amount", the total
			// row count, and the elements after it are the page rows. Example: [[{amount: 57}], r1
			// … r20] returns 57 and shows 20 rows.
			list =  dqop.queryFlowData(map,pageIndex, pageRows);
		    List countList = new ArrayList();
		    countList = (ArrayList)list.get(0);
		    Map countMap = (Map)countList.get(0);
		    String amount = countMap.get("amount").toString();
		    // The total becomes the return value of jump. If any step of the query throws, jump
		    // returns 0 and the list panel is emptied.
		    totol = Integer.parseInt(amount==null ? "0" : amount);
		    // The count entry is removed before setData so it is not shown as a table row.
		    list.remove(0);
		    listPanel.setData(list);
			
		} catch (Exception e) {
			e.printStackTrace();
			listPanel.setData(new ArrayList());
		}
	    return totol;
	}

	/**
	 * 导出到excel.
	 */
	public void expAction(){
		// Only a null data list is refused; an empty list still goes on to the export.
		if(listPanel.getData() != null)
			new FTableExcelExport(pageRoller,listPanel).ftableExportWithView();
		else{
			(new MessageBox("表格中无任何数据，请添加数据！", 2,
                1)).show();
		}		
	}
	/**
	 * 加载流程操作日志.
	 */
	public void bizAction(){
		String tableName="";
		String entityId="";
		//流程实例定义
		if(null!=listPanel.getCurrentRow()){
			// The log rows for the selected task are loaded by table name and entity id, then
			// shown in a separate dialog.
			tableName = listPanel.getCurrentRow().get("wf_table_name").toString();
			entityId = listPanel.getCurrentRow().get("entity_id").toString();
			try {
				List list = dqop.getWfLog(tableName, entityId);
				dqop.displayLogDialog(list);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}else {
			new MessageBox("未选择任务数据，请选择一条任务数据！", 2,
	                1).show();
		}
	}

	/**
	 * 加载业务数据，单据明细.
	 */
	public void logAction(){
		String tableName="";
		String entityId="";
		//流程实例定义
		if(null!=listPanel.getCurrentRow()){
			tableName = (String)listPanel.getCurrentRow().get("wf_table_name");
			entityId = (String)listPanel.getCurrentRow().get("entity_id");
			try {
				// The business record is found by the selected row's table name and entity id;
				// failures are only printed.
				dqop.displayBizDialog(tableName,entityId);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}else {
			new MessageBox("未选择任务数据，请选择一条任务数据！", 2,
	                1).show();
		}
		
	}
	
	/**
	 * 加载相应流程状态界面，显示明细.
	 */
	public void statusAction(){
		//流程表名获取
		String tableName="";
		// The table name is read under its own null check, then used with wf_id and entity_id
		// below to open the status view.
		if(null!=listPanel.getCurrentRow()){
		tableName = (String)listPanel.getCurrentRow().get("wf_table_name");
		}
		String wfId="";
		String entityId="";
		//流程实例定义
		if(null!=listPanel.getCurrentRow()){
			wfId = (String)listPanel.getCurrentRow().get("wf_id");
			entityId = (String)listPanel.getCurrentRow().get("entity_id");
			try {
				// All three values come from the same selected row, so the status view opens for
				// the same task.
				dqop.displayFlowStatus(wfId,entityId,tableName);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}else {
			new MessageBox("未选择任务数据，请选择一条任务数据！", 2,
	                1).show();
		}
		
	}
	
	/**
	 * 对输入的金额和时间范围进行判断.
	 */
	public boolean checkNumber(){
		boolean result = true;
		//定义起始金额条件
		FDoubleDecimalDTO moneyDto = (FDoubleDecimalDTO)moneyField.getDoubleValue();
		// Amounts are compared only when both ends are set, by parsing the field text for each
		// side. Example: 500 to 100 shows a message and returns false.
		if(null!=moneyDto&&null!=moneyField.getDoubleValue()){
			if(moneyDto.getStartDecimal()!=null&&moneyDto.getEndDecimal()!=null){
				double first = Double.parseDouble(moneyField.getText("first"));
				double second = Double.parseDouble(moneyField.getText("second"));
				if(first>second){
					MessageBox msg = new MessageBox("最小金额大于最大金额！请重新输入！", 0, 1);
					msg.show();
					result = false;
				}
			}
		}

		//时间规范判断
		FDoubleTimeDTO dto = (FDoubleTimeDTO)timeField.getValue();
		// Both checks always run, so one call can show two messages. Equal start and end dates
		// pass, because only a positive compareTo is rejected.
		if(null!=dto){
			Date stateDate = dto.getStartDate();
			Date endDate = dto.getEndDate();
			if(null!=stateDate&&!"".equals(stateDate)&&null!=endDate&&!"".equals(endDate)){
			if(stateDate.compareTo(endDate)>0){
				MessageBox msg = new MessageBox("初始时间大于结束时间！请重新输入！", 0, 1);
				msg.show();
				result = false;
			}}
		}
		
		return result;
	}
	
	/**
	 * 重新设置节点下拉框
	 */
	public void setNodeCombRefmodel(String wfId){
	try {
		// The node list uses the same layout as the flow list: ids in the vector, names in the
		// array and a blank entry at index 0. If the lookup throws, the combo keeps its previous
		// entries.
		List nodeList  = fqop.getNodeNames(wfId);
		Iterator flowIt = nodeList.iterator();
		int i = 1;
		Vector nodeVector = new Vector();
		String[] nodeArray = new String[nodeList.size()+1];
		nodeArray[0] = "";
		nodeVector.add("");
		while(flowIt.hasNext()) {
		 Map map = (Map) flowIt.next();
		 nodeVector.add((String)map.get("node_id"));
		 nodeArray[i++] = (String)map.get("node_name");
		}
		nodeComb.setRefModel(nodeVector, nodeArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
