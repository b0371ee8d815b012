/*
 * A modal Swing dialog for linking rights to a right group. It loads the right-group rows from
 * UISysRightOperation into a checkbox tree inside a scroll pane. The OK handler fills the
 * returnValue map with a base-info record under a freshly generated right_group_id, then sets isOk
 * and disposes the dialog. Cancel only disposes, so isOk stays false. A caller shows the dialog,
 * waits for the modal call to return, and reads isOk and returnValue only after that.
 */
package com.milatec.pf.rule.systemmanager.ui;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.rule.systemmanager.operation.UISysRightOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.paramanage.IParaManage;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.TreeSelectionModel;

import org.springframework.beans.factory.BeanFactory;

public class UISysRightGroupRelation extends JDialog {
  private static final long serialVersionUID = 10000000000L;
  /**
   * Supplies the right-group rows shown in the tree. It is created when the field is initialised,
   * before the constructor body runs.
   */
  private UISysRightOperation smop = new UISysRightOperation();
  //公用权限树
  private FTree tempTree;

  private FCard card_edit = null;
  int tempTreeIndex = 0;

  JButton jbtnOk = new JButton();
  JButton jbtnCancel = new JButton();

  JRadioButton jRadioButton1;
  JRadioButton jRadioButton2;
  JRadioButton jRadioButton3;
  JRadioButton tempBtn;
  ButtonGroup buttonGroup1 = null;
  JPanel center = new JPanel();
  JPanel btnPanel = new JPanel();
  Border border1;
  Border border2;
  Border border3;
  BorderLayout borderLayout1 = new BorderLayout();
  Border border4;
  Border border5;
  BorderLayout borderLayout2 = new BorderLayout();

  /**
   * Per-element parameter maps whose index i matches vecTree entry i and vecBtn entries i*2 and
   * i*2+1. While this list is null, the OK loop adds no rows.
   */
  List listParas = null;
  List listParasCount = null;

  IParaManage iParaMan = null;
  BeanFactory paraFactory = null;
  BeanFactory loginFactory = null;

  Font listFont = new FontUIResource("Dialog", Font.PLAIN, 12);
  JTabbedPane tabPane = new JTabbedPane();
  JButton confrmBt = new JButton("", Resource.getImage("reportsave.gif"));
  JButton cancelBt = new JButton("", Resource.getImage("uncancel.gif"));

  String parValue = "";
  String parSysName = "";
  String parDesc = "";

  //定义一个保存返回值的map
  HashMap returnValue = new HashMap();

  /**
   * Set to true only by the OK handler, just before dispose. Callers use it to tell a confirm
   * apart from a cancel or a window close.
   */
  boolean isOk = false;

  private JScrollPane jScrollPane;

  //定义存放button的容器
  ArrayList vecBtn = new ArrayList();
  ArrayList vecTree = new ArrayList();
  ArrayList vecScroll = new ArrayList();

  /**
   * Uses Global.mainFrame as the owner and opens as a modal dialog.
   */
  public UISysRightGroupRelation() throws Exception {
    this(Global.mainFrame,
        "权限关联设置界面", true);
  }

  /**
   * jbInit failures are caught and printed here, so despite the throws clause this constructor
   * returns normally with whatever part of the UI got built.
   */
  public UISysRightGroupRelation(JFrame frame, String title, boolean modal) throws
      Exception {
    super(frame, title, modal);
    try {
      getContentPane().setLayout(new BorderLayout());
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    try {      
      jbtnOk.setText("确定");
      jbtnOk.addActionListener(new
                                    RightRelationView_jbtnOk_actionAdapter(this));
      jbtnOk.addMouseListener(new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
          JButton b = (JButton) e.getSource();
          b.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }

        public void mouseExited(MouseEvent e) {
          JButton b = (JButton) e.getSource();
          b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      });
      jbtnCancel.setText("取消");
      jbtnCancel.addActionListener(new
                                       RightRelationView_jbtnCancel_actionAdapter(
                                           this));
      //鼠标移入式改变鼠标形状
      jbtnCancel.addMouseListener(new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
          JButton b = (JButton) e.getSource();
          b.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }

        public void mouseExited(MouseEvent e) {
          JButton b = (JButton) e.getSource();
          b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      });
      //加确定和取消按钮
      jbtnOk.setBounds(100, 420, 91, 21);
      jbtnCancel.setBounds(250, 420, 91, 20);
      getContentPane().add(jbtnOk);
      getContentPane().add(jbtnCancel);
      
      FPanel sysPanel = new FPanel();
      sysPanel.setSize(400, 400);
      sysPanel.setLayout(null);
      getContentPane().add(sysPanel);
      
      //放置权限组树的属性
      FTree sysRightGroupTree = new FTree();
      //用于显示的数据
      List sysRightGroupsList = smop.getAllSysRightGroup();
      //用于存放树的多要素信息的list
      List multiElements = new ArrayList();
      // Each entry pairs a code column with its name column, both lowercased. The three pairs go
      // to setDataByMultiElements in describe, classify, code order, under the root label 权限组.
      multiElements.add(new String[] { "RIGHT_GROUP_DESCRIBE".toLowerCase(),
                        "RIGHT_GROUP_DESCRIBE_NAME".toLowerCase() });
      multiElements.add(new String[] { "RIGHT_GROUP_CLASSIFY".toLowerCase(),
                        "RIGHT_GROUP_CLASSIFY_NAME".toLowerCase() });
      multiElements.add(new String[] { "RIGHT_GROUP_CODE".toLowerCase(),
      				"RIGHT_GROUP_NAME".toLowerCase() });
      //设置树的属性
      sysRightGroupTree.setDataByMultiElements(sysRightGroupsList,
              multiElements,"权限组");
      sysRightGroupTree.setEditable(true);
      // The selection mode allows only one unbroken run of rows. This is separate from the
      // checkbox state enabled below.
      sysRightGroupTree.getSelectionModel().setSelectionMode(TreeSelectionModel.
          CONTIGUOUS_TREE_SELECTION);
      //给树指定属性

      sysRightGroupTree.setBounds(4, 4, 450, 350);
      sysRightGroupTree.setShowsRootHandles(true);
      sysRightGroupTree.setAutoscrolls(true);
      sysRightGroupTree.setVisible(true);
      //设置成多选框树
      sysRightGroupTree.setIsCheck(true);
      jScrollPane = new JScrollPane();
      jScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      jScrollPane.setViewportBorder(BorderFactory.createEtchedBorder());
      jScrollPane.setAutoscrolls(true);
      // Index 0 makes the tree the viewport's view. The bounds set on the tree above do not apply
      // once the viewport manages its size.
      jScrollPane.getViewport().add(sysRightGroupTree, 0);
      jScrollPane.setVisible(true);
      jScrollPane.setBounds(4,4,450,350);
      sysPanel.add(jScrollPane, null);
      //给树加入鼠标事件的监听
      sysRightGroupTree.addMouseListener(new RefMouseAdapter(this));
      sysRightGroupTree.addKeyListener(new KeyAdapter() {
        public void keyReleased(KeyEvent e) {
        	if(e.getKeyCode()==KeyEvent.VK_UP) {
        		
        	}else if(e.getKeyCode()==KeyEvent.VK_DOWN) {
        		
        	}
        }
      });


    }
    catch (Exception e) {
      e.printStackTrace();
      LogClient.error(e.getMessage());
    }
    // Placed outside the try, so the dialog still gets its size and position when building the
    // tree throws.
    this.setBounds(300, 120, 450, 500);
  }

  public void mouseClicked(MouseEvent e) {

  }

  //ok按钮行为，组装基本信息、类型和明细数据
  void jbtnOk_actionPerformed(ActionEvent e) {
    XMLData type_row_data = new XMLData();//类型 xml
    XMLData detail_row_data = new XMLData();//详细 xml
    XMLData base_info_data = new XMLData();
    ArrayList type_list_data = new ArrayList();//类型列表 arraylist
    ArrayList detail_list_data = new ArrayList();//详细 arraylist
    String ele_code = "";

    // With no card, base_info_data keeps the empty XMLData created above. It then holds only the
    // two keys set below.
    if (card_edit != null) {
      base_info_data = card_edit.getData();
    }
    //对enabled的设置，专门对其进行处理。
    String enabledStr = "1";//默认生效：1
    // This dialog builds no card, so base_info_data stays empty and "enabled" stays "1". Only the
    // exact string "false" gives "0".
    if(String.valueOf(base_info_data.get("enabled")).equals("false")) {
      enabledStr = "0";//不生效：0
    }
    // Removing first ensures the key ends up holding exactly the normalised "1" or "0" string.
    base_info_data.remove("enabled");
    base_info_data.put("enabled", enabledStr);
    base_info_data.remove("right_group_id");
    // Each OK press generates a new id. Every detail row built below copies it, which ties those
    // rows to this base record.
    base_info_data.put("right_group_id", UUIDRandom.generate());
    returnValue.put("base_info", base_info_data);
    
    // listParas, vecTree and vecBtn must stay parallel by index. Each listParas entry is a HashMap
    // that must carry a non-null "ele_code". This dialog builds no element pages, so listParas
    // stays null and no type or detail rows are added.
    for (int i = 0; listParas != null && i < listParas.size(); i++) {
      // Casts the i-th tree. This relies on vecTree having at least listParas.size() FTree
      // entries.
      tempTree =(FTree) vecTree.get(i);
      ele_code = ( (HashMap) listParas.get(i)).get("ele_code").toString();

      // A null value means nothing is checked, so no value rows are added. Otherwise each element
      // of the returned array becomes one detail row; for example, three checked values give three
      // rows, all with the same right_group_id and ele_code.
      if(tempTree.getValue() != null) {
        Object[] array = (Object[])tempTree.getValue();
        for(int j=0; j<array.length; j++) {
          detail_row_data = new XMLData();
          detail_row_data.put("right_group_id",
                              base_info_data.get("right_group_id"));
          detail_row_data.put("ele_code", ele_code);
          detail_row_data.put("ele_value", array[j].toString());
          detail_row_data.put("set_year", "2006");
          detail_list_data.add(detail_row_data);
        }
      }

      // vecBtn holds two radio buttons per element, so element i uses indexes i*2 and i*2+1;
      // element 1, for instance, reads buttons 2 and 3. Selecting the first one records right_type
      // "0" and also adds a detail row with ele_value "#".
      tempBtn = (JRadioButton) vecBtn.get(i*2);
      if(tempBtn.isSelected() == true) {
        type_row_data = new XMLData();
        type_row_data.put("ele_code", ele_code);
        type_row_data.put("right_type", "0");
        type_list_data.add(type_row_data);

        detail_row_data = new XMLData();
        detail_row_data.put("right_group_id",
                            base_info_data.get("right_group_id"));
        detail_row_data.put("ele_code", ele_code);
        detail_row_data.put("ele_value", "#");
        detail_row_data.put("set_year", "2006");
        detail_list_data.add(detail_row_data);
      }

      // Selecting the second button records right_type "1" and adds no detail row.
      tempBtn = (JRadioButton) vecBtn.get(i*2+1);
      if(tempBtn.isSelected() == true) {
        type_row_data = new XMLData();
        type_row_data.put("ele_code", ele_code);
        type_row_data.put("right_type", "1");
        type_list_data.add(type_row_data);
      }
    }

    // returnValue ends up with three keys: base_info (one XMLData), type_data (one row per
    // selected type button) and detail_data (value rows plus "#" rows).
    returnValue.put("type_data", type_list_data);
    returnValue.put("detail_data", detail_list_data);
    // isOk is set before dispose, so by the time the modal call returns to the caller, the flag
    // and all three returnValue entries are already in place.
    isOk = true;
    dispose();
  }

  //cancel按钮操作
  void jbtnCancel_actionPerformed(ActionEvent e) {
    // Leaves isOk false and does not change returnValue.
    dispose();
  }



}
