/*
 * Builds a Swing form for defining an enumeration parameter: a name, a source SQL shown read-only,
 * an inner value column and one or more display columns. populate fills the form from an
 * EnumerateTypeBean, check validates what was entered, and updateDataToBean writes it back. The
 * SQL is changed only through defineSql, which opens EditSQLDialog and validates the result with
 * the inner checker. It then refreshes the permission plugin through populateQxState and the
 * column choices through populateByTableData. editTableData holds the data source being edited and
 * is shared by populate, defineSql and updateDataToBean; the display type fixed at construction
 * chooses plain text fields or a combo box plus assist tree.
 */
package com.milatec.pf.reportcy.report.ui.enumerate;

import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.EditSQLDialog;
import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.basicpanel.HighlightTextPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.QxImpl;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.TableColumnNames;
import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.ifun.IAuthorityByPlatform;
import com.milatec.pf.reportcy.common.ifun.ICheckObject;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.CheckAuthorityFilter;
import com.milatec.pf.reportcy.common.util.DefaultParaseEquals;
import com.milatec.pf.reportcy.common.util.KeyValueBean;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.AuthoritySqlBean;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.data.control.ReportTreeAssistRefModel;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.AssistExtendBean;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.EnumerateTypeBean;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.report.op.ParameterDisplayOP;
import com.fr.base.core.NameDisplayName;
import com.fr.report.parameter.Parameter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class EnumerateAttributePanel extends javax.swing.JPanel{
	
  private static final String TXT_DISPLAY_NAME = "枚举显示列:";
	private static final String TXT_INNER_COLUMN = "枚举取值列:";
	private static final long serialVersionUID = 5749877376919936827L;

	 /**
	  * Demo launcher: sets Globals.CONNECTION_TYPE to 1 before building a write-mode panel, then
	  * shows it at the top of a 500x546 frame; closing the window exits the JVM.
	  */
	 public static void main(String[] args) {
		  
	  Globals.CONNECTION_TYPE = 1;
	        EnumerateAttributePanel  applet = new EnumerateAttributePanel(EnumerateAttributePanel.DISPLAY_TYPE_WRITE);
	        JFrame frame = new JFrame() {
				private static final long serialVersionUID = -5789803255816054121L;

				protected void processWindowEvent(WindowEvent e) {
	                super.processWindowEvent(e);
	                if (e.getID() == WindowEvent.WINDOW_CLOSING)
	                    System.exit(0);
	            }

	            // Enabling window events here, together with the setTitle call below, makes
	            // processWindowEvent receive WINDOW_CLOSING.
	            public synchronized void setTitle(String title) {
	                super.setTitle(title);
	                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	            }
	        };
	        frame.setTitle("");
	        frame.getContentPane().setLayout(new BorderLayout());
	        frame.getContentPane().add(applet,BorderLayout.NORTH);
	        frame.setSize(500, 546);
	            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	        // Centres the frame, e.g. on a 1920x1080 screen x = (1920-500)/2 = 710 and y =
	        // (1080-546)/2 = 267.
	        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
	        
	        
	        frame.setVisible(true);
	        
	 }
	 
	 /**
	  * Filled at the end of jbInit; setEditable walks this list.
	  */
	 private List listComponetns = null;
	 /**
	  * Matcher handed to BuildPanelTools when populate selects the enumerate code in cmbEnName.
	  */
	 private IEquals equals = new DefaultParaseEquals();
	 /** 枚举参数名称 */
	 private JTextField txtName;
	 /** 枚举内部取值列 */
	 private JTextField txtEnName;
	 /** 枚举显示列 */
	 private JTextField txtChName;
	 /** 枚举内部取值列 */
   private JComboBox cmbEnName;
	 /** 枚举显示列 */
	 private FTreeAssistInput assistDisplayColumnName = null;
	 
	 private JButton defineButton;
	 
	 private HighlightTextPane areaSourceSql;
	 
	 /**
	  * Compared with DISPLAY_TYPE_READ and DISPLAY_TYPE_WRITE in jbInit; populate tests it against
	  * 1, the write value.
	  */
	 private int displayType = 0;
	 
	 public static final int DISPLAY_TYPE_READ = 0;
	 public static final int DISPLAY_TYPE_WRITE = 1;
	  
	 /**
	  * Data source being edited: set by populate and by an accepted defineSql, created on demand
	  * in defineSql, and read by updateDataToBean.
	  */
	 protected ITableData editTableData;
	 
	 /**
	  * displayType must be stored before jbInit, because the layout and row sizes depend on it.
	  */
	 public EnumerateAttributePanel(int displayType)
	 {
		 this.displayType = displayType;
		 jbInit();
	 }
	 
	 /**
	  * A double click on the SQL area opens the same dialog as the define button;
	  * setSourceSqlMouseListenerEnable adds or removes this listener.
	  */
	 private MouseListener sourceSqlMouseListener = new MouseListener(){

		public void mouseClicked(MouseEvent e) {
			if(e.getClickCount() >=2)
			{
			  //双击打开数据源定义对话框
			  defineSql();
			}
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}
	  
	  
	 };
	 
	 /**
	  * parentQxPanel wraps the permission plugin so populateQxState can swap in the rebuilt
	  * component.
	  */
	 private QxImpl qxImpl;
	 private JPanel parentQxPanel;
	 
	 /**
	  * Handed to CheckReferenceParameter when the dialog's SQL is validated.
	  */
	 private List reportParameterList;
	 
	 /**
	  * Rows are added to a GridBagLayout with gbcRowAdded(y ++), so they stack in the order
	  * written: name, data source, separator, then the two column rows.
	  */
	 private void jbInit() {
		  
		  txtName = new JTextField();
		  txtEnName = new JTextField();
		  txtChName = new JTextField();
		  areaSourceSql = new HighlightTextPane();
		  // Read-only: the SQL text changes only through populate or defineSql.
		  areaSourceSql.setEditable(false);
		  areaSourceSql.addMouseListener(this.sourceSqlMouseListener);
		  cmbEnName = new javax.swing.JComboBox();
		  JScrollPane scp = new JScrollPane(areaSourceSql);
		  JPanel attributePanel = new JPanel();
		
		  int y = 0;
		  int width = 90;

		 attributePanel.setLayout(new GridBagLayout());
		 attributePanel.add(BuildPanelTools.makeLabelPair("枚举名称:", txtName,width), BuildPanelTools.gbcRowAdded(y ++));
		 this.parentQxPanel = new JPanel(new BorderLayout());
		  this.qxImpl = new QxImpl();
		  // Layout type 4 is the one populateQxState picks for no data source or authority type 0,
		  // so the initial plugin matches that state.
		  qxImpl.setLayoutType(4);
		   
		  qxImpl.initComponents();
		  JPanel tmpTableData = new JPanel(new BorderLayout());
		   
		  parentQxPanel.add(qxImpl.getPluginComponent(),BorderLayout.CENTER);
		  tmpTableData.add(parentQxPanel, BorderLayout.EAST);
		  tmpTableData.add(scp, BorderLayout.CENTER);
		  
		  
		JPanel panel = makeHasButtonLabelPair("枚举数据源:",tmpTableData,width);
		// Read mode gives the source row 70 pixels of height; any other display type gives 100.
		if(this.displayType == EnumerateAttributePanel.DISPLAY_TYPE_READ)
		{
			panel.setPreferredSize(new Dimension(panel.getWidth(),70));
			scp.setPreferredSize(new Dimension(scp.getWidth(),70));
		}
		else
		{
			panel.setPreferredSize(new Dimension(panel.getWidth(),100));
			scp.setPreferredSize(new Dimension(scp.getWidth(),100));
		}
		attributePanel.add(panel, BuildPanelTools.gbcRowAdded(y ++));
		 
		 // An empty label with a one-pixel border and a preferred height of 2 serves as the
		 // separator line.
		 JLabel label = new JLabel("");
		 label.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
		 label.setPreferredSize(new Dimension(label.getWidth(),2));
		 attributePanel.add(label,BuildPanelTools.gbcRowAdded(y ++));
		  // For a display type other than 0 or 1 neither column row is added.
		  if(this.displayType == EnumerateAttributePanel.DISPLAY_TYPE_READ)
		  {
		  	  attributePanel.add(BuildPanelTools.makeLabelPair(TXT_INNER_COLUMN,txtEnName,width), BuildPanelTools.gbcRowAdded(y ++));
			  attributePanel.add(BuildPanelTools.makeLabelPair(TXT_DISPLAY_NAME,txtChName,width), BuildPanelTools.gbcRowAdded(y ++));
		  }
		  else if(this.displayType == EnumerateAttributePanel.DISPLAY_TYPE_WRITE)
		  {
		  	  attributePanel.add(BuildPanelTools.makeLabelPair(TXT_INNER_COLUMN,cmbEnName,width), BuildPanelTools.gbcRowAdded(y ++));
			  attributePanel.add(BuildPanelTools.makeLabelPair(TXT_DISPLAY_NAME,this.getAssistTree(),width), BuildPanelTools.gbcRowAdded(y ++));
		  }
		  this.setLayout(new BorderLayout());
		  this.add(attributePanel,BorderLayout.NORTH);
		  
		  listComponetns = new ArrayList();
		  listComponetns.add(this.txtName);
		  listComponetns.add(this.txtEnName);
		  listComponetns.add(this.txtChName);
		  listComponetns.add(this.areaSourceSql);
		  // getAssistTree builds the tree lazily, so it exists even in read mode, where it is
		  // never laid out.
		  listComponetns.add(this.getAssistTree());
	      listComponetns.add(this.cmbEnName);
		 
	 }
	 
	 /**
	  * Puts the label above the define button on the left and the component in the centre; nesting
	  * at NORTH keeps the row at its preferred height.
	  */
	 private JPanel makeHasButtonLabelPair(String lableTxt,JComponent component,int labelWidth)
	  {
			JPanel panel = new JPanel();
			String txt = StringEx.sNull(lableTxt);	
			JPanel panelLeft = new JPanel(new BorderLayout());
			JLabel label = new JLabel(txt);
			label.setToolTipText(txt);
			label.setPreferredSize(new Dimension(labelWidth, label.getPreferredSize().height));
			panelLeft.add(label,BorderLayout.NORTH);
			panelLeft.add(this.getDefineButton(),BorderLayout.SOUTH);
			panel.setLayout(new BorderLayout());
			JPanel panelTmp = new JPanel(new BorderLayout());
			panelTmp.add(panelLeft,BorderLayout.WEST);
			if(component != null)
				panelTmp.add(component,BorderLayout.CENTER);
			panel.add(panelTmp,BorderLayout.NORTH);
			return panel;
		}
	  
	  /**
	   * Only false has an effect; true changes nothing. Only JTextField and JTextArea entries are
	   * switched, so the combo and assist tree are left as they are.
	   */
	  public void setEditable(boolean isEditable)
	  {
		if(!isEditable && listComponetns != null)
		{
			int size = listComponetns.size();
			for(int i=0;i<size;i++)
			{
				Object componentObject = listComponetns.get(i);
				if(componentObject instanceof JTextField)
				{
					((JTextField)componentObject).setEditable(false);
				}
				else if(componentObject instanceof JTextArea)
				{
					((JTextArea)componentObject).setEditable(false);
				}
			}
		}
	  }
	  
	 /**	
	  * 
	  * @param enumerateTypeBean 设置枚举列
	  */
	 public void populate(EnumerateTypeBean enumerateTypeBean)
	 {
		 // A null bean leaves the form unchanged.
		 if(enumerateTypeBean == null)
		 {
		   return;
		 }
		 
		 //设置枚举名称
		 this.txtName.setText(enumerateTypeBean.getName());
		 
		 //设置枚举内部取值列
		 String enumerateCode = StringEx.sNull(enumerateTypeBean.getEnumerateCode()).toUpperCase();
		 try
         {
           
           // The upper-cased code is mapped through TableColumnNames; if that throws, the raw code
           // is shown instead.
           String ch = TableColumnNames.getColumnChName(enumerateCode);
           this.txtEnName.setText(ch);
         }
         catch(Exception ex)
         {
           Log.logger.error("",ex);
           this.txtEnName.setText(enumerateCode);
         }
		 
		 //设置枚举显示列
		 String displayColumns = StringEx.sNull(enumerateTypeBean.getEnumerateName()).toUpperCase();
		 // The display string is split on ";", each part mapped and rejoined, e.g. "A;B" becomes
		 // "nameA;nameB"; if any mapping throws, the whole raw string is shown.
		 String[] column = StringEx.splitString(displayColumns,";".toUpperCase());
		 if(column != null && column.length >0)
		 {
		   try
		   {
			 StringBuffer ch = new StringBuffer();
			 for(int i=0;i<column.length;i++)
				 ch.append(TableColumnNames.getColumnChName(column[i])).append(";");
			 
			 // Drops the trailing separator the loop left after the last column.
			 if(ch.toString().trim().endsWith(";"))
				 ch.deleteCharAt(ch.length()-1);
			 
	         this.txtChName.setText(ch.toString());
	       }
	       catch(Exception ex)
	       {
	         Log.logger.error("",ex);
	         this.txtChName.setText(displayColumns);
	       }
		 }
		 else
			this.txtChName.setText(displayColumns);
		 
		 ITableData fzTableData = enumerateTypeBean.getTableData();
		 // Rebuilds the permission plugin from the bean's data source; null gives the default
		 // layout.
		 populateQxState(fzTableData);
		 this.editTableData = fzTableData;
		 // No data source means an empty SQL area.
		 String sql = fzTableData == null ? "" : fzTableData.getQuery();
		 this.areaSourceSql.setText(sql); 
		 
		 // Write mode only. populateByTableData refills the combo model, so the code is then
		 // selected among the new column items.
		 if(1 == this.displayType)
		 {
			//如果是设计器状态
			 
			 this.getAssistTree().setValue(this.txtChName.getText());
			 /**
			  * 1:设置数据源列信息
			  */
			 populateByTableData(fzTableData);
			 /**
			  * 2:选中枚举内部取值列
			  */
			 BuildPanelTools.setCmbBoxSelectedValueByKey(enumerateCode, this.cmbEnName, equals);
			  
		 }
		  
	 }
	 
	 /**
	  * 
	  * @param enumerateTypeBean 设置对象属性
	  */
	 public void updateDataToBean(EnumerateTypeBean enumerateTypeBean)
     {
		// A null bean is left untouched.
		if(enumerateTypeBean == null)
	 	{
			return;
	 	}
	  String ename = StringEx.sNullTrim(this.txtName.getText());
	  String enumerateCode = null;
	  // Only a NameDisplayName item supplies a code; otherwise the code written is null.
	  Object columnObj  = this.cmbEnName.getSelectedItem();
	  if(columnObj != null && columnObj instanceof NameDisplayName)
	  {
		NameDisplayName dis = (NameDisplayName)columnObj;
		enumerateCode = dis.getName();
	  }
	  
	  //枚举类型显示列:将选中的列值以";"拼接
	  String displayNames = null;
	  Object selectObj = this.getAssistTree().getValue();
	  // Several selected columns arrive as an array and are joined with ";", e.g. {"A","B"} gives
	  // "A;B"; a String is used as is, and any other value leaves the display names null.
	  if(selectObj instanceof Object[])
	  {
	  	  Object[] array = (Object[])selectObj;
	  	  StringBuffer str = new StringBuffer();
	  	  for(int i=0;i<array.length;i++){ 
	  	  	str.append(StringEx.sNull(array[i])).append(";");
	  	  }
	  	  if(str.toString().endsWith(";"))
	  	  	str.deleteCharAt(str.length()-1);
	  	  displayNames = str.toString();
	  }
	  else if(selectObj instanceof String){
	  	  displayNames = StringEx.sNull(selectObj);
	  }
	  
	  String areaSql = StringEx.sNull(this.areaSourceSql.getText());
	  
      
      enumerateTypeBean.setName(ename);
      enumerateTypeBean.setEnumerateCode(enumerateCode);
	  enumerateTypeBean.setEnumerateName(displayNames);
	  enumerateTypeBean.setSql(areaSql);
	  // Four cases: with no bean source and nothing edited, a new FZClientTableData gets the
	  // plugin's settings and the SQL. With no bean source but an edited one, the edited object is
	  // attached. With both present, the edited authority array, type and SQL are copied onto the
	  // bean's source. With a bean source but nothing edited, only setSql records the text.
	  ITableData tableData = enumerateTypeBean.getTableData();
	  //没有数据源时给新建的 有数据源时直接编辑
	  if(tableData==null) {
		  if(this.editTableData==null) {
			  tableData = new FZClientTableData();
				enumerateTypeBean.setTableData(tableData);
				qxImpl.update(tableData);
				tableData.setQuery(areaSql);
		  }else {
			  enumerateTypeBean.setTableData(this.editTableData);
			  this.editTableData.setQuery(areaSql);
		  }
	  }else {
		  if(this.editTableData!=null) {
			  tableData.setAuthorityAbleArray(this.editTableData.getAuthorityAbleArray());;
			  tableData.setAuthorityType(this.editTableData.getAuthorityType());;
			  tableData.setQuery(areaSql);
		  }
	  }
	  
	  if(Log.isDebugEnabled())
	  {
	    StringBuffer txt = new StringBuffer();
	    txt.append("tableData=").append(tableData);
	    Log.logger.debug(txt.toString());
	  }
	
	 }
	 
	 /**
	  * 
	  * 枚举参数录入信息校验
	  */
	 public boolean check()
	 {
		  /**
		   * 校验枚举名称
		   */
		  String ename = StringEx.sNullTrim(this.txtName.getText());
		  // Checks run in order (name, length, duplicate, SQL, value column, display column); the
		  // first failure focuses its field, shows a message and returns false.
		  if(StringEx.isEmpty(ename))
		  {
			txtName.requestFocus();
			MessageBox.showMessageDialog("请输入枚举名称",this);
			return false;
		  }
		  
		  // Names longer than 40 characters after trimming are rejected, e.g. 41 fails and 40
		  // passes.
		  if(ename.length() > 40)
		  {
			txtName.requestFocus();
			MessageBox.showMessageDialog("枚举名称太长,长度不能超过40个字符.", this);
			return false;
		  }
		  
		  String[] existName = this.getExistEnumerNames();
		  // Duplicates are exact matches against the array from setExistEnumerNames; a null or
		  // empty array skips this check.
		  if(existName != null && existName.length >0  && ArrayUtils.contains(existName,ename))
		  {
			  txtName.requestFocus();
			  MessageBox.showMessageDialog("对不起,输入的枚举名称已存在,请重新定义名称.", this);
			  return false;
		  }
		  
		  
		  
		  /**
		   * 校验枚举数据源SQL
		   */
		  String areaSql = StringEx.sNull(this.areaSourceSql.getText());
		  if(StringEx.isEmpty(areaSql))
		  {
			this.getDefineButton().requestFocus();
			MessageBox.showMessageDialog("请定义枚举数据源SQL.",this);
			return false;
		  }
		  
		  
		  /**
		   * 校验枚举内部取值列
		   */
		  Object enumerateCode = this.cmbEnName.getSelectedItem();
		  Object enumerateValue = null;
		  // The value column passes only if the selected item is a NameDisplayName whose display
		  // name is non-null.
		  if(null != enumerateCode && enumerateCode instanceof NameDisplayName){
				enumerateValue = ((NameDisplayName)enumerateCode).getDisplayName();
		  }
		  if(null == enumerateCode || null == enumerateValue){
				 this.cmbEnName.requestFocus();
				 MessageBox.showMessageDialog("请选择枚举内部值列", this);
				 return false;
		  }
		  
		  /**
		   * 校验枚举显示值列
		   */
		  Object value = this.getAssistTree().getValue();
		  // Only a null tree value is rejected here.
		  if(value == null){
			 this.getAssistTree().requestFocus();
			 MessageBox.showMessageDialog("请选择枚举的显示名称列.", this);
			 return false;
		  }
		    
		  return true;
	 }
	 
	  /**
	   * Created once, so the row built in jbInit and the focus call in check use the same button;
	   * clicking it runs defineSql.
	   */
	  private JButton getDefineButton()
	  {
		  if(this.defineButton == null)
		  {
			this.defineButton = new JButton("定义");
			this.defineButton.addActionListener(new ActionListener(){

			  public void actionPerformed(ActionEvent e)
			  {
				defineSql();
			  }
			});
		  }
		  return this.defineButton;
	  }
	  
	  public void setDefineButtonVisiable(boolean isVisiable)
	  {
		 this.getDefineButton().setVisible(isVisiable);
	  }
	  
	  /**
	   * When enabling, the current listeners are scanned and this one is added only if absent, so
	   * one double click never opens the dialog twice.
	   */
	  public void setSourceSqlMouseListenerEnable(boolean isEnable)
	  {
	  	if(isEnable)
	  	{
	  	  MouseListener[] ml = this.areaSourceSql.getMouseListeners();
	  	  if(ml != null && ml.length >0)
	  	  {
	  	  	boolean exits = false;
	  	  	for(int i=0;i<ml.length;i++)
	  	  	{
	  	  		if(ml[i].equals(this.sourceSqlMouseListener))
	  	  		{
	  	  			exits = true;
	  	  			break;
	  	  		}
	  	  	}
	  	  	
	  	  	if(!exits)
	  	  	  this.areaSourceSql.addMouseListener(this.sourceSqlMouseListener);
	  	  	// The add after this block covers the case where the area has no listeners at all.
	  	  	return;
	  	  }
	  	  
	  	  this.areaSourceSql.addMouseListener(this.sourceSqlMouseListener);
	  	  
	  	}
	  	else
	  	{
	  		// Disabling removes the listener, which turns off the double-click shortcut.
	  		this.areaSourceSql.removeMouseListener(this.sourceSqlMouseListener);
	  	}
	  	
	  	
	  }
	 
	  /**
	   * 枚举数据源定义方式
	   */
	  protected void defineSql()
	  {
		  // The wait cursor is reset to the default in finally on every exit path.
		  this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		  try
		  {
		    EditSQLDialog dialog =  EditSQLDialog.showWindow(this);
		  	dialog.getDbTableDataPane().setShowAuthorityFilter(true);
		  	ICheckObject check = new CheckAuthorityFilterChild();
		  	dialog.setCheckImpl(check);
		    
		  	String oldSql = this.areaSourceSql.getText();
		  	// The edited source is created if needed and synced with the shown SQL, and
		  	// qxImpl.update writes the plugin's settings into it before the dialog is filled.
		  	if(this.editTableData == null)
		  		this.editTableData = new FZClientTableData();
		  	this.editTableData.setQuery(oldSql);
		  	
	  	    this.qxImpl.update(this.editTableData);
		  	
		  	dialog.populate(this.editTableData);
		  	dialog.show();
		  	// Any result other than OK leaves the SQL, data source, permission plugin and columns
		  	// unchanged.
		  	if(dialog.getReturnValue() != JOptionPane.OK_OPTION)
		  		return;
		  	
		  	// On OK the returned source replaces editTableData, and the SQL text, permission
		  	// plugin and column choices are refreshed from it; exceptions are only logged.
		  	ITableData tableData = (ITableData)dialog.update();
		  	if(tableData != null)
		  	{
		  	  this.editTableData = tableData;
		  	  //编辑后的SQL
		  	  String sql = tableData.getQuery();
		  	  this.areaSourceSql.setText(sql);
			  
		  	  populateQxState(tableData);   
			  
		      populateByTableData(tableData);
			  
		  	}
		  }
		  catch(Exception ex)
		  {
			Log.logger.error("",ex);
		  }
		  
		  finally
		  {
			repaint();	
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		  }
	  }
	  
	  /**
	   * Installed as the dialog's checker: resolves the query by authority type, validates it and
	   * reads its columns, then hands the columns to the parent filter check.
	   */
	  class CheckAuthorityFilterChild extends CheckAuthorityFilter
	  {

		public void checkValid(Object source) throws ReportCheckValidException
		{
			// A null source or one that is not ITableData fails with ReportCheckValidException.
			if(source == null)
				throw new ReportCheckValidException("对象不允许为空.");
			if(source instanceof ITableData)
			{
				ITableData tableData = (ITableData)source;
				checkValid(tableData);
			}
			else
				throw new ReportCheckValidException("对象的类型错误,应该是数据源类型.");
		}

		public void checkValid(ITableData fZTableData) throws ReportCheckValidException
		{
			if(fZTableData == null)
				throw new ReportCheckValidException("数据源对象不允许为null.");
			
			String query = "";
			//权限类型
			switch(fZTableData.getAuthorityType()){ 
				case 2:
					String userId = ReportTools.getUserID();
					String roleId = ReportTools.getRoleID();
					String userName = ReportTools.getClientUserName();
					String roleName = ReportTools.getClientRoleName();
					AuthoritySqlBean sqlBean = new AuthoritySqlBean(fZTableData);
					KeyValueBean keyValueBean = CommonOpFactory.getOP().getDataAuthoritySQL(userId,roleId, fZTableData);
					sqlBean.setAuthorityInfoBean(keyValueBean);
					query = sqlBean.getNewQuery();				
				break;
				
				default:
					query = fZTableData.getNewQuery();
				break;
			}
			ColumnBean[] columnBean = checkValidSqlAndGetColumn(query);
			super.checkValid(fZTableData,columnBean);
		}
		
		/**
		 * 校验下Query是否是合法以及取得Query对应的所有列描述信息(包括:参数表述)
		 * @param sql
		 * @return
		 */
		protected ColumnBean[] checkValidSqlAndGetColumn(String sql) throws ReportCheckValidException
		{
			//1)校验基本不能为空
			if(StringEx.isEmpty(sql))
				throw new ReportCheckValidException("请填写数据源SQL.");
			
			
			//2)基本验证合法
			AssistExtendBean assist = new AssistExtendBean();
		    // AssistExtendBean extracts the SQL's parameters, which are checked against
		    // reportParameterList before any columns are read.
		    assist.setSql(sql);
		    Parameter[] enumerateParameterArray = assist.getParameterBeans();
		    
		    CheckReferenceParameter.checkParameterIsInReportParameters(reportParameterList,enumerateParameterArray,"");
		    
			//3)获得所有列信息(包括照顾到合计 求百分比等列显示等) 根据拼装之后的SQL
			ColumnBean[] columnBeans = null;
			try
			{
				// A parse failure becomes a ReportCheckValidException carrying the parser's
				// message.
				columnBeans = FunctionOpFactory.getOP().findSQLColumnBySQL(assist.getNewQuery());
			}
			catch(Exception ex)
			{
				//解析异常属于SQL的问题,不属于系统错误,直接显示异常消息
				throw new ReportCheckValidException(ex.getMessage());
			}
			// These limits throw RuntimeException rather than ReportCheckValidException: no
			// columns, or more than six, e.g. 7 fails and 6 passes.
			if(columnBeans == null)
				throw new RuntimeException("对不起,数据源中无法解析列信息.请重新定义");
			
			if(columnBeans.length > 6)
				throw new RuntimeException("对不起,数据源中定义的列过多,请不要大于6列.容易造成运行缓慢.");
			
			return columnBeans;
		}
	  }
	  
	  /**
	   * 枚举参数显示列
	   * @return
	   */
	  private FTreeAssistInput getAssistTree() 
	  {
	  	// Built once with a model from a null input source, an empty default, no title and isCheck
	  	// true; it is not editable, so values come only from tree selection or setValue.
	  	if(this.assistDisplayColumnName == null)
	  	{
	  		ReportTreeAssistRefModel model = ParameterDisplayOP.getRefModelByInputSource(null);
	  		String defaultValue = "";
	  		String title = null;
	  		boolean isCheck = true;
	  	    this.assistDisplayColumnName = ParameterDisplayOP.getEnumerateFTreeAssistInputB(model,defaultValue,title,isCheck);
	  	    this.assistDisplayColumnName.setEditable(false);
	  	}
	  	
	  	return this.assistDisplayColumnName;
	  }
	  
	  /**
	   * Shared placeholder put first in the combo model on every refill.
	   */
	  private static final NameDisplayName EMPTY = new NameDisplayName();
	  public String[] getExistEnumerNames() {
		return existEnumerNames;
	}

	public void setExistEnumerNames(String[] existEnumerNames) {
		this.existEnumerNames = existEnumerNames;
	}

	/**
	 * Names check treats as taken.
	 */
	private String[] existEnumerNames;
	  
	  /**
	   * 设置列信息格式如下:001#姓名+002#年龄+003#
	   * @param tableData
	   */
	  protected void populateByTableData(ITableData tableData)
	  {
		  // Null leaves the combo and tree unchanged.
		  if(tableData == null)
			return;
		  
	      ColumnBean[] columnBeans = null;;
		  try
		  {
			//权限类型
			String query = "";
			// Resolves the query the same way the dialog's checker does, so the columns offered
			// match those validated.
			switch(tableData.getAuthorityType()){ 
				case 2:
					String userId = ReportTools.getUserID();
					String roleId = ReportTools.getRoleID();
					AuthoritySqlBean sqlBean = new AuthoritySqlBean(tableData);
					KeyValueBean keyValueBean = CommonOpFactory.getOP().getDataAuthoritySQL(userId,roleId, tableData);
					sqlBean.setAuthorityInfoBean(keyValueBean);
					query = sqlBean.getNewQuery();				
				break;
				
				default:
					query = tableData.getNewQuery();
				break;
			}
			
		    columnBeans = FunctionOpFactory.getOP().findSQLColumnBySQL(query);
		  }
		  catch(Exception ex)
		  {
			// On failure a message box is shown and columnBeans stays null, so the combo and tree
			// keep their old contents.
			MessageBox.showErrorMessge(ex, this);
		  }
		  
		  if(columnBeans != null)
		  {	
			StringBuffer sbf = new StringBuffer();
			
			// The cast holds because JComboBox() starts with a DefaultComboBoxModel.
			DefaultComboBoxModel model = (DefaultComboBoxModel)this.cmbEnName.getModel();
		    model.removeAllElements();
		    
		    model.addElement(EMPTY);
			for(int i=0;i<columnBeans.length;i++){
			  //取得列名
			  String name = columnBeans[i].getName();
			  // Builds the tree's source string as name#display pairs joined by "+", e.g. columns
			  // (ID, Id) and (NAME, Name) give "ID#Id+NAME#Name".
			  sbf.append(name).append("#");
			  
			  //取得列显示名
			  String displayName = columnBeans[i].getDisplayName();
			  sbf.append(displayName).append("+");
			  
			  NameDisplayName name2 = new NameDisplayName(name,displayName);
			  model.addElement(name2);
			  
			}
			if(sbf.toString().endsWith("+"))
				sbf.deleteCharAt(sbf.length()-1);
			// The tree's model is replaced from that string; an empty column array leaves only
			// EMPTY in the combo and an empty string here.
			ReportTreeAssistRefModel model2 = ParameterDisplayOP.getRefModelByInputSource(sbf.toString());
			this.getAssistTree().setRefModel(model2);
		  }
		  
	  }
	  
	  protected void populateQxState(ITableData tableData)
	  {
			// The permission panel is hidden and emptied while qxImpl is rebuilt. The finally
			// block always re-adds the component, disables it and shows it again, even after a
			// logged exception or the early return for null data.
			this.parentQxPanel.setVisible(false);
			this.parentQxPanel.removeAll();
			try
			{
				if(tableData == null)
				{
				 this.qxImpl.setLayoutType(4);
				 this.qxImpl.initComponents();
				 return;
				}
				
				// An authority type other than 0, 1 or 2 matches no case, so qxImpl keeps its
				// previous layout and components.
				int type = tableData.getAuthorityType();
				switch(type)
				{
					case 0:
					   this.qxImpl.setLayoutType(4);
					   this.qxImpl.initComponents();
					break;
					
					// Platform authority is read from the first array element only; filter type 1
					// gives layout 2, 2 gives layout 3, and anything else, including -1 or no
					// platform entry, gives 4. populate may then receive null.
					case 1:
					{
					   IAuthorityByPlatform au = null;
					   int filterType = 0;
					   IAuthorityAble[] auth = tableData.getAuthorityAbleArray();
					   if(auth != null && auth.length >0 && (auth[0] instanceof IAuthorityByPlatform))
					   {
						 au = (IAuthorityByPlatform)auth[0];
						 filterType = au.getAuthorityFilterType();
					   }
					   
					   switch(filterType)
					   {
					     case 1: 
					    	 this.qxImpl.setLayoutType(2);
					     break;
					     case 2:
					    	 this.qxImpl.setLayoutType(3);
					     break;
					     case -1:
					     default:
					    	 this.qxImpl.setLayoutType(4);
					     break;
					   }
					   this.qxImpl.initComponents();
					   this.qxImpl.populate(au);
					   
					 
					}
					break;
					
					// Data-authority sources get layout 5, with no settings populated.
					case 2:
					{
					   this.qxImpl.setLayoutType(5);
					   this.qxImpl.initComponents();
					}
					break;
					
				}				
				
				
			}
			catch(Exception e)
			{
			  Log.logger.error("",e);
			}
			finally
			{
			  this.qxImpl.setEnable(false);
			  this.parentQxPanel.add(qxImpl.getPluginComponent(),BorderLayout.CENTER);
			  this.parentQxPanel.setVisible(true);
			  this.repaint();
			}
		  }

	public List getReportParameterList() {
		return reportParameterList;
	}

	/**
	 * Read by the SQL checker when it validates the parameters the enumeration SQL refers to.
	 */
	public void setReportParameterList(List reportParameterList) {
		this.reportParameterList = reportParameterList;
	}
	  

}
