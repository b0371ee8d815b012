/*
 * Searches workflow data-flow tasks by many filters and shows them page by page. A configured
 * FQueryPanel builds the filter controls, which init fetches by key. The query button runs
 * checkNumber and registers this panel with the page roller; the roller then gets each page
 * through jump, the Rollable method. jump gathers every filter into one map, asks dqop for one
 * page, puts the rows in listPanel and returns the total count. Toolbar buttons and a right-click
 * menu run the same four actions (export, operation log, flow status, business data) on
 * listPanel's current row. fqop supplies the flow, node and status choices.
 */
package com.milatec.pf.workflow.systemmanager.ui.query;

import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDoubleDecimalField;
import com.milatec.pf.control.FDoubleTimeChooser;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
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
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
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

public class UIDataFlowQueryPanel extends JPanel implements Rollable
{

	private static final long serialVersionUID = 5481470500309294797L;
	//查询条件panel
	private FQueryPanel conditionPanel;
	
	//表格panel
	private FPanel tablePanel;
	
	//流程
	private FComboBox wfComb;  	
	//节点
	private FComboBox nodeComb;
	//状态
	private FComboBox statusComb;
	//经济事项分类
	private FTreeAssistInput ENInput;
	//模板
	private FTreeAssistInput MBInput;
	//业务系统
	private FTreeAssistInput BSInput;
	//凭证模板 
	private FTreeAssistInput MKInput;
	//凭证号 
	private FTextField entityTf;
	//制单人
	private FTextField creatorTf;
	
	//翻页panel
	private FPageRoller pageRoller;	

	
	//查询
	private FButton querybtn;	
	
	//导出
	private FButton expBtn;
	
	//操作日志
	private FButton BizBtn;
	
	//流转状态
	private FButton statusBtn;
	
	//业务数据
	private FButton logBtn;
	

	private String wfName;
	
	/**
	 * Right-click menu whose items repeat the toolbar actions, shown by the mouse listener on
	 * listPanel.
	 */
	JPopupMenu popup;
	
	//凭证金额	
	private FDoubleDecimalField moneyField;
	
	//经济事项日期
	private FDoubleTimeChooser timeField;
	
	//流程列表
	FListPanel listPanel;
	
	
	/**
	 * fqop only supplies reference lists for the combos; dqop runs the paged query and opens the
	 * log, business-data and flow-status views.
	 */
	private UIVisualDataFlowQueryOperation fqop=new UIVisualDataFlowQueryOperation();
	private UIDataFlowQueryOperation dqop=new UIDataFlowQueryOperation();
	
	/**
	 * Creates a new UIDataFlowQueryPanel object.
	 */
	public UIDataFlowQueryPanel() {
		// Any exception during init is printed and reported in a message box. The panel object is
		// still created, but it may be only partly built.
		try {
			// 初始化界面
			init();

		} catch (Exception e) {
			e.printStackTrace();
			MessageBox msg = new MessageBox("界面初始化失败，请检查！", 2,
					1);
			msg.setVisible(true);
		}
	}

   /**
    * 初始化界面
    * @throws Exception
    */
	public void init() throws Exception
	{
		
		// Every filter control below is looked up in this condition panel by key. The object in
		// use is the one the panel created, not the one assigned just before each lookup.
		conditionPanel = new FQueryPanel();
		conditionPanel.create("001003002");
		setLayout(new BorderLayout());
		wfComb = new FComboBox();
		wfComb = (FComboBox) conditionPanel.getSubControl("wf_name");
        //设置流程下拉框
		List flowList = fqop.getFlowNames();  
		// The value vector and label array are parallel, and both start with an empty entry so "no
		// flow" can be chosen. With two flows the values are ["", id1, id2] and the labels ["",
		// name1, name2]; the array is sized size()+1 for that first slot.
		Vector flowVector = new Vector();
        String[] flowArray = new String[flowList.size()+1];
		flowVector.add("");
		flowArray[0] = "";
		int i = 1;
		for (Iterator flowIt = flowList.iterator(); flowIt.hasNext();) 
		{
			Map map = (Map) flowIt.next();
			flowVector.add((String) map.get("wf_id"));
			flowArray[i++] = (String) map.get("wf_name");
		}
		wfComb.setRefModel(flowVector, flowArray);
		wfComb.setValue(wfName);
		
		//设置节点下拉框
		nodeComb = new FComboBox();
		nodeComb = (FComboBox) conditionPanel.getSubControl("node_name");
		// Each time the flow changes, the node choices are rebuilt for that wf_id with the same
		// empty-first layout. If the lookup throws, the error is only printed and the node combo
		// keeps its previous choices.
		wfComb.addValueChangeListener(new ValueChangeListener()
		{
			public void valueChanged(ValueChangeEvent vce)
			{
				String wfId=(String) wfComb.getValue();
				try
				{
					List nodeList = fqop.getNodeNames(wfId);
					int i = 1;
					Vector nodeVector = new Vector();
					String[] nodeArray = new String[nodeList.size() + 1];
					nodeArray[0] = "";
					nodeVector.add("");
					for (Iterator flowIt = nodeList.iterator(); flowIt
							.hasNext();)
					{
						Map map = (Map) flowIt.next();
						nodeVector.add((String) map.get("node_id"));
						nodeArray[i++] = (String) map.get("node_name");
					}
					nodeComb.setRefModel(nodeVector, nodeArray);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		//流转状态
		statusComb = new FComboBox();
		statusComb = (FComboBox) conditionPanel.getSubControl("status_name");
		// Status choices come from fqop, and a blank item is inserted at position 0. The value is
		// set to null so no status filter applies at first.
		statusComb.setRefModel(fqop.getStatusNames());
		statusComb.insertItemAt("", 0);
		statusComb.setValue(null);
		
		//经济事项
		ENInput= new FTreeAssistInput();
		ENInput = (FTreeAssistInput) conditionPanel.getSubControl("en_name");		
		//模板
		MBInput = (FTreeAssistInput) conditionPanel.getSubControl("mb_name");
		//凭证号
		entityTf=new FTextField();
		entityTf = (FTextField) conditionPanel.getSubControl("entity_id");
		//业务系统
		BSInput= new FTreeAssistInput();
		BSInput = (FTreeAssistInput) conditionPanel.getSubControl("bs_name");
		//凭证名称
		MKInput= new FTreeAssistInput();
		MKInput = (FTreeAssistInput) conditionPanel.getSubControl("mk_name");
		//制单人
		creatorTf=new FTextField();
		creatorTf = (FTextField) conditionPanel.getSubControl("creater_user");
		//凭证金额
		moneyField=new FDoubleDecimalField();
		moneyField=(FDoubleDecimalField) conditionPanel.getSubControl("money");
		//经济事项日期
		timeField=new FDoubleTimeChooser();
		timeField=(FDoubleTimeChooser) conditionPanel.getSubControl("start_date");
			
		//查询按钮
		querybtn = new FButton();
		querybtn.setTitle("查询(S)");
		querybtn.setMnemonic(KeyEvent.VK_S);
		querybtn.setMargin(new Insets(3, 0, 3, 0));
		
		// The query button sits between two blank filler panels in its own row, which is added to
		// the condition panel.
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new RowPreferedLayout(8));
		btnPanel.add(new FBlankPanel(), new TableConstraints(1, 3));
		btnPanel.add(querybtn, new TableConstraints(1, 3));
		btnPanel.add(new FBlankPanel(), new TableConstraints(1, 3));
		conditionPanel.add(btnPanel, new TableConstraints(1, 1));
		querybtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				queryAction();
			}
		});
		conditionPanel.setInsets(new Insets(10, 20, 10, 20));

		//流程列表及翻页控件
		listPanel=new FListPanel();
		listPanel.create("001003003");
		pageRoller = new FPageRoller();
		// Page-size choices offered are 20, 50, 100, 200 and 500 rows.
		pageRoller.getPageRowsCombo().setRefModel("20#20+50#50+100#100+200#200+500#500");
	
	
		//第一行按钮(导出excel,操作日志,流转状态,业务数据)
		expBtn = new FButton();
		expBtn.setTitle("导出excel");
		expBtn.setIcon("out.gif");
		expBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				expAction();
			}
		});
		
		BizBtn = new FButton();
		BizBtn.setTitle("操作日志");
		BizBtn.setIcon("voucher_model.gif");
		BizBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bizAction();
			}
		});
		
        statusBtn = new FButton();
		statusBtn.setTitle("流转状态");
		statusBtn.setIcon("messagebak.gif");
		statusBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				statusAction();
			}
		});
		
		logBtn = new FButton();
		logBtn.setTitle("业务数据");
		logBtn.setIcon("zhibiaodanjuluru.gif");
		logBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logAction();
			}
		});

		FToolBar toolbar=new FToolBar();
		toolbar.addControl(expBtn);
		toolbar.addControl(BizBtn);
		toolbar.addControl(statusBtn);
		toolbar.addControl(logBtn);
		
		
		tablePanel = new FPanel();
		tablePanel.setLayout(new BorderLayout());

		JPanel pageRollerPanel = new JPanel();
		pageRollerPanel.setLayout(new BorderLayout());
		pageRollerPanel.add(pageRoller, BorderLayout.PAGE_START);
		tablePanel.add(pageRollerPanel, BorderLayout.NORTH);
		tablePanel.add(listPanel, BorderLayout.CENTER);		
		tablePanel.setTitle("流程任务列表");
		tablePanel.setInsets(new Insets(20, 20, 10, 20));

		JPanel northPanel=new JPanel();
		northPanel.setLayout(new BorderLayout());
		northPanel.add(toolbar,BorderLayout.NORTH);
		northPanel.add(conditionPanel,BorderLayout.CENTER);
		
		add(northPanel,BorderLayout.NORTH); 
		add(tablePanel,BorderLayout.CENTER);
		
		//鼠标右键弹出菜单
		UITools.MouseRightKey(listPanel);
		popup = new JPopupMenu();
		JMenuItem item;
		popup.add(item = new JMenuItem("导出excel(E)"));
		item.setMnemonic(KeyEvent.VK_E);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				expAction();
			}
		});
		popup.add(item = new JMenuItem("操作日志(P)"));
		item.setMnemonic(KeyEvent.VK_P);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				bizAction();
			}
		});
		
		popup.add(item = new JMenuItem("流转状态(V)"));
		item.setMnemonic(KeyEvent.VK_V);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				statusAction();
			}
		});
		popup.add(item = new JMenuItem("业务数据(B)"));
		item.setMnemonic(KeyEvent.VK_B);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				logAction();
			}
		});
		
		
		listPanel.addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent e)
			{
				
			}

			public void mouseReleased(MouseEvent arg0)
			{

			}

			// Only the press event is handled. A right-button press (BUTTON3) shows the popup at
			// the click point inside listPanel, and any other button hides it.
			public void mousePressed(MouseEvent e)
			{
				Point p = e.getPoint();
				if (e.getButton() == MouseEvent.BUTTON3)
				{
					popup.show(listPanel, p.x, p.y);
					popup.setVisible(true);
				} 
				else
				{
					popup.setVisible(false);
				}
			}

			public void mouseEntered(MouseEvent e)
			{
			}

			public void mouseExited(MouseEvent e)
			{
			}
		});
	}

	/**
	 * 查询方法
	 */
	public void queryAction()
	{
		// An invalid money or date range stops the query before any paging. Each query resets the
		// page size to 20, whatever the combo shows, then starts again from the first page. The
		// empty-result message checks listPanel after that first page has been loaded.
		if(!checkNumber())  return;
		pageRoller.addRollable(this);
		pageRoller.setPageRows(20);
		pageRoller.onFirst(); 
		
		if (listPanel.getData()== null || listPanel.getData().size() == 0)
		{
			new MessageBox("没有符合条件的数据！",2, 1).show();   
		}
	}
	
	/**
	 * 导出方法
	 */
	public void expAction()
	{
		// Export goes ahead whenever the data is non-null, so an empty list is still exported; the
		// message appears only for null.
		if(listPanel.getData()!=null)
		{
			new FTableExcelExport(pageRoller, listPanel).ftableExportWithView();
		}
		else
		{
			new MessageBox("表格中无任何数据，请添加数据！", 2, 1).show();
		}
	}
	
	/**
	 * 操作日志方法
	 */
	public void bizAction()
	{
		String tableName="";
		String entityId="";
		// The operation log needs a current row. Its wf_table_name and entity_id are passed to
		// dqop.getWfLog, and the returned list is shown by displayLogDialog. A failure in either
		// call is only printed.
		if(null!=listPanel.getCurrentRow())
		{
			tableName=listPanel.getCurrentRow().get("wf_table_name").toString();
			entityId=listPanel.getCurrentRow().get("entity_id").toString();
			List list;
			try
			{
				list = dqop.getWfLog(tableName, entityId);
				dqop.displayLogDialog(list);
			} catch (Exception e1)
			{
				e1.printStackTrace();
			} 
		}
		else
		  {
			new MessageBox("未选择任务数据，请选择一条任务数据！", 2, 1).show();
		  }
	}
	
	public void logAction()
	{
		
		String tableName="";
		String entityId="";
		// Same row rule as the operation log, but the two keys are cast to String rather than
		// converted with toString. They open the business-data dialog.
		if(null!=listPanel.getCurrentRow())
		{
			tableName=(String)listPanel.getCurrentRow().get("wf_table_name");
			entityId=(String)listPanel.getCurrentRow().get("entity_id");
			
			try
			{
				dqop.displayBizDialog(tableName, entityId);
			} catch (Exception e1)
			{
				e1.printStackTrace();
			} 
		}
		else
		  {
			new MessageBox("未选择任务数据，请选择一条任务数据！", 2, 1).setVisible(true);
		  }
	}
	
	/**
	 * 流转状态方法
	 */
	public void statusAction()
	{
		String tableName="";
		// The table name is read in its own check. The status view itself runs only when a current
		// row exists, using that row's wf_id, entity_id and table name.
		if(null!=listPanel.getCurrentRow())
		{
			tableName=(String)listPanel.getCurrentRow().get("wf_table_name");
		}
		String wfId="";
		String entityId="";
		if(null!=listPanel.getCurrentRow())
		{
			wfId=(String)listPanel.getCurrentRow().get("wf_id");
			entityId=(String)listPanel.getCurrentRow().get("entity_id");
			
			try
			{
				dqop.displayFlowStatus(wfId, entityId,tableName);
			} catch (Exception e1)
			{
				e1.printStackTrace();
			} 
		}
		else
		{
			new MessageBox("未选择任务数据，请选择一条任务数据！", 2, 1).show();
		}
		
	}
	

	/**
	 *实现翻页接口的跳转方法
	 *@params pageIndex 跳转到第pageIndex页
	 *@params pageRows 每页显示pageRows行
	 * 返回记录总数
	 */
	public int jump(int pageIndex, int pageRows)
	{
		// Every filter goes into the map on each page request, so changing the filters while
		// paging changes later pages. Missing money or date bounds are sent as empty strings, not
		// left out.
		Map map = new HashMap();
		
		Format f = new SimpleDateFormat("yyyy-MM-dd");
		FDoubleTimeDTO dto =(FDoubleTimeDTO) timeField.getValue(); 
		 
		map.put("status_name", statusComb.getValue());
		map.put("wf_id", wfComb.getValue());
		map.put("node_id",nodeComb.getValue());		
		
		map.put("entity_id", entityTf.getValue());
		//凭证金额
		
		FDoubleDecimalDTO  moneyDto =(FDoubleDecimalDTO) moneyField.getDoubleValue();
		// Each money bound is taken from the field's own text ("first" or "second") only when the
		// DTO holds that bound. For example, entering only a minimum of 100 sends money=the
		// entered text and money_to="".
		if(null!=moneyDto)
		{
			if(moneyDto.getStartDecimal()!=null)
			{
				map.put("money",moneyField.getText("first"));
			}
			else
				map.put("money","");
			if(moneyDto.getEndDecimal()!=null)
			{
				map.put("money_to",moneyField.getText("second"));
			}
			else 
				map.put("money_to","");
		}
		else
		{
			map.put("money","");
			map.put("money_to","");
		}			
		
		map.put("mb_name", MBInput.getValue());		
		map.put("mk_name", MKInput.getValue());
		map.put("en_name", ENInput.getValue());
		map.put("bs_name", BSInput.getValue());
		
		if(null!=dto)
	    {
			// Dates are formatted as yyyy-MM-dd. A range with only a start date sends that date in
			// state_time and an empty end_time.
			String stateDate = dto.getStartDate() == null ? "" : f.format(dto.getStartDate());
			String endDate = dto.getEndDate() == null ? "" : f.format(dto.getEndDate());
			map.put("state_time", stateDate);
			map.put("end_time", endDate);
	    }
		else
		{
			map.put("state_time", "");
			map.put("end_time", "");
		}
		map.put("creater", creatorTf.getValue());  
		int totol=0;
		try
		{
			
			List list = new ArrayList();
			list = dqop.queryFlowData(map, pageIndex,pageRows);
			List countList=new ArrayList();
			// The first element of the result is a list whose first map holds "amount", the total
			// row count. It is removed before display so only task rows reach the table. For
			// example, [[{amount=57}], r1..r20] returns 57 and shows 20 rows. If the query throws,
			// 0 is returned and the table is emptied.
			countList=(ArrayList)list.get(0);
			Map countMap=(Map)countList.get(0);
			String  amount =countMap.get("amount").toString();
			totol= Integer.parseInt(amount==null?"0":amount);
			list.remove(0);	
			
			listPanel.setData(list);		

		}
		catch (Exception e)
		{
			e.printStackTrace();
			listPanel.setData(new ArrayList());
		}
		return totol;
		
	}
	
	/**
	 * @return boolean 验证数值区间以及日期区间，返回true  否则返回false，
	 *  
	 */
	public boolean checkNumber()
	{
		// Both checks always run, so one call can show both messages; result only records whether
		// either failed.
		boolean result=true;
		//凭证金额
		FDoubleDecimalDTO  moneyDto =(FDoubleDecimalDTO) moneyField.getDoubleValue();
		// The amounts are compared only when both bounds are set, using the field texts parsed as
		// double. For example, 500 to 100 shows the message and returns false, while equal bounds
		// pass.
		if(null!=moneyDto&&
		   null!=moneyField.getDoubleValue()&&
		   moneyDto.getStartDecimal()!=null&&
		   moneyDto.getEndDecimal()!=null
		  )
		{
			double first=Double.parseDouble(moneyField.getText("first"));
			double second=Double.parseDouble(moneyField.getText("second"));
			if (first > second)
			{
				new MessageBox("最小金额大于最大金额！请重新输入！",
						0, 1).show();
				result=false;
			}
		}
		
		//日期
		FDoubleTimeDTO dto =(FDoubleTimeDTO) timeField.getValue();
		if(null!=dto)
		{
			Date stateDate =dto.getStartDate();
			Date endDate = dto.getEndDate();
			if ((null != stateDate && !"".equals(stateDate))
					&& (null != endDate && !"".equals(endDate)))
			{
				// compareTo above 0 means the start date is after the end date. The same date for
				// both passes, and a range with one side empty is not checked.
				if (stateDate.compareTo(endDate) > 0)
				{
					new MessageBox("初始时间大于结束时间！请重新输入！",
							0, 1).show();
					result=false;
				}
			}
		}
		return result;
		
	}
}
