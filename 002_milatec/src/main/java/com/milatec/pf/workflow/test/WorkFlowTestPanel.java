/*
 * Gives a test screen that walks one voucher DTO through five workflow modules and shows each
 * module's task statistics. The constructor builds the panel from an XML layout and looks up the
 * table, four buttons and five checkboxes by id. It attaches a RefMouseAdapter to every button,
 * builds the DTO and loads the table. mouseClicked dispatches on the clicked control's id: input,
 * next, back and done each call doBatchAllProcessReturnObjWithNoTableName for moduleID[index],
 * then adjust index and which buttons are enabled. changeCheckAndData ticks the checkbox for the
 * current index and reloads the table.
 */
package com.milatec.pf.workflow.test;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class WorkFlowTestPanel extends JPanel{
	private static final long serialVersionUID = 6274421922570823419L;

	IWorkFlowNew service = ServiceFactory.getWorkFlow();
	List dtoList = new ArrayList();
	
	/**
	 * moduleID and moduleName are parallel arrays read at the same index. Positions 1 to 3 hold
	 * the same module id under three different names.
	 */
	String[] moduleID = new String[]{"{91a400d6-e0ce-11da-bbca-8c4c4a0c146d}","{9f763617-e0ce-11da-bbca-8c4c4a0c146d}",
			"{9f763617-e0ce-11da-bbca-8c4c4a0c146d}","{9f763617-e0ce-11da-bbca-8c4c4a0c146d}","{5afce7e2-e3f4-11da-b9ec-8540bb74e047}"};
	String[] moduleName = new String[]{"用款申请录入","预算单位一审","支付中心初审","支付中心复审","生成支付凭证"};
	/**
	 * Generated once per panel, so every click acts on the same voucher id.
	 */
	String vou_id = UUIDRandom.generate();
	
	/**
	 * Current step, from 0 to moduleID.length - 1 (4); next raises it and back lowers it.
	 */
	int index = 0;
	
	FTable table = null;
	FButton inputButton = null;
	FButton nextButton = null;
	FButton preButton = null;
	FButton doneButton = null;
	FCheckBox node1 = null;
	FCheckBox node2 = null;
	FCheckBox node3 = null;
	FCheckBox node4 = null;
	FCheckBox node5 = null;

	public WorkFlowTestPanel(){
		this.setLayout(new BorderLayout());
		
		try{
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/workflow/test/WorkFlowTestPanel.xml",false);
			this.add((FPanel)factory.createControl());
			
			table = (FTable)UITools.getFirstControlById(this,"ctrls");
			inputButton = (FButton)UITools.getFirstControlById(this,"btn_input");
			nextButton = (FButton)UITools.getFirstControlById(this,"btn_next");
			preButton = (FButton)UITools.getFirstControlById(this,"btn_pre");
			doneButton = (FButton)UITools.getFirstControlById(this,"btn_done");
			node1 = (FCheckBox)UITools.getFirstControlById(this,"node1");
			node2 = (FCheckBox)UITools.getFirstControlById(this,"node2");
			node3 = (FCheckBox)UITools.getFirstControlById(this,"node3");
			node4 = (FCheckBox)UITools.getFirstControlById(this,"node4");
			node5 = (FCheckBox)UITools.getFirstControlById(this,"node5");
			
			// Each control of type "button" gets its own adapter built with this panel.
			List list = UITools.getControlByType(this,"button");
			for(int i=0;list!=null&&i<list.size();i++){
				((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
			}
			
			FVoucherDTO dto = new FVoucherDTO();
			dto.setVou_id(vou_id);
            //预算追加标识 1追加,-1追減
			dto.setIs_busincrease(1);
			//年度
			dto.setSet_year(2006);
			//是否末级项目 0 1
			dto.setIs_end(0);
			//是否有效 0 1
			dto.setIs_valid(1);
			dto.setCcid("{50C77F33-9732-4750-A027-1B95890815FC}");
			dto.setRcid("{619DA000-4EEC-11DB-A31F-E885151A0FE8}");
			dto.setPk_id("{96751C00-3D8A-11DB-8914-F110BE01C4C4}");
			dto.setPk_code("001001");
			dto.setBilltype_code("361");
			dtoList.add(dto);
			
			setTableData();
		}catch(Exception e){
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}
	
	public void mouseClicked(MouseEvent e){
		String id = "";
		MessageBox box = null;
		// Only a left click reads the id. For any other button, id stays "" and no branch below
		// matches.
		if(e.getButton()==MouseEvent.BUTTON1){
			try{
				// Calls getId reflectively, so any control with a public no-argument getId works.
				// A source without one is logged and the click is ignored.
				Method m = e.getSource().getClass().getMethod("getId",null);
				id = (String)m.invoke(e.getSource(),null);
			}catch(Exception e1){
				LogClient.error(e1.getMessage());
				return ;
			}
		}
		
		if(id.equals("btn_input")){
			// Each branch first checks its own button, so a click does nothing once an earlier
			// step has disabled that button.
			if(!inputButton.isEnabled()) return ;
			
			try{
				System.out.println("工作流开始："+System.currentTimeMillis());
				// Submits dtoList to the module at index with action INPUT. Buttons change only if
				// the call returns without throwing.
				service.doBatchAllProcessReturnObjWithNoTableName(moduleID[index],Global.getRoleId(),"INPUT","支付申请录入",
						DateHandler.getLastVerTime(),"通过",dtoList, false, false, false);
				System.out.println("工作流结束："+System.currentTimeMillis());
				
				box = new MessageBox("录入成功!",2,1);
				box.setVisible(true);
				
				inputButton.setEnabled(false);
				nextButton.setEnabled(true);
				preButton.setEnabled(true);
				
				changeCheckAndData(index);
			}catch(Exception ex){
				box = new MessageBox(ex.getMessage(),1,1);
				box.setVisible(true);
				ex.printStackTrace();
			}
		}else if(id.equals("btn_next")){
			if(!nextButton.isEnabled()) return ;
			
			// Example: from index 3, a successful next sends NEXT to moduleID[3], index becomes 4,
			// next is disabled and done is enabled.
			if(index < moduleID.length-1){
				try{
					System.out.println("工作流开始："+System.currentTimeMillis());
					service.doBatchAllProcessReturnObjWithNoTableName(moduleID[index],Global.getRoleId(),"NEXT","支付申请审核",
							DateHandler.getLastVerTime(),"通过",dtoList, false, false, false);
					System.out.println("工作流结束："+System.currentTimeMillis());
					
					box = new MessageBox("审核成功!",2,1);
					box.setVisible(true);
					preButton.setEnabled(true);
					index++;
					if(index==moduleID.length-1){
						nextButton.setEnabled(false);
						doneButton.setEnabled(true);
					}
					
					changeCheckAndData(index);
				}catch(Exception ex){
					box = new MessageBox(ex.getMessage(),1,1);
					box.setVisible(true);
					ex.printStackTrace();
				}
			}
		}else if(id.equals("btn_pre")){
			if(!preButton.isEnabled()) return ;
			
			if(index > 0){
				try{
					// BACK goes to the module at the current index before index is lowered, so the
					// module being left receives it. Example: at index 1, back sends BACK to
					// moduleID[1], index becomes 0 and back is disabled.
					service.doBatchAllProcessReturnObjWithNoTableName(moduleID[index],Global.getRoleId(),"BACK","支付申请退回",
							DateHandler.getLastVerTime(),"通过",dtoList, false, false, false);
					
					box = new MessageBox("退回成功!",2,1);
					box.setVisible(true);

					nextButton.setEnabled(true);
					index--;
					changeCheckAndData(index);
					
					doneButton.setEnabled(false);
					if(index==0) preButton.setEnabled(false);
				}catch(Exception ex){
					box = new MessageBox(ex.getMessage(),1,1);
					box.setVisible(true);
					ex.printStackTrace();
				}
			}
		}else if(id.equals("btn_done")){
			if(!doneButton.isEnabled()) return ;
			
			try{
				// next enables done when index reaches the last step. This sends NEXT to that
				// module and leaves index unchanged, then disables done and back.
				service.doBatchAllProcessReturnObjWithNoTableName(moduleID[index],Global.getRoleId(),"NEXT","支付申请下达",
						DateHandler.getLastVerTime(),"通过",dtoList, false, false, false);
				
				box = new MessageBox("下达成功!",2,1);
				box.setVisible(true);
				
				doneButton.setEnabled(false);
				preButton.setEnabled(false);
				
				changeCheckAndData(index);
			}catch(Exception ex){
				box = new MessageBox(ex.getMessage(),1,1);
				box.setVisible(true);
				ex.printStackTrace();
			}
		}else if(id.equals("btn_query")){
			setTableData();
		}
	}

	protected void changeCheckAndData(int index) {
		// Exactly one checkbox ends up true for index 0 to 4. Any other index leaves the
		// checkboxes as they were, but the table is still reloaded.
		switch(index)
		{
			case 0:node1.setValue("true");
				node2.setValue("false");
				node3.setValue("false");
				node4.setValue("false");
				node5.setValue("false");
				break;
			case 1:node1.setValue("false");
				node2.setValue("true");
				node3.setValue("false");
				node4.setValue("false");
				node5.setValue("false");
				break;
			case 2:node1.setValue("false");
				node2.setValue("false");
				node3.setValue("true");
				node4.setValue("false");
				node5.setValue("false");
				break;
			case 3:node1.setValue("false");
				node2.setValue("false");
				node3.setValue("false");
				node4.setValue("true");
				node5.setValue("false");
				break;
			case 4:node1.setValue("false");
				node2.setValue("false");
				node3.setValue("false");
				node4.setValue("false");
				node5.setValue("true");
				break;
		}

		setTableData();
	}
	
	protected void setTableData(){
		try{
			// Clears existing rows first, so repeated refreshes don't stack copies.
			if(table.getData()!=null){
				table.deleteAllRows();
			}
			for(int i=0;i<moduleID.length;i++){
				// Queries each module with the current user and role. The id repeated at positions
				// 1 to 3 adds that module's rows three times, each tagged with a different
				// module_name. An exception stops the loop, leaving the rows added so far and
				// showing its message.
				List list = service.getModuleAllTasksStatInfo(Global.getUserId(),Global.getRoleId(),moduleID[i]);
				for(int j=0;list!=null&&j<list.size();j++){
					Map map = ((FWFLogDTO)list.get(j)).mapping();
					// Tags each mapped row with the step name it was fetched for, taken from the
					// same index as the module id.
					map.put("module_name",moduleName[i]);
					table.addRow(map);
				}
			}
		}catch(Exception ex){
			MessageBox box = new MessageBox(ex.getMessage(),1,1);
			box.setVisible(true);
			ex.printStackTrace();
		}
	}
}
