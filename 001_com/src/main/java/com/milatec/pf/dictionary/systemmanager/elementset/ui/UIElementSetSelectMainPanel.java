/*
 * Shows a modal picker that splits dictionary elements between two tables and saves which ones are
 * on the right side. The split depends on SetType: "VOU" puts ele_type=1 elements on the right,
 * and "RIGHT" puts elements with is_rightfilter=1 there. initize loads the lists from
 * ElementSetOperation, labels each row, wires the buttons and shows the dialog. mouseClicked then
 * moves rows between left_list and right_list and pushes each list back into its table. Both
 * tables show the same list objects that are sent on save, so the lists and the tables must be
 * changed together.
 */
package com.milatec.pf.dictionary.systemmanager.elementset.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.elementset.operation.ElementSetOperation;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

/**
 * <p>
 * Description:关键要素设置
 * </p>
 */
public class UIElementSetSelectMainPanel extends JDialog 
{
	public static final long serialVersionUID = -1;


	/**
	 * Every query and the final save go through this one ElementSetOperation instance.
	 */
	private ElementSetOperation smop = new ElementSetOperation();
	
  private FPanel panel_ele_select = null;
  private FButton btn_go_right;
  private FButton btn_go_right_all;
  private FButton btn_go_left;
  private FButton btn_go_left_all;
  private FButton btn_ok;
  private FButton btn_cancel = null;
  /**
   * Must be set through setSetType before initize; any value other than "VOU" or "RIGHT" leaves
   * both tables empty.
   */
  private String SetType = "";
  private FTable right_table = null;
  private FLabel title = null;
  private FTable left_table = null;
  /**
   * Elements currently on the right side, which the save treats as selected; left_list holds the
   * rest.
   */
  private List right_list = new ArrayList();
  private List left_list = new ArrayList();
  /**
   * A separate query of the same rows as right_list, kept so btn_ok can tell whether the user
   * changed anything.
   */
  private List init_right_list = new ArrayList();

  public UIElementSetSelectMainPanel()
  {
    super();
  }

  public String getSetType() {
    return SetType;
  }
  public void setSetType(String SetType) {
     this.SetType = SetType;
  }
  /**
   * Builds the panel from its XML layout, loads the three lists for the current SetType, labels
   * the rows, registers a RefMouseAdapter on each of the six buttons, then sizes, centers and
   * shows the dialog. Any exception is logged and the dialog is not shown.
   */
  public void initize() {
    try
    {
        UIControlFactory factory = new UIControlFactory
                ("com/milatec/pf/dictionary/systemmanager/elementset/xml/UIElementSetSelect.xml", true);
        this.panel_ele_select = (FPanel) factory.createControl();
        this.getContentPane().add(panel_ele_select);
        this.title = (FLabel)panel_ele_select.getSubControl("label");
        left_table = (FTable)panel_ele_select.getSubControl("left_table");
        right_table =(FTable)panel_ele_select.getSubControl("right_table");
         if(SetType.equals("VOU"))
         {
             title.setTitle("总 账 要 素 设 置");
             right_list = smop.getElementByCondition(" and ele_type=1");
             left_list = smop.getElementByCondition(" and ele_type=2");  
             init_right_list = smop.getElementByCondition(" and ele_type=1");  
         }
         if(SetType.equals("RIGHT"))
         {
             title.setTitle("权 限 要 素 设 置");
             right_list = smop.getElementByCondition(" and is_rightfilter=1");
             left_list = smop.getElementByCondition(" and is_rightfilter=0");  
             init_right_list = smop.getElementByCondition(" and is_rightfilter=1");  
         }
        // Each map gets an "ele_info" key of code, a space and name. For example, code "001" and
        // name "Fund" give "001 Fund".
        String ele_name="";
        String ele_code="";
        Map curEleMap = null;
        for(int i=0;i<left_list.size();i++){
        	ele_name = ((Map)left_list.get(i)).get("ele_name").toString();
        	ele_code = ((Map)left_list.get(i)).get("ele_code").toString();
        	curEleMap = (Map)left_list.get(i);
        	curEleMap.put("ele_info", ele_code + " " + ele_name);
        }
        left_table.setData(left_list);             
        for(int i=0;i<right_list.size();i++){
        	ele_name = ((Map)right_list.get(i)).get("ele_name").toString();
        	ele_code = ((Map)right_list.get(i)).get("ele_code").toString();
        	curEleMap = (Map)right_list.get(i);
        	curEleMap.put("ele_info", ele_code + " " + ele_name);
        }
        right_table.setData(right_list); 
        // init_right_list gets the same ele_info key, so List.equals in btn_ok is not broken by a
        // key present only in right_list's maps.
        for(int i=0;i<init_right_list.size();i++){
        	curEleMap = (Map)init_right_list.get(i);
        	curEleMap.put("ele_info", curEleMap.get("ele_code") + " " + curEleMap.get("ele_name"));
        }
        btn_go_right = (FButton)panel_ele_select.getSubControl("btn_go_right");
        btn_go_right.addMouseListener(new RefMouseAdapter(this));
        btn_go_right_all = (FButton)panel_ele_select.getSubControl("btn_go_right_all");
        btn_go_right_all.addMouseListener(new RefMouseAdapter(this));
        btn_go_left = (FButton)panel_ele_select.getSubControl("btn_go_left");
        btn_go_left.addMouseListener(new RefMouseAdapter(this));
        btn_go_left_all = (FButton)panel_ele_select.getSubControl("btn_go_left_all");
        btn_go_left_all.addMouseListener(new RefMouseAdapter(this));        
        btn_ok = (FButton)panel_ele_select.getSubControl("btn_ok");
        btn_ok.addMouseListener(new RefMouseAdapter(this));
        btn_ok.setMnemonic('O');
        btn_cancel = (FButton)panel_ele_select.getSubControl("btn_cancel");
        btn_cancel.addMouseListener(new RefMouseAdapter(this)); 
        this.setSize(649, 520);
        Tools.centerWindow(this);        
        this.setVisible(true);
        
    }catch(Exception e)
    {
       LogClient.error(e.getMessage());
       e.printStackTrace();
    }
  }
  /**
   * Dispatches on the id that the clicked control's getId method returns. With any button other
   * than the left one, id stays "" and no branch runs.
   */
  public void mouseClicked(MouseEvent e)
  {
     try{ 
     String id ="";
     if(e.getButton()== e.BUTTON1)
     {
        try {
             Method m = e.getSource().getClass().getMethod("getId", null);
             id = (String) m.invoke(e.getSource(), null);
         }
         catch (Exception e1) {
           LogClient.error(e1.getMessage());
           return;
         }
     }         
     // Moves a row from the left list to the right list. The row moved is the first one in
     // left_list equal to the selected row.
     if (id.equalsIgnoreCase("btn_go_left")) {
          if(left_table.getCurrentRow() != null ){
        	  String parent_ele_source = (String)left_table.getCurrentRow().get("ele_source");
        	  // A blank or missing ele_source moves nothing.
        	  if(parent_ele_source == null || parent_ele_source.equalsIgnoreCase("")){
        		  return;
        	  }
        	  else{
        		  for(int i=0;i<left_list.size();i++){
        			  // Finds the row by map equality with the selected row, so the first equal
        			  // map is the one moved.
        			  HashMap m = (HashMap)left_list.get(i);
        			  if(m.equals(left_table.getCurrentRow())){
                     	  right_list.add(left_list.get(i));
                     	  right_table.setData(right_list);
                          left_list.remove(i);
                          left_table.setData(left_list);    
                       	  // Selects the row that slid into the removed index. For example,
                       	  // removing index 4 of 5 leaves 4 rows, so 4<4 fails and nothing is
                       	  // selected.
                       	  if(i<left_list.size()){
                       		  left_table.setRowSelectionInterval(i, i);
                       	  }
                          return;
        			  }
        		  }
        	  }
          }
          else{
   		  MessageBox msg = new MessageBox("请在左边窗体中选择一个要素！",2,1);
    	  msg.setVisible(true); 
   		  return;
          }          
     } else if (id.equalsIgnoreCase("btn_go_right_all")) {
    	  	for(int i=0;i<left_list.size();i++){
    	  		right_list.add(left_list.get(i));
    	  	}   	  	
            left_list.clear();
            left_table.setData(left_list);
            right_table.setData(right_list);
    } else if (id.equalsIgnoreCase("btn_go_right")) {
	      // Moves a row from the right list back to the left list.
	      if(right_table.getCurrentRow() != null ){
	    	  String parent_ele_source = (String)right_table.getCurrentRow().get("ele_source");
	    	  if(parent_ele_source == null || parent_ele_source.equalsIgnoreCase("")){
	    		  return;
	    	  }
	    	  else{
	    		  // Matches on ele_source rather than on the whole map, so the first right row
	    		  // with the same ele_source (case-insensitive) is moved, not necessarily the
	    		  // selected one.
	    		  for(int i=0;i<right_list.size();i++){
	    			  HashMap m = (HashMap)right_list.get(i);
	    			  String ele_source = (String)m.get("ele_source");
	    			  if(ele_source.equalsIgnoreCase(parent_ele_source)){
	                	  left_list.add(right_list.get(i));
	                	  left_table.setData(left_list);
	                      right_list.remove(i);
	                      right_table.setData(right_list);
	                   	  if(i<right_list.size()){
	                   		right_table.setRowSelectionInterval(i, i);
	                   	  }
	                      return;
	    			  }
	    		  }
	    	  }
	      }
	      else{
			  MessageBox msg = new MessageBox("请在右边窗体中选择一个要素！",2,1);
	    	  msg.setVisible(true); 
			  return;
	      }
   } else if (id.equalsIgnoreCase("btn_go_left_all")) {
	   for(int i=0;i<right_list.size();i++){
		   left_list.add(right_list.get(i));
		} 
       right_list.clear();
       left_table.setData(left_list);
       right_table.setData(right_list);
	
   }else if (id.equalsIgnoreCase("btn_ok")) {
       // Packs the set type and both lists into an XMLData for updateElementSet.
       XMLData return_data = new XMLData();
       return_data.put("set_type", SetType);
       return_data.put("right_list", right_list);
       return_data.put("left_list", left_list);
       // Only "RIGHT" is checked. An unchanged right list is rejected before checkRight is asked;
       // if checkRight returns false, the permission set is already in use and the save is
       // blocked. "VOU" saves without either check.
       if(SetType.equals("RIGHT")){
		   if(right_list.equals(init_right_list)){
			   MessageBox msg = new MessageBox("没有进行任何修改，不需要保存！",2,1);
		       msg.setVisible(true);
		       return;
		   }
		   if(smop.checkRight()== false){
		       MessageBox msg1 = new MessageBox("系统已经使用该权限要素集合的数据，不能修改权限要素！",2,1);
		       msg1.setVisible(true);
		       return;
	       }
       }
       try{
        smop.updateElementSet(return_data);
       }
       catch(Exception e1){
       e1.printStackTrace();
	   MessageBox msg = new MessageBox("保存失败！",2,1);
       msg.setVisible(true);
       return;
       }
	   // After a successful save the dialog stays open.
	   MessageBox msg = new MessageBox("保存成功！",2,1);
       msg.setVisible(true);

    }else if (id.equalsIgnoreCase("btn_cancel")) {
         // Re-queries all three lists and resets the title for the current SetType, then closes
         // the dialog.
         if(SetType.equals("VOU"))
         {
             title.setTitle("总 账 要 素 设 置");
             right_list = smop.getElementByCondition(" and ele_type=1");
             left_list = smop.getElementByCondition(" and ele_type=2");  
             init_right_list = smop.getElementByCondition(" and ele_type=1");  
         }
         if(SetType.equals("RIGHT"))
         {
             title.setTitle("权 限 要 素 设 置");
             right_list = smop.getElementByCondition(" and is_rightfilter=1");
             left_list = smop.getElementByCondition(" and is_rightfilter=0");  
             init_right_list = smop.getElementByCondition(" and is_rightfilter=1");  
         }
        this.dispose();
    }
    }catch(Exception e1){e1.printStackTrace();}
  }  
}
