/*
 * Edits one export/import configuration: its code, Chinese name, source table, where clause and
 * the chosen columns of that table. Each constructor runs initize, which builds the form from XML,
 * fills the table combobox and registers this dialog as the action listener of its FButtons.
 * Callers then use setDialogType and setData to load an existing configuration. setDialogType must
 * come first, because displayTableFielsInfo reads mode to decide whether stored checkbox states
 * are restored. All data access goes through an ISysConfig bean that is fetched lazily. The OK
 * path validates the form and either saves a new configuration or deletes and re-saves the old
 * one.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FAssistObjectDTO;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.springframework.beans.factory.BeanFactory;

/**
 * <p>
 * Description: 用于新增或编辑某项导出导入的配置
 * 此对话框在新增和修改时会根据不同的模式显示相应数据的不同
 * 并根据不同的模式做相应的处理
 * </p>
 */
public class ExpimpConfigAddEditDlg extends JDialog implements ActionListener 
{
   public final int NEW_MODE = 0;
	 public static final int EDIT_MODE=1;//修改模式
	 
	 private static final long serialVersionUID = 9025945023631543308L;
	 private FCard tableInfo=null;//记录表名、中文等信息

	 private FTable tableFieldInfo=null;//记录配置导入导出字段信息
	 
	 private FPanel mainPanel=null;

	 private FComboBox tableNames=null;//存入tableNames的是配置后的表名，存取按照tableCode存取
	 private FTextField where_sql=null;
	 private FTextField config_table_code=null;//记录导入导出规则序号
	 
	 /**
	  * Cached by getSysConfigBO; read it only through that method.
	  */
	 private ISysConfig sysConfigBO = null;
	 
	 private int mode = NEW_MODE;
	 private String formerConfigTableCode = "";//记录修改导入导出规则序号前的值
	 private FTreeAssistInput cnNameTree=null;//中文字典库
	 ////////////////////////////---------对外接口----------////////////////////////// 
	 public void setDialogType(int mode){
	   this.mode = mode;
	 }

	 /**
	  * Fills the card, loads the field rows of the table under the configuration, and remembers
	  * the configuration code so handleOkButtonLClick can tell a rename from keeping the code.
	  */
	 public void setData(XMLData table,List fields){
	   tableInfo.setData(table);
	   displayTableFielsInfo((String)table.get("table_code"),(String)table.get("config_table_code"));
	   formerConfigTableCode = (String)table.get("config_table_code");
	 }
	 ////////////////////////////---------对外接口----------////////////////////////////
	 
	 //ISysConfig是在sysconfig_local中通过bean工厂获得的对象
	 //用于调用其中的ISysConfig用于System的通用逻辑实现的业务方法
	 private ISysConfig getSysConfigBO(){
    // The first call builds the bean factory from sysconfig_local.xml and looks up
    // "sys.sysConfig"; later calls reuse the cached object.
    if(sysConfigBO==null) {
      BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory(
          "com/milatec/pf/dictionary/systemmanager/expAndImp/sysconfig_local.xml");
      sysConfigBO=(ISysConfig) beanFactory.getBean("sys.sysConfig");
    }
    return sysConfigBO;
	 }

	 public ExpimpConfigAddEditDlg(){
		 super(Global.mainFrame,"",true);
		 initize();
	 }

	 public ExpimpConfigAddEditDlg(JFrame owner, String title, boolean modal){
		 super(owner,title,modal);
		 initize();
	 }

	 public ExpimpConfigAddEditDlg(JDialog owner, String title, boolean modal){
		 super(owner,title,modal);
		 initize();
	 }

	 public ExpimpConfigAddEditDlg(String title, boolean modal){
		 super((JFrame)null,title,modal);
		 initize();
	 }

	/**
	 * In EDIT_MODE, rows come from the saved configuration and a row is checked only when its
	 * is_selected equals "1". In the other mode, the table's plain field list is shown and no
	 * checkbox states are set. A null table name is queried as "".
	 */
	private void displayTableFielsInfo(String tableName,String config_table_code){
     if(tableName==null){
       tableName="";
     }
     ISysConfig isc = getSysConfigBO();
   	 if(mode == EDIT_MODE){
       List l = isc.getEleTableFieldNamesViaConfig(tableName,config_table_code);
       tableFieldInfo.setData(l);
       for(int i=0;i<l.size();i++){
      	 Map m = (Map)l.get(i);
      	 if("1".equals(m.get("is_selected"))){
      		 tableFieldInfo.setCheckBoxSelectedAtRow(i, true);
      	 }
      	 else{
      		 tableFieldInfo.setCheckBoxSelectedAtRow(i, false);
      	 }
       }
   	 }else{
       List l = isc.getEleTableFieldNames(tableName);
       tableFieldInfo.setData(l);
   	 }
	 }

   public void initize(){    
	 UIControlFactory factory = new UIControlFactory(
     "com/milatec/pf/dictionary/systemmanager/expAndImp/UIExpimpconfigManageEditDlg.xml", true);
	 try{
	   mainPanel = (FPanel)factory.createControlById("panel_expimpComfigManage");
		 this.getContentPane().add(mainPanel);
		 
		 tableInfo = (FCard)mainPanel.getSubControl("card_displayed");
		 tableFieldInfo = (FTable)mainPanel.getSubControl("table_module");
		 
		 tableNames = (FComboBox)tableInfo.getSubControl("table_code");
		 where_sql = (FTextField)tableInfo.getSubControl("where_sql");
		 config_table_code = (FTextField)tableInfo.getSubControl("config_table_code");
		 
		 FButton OKButton = (FButton)mainPanel.getSubControl("ok_button");
		 OKButton.setMnemonic('O');
		 FButton CancelButton = (FButton)mainPanel.getSubControl("cancel_button");
		 CancelButton.setMnemonic('C');
		 FButton selectName = (FButton)mainPanel.getSubControl("select_name_btn");		
		 selectName.setMargin(new Insets(3,0,3,0));		 
		 selectName.setMnemonic('S');
		 
		 //用系统中的表名填充tableNames的数据模型，显示为“表代码 表名”

     ISysConfig isc = getSysConfigBO();
     // Combobox values are table codes and its labels are "code name" pairs, kept in the same
     // order by the shared loop.
     List list = isc.getTableNames();
     Iterator it=list.iterator();
     Map m = null;
     String s="";
     Vector cbValue = new Vector();
     String[] cbDispValue = new String[list.size()];
     int i=0;
     while(it.hasNext()){
       m = (Map)it.next();
       s = ((String)m.get("table_code")+" "+(String)m.get("table_name"));      
       cbDispValue[i++] = s;
       cbValue.add(m.get("table_code"));
     }
		 tableNames.setRefModel(cbValue,cbDispValue);
		 tableNames.setEditable(false);
		 tableNames.addValueChangeListener(new ValueChangeListener(){
		   public void valueChanged(ValueChangeEvent e) {
		     String s = (String)e.getNewValue();
		     //未选择表时不刷新字段信息
		     if("".equals(s)){ 
		       return;
		     }
         displayTableFielsInfo(s,(String)tableInfo.getData().get("config_table_code"));                
		   }         
		 });

		 // Shows fields for whatever table the combobox holds initially, before any user choice.
		 String tn = (String)tableNames.getValue();
     displayTableFielsInfo(tn,(String)tableInfo.getData().get("config_table_code"));		 
		 
		 cnNameTree = (FTreeAssistInput)UITools.getFirstControlById(this, "config_table_name2");
		 //将按钮事件addActionListener至此，用于selectEleCodeTree点击确定后能
		 //对name和where_sql的值做修改
		 List bts = UITools.getControlType(this,"button");
     // Compares the exact class name, so only plain FButton instances get this dialog as their
     // ActionListener, not subclasses.
     for(i=0;bts!=null && i<bts.size();i++){
       if(bts.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton"))
       {
         ((FButton)bts.get(i)).addActionListener(this);
       }
     }
        
	 }catch(ControlException e){
		 e.printStackTrace();
	 }	
   this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	 this.setResizable(false);
	 this.setSize(500,600);
	 Tools.centerWindow(this);
	 tableFieldInfo.setSortable(true);
	 tableFieldInfo.setIsCheckBoxAffectedByClickRow(false);
   }

  public void actionPerformed(ActionEvent e){ 
    String id = "";
    try{      
      Method m = e.getSource().getClass().getMethod("getId",null);
      id = (String) m.invoke(e.getSource(),null);      
      if (id.equals("ok_button")) {
        handleOkButtonLClick();
      }else if(id.equals("cancel_button")){
        this.dispose();
      }
      else if (id.equals("select_name_btn")) {
        // Takes the first entry picked in the Chinese dictionary tree. Its name fills
        // config_table_name and its code becomes the configuration code.
        Vector selectData = cnNameTree.getTree("");
        if(selectData!=null && selectData.size()>0)
        {        
          FTextField configTableName = (FTextField) mainPanel.
              getSubControl("config_table_name");
          String eleCode =
              ( (FAssistObjectDTO) selectData.get(0)).getChr_code();
          configTableName.setValue( ( (FAssistObjectDTO) selectData.get(0)).
                                   getChr_name());//同时选择的中文字典库
          ISysConfig isc = getSysConfigBO();
          List list = isc.getElement();
          // Finds the element whose ele_code is the picked code and uses its ele_source as the
          // table. If ele_source is not among the system table codes, the combobox is cleared and
          // the field table is reloaded for an empty table name.
          for (int i = 0; list != null && i < list.size(); i++) {
            XMLData eleData = (XMLData)list.get(i);
            if (eleData.get("ele_code").equals(eleCode)) {
              boolean flag = true;
              String tableName = (String)eleData.get("ele_source");
              List tableNameList = isc.getTableNames();
              for (int j = 0; tableNameList != null && j < tableNameList.size(); 
                   j++) {
                XMLData tempData = (XMLData)tableNameList.get(j);
                if (tempData.get("table_code").equals(tableName)) {
                  tableNames.setValue(tableName);
                  
                  flag = false;
                  break;
                }
              }
              if (flag) {
                	
            	  tableNames.setValue(null);
                displayTableFielsInfo(null,"");
              }
              break;
            }
          }
          // Set whether or not a matching element was found, and where_sql is cleared either way.
          config_table_code.setValue(eleCode);
          where_sql.setValue(null);
        }
      }
    }catch(Exception e1){
      e1.printStackTrace();
      new MessageBox("操作失败：" + e1.getMessage(),1).show();
    }
  }

  /**
   * Handles only OK and Cancel, and only for left-button clicks; other buttons are ignored here.
   */
  public void mouseClicked(MouseEvent e){
    String id = "";
    try{
      Method m = e.getSource().getClass().getMethod("getId",null);
      id = (String) m.invoke(e.getSource(),null);
      if (id.equals("ok_button") && e.getButton()==e.BUTTON1) {
        handleOkButtonLClick();
      }else if(id.equals("cancel_button") && e.getButton()==e.BUTTON1){
        this.dispose();
      }
	  }catch(Exception e1){e1.printStackTrace();}
	 }

	 /**
	  * Returns true on the first character outside ASCII digits and letters; an empty string
	  * returns false.
	  */
	 private boolean isContainIllegalChar(String s){
		 for(int i=0;i<s.length();i++){
			 char c = s.charAt(i);
			 if((c<'0' || c>'9') && (c<'a' || c>'z') && (c<'A' || c>'Z')){
				 return true;
			 }
		 }
		 return false;
	 }

	 private boolean isLogicalBusinessCode(String input){
		 // True when the whole string matches the first character class, or consists only of
		 // characters in the range U+4E00 to U+9FA5; an empty string fails both.
		 if(input.matches("[\\w-_]+")||input.matches("[\u4e00-\u9fa5]+$")){ return true;}
		 return false;
	 }

	 private void handleOkButtonLClick() {
		 // Ends any cell edit in progress so the checked rows carry the values just typed.
		 tableFieldInfo.stopEditing();
		 Map m = this.tableInfo.getData();

		 String config_table_code= (String)m.get("config_table_code");
		 String config_table_name = (String)m.get("config_table_name");
		 String table_code = (String)m.get("table_code");
		 String where_sql = (String)m.get("where_sql");
		 
		 if(config_table_name==null||config_table_name.equals("")
         ||table_code==null||table_code.equals(""))
		 {
			 new MessageBox("中文名和表名不能为空！",1).show(); 
			 return;
		 }
		 // Only rows with a checked checkbox are validated and saved.
		 List fields = tableFieldInfo.getSelectedDataByCheckBox();

		 if(fields==null||fields.size()==0){
			 new MessageBox("请选择要配置的导出导入数据列！",1).show();
			 return;
		 }
		 
		 Iterator it = fields.iterator();
		 while(it.hasNext())
		 {
			 m = (Map) it.next();
			 String config_field_name = (String)m.get("config_field_name");
			 String config_field_code = (String)m.get("config_field_code");
			 String is_enumerate = (String)m.get("is_enumerate");
			 //判断字段中文名非空
			 if(config_field_name == null || "".equals(config_field_name)){
				 new MessageBox(config_field_code+"列的字段中文名不能为空！",1).show();
				 return;
			 }
			 //判断是否有枚举
			 if(is_enumerate.equals("1")){
				 //判断该字段在系统中是否有枚举值配置

	       ISysConfig isc = getSysConfigBO();
	
	       if(!isc.isEnumerationField(config_field_code))
	       {
				 new MessageBox(config_field_code+"列的字段在系统中不存在枚举值的配置！",1).show();
				 return;
	       }
			 } 			 
		 }

		 ISysConfig isc = getSysConfigBO();
		 // Saving goes ahead in two cases: in a non-new mode when the code is unchanged, or when
		 // no configuration already uses the code. For example, editing "A" and keeping "A" saves,
		 // editing "A" into an existing "B" is refused, and a new "C" saves only if "C" is unused.
		 if (((mode!=NEW_MODE) && formerConfigTableCode.equals(config_table_code)) || !isc.isConfigTableCodeExist(config_table_code)) {

       // An edit removes the old configuration under its former code before saving, so a renamed
       // code replaces the old entry.
       if(mode==EDIT_MODE){
				isc.deleteExpimpConfig(formerConfigTableCode);
			}
			isc.saveExpimpConfig(config_table_code,config_table_name,table_code,where_sql,fields);
			
			MessageBox msg = new MessageBox("保存成功！");
			msg.setVisible(true);
			//释放资源
			this.dispose();
		 } else
		 {
			 // The dialog stays open so the code can be changed.
			 new MessageBox("该基础数据表已经存在！",1).show();
		 }
	 }
}
