/*
 * Builds a Swing query form from a list of report parameter DTOs and keeps each DTO's
 * PAR_DEFAULTVALUE and PAR_DEFAULTDISPLAYVALUE in step with what the user picks. createcomponents
 * lays the parameters out cols per grid row in a FormLayout made by layoutform. PAR_TYPE picks
 * each parameter's control: a text field with a tree button, an inline or service-loaded combo
 * box, a free text field, a date field with a calendar button, a year combo or a checkbox. Every
 * control is named with its parameter's index in the list, and each listener parses that name back
 * to find the DTO it writes to. The list and a positive cols must be set before doinit, which
 * builds the form while inition is true so that focus-lost handlers ignore the build.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.view;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.calendar.DateChooser;
import com.milatec.pf.control.calendar.DateDocument;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel.selectTreeFrm;
import com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass.IdObject;
import com.milatec.pf.report.systemmanager.report.runqianreport.repinterface.Reportsavebointerface;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reportquerypardto;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.springframework.beans.factory.BeanFactory;

public class Runqianreportquerypanel extends FPanel
{
  /**
   * Parameter DTOs the form is built from; the listeners write the user's choices back into these
   * same objects, so the list doubles as the form's result. Component names are indexes into it,
   * so it must not be reordered while the form is shown.
   */
  List reportparlist;
  /**
   * Parameters per grid row; layoutform and createcomponents divide by it, so it must be at least
   * 1.
   */
  int cols;
  public int getCols()
  {
    return cols;
  }
  /**
   * Takes effect only on the next createcomponents or doinit call; the current layout is not
   * rebuilt.
   */
  public void setCols(int cols)
  {
    this.cols = cols;
  }
  /**
   * True while doinit builds the form; the focus-lost handlers return early while it is set, so
   * focus changes caused by adding and laying out components write nothing into the DTOs.
   */
  boolean inition = true;
  /**
   * Self reference used inside the anonymous listeners, as the parent for message boxes and as the
   * panel whose children are searched.
   */
  Runqianreportquerypanel thispanel;
  /**
   * Last component passed to ComponentClick; it gets focus back when a tree selection is refused
   * as too large.
   */
  Component  com_2;
  /**
   * Dialog opened by the most recent ComponentClick; its hide listener reads the chosen values
   * from it.
   */
  selectTreeFrm selctTree;
  
  /**
   * Leaves the list and cols unset, so setReportparlist and setCols must be called before doinit.
   */
  public Runqianreportquerypanel()
  {
    thispanel = this;
  }
  /**
   * Keeps the caller's list itself, so the caller sees the values the form writes back into its
   * DTOs.
   */
  public Runqianreportquerypanel(List parlist, int cols)
  {
    reportparlist = parlist;
    this.cols = cols;
    thispanel =this;
  }
  public List getReportparlist()
  {
    return reportparlist;
  }
  /**
   * Like setCols, only read when the form is next rebuilt.
   */
  public void setReportparlist(List reportparlist)
  {
    this.reportparlist = reportparlist;
  }
  /**
   * inition is raised around createcomponents and validate so the focus-lost handlers skip the
   * build, then lowered so later focus changes update the DTOs.
   */
  public void doinit()
  {
    inition = true;
    setPreferredSize(new Dimension(640, 480));
    createcomponents();
    this.validate();
    inition = false;
  }
   
  /**
   * Fills a combo box from the report service for a parameter whose SELECT_SOURCE holds a service
   * query, then attaches the item listener for its selection. createcomponents calls it with
   * condition 1=1; the combo's name must be its parameter's index in reportparlist.
   */
  public void doCombboxItem(JComboBox Comb,String selectSource,String condition)
  {
	  int comindex=Integer.parseInt(Comb.getName());
      
      Reportquerypardto adto = (Reportquerypardto)reportparlist.get(comindex);
      
      
      // Removes any myitemlistenner left by an earlier call, so refilling the same combo leaves
      // only the one added below and a selection is not handled twice.
      ItemListener[] me =Comb.getItemListeners();
      for(int i=0;i<me.length;i++)
      {
        if ((me[i] instanceof myitemlistenner))
        {
        	Comb.removeItemListener(me[i]);
        }
        
        
        
      }
      
      String mainstr="";
      
      // The query part ends at the marker if there is one, otherwise at the end of the string.
      int controltag=selectSource.indexOf("*#*##");
      
      int endindex=controltag;
      
      if (endindex<0)
      {
    	  endindex=selectSource.length();
      }
      
      // Skips the five-character prefix that createcomponents tests for, so SELECT_SOURCE must
      // start with that prefix and any marker must come after it.
      mainstr=selectSource.substring(5,endindex);
      
       
      
      // The first comma-separated entry goes to the service as its first argument and the rest
      // form the field list; a query part of T,A,B calls getTableValueItem with T, [A, B] and the
      // condition.
      String[] mainconarr=mainstr.split(",");
      // The service is looked up from the Spring bean file on every call rather than kept.
      BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/report/interfaces/reportconf.xml");
      Reportsavebointerface ir = (Reportsavebointerface)cfactory.getBean("Reportsaveboservice");
      Vector fldlst=new Vector();
      for (int i=1;i<mainconarr.length;i++)
      {
    	  fldlst.add(mainconarr[i]);
      }
       List ls;
       try {
         ls =ir.getTableValueItem(mainconarr[0],fldlst,condition);
       } catch (Exception e) {
         // The items could not be read: the user is told, and the combo box stays empty.
         MessageBox.msgBox(thispanel, "读取" + adto.getDISP_NAME() + "的选择项时出错：" + e.getMessage(), 0);
         ls = new Vector();
       }
       // The old listener is already gone here, so no myitemlistenner sees the combo being
       // emptied.
       Comb.removeAllItems();
       // Each returned row must be a list whose first two elements are strings; they become one
       // nodeitem in the combo.
       for (int i =0;i<ls.size();i++)
       {
    	   List ite=(List)ls.get(i);
    	   Comb.addItem(new nodeitem((String)ite.get(0),(String)ite.get(1)));
       }
      
      // The listener gets the panel, the whole SELECT_SOURCE including any marker part, and this
      // parameter's DTO.
      myitemlistenner mylis =new myitemlistenner();
      mylis.setPal(thispanel);
      mylis.setSelectsource(selectSource);
      mylis.setStringListPam(adto);
      Comb.addItemListener(mylis);
      
      Comb.updateUI();
      // Selecting index 1 and then 0 forces a real selection change, so the listener added above
      // fires for the first item as soon as the list is filled. A single row is already selected,
      // so the listener is given its selection directly; no row leaves nothing to select.
      if (Comb.getItemCount() > 1) {
        Comb.setSelectedIndex(1);
        Comb.setSelectedIndex(0);
      } else if (Comb.getItemCount() == 1) {
        mylis.itemStateChanged(new ItemEvent(Comb, ItemEvent.ITEM_STATE_CHANGED, Comb.getItemAt(0), ItemEvent.SELECTED));
      }
      
  }
  
  /**
   * State of the last ComponentClick: intString is the clicked component's name, intNum the
   * parameter index decoded from it, and idObject the seed value given to the dialog. The dialog's
   * hide listener reads intNum and intString from these fields, so they refer to the most recent
   * click.
   */
  int  intNum;
  String intString;
  IdObject idObject;
  
  /**
   * Opens the tree selection dialog for a type 0 or 1 parameter and, when the dialog is hidden,
   * writes the chosen ids and names into that parameter's DTO and shows the names in its text
   * field. The button that calls it shares the field's name, which is the parameter index.
   */
  public void ComponentClick(Component   component)
  {
    com_2 = component;
    String compoName=component.getName();
   
    intString = compoName;
    intNum = Integer.decode(intString).intValue();
    idObject = new IdObject();
    // The seed carries the user's role, the parameter's current value and display text, and
    // SELECT_SOURCE as its table name; it reaches the dialog as a one-element vector.
    idObject.setRoleCode(Global.getRoleId());
    String id =
        ((Reportquerypardto)reportparlist.get(intNum)).getPAR_DEFAULTVALUE();
    String name =
        ((Reportquerypardto)reportparlist.get(intNum)).
        getPAR_DEFAULTDISPLAYVALUE();
    idObject.setId(id);
    idObject.setName(name);
    idObject.setTableName(((Reportquerypardto)reportparlist.get(intNum)).getSELECT_SOURCE());
    Vector dateVector = new Vector();
    dateVector.add(idObject);
    boolean packFrame = false;
    boolean isCheck = false;
    // isCheck is true only for type 1; type 0 and any other type pass false to the dialog.
    if(((Reportquerypardto)reportparlist.get(intNum)).getPAR_TYPE().equals("0")){
      isCheck = false;
    }
    if(((Reportquerypardto)reportparlist.get(intNum)).getPAR_TYPE().equals("1")){
      isCheck = true;
    }
    selctTree = new selectTreeFrm(null, "字段选择", true, dateVector, isCheck);
   
    // Runs when the dialog is hidden; nothing is written unless getSelectValues returns at least
    // one entry, but the dialog is disposed either way.
    selctTree.addComponentListener(new ComponentAdapter()
    {
      public void componentHidden(ComponentEvent event)
      {
        Vector selectValues = selctTree.getSelectValues();
        
        String disp_valueText = "";
        String valueText = "";
        String dispCodeValue = "";
        if (selectValues != null && selectValues.size() > 0) {
          IdObject ob = (IdObject) selectValues.get(0);
          // If the first selected id is blank after trimming, the choice counts as all: display
          // text 全部 with empty value and code.
          valueText = valueText + ob.getId().trim();
          if (!valueText.equals("")) {
            valueText = "";
            // Otherwise the ids, names and codes of every entry are each joined with commas, and
            // the trailing comma is cut below.
            for (int i = 0; i < selectValues.size(); i++) {
              ob = (IdObject) selectValues.get(i);

              disp_valueText = disp_valueText + ob.getName().trim() + ",";
              valueText = valueText + ob.getId().trim() + ",";
              dispCodeValue = dispCodeValue + ob.getCode().trim() + ","; //加入CODE
            }
            disp_valueText = disp_valueText.substring(0,
                disp_valueText.length() - 1);
            // Display text longer than 13 characters keeps its first 12 and gains ..., so a
            // 20-character list of names is shown as 15 characters while the full ids stay in the
            // value.
            if (disp_valueText.length() > 13) {
              disp_valueText = disp_valueText.substring(0, 12) + "...";
            }

            valueText = valueText.substring(0, valueText.length() - 1);
            dispCodeValue = dispCodeValue.substring(0, dispCodeValue.length() -
                1);
          }
          else {
            disp_valueText = "全部";
            valueText = "";
            dispCodeValue = "";
          }
          // A joined id or code string over 10000 characters is refused: the user is told, focus
          // goes back to the clicked component and the parameter falls back to all. The code
          // string is used only for this check and is never stored.
          if (valueText.length() > 10000 || dispCodeValue.length() > 10000) {
            MessageBox.msgBox(selctTree, "该要素当前选择条件值过多，无法完成查询，请减少选择条件值", 0);
            com_2.requestFocus();
            disp_valueText = "全部";
            valueText = "";
            dispCodeValue = "";
          }
          
          ((Reportquerypardto)reportparlist.get(intNum)).setPAR_DEFAULTDISPLAYVALUE(disp_valueText);
          ((Reportquerypardto)reportparlist.get(intNum)).setPAR_DEFAULTVALUE(valueText);
          // With display text and ids stored in the DTO, this loop puts the display text into the
          // text field whose name matches the parameter index. The button has the same name, so
          // the instanceof test is what picks the field.
          for (int i = 0; i < thispanel.getComponentCount(); i++) {
            if (thispanel.getComponent(i) instanceof JTextField) {
              String name = thispanel.getComponent(i).getName();
              if (name.equals(intString)) {
                ((JTextField)thispanel.getComponent(i)).setText(disp_valueText);
                break;
              }
            }
          }
        }
        selctTree.dispose();
      }
    });
    //Validate and center frame
    if (packFrame) {
      selctTree.pack();
    }
    else {
      selctTree.validate();
    }
    // The dialog is sized to 400 by 400, clamped to the screen and centred; on a 1920 by 1080
    // screen it lands at 760, 340.
    selctTree.resize(400, 400);
    
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = selctTree.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    selctTree.setLocation( (screenSize.width - frameSize.width) / 2,
                          (screenSize.height - frameSize.height) / 2);
    selctTree.show();
  }
  /**
   * Button under the mouse pointer, set by the hover listeners on the tree and calendar buttons.
   */
  JButton b;
  /**
   * Maps PAR_CODE to a name-to-value table for each combo with an inline value/name list. It is
   * not cleared when the form is rebuilt, and two such parameters with the same PAR_CODE share one
   * entry.
   */
  private Hashtable UnitHash = new Hashtable();
  /**
   * Rebuilds the whole form: clears the panel, sets a fresh layout, then adds a label and control
   * for each parameter in list order. Inline type 2 combos and type 12 write an initial value into
   * their DTO here; other types keep the DTO values they already hold until a listener fires.
   */
  public void createcomponents()
  {
	  this.removeAll();
    this.setLayout(layoutform());
    // Column 1 and row 1 are margins in layoutform, so the first parameter starts at cell 2, 2.
    int layoutrow=2;
    int layoutcol=2;
    int crow=1;
    int ccol=1;
    int arows=reportparlist.size()/cols;
    CellConstraints cst = new CellConstraints();
    for (int i=0;i<reportparlist.size();i++)
    {
    	Reportquerypardto tmpdto=(Reportquerypardto)reportparlist.get(i);
    	// PAR_TYPE must be a decimal integer; a type not handled below still gets a label and a
    	// grid slot but no control.
    	int par_type=Integer.parseInt(tmpdto.getPAR_TYPE());
    	
    	// Checkboxes carry their own text, so type 23 gets no separate label; every other type
    	// puts a right-aligned label before its control.
    	if (par_type !=23)
    	{
    		JLabel mylabel=new JLabel();
    		this.add(mylabel,cst.xy(layoutcol, layoutrow,CellConstraints.RIGHT, CellConstraints.DEFAULT));
    		layoutcol=layoutcol+1;
    		mylabel.setText(tmpdto.getDISP_NAME());
    	    
    		mylabel.setVisible(true);
    		mylabel.setFont(new Font("DialogInput", Font.PLAIN, 12));
    	}
    	switch (par_type)
    	{
    	// Type 0: a disabled, read-only text field showing the display value, filled only through
    	// the tree button beside it.
    	case 0:
    		
    		
    		Component myComponent=new JTextField();
    		this.add(myComponent,cst.xy(layoutcol, layoutrow));
    		layoutcol=layoutcol+1;
        myComponent.setName(Integer.toString(i));
        ((JTextField)myComponent).setVisible(true);
    		// A null display value shows as an empty field.
    		String dispText = tmpdto.getPAR_DEFAULTDISPLAYVALUE();
            if (dispText == null) {
                dispText = "";
            }
           
            
            if (dispText.equals("")) {
                dispText = "";
            }
            ((JTextField)myComponent).setEnabled(false);
	    ((JTextField)myComponent).setEditable(false);
            ((JTextField)myComponent).setText(dispText);
    		((JTextField)myComponent).setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray));
    		((JTextField)myComponent).setFont(new Font("DialogInput", Font.PLAIN, 12));
    	
    		        ((JTextField)myComponent).addFocusListener(new FocusListener()
        {
          public void focusLost(FocusEvent focusEvent)
          {
            if (inition)
          {
              return;
            }
            Component thisComponent = (Component)focusEvent.getSource();
            String name = thisComponent.getName();
             int comindex = Integer.parseInt(name);
            String dispValue= ((Reportquerypardto)reportparlist.get(comindex)).getPAR_DEFAULTDISPLAYVALUE();
            ((JTextField)thisComponent).setText(dispValue);
            
            if (dispValue.equals(""))
            {
            	((JTextField)thisComponent).setText(""); 
            	((Reportquerypardto)reportparlist.get(comindex)).setPAR_DEFAULTVALUE("");
            	((Reportquerypardto)reportparlist.get(comindex)).setPAR_DEFAULTDISPLAYVALUE("");
            }
             ((Reportquerypardto)reportparlist.get(comindex)).setPAR_DEFAULTVALUE(dispValue); 
            ((Reportquerypardto)reportparlist.get(comindex)).setPAR_DEFAULTDISPLAYVALUE(dispValue); 
             
          }
          public void focusGained(FocusEvent focusEvent)
          {

          }
        });
		((JTextField)myComponent).addKeyListener(new KeyListener()
        {
           public void keyTyped(KeyEvent keyEvent)
          {
          }

          public void keyPressed(KeyEvent keyEvent)
          {
            
          }
          public void keyReleased(KeyEvent keyEvent)
          {
              
          }
        });
    		// The tree button gets the same name as its field, so ComponentClick resolves both to
    		// the same parameter.
    		myComponent=new JButton();
    		this.add(myComponent,cst.xy(layoutcol, layoutrow));
    		layoutcol=layoutcol+1;
    		ImageIcon treeIcon = Resource.getImage("tree.gif");
    		((JButton)myComponent).setIcon(treeIcon);
    				((JButton)myComponent).setBorder(BorderFactory.createEmptyBorder());
        myComponent.setName(Integer.toString(i));
        ((JButton)myComponent).setVisible(true);
    		((JButton)myComponent).setFont(new Font("DialogInput", Font.PLAIN, 12));
    		
       
    		        ((JButton)myComponent).addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            Component thisComponent = (Component)event.getSource();	
              ComponentClick(thisComponent);
          }
        });
    		        ((JButton)myComponent).addMouseListener(new MouseListener()
        {
          public void mouseClicked(MouseEvent mouseEvent)
          {
          
          }
          public void mousePressed(MouseEvent mouseEvent)
          {
           
          }
          public void mouseReleased(MouseEvent mouseEvent)
          {
         }
          // Hover gives a raised border and hand cursor, leaving restores an empty border and the
          // default cursor; the cursor is set on the panel, not on the button.
          public void mouseEntered(MouseEvent mouseEvent)
          {
            b = (JButton) mouseEvent.getSource();
            b.setBorder(BorderFactory.createRaisedBevelBorder());
            setCursor(new Cursor(Cursor.HAND_CURSOR)); //设置光标
          }
          public void mouseExited(MouseEvent mouseEvent)
          {
            b = (JButton) mouseEvent.getSource();
            b.setBorder(BorderFactory.createEmptyBorder());
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); //设置光标
          }
        });
    		
    		
    		break;
    		
    	// Type 1: like type 0, but the field is enabled, right-aligned and has no focus listener,
    	// and its dialog is opened with isCheck true.
    	case 1:
    		
    		
    		 myComponent=new JTextField();
    		this.add(myComponent,cst.xy(layoutcol, layoutrow));
    		layoutcol=layoutcol+1;
    		myComponent.setName(Integer.toString(i));
    		((JTextField)myComponent).setVisible(true);
    			dispText = tmpdto.getPAR_DEFAULTDISPLAYVALUE();
	    	if(dispText  == null) {
	            dispText  = "";
	        }
	        if (dispText .equals("")) {
	            dispText = "";
            }
            
    		((JTextField)myComponent).setText(dispText);
    		((JTextField)myComponent).setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray));
    		((JTextField)myComponent).setEditable(false);
    		((JTextField)myComponent).setFont(new Font("DialogInput", Font.PLAIN, 12));
    		((JTextField)myComponent).setHorizontalAlignment(JTextField.RIGHT);
 		((JTextField)myComponent).addKeyListener(new KeyListener()
        {
          public void keyTyped(KeyEvent keyEvent)
          {
          }

          public void keyPressed(KeyEvent keyEvent)
          {
            
          }
          public void keyReleased(KeyEvent keyEvent)
          {
              
          }
        });
    		myComponent=new JButton();
    		this.add(myComponent,cst.xy(layoutcol, layoutrow));
    		layoutcol=layoutcol+1;
    		treeIcon = Resource.getImage("tree.gif");
    		((JButton)myComponent).setIcon(treeIcon);
    				((JButton)myComponent).setBorder(BorderFactory.createEmptyBorder());
        myComponent.setName(Integer.toString(i));
        ((JButton)myComponent).setVisible(true);
        ((JButton)myComponent).setFont(new Font("DialogInput", Font.PLAIN, 12));
    		        ((JButton)myComponent).addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
          
            Component thisComponent = (Component)event.getSource();
    
              ComponentClick(thisComponent);
          }
        });
    
    		        ((JButton)myComponent).addMouseListener(new MouseListener()
        {
          public void mouseClicked(MouseEvent mouseEvent)
          {
          
          }
          public void mousePressed(MouseEvent mouseEvent)
          {
           
          }
          public void mouseReleased(MouseEvent mouseEvent)
          {
         }
          public void mouseEntered(MouseEvent mouseEvent)
          {
            b = (JButton) mouseEvent.getSource();
            b.setBorder(BorderFactory.createRaisedBevelBorder());
            setCursor(new Cursor(Cursor.HAND_CURSOR)); //设置光标
          }
          public void mouseExited(MouseEvent mouseEvent)
          {
            b = (JButton) mouseEvent.getSource();
            b.setBorder(BorderFactory.createEmptyBorder());
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); //设置光标
          }
        });
    		break;
    		
    	// Type 2: a combo whose items come either from an inline list in SELECT_SOURCE or, when
    	// the source carries the service prefix, from doCombboxItem. A source with neither stays
    	// empty.
    	case 2:
    		
    		
    		 myComponent=new JComboBox();
    		((JComboBox)myComponent).
            setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray));
    		this.add(myComponent,cst.xy(layoutcol, layoutrow));
    		layoutcol=layoutcol+1;
    		myComponent.setName(Integer.toString(i));
    		((JComboBox)myComponent).setVisible(true);
    		((JComboBox)myComponent).setFont(new Font("DialogInput", Font.PLAIN, 12));
    		String selectSource = tmpdto.getSELECT_SOURCE();
        // A slash marks the inline form value/name&value/name; the combo shows names and the table
        // maps each name back to its value.
        if (selectSource.indexOf("/") >= 0) {
          
          Hashtable thisHash = new Hashtable();
          UnitHash.put(tmpdto.getPAR_CODE(), thisHash);
          if (selectSource != "") {
            // Each &-terminated segment with a slash adds one item; segments without one are
            // dropped. For 1/Yes&0/No the loop handles 1/Yes and the code after it handles the
            // remaining 0/No, giving items Yes and No mapped to 1 and 0.
            while (selectSource.indexOf("&") >= 0) {
              int pos = selectSource.indexOf("&");
              String value = selectSource.substring(0, pos);
              if (value.indexOf("/") >= 0) {
                int InPos = value.indexOf("/");
                String Value = value.substring(0, InPos);
                String Name = value.substring(InPos + 1, value.length());
                thisHash.put(Name, Value);
                ((JComboBox)myComponent).addItem(Name);
              }
              selectSource = selectSource.substring(pos + 1,selectSource.length());
            }
            if (selectSource != "" && selectSource.indexOf("/") >= 0) {
              int InPos = selectSource.indexOf("/");
              String Value = selectSource.substring(0, InPos);
              String Name = selectSource.substring(InPos + 1,selectSource.length());
              thisHash.put(Name, Value);
              ((JComboBox)myComponent).addItem(Name);
            }
          }
          // The saved display text is selected if present, otherwise the first item. The DTO then
          // takes the selected item's mapped value and name, so at least one inline item is
          // required.
          if (tmpdto.getPAR_DEFAULTDISPLAYVALUE() != null &&
              !tmpdto.getPAR_DEFAULTDISPLAYVALUE().equals("")) {
            ((JComboBox)myComponent).setSelectedItem(tmpdto.getPAR_DEFAULTDISPLAYVALUE());
          }
          else {
            ((JComboBox)myComponent).setSelectedIndex(0);
          }
          tmpdto.setPAR_DEFAULTVALUE(thisHash.get(((JComboBox)myComponent).getSelectedItem()).toString());
          tmpdto.setPAR_DEFAULTDISPLAYVALUE(((JComboBox)myComponent).getSelectedItem().toString());
          
          ((JComboBox)myComponent).addItemListener(new ItemListener() {
            // Added after the initial selection, this listener updates the DTO only on SELECTED
            // events, looking the value up in the table stored under the DTO's PAR_CODE.
            public void itemStateChanged(ItemEvent e) {
              Component thisComponent = (Component) e.getSource();
              String name = thisComponent.getName();
              String value = ( (JComboBox) thisComponent).getSelectedItem().
                  toString();
              int comindex = Integer.decode(name).intValue();
              Reportquerypardto adto = (Reportquerypardto) reportparlist.get(
                  comindex);

              Hashtable thisHash = (Hashtable) UnitHash.get(adto.getPAR_CODE());

              if (e.getStateChange() == e.SELECTED) {
                adto.setPAR_DEFAULTVALUE(thisHash.get(value).toString());
                adto.setPAR_DEFAULTDISPLAYVALUE(value);
              }
            }
          });
        }
        else
        {
        	if (selectSource.indexOf("#*#**")>=0)   //items loaded through the report service
        	{
        		doCombboxItem((JComboBox) myComponent,selectSource,"1=1");
        		
        	}
        }
       
    		break;
    	// Type 10: an editable text field; on focus loss its text becomes both the value and the
    	// display value of the DTO.
    	case 10:
    
    		
    		 myComponent=new JTextField();
    		this.add(myComponent,cst.xy(layoutcol, layoutrow));
    		layoutcol=layoutcol+1;
    		myComponent.setName(Integer.toString(i));
    		((JTextField)myComponent).setVisible(true);
    		((JTextField)myComponent).setText(tmpdto.getPAR_DEFAULTDISPLAYVALUE());
    		((JTextField)myComponent).setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray));
    		((JTextField)myComponent).setFont(new Font("DialogInput", Font.PLAIN, 12));
    		        ((JTextField)myComponent).addFocusListener(new FocusListener()
        {
          public void focusLost(FocusEvent focusEvent)
          {
        	  if (inition)
              {
                  return;
              }
        	Component thisComponent = (Component)focusEvent.getSource();
            String name = thisComponent.getName();
            int comindex = Integer.decode(name).intValue();
            String value = ((JTextField)thisComponent).getText();
            Reportquerypardto adto = (Reportquerypardto)reportparlist.get(comindex);
             adto.setPAR_DEFAULTVALUE(value);
             adto.setPAR_DEFAULTDISPLAYVALUE(value);
          }
          public void focusGained(FocusEvent focusEvent)
          {
    
          }
        });
    		
    		break;
        // Type 11: a DateDocument text field with a calendar button. Its text follows yyyy年MM月dd日,
        // so year, month and day sit at characters 0-3, 5-6 and 8-9, which the handlers below use
        // to build the value yyyy-MM-dd.
        case 11:

          myComponent = new JTextField();
          ((JTextField)myComponent).setDocument(new DateDocument(((JTextField)
              myComponent)));

          this.add(myComponent, cst.xy(layoutcol, layoutrow));
          layoutcol = layoutcol + 1;
          try {
              // Without saved display text the field shows today's date, but the DTO is not
              // updated here, so that default reaches it only after a focus loss or a chooser
              // pick. Any exception while inserting is ignored.
              String datadisp=tmpdto.getPAR_DEFAULTDISPLAYVALUE();
              
              if (datadisp == null || datadisp.equals(""))
              {
                  datadisp=new SimpleDateFormat("yyyy年MM月dd日").format(new GregorianCalendar().getTime());
                  
                  
              }
            ((DateDocument)((JTextField)myComponent).getDocument()).isSetValue(true);
            ((DateDocument)((JTextField)myComponent).getDocument()).insertString(0, datadisp,null);
            ((DateDocument)((JTextField)myComponent).getDocument()).isSetValue(false);
          }
          catch (Exception e1) {

          }
          myComponent.setName(Integer.toString(i));
          ((JTextField)myComponent).setVisible(true);
          ((JTextField)myComponent).setEditable(true);
          ((JTextField)myComponent).setBorder(BorderFactory.
                                              createMatteBorder(1, 1, 1, 1,
              Color.gray));
          ((JTextField)myComponent).setFont(new Font("DialogInput", Font.PLAIN,
              12));
          ((JTextField)myComponent).addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent focusEvent) {
              if (inition)
              {
                  return;
              }
              Component thisComponent = (Component) focusEvent.getSource();

              String disvalue = ( (JTextField) thisComponent).getText();

              String value = "";

              // Text shorter than 10 characters gives an empty value while the display value keeps
              // the text as typed; anything after the tenth character is left out of the value.
              if (disvalue != null && disvalue.length() >= 10) {
                value = disvalue.substring(0, 4) + "-" +
                    disvalue.substring(5, 7) + "-" +
                    disvalue.substring(8, 10);
              }

              String name = thisComponent.getName();
              int comindex = Integer.parseInt(name);
              
              Reportquerypardto adto = (Reportquerypardto) reportparlist.get(
                  comindex);
              adto.setPAR_DEFAULTVALUE(value);
              adto.setPAR_DEFAULTDISPLAYVALUE(disvalue);
            }

            public void focusGained(FocusEvent focusEvent) {
            }
          });

          // The calendar button shares the field's name so its action can find the field.
          myComponent = new JButton();
          this.add(myComponent, cst.xy(layoutcol, layoutrow));
          layoutcol = layoutcol + 1;
          ImageIcon canlarIcon = Resource.getImage("calender.gif");
          ( (JButton) myComponent).setIcon(canlarIcon);
          myComponent.setName(Integer.toString(i));
          ( (JButton) myComponent).setVisible(true);
          ( (JButton) myComponent).setFont(new Font("DialogInput", Font.PLAIN,
              12));
          ( (JButton) myComponent).setBorder(BorderFactory.
                                             createEmptyBorder());
          ( (JButton) myComponent).addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent mouseEvent) {

            }

            public void mousePressed(MouseEvent mouseEvent) {

            }

            public void mouseReleased(MouseEvent mouseEvent) {}

            public void mouseEntered(MouseEvent mouseEvent) {
              b = (JButton) mouseEvent.getSource();
              b.setBorder(BorderFactory.createRaisedBevelBorder());
              setCursor(new Cursor(Cursor.HAND_CURSOR)); //设置光标
            }

            public void mouseExited(MouseEvent mouseEvent) {
              b = (JButton) mouseEvent.getSource();
              b.setBorder(BorderFactory.createEmptyBorder());
              setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); //设置光标
            }
          });
          ((JButton)myComponent).addActionListener(new ActionListener()
          {
            // Shows a DateChooser anchored at the button and reads its date afterwards; a null
            // date changes nothing.
            public void actionPerformed(ActionEvent event)
            {
              Component thisComponent = (Component)event.getSource();
              DateChooser datechose=new DateChooser(null);
        
              
              datechose.showChooser( (JButton)thisComponent, null);
              
              Date date=datechose.getDate();
              
              // Finds the text field with this button's name, writes the chosen date into it in
              // the display pattern, then rebuilds the DTO's value and display value from the
              // field's text as the focus handler does. Every text field's name must parse as an
              // integer, because each is parsed before the names are compared.
              for (int j = 0; j < thispanel.getComponentCount(); j++) {
                      if (thispanel.getComponent(j) instanceof JTextField) {
                          String name = thispanel.getComponent(j).getName();
                           int comindex=Integer.parseInt(name);
                        if (name.equals(thisComponent.getName())) {
                        	if (date!=null)
                        	{
                        		try{
                        			 
                              String datadisp=new SimpleDateFormat("yyyy年MM月dd日").format(date);
                              
                              ((DateDocument) ((JTextField) thispanel.getComponent(j)).getDocument()).
                              isSetValue(true);
                          ((DateDocument) ((JTextField) thispanel.getComponent(j)).getDocument()).
                              insertString(0, datadisp, null);
                          ((DateDocument) ( (JTextField) thispanel.getComponent(j)).getDocument()).
                              isSetValue(false);
                                    }catch (Exception e)
                                   {
                                        
                                    }
                            String disvalue = ((JTextField) thispanel.
                             getComponent(j)).getText();
                             String value = disvalue.substring(0, 4) + "-" +
                                 disvalue.substring(5, 7) + "-" +
                                 disvalue.substring(8, 10);
                           Reportquerypardto adto = (Reportquerypardto) reportparlist.get(
                             comindex);
                             adto.setPAR_DEFAULTVALUE(value);
                             adto.setPAR_DEFAULTDISPLAYVALUE(disvalue);
                        	}
                           break;
                        }

                      }
              }
        
              
           
            }
          });
    		break;
        // Type 12: a year combo with 全部 (all) followed by a fixed list of years.
        case 12:
         
          myComponent=new JComboBox();
  		this.add(myComponent,cst.xy(layoutcol, layoutrow));
  		layoutcol=layoutcol+1;
  		myComponent.setName(Integer.toString(i));
  		((JComboBox)myComponent).setVisible(true);
  		((JComboBox)myComponent).setFont(new Font("DialogInput", Font.PLAIN, 12));
  		((JComboBox)myComponent).addItem("全部");
  		((JComboBox)myComponent).addItem("2000");
  		((JComboBox)myComponent).addItem("2001");
  		((JComboBox)myComponent).addItem("2002");
  		((JComboBox)myComponent).addItem("2003");
  		((JComboBox)myComponent).addItem("2004");
  		((JComboBox)myComponent).addItem("2005");
  		((JComboBox)myComponent).addItem("2006");
  		((JComboBox)myComponent).addItem("2007");
  		((JComboBox)myComponent).addItem("2008");
  		((JComboBox)myComponent).addItem("2009");
  		((JComboBox)myComponent).addItem("2010");
  		// Missing or empty display text selects 全部. A saved year not in the list matches nothing,
  		// so 全部 stays selected, as the combo selects its first added item.
  		String dispYear=tmpdto.getPAR_DEFAULTDISPLAYVALUE();
  		if (dispYear==null || dispYear.equals("")) 
  		{
  			dispYear="全部";	
  		}
  		for (int k=0;k<((JComboBox)myComponent).getItemCount();k++)
  		{
  			if (dispYear.equals(((JComboBox)myComponent).getItemAt(k)))
  			{
  				((JComboBox)myComponent).setSelectedIndex(k);
  				break;
  			}
  		}
  		// Choosing 全部 stores an empty value and empty display text at build time, while the
  		// listener below stores 全部 as display text; either way 全部 is selected on the next rebuild.
  		String value=((JComboBox)myComponent).getSelectedItem().toString();
  		if (value.equals("全部")) {
            value="";
        }
  		tmpdto.setPAR_DEFAULTVALUE(value);
  		tmpdto.setPAR_DEFAULTDISPLAYVALUE(value);
  		
  		 
  		
  		
          ((JComboBox)myComponent).addItemListener(new ItemListener()
          {
            public void itemStateChanged(ItemEvent e)
            {
              
              Component thisComponent = (Component)e.getSource();
              String name = thisComponent.getName();
              int comindex = Integer.parseInt(name);
              Reportquerypardto adto = (Reportquerypardto)reportparlist.get(comindex);
              String value=( (JComboBox)thisComponent).getSelectedItem().toString();
              if (e.getStateChange()==e.SELECTED)
              {
            	  if (value.equals("全部")) {
            	        adto.setPAR_DEFAULTVALUE("");
                    	adto.setPAR_DEFAULTDISPLAYVALUE("全部");
                    }
            	  else
            	  {
            		  adto.setPAR_DEFAULTVALUE(value);
                      adto.setPAR_DEFAULTDISPLAYVALUE(value);
            	  }
              }
            }
          });
          break;
    	// Type 20: an editable text field handled the same way as type 10.
    	case 20:

    		 myComponent=new JTextField();
    		this.add(myComponent,cst.xy(layoutcol, layoutrow));
    		layoutcol=layoutcol+1;
    		((JTextField)myComponent).setText(tmpdto.getPAR_DEFAULTDISPLAYVALUE());
    		
    		myComponent.setName(Integer.toString(i));

    		((JTextField)myComponent).setVisible(true);
    		((JTextField)myComponent).setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray));
    		((JTextField)myComponent).setFont(new Font("DialogInput", Font.PLAIN, 12));

    		        ((JTextField)myComponent).addFocusListener(new FocusListener()
        {
          public void focusLost(FocusEvent focusEvent)
          {
        	  if (inition)
              {
                  return;
              }
        	Component thisComponent = (Component)focusEvent.getSource();
            String name = thisComponent.getName();
            int comindex = Integer.parseInt(name);
            String value = ((JTextField)thisComponent).getText();
            Reportquerypardto adto = (Reportquerypardto)reportparlist.get(comindex);
             adto.setPAR_DEFAULTVALUE(value);
             adto.setPAR_DEFAULTDISPLAYVALUE(value);  
          }
          public void focusGained(FocusEvent focusEvent)
          {
       }
        });
    		break;
    	case 23:
    		 // Type 23: a checkbox with DISP_NAME as its text, checked when the display value or
    		 // the value is 1. The display value must be non-null, and so must the value unless
    		 // the display value is 1. Nothing is written at build time; the listener stores 1 or
    		 // 0 in both fields on each change.
    		 myComponent=new JCheckBox();
    		
    			if (tmpdto.getPAR_DEFAULTDISPLAYVALUE().equals("1") || tmpdto.getPAR_DEFAULTVALUE().equals("1"))
    		{
    				((JCheckBox)myComponent).setSelected(true);
    		}
    		else
    		{
    			((JCheckBox)myComponent).setSelected(false);
    		}
    		((JCheckBox)myComponent).setText(tmpdto.getDISP_NAME());
    		this.add(myComponent,cst.xy(layoutcol, layoutrow));
    		layoutcol=layoutcol+1;
    		myComponent.setName(Integer.toString(i));
    		((JCheckBox)myComponent).setVisible(true);

    		        ((JCheckBox)myComponent).addItemListener(new ItemListener()
        {
          public void itemStateChanged(ItemEvent event)
          {
        	Component thisComponent = (Component)event.getSource();
            String name = thisComponent.getName();
            int comindex = Integer.parseInt(name);
            Reportquerypardto adto = (Reportquerypardto)reportparlist.get(comindex);
        	if (((JCheckBox)thisComponent).isSelected())
        	{
        		adto.setPAR_DEFAULTDISPLAYVALUE("1");
        		adto.setPAR_DEFAULTVALUE("1");  
        	}
        	else
        	{
        		adto.setPAR_DEFAULTDISPLAYVALUE("0");
        		adto.setPAR_DEFAULTVALUE("0");  
        	}
          }
          
        });
    		break;
    	}
    	
    	// Moves to the next slot, wrapping to a new grid row after cols parameters. A slot is 9
    	// layout columns wide and a grid row 2 layout rows tall, so with cols 2 the parameters
    	// land at (2,2), (11,2), (2,4), (11,4) and so on.
    	if (ccol>=cols)
    	{
    		crow=crow+1;
    		ccol=1;
    	}
    	else
    	{
    		ccol=ccol+1;
    	}
    layoutcol=(ccol-1)*9+2;
    layoutrow=2+(crow-1)*2;
    }
    

    
  }
  /**
   * Rows are a 20dlu margin, then a pref row and a 3dlu gap per grid row, then three more pref
   * rows; columns are a 20dlu margin, then a 9-column group per slot ending in a 3dlu gap, then
   * one more group without the gap.
   */
  public FormLayout layoutform()
  {
  String returnstr="";
  int compcount=reportparlist.size();
  // Integer division plus one covers a partly filled last row: 5 parameters with cols 2 give 3
  // grid rows, on layout rows 2, 4 and 6 of the 10 built.
  int arows=compcount/cols+1;
  String arowstr="20dlu";
  for (int i=0;i<arows;i++)
  {
	  arowstr=arowstr+","+"pref"+",3dlu";
  }
  arowstr=arowstr+","+"pref,pref,pref";
  
  String acolstr="20dlu";
  for (int i=0;i<cols;i++)
  {
      // A label and its control sit in the first two columns of a group, which take the larger of
      // their preferred size and 50.
      acolstr=acolstr+",max(p;50),max(p;50),pref,pref,pref,pref,pref,pref,3dlu";
	  }
  // With cols 2 this makes 1 + 2*9 + 9 = 28 columns, and the last slot starts at column 11.
  acolstr=acolstr+",max(p;50),max(p;50),pref,pref,pref,pref,pref,pref,pref";
  return new FormLayout(acolstr, arowstr);
	  
  }
}
