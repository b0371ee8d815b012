/*
 * A modal dialog that lists the flow lines tied to the shapes selected on the designer page, and
 * lets the user edit or view each line's condition. Construction builds the controls from an XML
 * layout and fills the table through setData4Table, which reads the page's selected shapes, line
 * list and activity list. It then wires the listeners and centres and shows the dialog, so the
 * constructor returns only after the dialog is closed. The modify and view handlers find the
 * selected row's LineShape by shape ID and open a rule editor. They copy the returned
 * SysWfCondition into a DTOWfCondition, write it into that line's info and refresh the row's
 * CONDITION cell. tmp_line_info and sysWfCondition are scratch state shared across these steps.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.sysregulation.ui.UIRegulationSetNew;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfCondition;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeCondition;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

import mappingfiles.sysdb.SysWfCondition;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.beans.factory.BeanFactory;

/**
 * 流程条件编辑窗口
 *
 */
@SuppressWarnings("unused")
public class UILineCondition 
	extends JDialog 
{
	private static final long serialVersionUID = -385625412357949616L;

	//Controls
	private FPanel panel_Conditionedit = null;
	/**
	 * Holds the rule read back by the latest modify or view action. It is overwritten on each
	 * action and stays null when the editor returned none, in which case nothing is written to the
	 * page.
	 */
	public SysWfCondition sysWfCondition = null;

	private FButton btn_modify = null;
	private FButton btn_cancel = null;
	private FButton btn_view = null;

	//变量
	private FRadioGroup conditiontype_class = null;
	/**
	 * Each row is an XMLData with PRE_NODE, AFT_NODE, CONDITION and ID. ID is the shape ID as a
	 * string and is the only link back to the LineShape in the page's line list.
	 */
	protected FTable condition_line_table = null;
	protected FTextField condition = null;
	protected FTextField preNode = null;
	protected FTextField aftNode = null;
	private WFDesignerPanel parentPanel = null;
	/**
	 * Clone of a line's info, set by setData4Table and by the modify handler. When no line matches
	 * the shape ID, it keeps whatever value it had before.
	 */
	public DTOWfNodeCondition tmp_line_info = new DTOWfNodeCondition();
	/**
	 * Designer page taken from parentPanel in jbInit; every table fill and handler reads its
	 * lists.
	 */
	private Page page = null;
	/**
	 * Lines connected to the selected activity or summary node currently being processed; it is
	 * rebuilt for each selected shape.
	 */
	private List tmp_conition_list = new ArrayList();
	
	private IDictionary dictionary = null;
	/**
	 * Creates a new instance of UILineCondition.
	 *
	 * @param frame
	 *            Parent frame
	 */
	public UILineCondition(JFrame frame,
	WFDesignerPanel parentPanel)
	{
		// Modal dialog: because jbInit ends with setVisible(true), the constructor blocks until
		// dispose is called.
		super(frame, "", true);
		
		this.parentPanel = parentPanel;
		
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * Init method.
	 */
	public void jbInit()
	{
		try
		{
			UIControlFactory factory =new UIControlFactory(
				"com/milatec/pf/workflow/systemmanager/xml/UILineCondition.xml",true);
			// 1.得到Spring管理的BeanFactory
			BeanFactory factory2 =BeanFactoryUtil.getBeanFactory(                   
					"com/milatec/pf/dictionary/interfaces/dictionary.xml");
			// 2.得到一个具体的服务
			dictionary = (IDictionary) factory2.getBean("sys.dictionaryService");
		
			panel_Conditionedit = (FPanel) factory.createControlById("panel_Conditionedit");
			
			getContentPane().add(panel_Conditionedit);
			condition_line_table = (FTable) panel_Conditionedit.getSubControl("condition_line");
			condition_line_table.setEnabled(false);
			conditiontype_class = (FRadioGroup) panel_Conditionedit.getSubControl("conditiontype_class");
			// page must be assigned before setData4Table on the following lines, because the fill
			// iterates its lists.
			page = parentPanel.getPage();
			//初始化流转线的radiobox
			conditiontype_class.setValue("0");
			setData4Table(true);
			
			btn_modify = (FButton) panel_Conditionedit.getSubControl("btn_modify");
			btn_view = (FButton) panel_Conditionedit.getSubControl("btn_view");
			btn_cancel = (FButton) panel_Conditionedit.getSubControl("btn_cancel");
						
			btn_modify.setMnemonic(KeyEvent.VK_M);
			btn_view.setMnemonic(KeyEvent.VK_V);
			btn_cancel.setMnemonic(KeyEvent.VK_C);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		setTitle("查看条件");
		// Must run after the buttons and radio group have been looked up, since it registers
		// listeners on each of them.
		doEvent();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 720x600 window; on a 1920x1080 screen the origin is ((1920-720)/2,
		// (1080-600)/2) = (600, 240).
		setBounds((screenSize.width - 720) / 2, (screenSize.height - 600) / 2, 720, 600);
		setVisible(true);
	}

	/**
	 * 为table赋值 
	 * @param b 若为true则只显示普通流转线，否则只显示回退线
	 */
	private void setData4Table(boolean b) {
		// Rows from every selected shape are gathered here and handed to the table in one call at
		// the end, replacing its previous content.
		List datas = new ArrayList();
		//寻找当前选中的流转线在Page的LineList中的具体详细信息，放入table中显示
		XMLData data;
		tmp_conition_list = new ArrayList();
		try{
		for (int j = 0; j < page.getAllSelected().size(); j++) {
			AbstractShape line =  (AbstractShape)page.getAllSelected().get(j);
			// Reset for each selected shape, so the connected lines of one node never produce rows
			// for the next.
			tmp_conition_list = new ArrayList();
			
			//是流程线
			if (line.getShape() == 1 || line.getShape() == 2) 
			{
				for (int i = 0; i < page.getLineList().size(); i++) 
				{
					if (line.shapeID== ((AbstractShape) page.getLineList().get(i)).shapeID) 
					{
						DTOWfNodeCondition line_info = new DTOWfNodeCondition();
						line_info = ((LineShape) page.getLineList().get(i)).getLine_info();
						tmp_line_info = (DTOWfNodeCondition)line_info.clone();
						break;
					}
				}
			}
			
			//是活动节点或汇总节点
			if (line.getShape() == 0 || line.getShape() == 3) 
			{
				for (int i = 0; i < page.getLineList().size(); i++) 
				{
						if ( (new Integer(((ActivityShape) line).getNode_info().getNODE_ID()).toString().equals(
								(((LineShape) page.getLineList().get(i)).getLine_info().getNODE_ID())))||(new Integer(((ActivityShape) line).getNode_info().getNODE_ID()).toString().equals(
										(((LineShape) page.getLineList().get(i)).getLine_info().getNEXT_NODE_ID()))))
						{
						
						DTOWfNodeCondition line_info = new DTOWfNodeCondition();
						line_info = ((LineShape) page.getLineList().get(i)).getLine_info();
						tmp_conition_list.add(page.getLineList().get(i));						
					}
				}

			}
						
			data = new XMLData();
			// Only LineShape selections produce a row from tmp_line_info; node selections are
			// handled by the loop further down.
			if (line instanceof LineShape) 
			{

				for (int i = 0; i < page.getActivityList().size(); i++) 
				{
					String tmp_node_id = "";
					tmp_node_id = ((ActivityShape) page.getActivityList().get(i)).getNode_info().getNODE_ID().toString();
					// A line with no source node never gets PRE_NODE, so the size check below
					// keeps it out of the table.
					if (null != tmp_line_info.getNODE_ID())
					{
					  if (tmp_line_info.getNODE_ID().toString().equals(tmp_node_id)) 
					  {
						String node_name = ((ActivityShape) page.getActivityList().get(i)).getNode_info().getNODE_NAME().toString();
						data.put("PRE_NODE", node_name);
					  }
					}
					if (tmp_line_info.getNEXT_NODE_ID().toString().equals(tmp_node_id)) 
					{
						String current_node_name = ((ActivityShape) page.getActivityList().get(i)).getNode_info().getNODE_NAME().toString();
						data.put("AFT_NODE", current_node_name);
					}

					// CONDITION and ID are put on every pass. So size()>3 is first reached at the
					// activity where both PRE_NODE and AFT_NODE have been filled in, and the row
					// is added there.
					data.put("CONDITION", tmp_line_info.getCondition().getEXPRESSION());
					data.put("ID", new Integer(line.shapeID).toString());
					//若不显示回退线，则不允许回退线的数据插入到表中
					//若显示回退线，则不允许正常线的数据插入到表中
					if(data.size()>3){
						// b=false keeps only ReturnLineShape rows and b=true keeps all others. The
						// break stops the activity scan once the row is added, so each selected
						// line adds at most one row.
						if (!b&&line instanceof ReturnLineShape) {
							datas.add(data);
							break;
						}
						if (b&&!(line instanceof ReturnLineShape))  {
							datas.add(data);
							break;
						}
				
					
					}
				}
			}
			
			
			//若是活动节点或汇总节点，将tmp_conition_list里其自身的流转线加入table
			if(line.getShape()==0||line.getShape()==3){
				
				// Each line connected to the node becomes one row. Here the return/ordinary split
				// is decided by ROUTING_TYPE "002" rather than by the shape's class.
				for(int k=0;k<tmp_conition_list.size();k++){
					data = new XMLData();
					LineShape shape = (LineShape)tmp_conition_list.get(k);
					// Names and condition are read from a clone of the line's info rather than the
					// info object itself.
					DTOWfNodeCondition line_info = (DTOWfNodeCondition)shape.getLine_info().clone();
					for (int i = 0; i < page.getActivityList().size(); i++) 
					{
						String tmp_node_id = "";
						tmp_node_id = ((ActivityShape) page.getActivityList().get(i)).getNode_info().getNODE_ID().toString();
						if (null != line_info.getNODE_ID())
						{
						  if (line_info.getNODE_ID().toString().equals(tmp_node_id)) 
						  {
							String node_name = ((ActivityShape) page.getActivityList().get(i)).getNode_info().getNODE_NAME().toString();
							data.put("PRE_NODE", node_name);
						  }
						}
						if (line_info.getNEXT_NODE_ID().toString().equals(tmp_node_id)) 
						{
							String current_node_name = ((ActivityShape) page.getActivityList().get(i)).getNode_info().getNODE_NAME().toString();
							data.put("AFT_NODE", current_node_name);
						}
					}	
					data.put("CONDITION", line_info.getCondition().getEXPRESSION());
					data.put("ID", Integer.toString(shape.shapeID));
					// Checked once, after the whole activity scan. A line whose source or target
					// name was not resolved is left out.
					if(data.size()>3){
						if (!b&&line_info.getROUTING_TYPE().equals("002")) {
							datas.add(data);
						}
						if (b&&!line_info.getROUTING_TYPE().equals("002"))  {
							datas.add(data);
						}	
					}			
				
				}
				
			}	
			}				
				}
				catch(CloneNotSupportedException e){
					e.printStackTrace();
				}
				
		condition_line_table.setData(datas);
				
	}

		
	
	
	//Event

	private void doEvent()
	{
		// Modify edits the condition of the first selected row through the regulation editor and
		// writes the result back into the page.
		btn_modify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//如果未选中流转条件，则不进行修改
				if (null != condition_line_table.getSelectedData()
					&&0 < condition_line_table.getSelectedData().size()) 
				{
					//按照id在page的linelist中寻找到selected数据，并反填到composite
					for (int i = 0;i <page.getLineList().size(); i++) 
					{
						// The ID column string is parsed back to an int and matched against
						// shapeID in the page's line list.
						if (Integer.valueOf((String)((XMLData) condition_line_table.getSelectedData().get(0)).get("ID")).intValue() == ((AbstractShape) page.getLineList().get(i)).shapeID) 
						{
							DTOWfNodeCondition line_info = new DTOWfNodeCondition();			
							line_info = ((LineShape) page.getLineList().get(i)).getLine_info();
							try {
								tmp_line_info =(DTOWfNodeCondition)line_info.clone();
							} catch (CloneNotSupportedException e1) {
								e1.printStackTrace();
							}
							break;
						}
					}
					
					//获取dto
					DTOWfCondition dto = tmp_line_info.getCondition();
					//若隐藏域是初始化（#）的情况下，将新建的sysWfCondtion的新对象赋值给dto，
					if("#".equals(dto.getBSH_EXPRESSION()))
					{
						dto.setSysWfCondition(new SysWfCondition());
					}
					UIRegulationSetNew uIRegulationSetNew = null;
					//若隐藏域不为空，将dto转换为xmlData传到新建窗体中
					if (dto.getCONDITION_ID() != null && !"".equals(dto.getCONDITION_ID()))
					{
						//首先给sysWfCondtion赋值
						sysWfCondition = dto.getSysWfCondition();

						try
						{
						    uIRegulationSetNew = new UIRegulationSetNew(Global.mainFrame, UILineCondition.this,dto.toXMLData(),"UILineCondition", sysWfCondition);
						   
						}
						catch (Exception e1)
						{
							e1.printStackTrace();
						}
						uIRegulationSetNew.setTable_name_text(page.flow_info.getWF_TABLE_NAME());
						uIRegulationSetNew.setCurrentRule(sysWfCondition);
						uIRegulationSetNew.setVisible(true);
					}
					//如果隐藏域为空
					else
					{
					    uIRegulationSetNew = new UIRegulationSetNew(Global.mainFrame, UILineCondition.this,"UILineCondition", null);
					    uIRegulationSetNew.setTable_name_text(page.flow_info.getWF_TABLE_NAME());
					    uIRegulationSetNew.setVisible(true);
					 	sysWfCondition = uIRegulationSetNew.getCurrentRule();    
				}
					// The editor's current rule is read back after it has been shown.
					sysWfCondition = uIRegulationSetNew.getCurrentRule();    
				if (null != sysWfCondition) 
				{
				    DTOWfCondition dtoc = new DTOWfCondition();
				    try
				    {
						   // BeanUtils copies the same-named properties from the entity into the
						   // DTO. Failures are only printed, so dtoc may be partly filled, but the
						   // entity itself is still attached on the next line.
						   BeanUtils.copyProperties(dtoc,sysWfCondition);
					}
					catch (IllegalAccessException e1)
					{
						e1.printStackTrace();
					}
					catch (InvocationTargetException e1)
					{
						e1.printStackTrace();
					}
					dtoc.setSysWfCondition(sysWfCondition);
					tmp_line_info.setCondition(dtoc);
					//将修改后的数据，重新存入Page的LineList中
					for (int i = 0; i < page.getLineList().size(); i++) 
					{
						if (Integer.valueOf((String)((XMLData) condition_line_table.getSelectedData().get(0)).get("ID")).intValue() == ((AbstractShape) page.getLineList().get(i)).shapeID) 
						{
							DTOWfNodeCondition line_info = new DTOWfNodeCondition();			
							line_info = ((LineShape) page.getLineList().get(i)).getLine_info();
							line_info.setCondition(dtoc);
							((LineShape) page.getLineList().get(i)).setLine_info(line_info);
							break;
						}
					}		
					//重画table
					//将所选取数据删除，重新添加，并将data设为table的数据
					XMLData tempData = (XMLData)condition_line_table.getSelectedData().get(0);
					tempData.put("CONDITION", dtoc.getEXPRESSION());
					condition_line_table.deleteRow(condition_line_table.getSelectedRowModelIndex());
					List tempList = condition_line_table.getData();				
					if (null == tempList)
					{
						tempList = new ArrayList();
					}
					tempList.add(tempData);
					condition_line_table.removeData();
					condition_line_table.setData(tempList);
					condition_line_table.updateUI();
				} 			
				}
				//未选中流转条件
				else
				{
					// Shown whenever no row is selected; no editor is opened in that case.
					MessageBox msg = new MessageBox("未选中流转线条件数据！",2,1);
					msg.setVisible(true);
				}
			}

		});

		// View opens the routing window for the selected line and, like modify, writes back any
		// rule it returns.
		btn_view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				//如果未选中流转条件，则不进行修改
				if (null != condition_line_table.getSelectedData()
					&&0 < condition_line_table.getSelectedData().size()) 
				{
					// Starts as an empty LineShape, which is what the routing window receives when
					// no line in the page matches the row's ID.
					AbstractShape line = new LineShape();
					int shapeID = Integer.valueOf((((XMLData) condition_line_table.getSelectedData().get(0)))
						.get("ID").toString()).intValue();
					for (int i = 0; i < page.getLineList().size(); i++)
					{
						if (shapeID == ((AbstractShape)page.getLineList().get(i)).shapeID)
						{
							line = (AbstractShape)page.getLineList().get(i);
							break;
						}
					}
					// Radio value "0" means ordinary lines, so the routing window is opened in
					// LINE_SHAPE mode; any other value opens it in RETURNLINE_SHAPE mode.
					if(conditiontype_class.getValue().toString().equals("0")){
						UINodeRoutingNew uINodeRoutingNew = new UINodeRoutingNew(Global.mainFrame, page,"LINE_SHAPE",line);
						sysWfCondition  = uINodeRoutingNew.tmp_line_info.getCondition().getSysWfCondition();
					}
					else{
						UINodeRoutingNew uINodeRoutingNew = new UINodeRoutingNew(Global.mainFrame, page,"RETURNLINE_SHAPE",line);
						sysWfCondition = uINodeRoutingNew.tmp_line_info.getCondition().getSysWfCondition();
					}
					if (null != sysWfCondition) 
					{
					    DTOWfCondition dtoc = new DTOWfCondition();
					    try
					    {
							BeanUtils.copyProperties(dtoc,sysWfCondition);
						}
						catch (IllegalAccessException e1)
						{
							e1.printStackTrace();
						}
						catch (InvocationTargetException e1)
						{
							e1.printStackTrace();
						}
						dtoc.setSysWfCondition(sysWfCondition);
						tmp_line_info.setCondition(dtoc);
						//将修改后的数据，重新存入Page的LineList中
						for (int i = 0; i < page.getLineList().size(); i++) 
						{
							// Same write-back as in modify: the matching LineShape in the page
							// gets the new condition, then the row is moved to the end with its
							// CONDITION cell updated.
							if (Integer.valueOf((String)((XMLData) condition_line_table.getSelectedData().get(0)).get("ID")).intValue() == ((AbstractShape) page.getLineList().get(i)).shapeID) 
							{
								DTOWfNodeCondition line_info = new DTOWfNodeCondition();			
								line_info = ((LineShape) page.getLineList().get(i)).getLine_info();
								line_info.setCondition(dtoc);
								((LineShape) page.getLineList().get(i)).setLine_info(line_info);
								break;
							}
						}		
						//重画table
						//将所选取数据删除，重新添加，并将data设为table的数据
						XMLData tempData = (XMLData)condition_line_table.getSelectedData().get(0);
						tempData.put("CONDITION", dtoc.getEXPRESSION());
						condition_line_table.deleteRow(condition_line_table.getSelectedRowModelIndex());
						List tempList = condition_line_table.getData();				
						if (null == tempList)
						{
							tempList = new ArrayList();
						}
						tempList.add(tempData);
						condition_line_table.removeData();
						condition_line_table.setData(tempList);
						condition_line_table.updateUI();
					} 			
				}
				//未选中流转条件
				else
				{
					MessageBox msg = new MessageBox("未选中流转线条件数据！",2,1);
					msg.setVisible(true);
				}
				
			}
		});
		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closing the dialog releases the constructor, which was blocked in
				// setVisible(true).
				dispose();
			}
		});
		// Switching the radio group rebuilds the table from the current page selection: "0" shows
		// ordinary lines and any other value shows return lines.
		conditiontype_class.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent vce) {
				if (conditiontype_class.getValue().toString().equals("0")) {
					setData4Table(true);
				} else {
					setData4Table(false);
				}
			}
		});
	}
}
