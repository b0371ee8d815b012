package com.milatec.pf.rule.systemmanager.ui;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.rule.systemmanager.operation.UIRuleOperation;
import com.milatec.pf.rule.systemmanager.operation.UISysRightOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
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
import java.util.Map;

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

import mappingfiles.sysdb.SysRoleRule;

import org.springframework.beans.factory.BeanFactory;

/**
 * Modal dialog with a checkbox tree of all right groups (rules). On OK the first checked one becomes
 * the rule of the role.
 */
public class UISysRightGroupRelation extends JDialog {
  private static final long serialVersionUID = 10000000000L;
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

  boolean isOk = false;
  String role_id;

  private JScrollPane jScrollPane;

  //定义存放button的容器
  ArrayList vecBtn = new ArrayList();
  ArrayList vecTree = new ArrayList();
  ArrayList vecScroll = new ArrayList();

  /**
   * Uses the application main frame as owner and opens modal.
   */
  public UISysRightGroupRelation(String role_id) throws Exception {
    this(Global.mainFrame,
        "权限关联设置界面", true);
    this.role_id = role_id;
  }

  public UISysRightGroupRelation(JFrame frame, String title, boolean modal) throws
      Exception {
    super(frame, title, modal);
    // A failure inside jbInit is only printed, so construction still completes with a partly built
    // dialog.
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
      // Each pair gives a field name and its display-name field, lowercased. The three pairs are
      // passed to setDataByMultiElements in this order.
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
      // Contiguous selection lets a range of nodes be selected together. The checkboxes set below
      // are a separate mechanism.
      sysRightGroupTree.getSelectionModel().setSelectionMode(TreeSelectionModel.
          CONTIGUOUS_TREE_SELECTION);
      //给树指定属性

      sysRightGroupTree.setBounds(4, 4, 450, 350);
      sysRightGroupTree.setShowsRootHandles(true);
      sysRightGroupTree.setAutoscrolls(true);
      sysRightGroupTree.setVisible(true);
      //设置成多选框树
      sysRightGroupTree.setIsCheck(true);
      tempTree = sysRightGroupTree;
      jScrollPane = new JScrollPane();
      jScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      jScrollPane.setViewportBorder(BorderFactory.createEtchedBorder());
      jScrollPane.setAutoscrolls(true);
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
    // This is outside the try, so the dialog is sized even when building its contents throws.
    this.setBounds(300, 120, 450, 500);
  }

  public void mouseClicked(MouseEvent e) {

  }

  //ok按钮行为，把勾选的权限组(规则)关联到角色; 角色只有一个规则, 取勾选的第一个
  void jbtnOk_actionPerformed(ActionEvent e) {
    List selected = tempTree.getAllLeafSelectedDatas();
    for (int i = 0; selected != null && i < selected.size(); i++) {
      Object rule_id = ((Map) selected.get(i)).get("rule_id");
      if (rule_id != null) {
        SysRoleRule roleRule = new SysRoleRule();
        roleRule.setROLE_ID(role_id);
        roleRule.setRULE_ID(rule_id.toString());
        new UIRuleOperation().saveOrUpdateRoleRule(roleRule, null);
        isOk = true;
        dispose();
        return;
      }
    }
  }

  //cancel按钮操作
  void jbtnCancel_actionPerformed(ActionEvent e) {
    // Closes without assembling any data.
    dispose();
  }



}
