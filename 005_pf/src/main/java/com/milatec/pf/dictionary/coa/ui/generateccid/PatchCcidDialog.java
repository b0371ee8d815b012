/*
 * Builds a dialog for entering or editing one CCID: it creates one input per element row that
 * `coaOperation.getCoaDetailByID` returns for the chart of accounts, and fills the inputs from a
 * given `FVoucherDTO` through reflective getters. The constructor has to run `initVariable` first,
 * because `addListener` and `addComponent` use the buttons and panels it creates. On confirm,
 * `validateData` checks the inputs against the element levels of `panel.getSelectCoa()`. Then
 * `getData` writes each selection into a copy of the DTO through reflective setters, and
 * `getCcidBatch` sends that single record. The result refreshes the owning panel before the dialog
 * closes.
 */
package com.milatec.pf.dictionary.coa.ui.generateccid;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.coa.FCoaDetail;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.systemmanager.glcoa.operation.UICoaOperation;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.commons.beanutils.BeanUtils;

public class PatchCcidDialog extends JDialog {
	
	private ManualGenerateCcidPanel panel = null;
	
	private FVoucherDTO ccidInfo = null;
	
	private FPanel buttonPanel = null;
	private FButton okBtn = null;
	private FButton cancelBtn = null;
	private final int rowHeigth = 30;
	private final int dialogWidth = 600;
	
	private FPanel elementPanel = null;
	private String coaId = null;
	private FCoaDTO currentCoa = null;
	
	private UICoaOperation coaOperation = null;
	
	/**
	 * Static cache, so it is shared by every dialog instance. It is filled once, from the class of
	 * the first object passed to `getSetMethod`, and is never refreshed after that.
	 */
	private static Method[] methods = null;
	public PatchCcidDialog(ManualGenerateCcidPanel panel,
			FVoucherDTO ccidInfo, JFrame mainFrame) {
		super(mainFrame);
		this.panel = panel;
		this.ccidInfo  = ccidInfo;
		// The `coaId` chosen here comes from the DTO when one is given, and otherwise from the
		// panel's selected COA.
		initVariable();
		addListener();
		addComponent();
		
		if(ccidInfo != null )
		   setData(ccidInfo);
		
		this.show();
	}
	
	/**
	 * Prefills each input from the DTO. The id, code and name are all read, but only the id is
	 * handed to `setValue`. Any exception stops the loop and shows a message, and inputs filled
	 * before it keep their values.
	 */
	private void setData(FVoucherDTO ccidInfo){
		FTreeAssistInput assistInput = null;
		try {
			for(int i=0;i<elementPanel.getComponentCount();i++){
				// Each grid cell is a `JPanel` whose first child is the `FTreeAssistInput` added
				// in `initELementPanel`.
				assistInput = (FTreeAssistInput)((JPanel)elementPanel.getComponent(i)).getComponent(0);
				String sourceName = assistInput.getSource();
				XMLData data = new XMLData();
				// The getter name is built from the first letter of the source followed by the
				// rest in lower case. For example, source "ABC" gives `getAbc_id`.
				data.put("chr_id", invokeGetMethod(ccidInfo,"get"+ sourceName.substring(0,1) +
						           sourceName.substring(1,sourceName.length()).toLowerCase() + "_id"));
				data.put("chr_code", invokeGetMethod(ccidInfo,"get"+ sourceName.substring(0,1) +
				               	  sourceName.substring(1,sourceName.length()).toLowerCase() + "_code"));
				data.put("chr_name", invokeGetMethod(ccidInfo,"get"+ sourceName.substring(0,1) +
					               sourceName.substring(1,sourceName.length()).toLowerCase() + "_name"));
				assistInput.setValue(data.get("chr_id"));
			}
		} catch (Exception ex) {
			new MessageBox(ex.getMessage()).show();
		} 
	}
	
	/**
	 * Returns "" when the getter returns null, because the `NullPointerException` from `toString`
	 * is caught. `getMethod` throws if no such getter exists, and `setData` catches that
	 * exception.
	 */
	private String invokeGetMethod(Object sourceObj,String methodName) throws Exception{
		Method method = sourceObj.getClass().getMethod(methodName,null);
		String resultStr = "";		
		if(method != null){
			try{
				  resultStr = method.invoke(sourceObj).toString(); 
			}catch(NullPointerException ex){
				return resultStr;
			}
		}
		
		return resultStr;
	}
	private void initVariable(){
	
		currentCoa = panel.getSelectCoa();
		
		if(ccidInfo == null)
			coaId = currentCoa.getCoaId();
		else
			coaId = ccidInfo.getCoa_id();
		
		if(coaOperation == null)
		   coaOperation = new UICoaOperation();
		
		XMLData coaMap = coaOperation.getCoaDetailByID(coaId);
		
		okBtn = new FButton();
		okBtn.setText("生成");
		
		cancelBtn = new FButton();
		cancelBtn.setText("取消");
		
		buttonPanel = new FPanel();
		
		// The "row" list holds the element rows. Each row's "ele_name" becomes the input title and
		// its "ele_code" becomes the source, which later drives the reflective method names.
		initELementPanel((List)coaMap.get("row"));
		// The dialog height is the element panel's height plus 120. With 5 elements that is
		// 32*3+120=216.
		this.setSize(dialogWidth,new Double(elementPanel.getPreferredSize().getHeight()+ 120).intValue());
		this.setLocation(new Double((UiUtil.getScreenDivWidth(1) - getSize().getWidth())/2).intValue(),
				         new Double((UiUtil.getScreenDivHeight(1)-getSize().getHeight())/2).intValue());
		this.setResizable(false);
		this.setTitle("CCID 编辑窗口");
	}
	
	private void initELementPanel(List coaDetailList){
		   elementPanel = new FPanel();
		   elementPanel.setPreferredSize(calculateElementDimension(coaDetailList.size()));
		   
		   Iterator iterator = coaDetailList.iterator();
		   XMLData data = null;
		   // This is ceiling division for a two-column grid. For example, 5 elements give 3 rows.
		   int row = (coaDetailList.size() % 2) == 0 ? coaDetailList.size() / 2  : coaDetailList.size() / 2 + 1;
		   elementPanel.setLayout(new GridLayout(row,2));
		   while(iterator.hasNext()){
			   JPanel panel = new JPanel();
			   FTreeAssistInput treeInput = new FTreeAssistInput();
			   data = (XMLData)iterator.next();
			   treeInput.setTitle(data.get("ele_name").toString());
			   treeInput.setSource(data.get("ele_code").toString());
			   panel.setPreferredSize(new Dimension(300,25));
			   treeInput.setPreferredSize(new Dimension(260,25));
			   panel.add(treeInput);
			   elementPanel.add(panel);
		   }
	}
	
	//以下是根据科目所包含的要素多少计算科目结构面板的大小
	private Dimension calculateElementDimension(int coaDetailCount){
		int rownum = (coaDetailCount % 2) == 0 ? coaDetailCount / 2  : coaDetailCount / 2 + 1;
		// Each row is 32 pixels high, so 3 rows give 600x96.
		return new Dimension(600,32 * rownum);
	}
	
	private void addComponent(){
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		this.getContentPane().setLayout(new BorderLayout());
	
		this.getContentPane().add(elementPanel,BorderLayout.NORTH);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}
	
	private void addListener(){
		cancelBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}	
		});
		
		okBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {		
			    MessageBox box = null;
				if(validateData()){
					try {
						List inputVouList = new ArrayList();
						FVoucherDTO inputVoucher = getData();
						inputVouList.add(inputVoucher);
						// A list holding one voucher is sent, and the first returned voucher's
						// `coa_id` selects which history table to refresh.
						List result = coaOperation.getCcidBatch(inputVouList);
						box = new MessageBox("生成成功");
						panel.refreshData(result);
						panel.refreshHisCcidTable(((FVoucherDTO)result.get(0)).getCoa_id());
						// The dialog is disposed only on success. On an exception it stays open
						// and shows the error.
						dispose();
					} catch (Exception ex) {
						box = new MessageBox(ex.getMessage());						
					}
				} 
				// `box` stays null when validation fails, because `validateData` has already shown
				// its own message.
				if( box != null )
					box.show();
			}	
		});
	}
	
	/**
	 * Starts from a property copy of the original DTO, if there is one, so fields not driven by
	 * the inputs are kept. Copy errors are ignored.
	 */
	private FVoucherDTO getData(){
		FVoucherDTO newCcidInfo = new FVoucherDTO();
		try {
			if(ccidInfo != null)
			   BeanUtils.copyProperties(newCcidInfo, ccidInfo);
		} catch (IllegalAccessException e) {
			
		} catch (InvocationTargetException e) {
			
		}

		FTreeAssistInput assistInput = null;
		XMLData selectData = null;
		try {
			for(int i=0;i< elementPanel.getComponentCount();i++){
				assistInput = (FTreeAssistInput)((JPanel)elementPanel.getComponent(i)).getComponent(0);
				selectData = assistInput.getSelectedData();
				String methodName = getSetMethodName(assistInput.getSource());
				// When an input has no selection, `selectData` is null and the
				// `NullPointerException` is swallowed. That element then keeps its copied values.
				try{
					invokeSetMethod(newCcidInfo,methodName + "_code",selectData.get("chr_code"));
					invokeSetMethod(newCcidInfo,methodName + "_id",selectData.get("chr_id"));
					invokeSetMethod(newCcidInfo,methodName + "_name",selectData.get("chr_name"));
				}catch(NullPointerException ex){}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		} 
		
		// This is set last so that it overrides any `coa_id` copied from the original.
		newCcidInfo.setCoa_id(coaId);
		return newCcidInfo;
	}
	
	private String getSetMethodName(String fieldName){
		// For example, "ABC" becomes `setAbc`, to which the caller appends "_code", "_id" or
		// "_name".
		return "set" + fieldName.substring(0,1) + fieldName.substring(1,fieldName.length()).toLowerCase();
	}

	private boolean validateData(){
		FTreeAssistInput assistInput = null;
		MessageBox box = null;
		
		Iterator eleIt = null;
		FCoaDetail coaDetail = null;
		int levelNum = 0;
		boolean result = true;
		for( int i = 0;i< elementPanel.getComponentCount();i++){
			    assistInput = (FTreeAssistInput)((JPanel)elementPanel.getComponent(i)).getComponent(0);
			    // Finds the level of this input's element in the selected COA. When no detail
			    // matches, `levelNum` stays 0 and a value is required.
			    eleIt = currentCoa.getCoaDetail().iterator();
			    levelNum = 0;
			    
				while( eleIt.hasNext() ){
					coaDetail = (FCoaDetail)eleIt.next();
					if(coaDetail.getEleCode().equals(assistInput.getSource())){
					   levelNum = coaDetail.getLevelNum();
					   break;
					}
				}
				
				// -2: any level, the element may stay empty
				if( levelNum == -2 )
				    continue;
				
				if(assistInput.getSelectedData() == null ){  
					box = new MessageBox(assistInput.getTitle() + "要素非任意级次，请输入！",1,1);
					result = false;
					// Stops at the first empty required input, so only one message is shown.
					break;
				}
		}
		
		if(box != null)
			box.show();
		
		return result;
	}
	
	private Method getSetMethod(Object obj,String setMethodName){
			if(methods == null)
				methods = obj.getClass().getMethods();
			
			// Matches by name only. The first method with that name wins, whatever its parameters.
			for(int i=0;i<methods.length;i++)
				if(methods[i].getName().equals(setMethodName))
					return methods[i];
						
		return null;
	}

	private void invokeSetMethod(Object obj,String methodName,Object param)throws Exception{
		Method method = getSetMethod(obj,methodName);
		if(method != null){
			// Setters that are not found are skipped silently. A null `param` throws a
			// `NullPointerException` here, which `getData` catches.
			method.invoke(obj,param.toString());
		}
	}


}
